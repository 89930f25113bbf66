/*
 * Lists a branch's members, then an edit toggle row shown only to the owner, then a quit row. The
 * edit row flips editMode through EditToggleListener; in DELETE mode each member other than the
 * owner shows a delete icon tagged with its MemberInfo, which RemoveMemberListener uses to send a
 * removal and RemoveMemberCallback uses to drop the row from members. The quit row asks for
 * confirmation and then sends a quit request for libId.
 */
package com.obtevex.module.branch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.obtevex.R;
import com.obtevex.activity.base.BaseActivity;
import com.obtevex.common.TouchFeedbackListener;
import com.obtevex.data.AppConfig;
import com.obtevex.data.result.info.MemberInfo;
import com.obtevex.network.api.RequestQueueHolder;

import java.util.List;

public final class BranchMembersAdapter extends RecyclerView.Adapter
{
  BaseActivity activity;
  /**
   * Starts as NORMAL; it is read on every member bind, so a toggle takes effect only once rows are
   * rebound.
   */
  EditMode editMode = EditMode.NORMAL;
  /**
   * Sent as libid in both the quit and the member removal requests.
   */
  long libId;
  List<MemberInfo> members;
  private int ownerId;
  private boolean showEdit;
  private View.OnClickListener removeListener = new RemoveMemberListener(this);

  public BranchMembersAdapter(BaseActivity baseActivity, List<MemberInfo> list, long libId, int ownerId)
  {
    this.activity = baseActivity;
    this.members = list;
    this.libId = libId;
    this.ownerId = ownerId;
    // Editing is offered only when ownerId equals the value returned by getUid.
    this.showEdit = ownerId == AppConfig.getInstance().getUid();
  }

  public final boolean isFooterPosition(int position)
  {
    // The quit row is the last row whether or not the edit row is shown.
    return position == -1 + getItemCount();
  }

  // Members, then the edit toggle row (owner only), then the quit row
  @Override
  public final int getItemCount()
  {
    int i = 0;
    if (this.members != null)
    {
      // With 4 members the owner sees 6 rows, members at 0 to 3, edit at 4 and quit at 5; others
      // see 5 rows with quit at 4. A null list gives 0.
      i = this.members.size() + (this.showEdit ? 2 : 1);
    }
    return i;
  }

  @Override
  public final int getItemViewType(int position) {
    boolean isEditPosition = showEdit && position == getItemCount() + -2;
    if (isEditPosition) {
      return 2;
    }
    // Type 1 covers every other position, so member positions match list indices.
    return isFooterPosition(position) ? 3 : 1;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    MemberViewHolder holder = (MemberViewHolder)viewHolder;
    switch (holder.getItemViewType()) {
      default:
        return;
      case 1:
        MemberInfo member = members.get(i);
        if (member != null) {
          holder.nameView.setText(member.getUnick());
          holder.iconView.setImageUrl(member.getUicon(), RequestQueueHolder.getImageLoader());
          // The owner's own entry never gets a delete icon; visibility is set in both branches
          // because holders are recycled between members.
          if (editMode == EditMode.DELETE && member.getUid() != ownerId) {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setTag(member);
          } else {
            holder.deleteView.setVisibility(View.GONE);
          }
        }
        return;
      case 2:
        // A fresh toggle listener is attached on each bind of the edit row.
        holder.editButton.setOnClickListener(new EditToggleListener(this));
        return;
    }
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
    switch (i) {
      default:
        return null;
      case 1:
        View view = LayoutInflater.from(activity).inflate(R.layout.content_member_item, parent, false);
        MemberViewHolder holder = new MemberViewHolder(view);
        holder.iconView = ((NetworkImageView)view.findViewById(R.id.iv_member_icon));
        holder.nameView = ((TextView)view.findViewById(R.id.tv_member_name));
        holder.deleteView = ((ImageView)view.findViewById(R.id.btn_delete_member));
        holder.deleteView.setOnClickListener(removeListener);
        return holder;
      case 2:
        View groupView = LayoutInflater.from(activity).inflate(R.layout.content_member_group, null);
        MemberViewHolder groupHolder = new MemberViewHolder(groupView);
        groupHolder.editButton = ((Button)groupView.findViewById(R.id.btn_members_edit));
        return groupHolder;
      case 3:
        // Type 3 falls out of the switch to build the quit row below.
        break;
    }
    View footerView = LayoutInflater.from(activity).inflate(R.layout.content_member_footer, null);
    MemberViewHolder footerHolder = new MemberViewHolder(footerView);
    footerHolder.quitButton = ((Button)footerView.findViewById(R.id.btn_quit));
    TouchFeedbackListener.attach(footerHolder.quitButton);
    footerHolder.quitButton.setOnClickListener(new QuitClickListener(this));
    return footerHolder;
  }
}
