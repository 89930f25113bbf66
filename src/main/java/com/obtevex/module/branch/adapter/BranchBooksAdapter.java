/*
 * Lists a branch's books below a header row that shows the branch icon, the name with its numid,
 * and the book and user counts. The constructor hands the result's book list to BookAdapter and
 * keeps the whole result so bindHeader can read getLibInfo later.
 */
package com.obtevex.module.branch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.obtevex.R;
import com.obtevex.activity.base.BaseActivity;
import com.obtevex.common.adapter.BookAdapter;
import com.obtevex.common.adapter.BookViewHolder;
import com.obtevex.data.result.LibraryGetLibInfoResult;
import com.obtevex.data.result.info.BranchInfo;
import com.obtevex.network.api.RequestQueueHolder;

public final class BranchBooksAdapter extends BookAdapter
{
  private LibraryGetLibInfoResult libResult;

  public BranchBooksAdapter(BaseActivity activity, LibraryGetLibInfoResult libResult, boolean showFooter)
  {
    super(activity, libResult.getBookList(), showFooter);
    this.libResult = libResult;
  }

  @Override
  public final void bindHeader(BookViewHolder viewHolder)
  {
    // The cast holds because createHeaderViewHolder builds this type; nothing is drawn when the
    // result or its branch info is null.
    BranchHeaderViewHolder holder = (BranchHeaderViewHolder)viewHolder;
    if (this.libResult != null)
    {
      BranchInfo branchInfo = this.libResult.getLibInfo();
      if (branchInfo != null)
      {
        holder.iconView.setImageUrl(branchInfo.getLibicon(), RequestQueueHolder.getImageLoader());
        // A branch named Reading with numid 42 shows as Reading(42).
        holder.nameView.setText(branchInfo.getLibname() + "(" + branchInfo.getNumid() + ")");
        holder.infoView.setText(String.format(this.activity.getString(R.string.branch_item_desc), branchInfo.getBookNum(), branchInfo.getUserNum()));
      }
    }
  }

  @Override
  public final BookViewHolder createFooterViewHolder(ViewGroup parent)
  {
    // The footer reuses the header holder type, but its icon, name and info fields stay null here.
    return new BranchHeaderViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.load_more_list_footer, parent, false));
  }

  @Override
  public final BookViewHolder createHeaderViewHolder(ViewGroup parent)
  {
    View view = LayoutInflater.from(this.activity).inflate(R.layout.branch_details_list_header, parent, false);
    BranchHeaderViewHolder holder = new BranchHeaderViewHolder(view);
    holder.iconView = ((NetworkImageView)view.findViewById(R.id.branch_img));
    holder.nameView = ((TextView)view.findViewById(R.id.branch_name));
    holder.infoView = ((TextView)view.findViewById(R.id.branch_desc));
    return holder;
  }

  @Override
  public final int getLastPosition()
  {
    // Index of the final row, taken from BookAdapter's item count; a count of 5 gives 4.
    return -1 + getItemCount();
  }

  @Override
  public final boolean hasHeader()
  {
    return true;
  }
}
