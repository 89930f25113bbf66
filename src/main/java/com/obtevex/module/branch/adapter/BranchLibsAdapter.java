/*
 * Shows branch libraries as rows followed by one trailing row with a create button. Rows of view
 * type 2 show a library and carry its BranchInfo as a tag on the details button and options view,
 * so the shared LibDetailsListener and LibPopupListener can tell which library was tapped. The
 * type 3 row starts CreateBranchActivity. setLibs replaces the list and rebinds every row.
 */
package com.obtevex.module.branch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.obtevex.R;
import com.obtevex.activity.base.BaseActivity;
import com.obtevex.common.TouchFeedbackListener;
import com.obtevex.data.result.info.BranchInfo;
import com.obtevex.network.api.RequestQueueHolder;

import java.util.List;

public final class BranchLibsAdapter extends RecyclerView.Adapter {
    /**
     * Zero-length array used only as the monitor for the list read in getLib.
     */
    private byte lock[];
    BaseActivity activity;
    /**
     * One listener instance of each kind is shared by all library rows; the tag set at bind time
     * picks the library.
     */
    private View.OnClickListener popupListener;
    private View.OnClickListener detailsListener;
    List<BranchInfo> libs;

    public BranchLibsAdapter(BaseActivity activity, List<BranchInfo> list) {
        lock = new byte[0];
        popupListener = new LibPopupListener(this);
        detailsListener = new LibDetailsListener(this);
        this.activity = activity;
        libs = list;
    }

    public final void setLibs(List<BranchInfo> list) {
        libs = list;
        notifyDataSetChanged();
    }

    private BranchInfo getLib(int i) {
        BranchInfo branchInfo;
        synchronized (lock) {
            branchInfo = libs.get(i);
        }
        return branchInfo;
    }

    // One extra row at the end for the create button
    @Override
    public final int getItemCount() {
        // A null list yields no rows at all, not even the create row; an empty list yields just
        // the create row.
        if (libs == null)
            return 0;
        else
            return libs.size()+1;
    }

    @Override
    public final int getItemViewType(int i) {
        // With 3 libraries the count is 4, so position 3 gets type 3 and positions 0 to 2 get type
        // 2.
        if (i == getItemCount()-1)

            return 3;
        else
            return 2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        LibViewHolder holder;
        holder = (LibViewHolder)viewHolder;
        switch (viewHolder.getItemViewType()) {
            default:
                break;
            case 2:
                // Type 2 positions run from 0 to the list size minus one, so i is a valid index
                // into libs.
                BranchInfo branchInfo = getLib(i);
                if (branchInfo != null) {
                    holder.iconView.setImageUrl(branchInfo.getLibicon(), RequestQueueHolder.getImageLoader());
                    holder.nameView.setText(branchInfo.getLibname());
                    holder.infoView.setText(String.format(activity.getString(R.string.library_detail_format),
                            branchInfo.getBookNum(), branchInfo.getUserNum()));
                    // These tags are what the details and options listeners read back on click.
                    holder.detailsButton.setTag(branchInfo);
                    holder.optionsView.setTag(branchInfo);
                }
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        switch (i) {
            default:
                // Only types 2 and 3 come from getItemViewType, so it never leads here.
                return null;
            case 2:
                View view = LayoutInflater.from(activity).inflate(R.layout.branch_item, null);
                LibViewHolder holder = new LibViewHolder(view);
                holder.detailsButton = (ImageButton)view.findViewById(R.id.btn_branch_details);
                holder.iconView = (NetworkImageView)view.findViewById(R.id.iv_branch_icon);
                holder.nameView = (TextView)view.findViewById(R.id.tv_branch_name);
                holder.infoView = (TextView)view.findViewById(R.id.tv_branch_info);
                holder.optionsView = (TextView)view.findViewById(R.id.tv_branch_options);
                holder.optionsView.setOnClickListener(popupListener);
                holder.detailsButton.setOnClickListener(detailsListener);
                TouchFeedbackListener.attach(holder.detailsButton);
                return holder;
            case 3:
                View createView = LayoutInflater.from(activity).inflate(R.layout.branch_item_empty, null);
                LibViewHolder createHolder = new LibViewHolder(createView);
                createHolder.createButton = (Button)createView.findViewById(R.id.btn_create_branch);
                TouchFeedbackListener.attach(createHolder.createButton);
                // Each create row gets its own listener, which opens the create screen from the
                // adapter's activity.
                createHolder.createButton.setOnClickListener(new CreateBranchListener(this));
                return createHolder;
        }
    }
}
