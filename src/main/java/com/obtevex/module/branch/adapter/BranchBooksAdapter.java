package com.obtevex.module.branch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.obtevex.activity.base.BaseActivity;
import com.obtevex.common.adapter.BookAdapter;
import com.obtevex.common.adapter.BookViewHolder;
import com.obtevex.data.result.LibraryGetLibInfoResult;
import com.obtevex.data.result.info.BranchInfo;
import com.obtevex.network.api.RequestQueueHolder;

/**
 * Book list with a header showing the library's icon, its name with numeric id, and its book and
 * user counts.
 */
public final class BranchBooksAdapter extends BookAdapter
{
  private LibraryGetLibInfoResult libResult;

  public BranchBooksAdapter(BaseActivity paramBaseActivity, LibraryGetLibInfoResult paramLibraryGetLibInfoResult, boolean paramBoolean)
  {
    // The result must be non-null here, because its book list is read before the result is stored.
    super(paramBaseActivity, paramLibraryGetLibInfoResult.getBookList(), paramBoolean);
    this.libResult = paramLibraryGetLibInfoResult;
  }

  @Override
  public final void bindHeader(BookViewHolder paramBookViewHolder)
  {
    BranchHeaderViewHolder localBranchHeaderViewHolder = (BranchHeaderViewHolder)paramBookViewHolder;
    if (this.libResult != null)
    {
      BranchInfo localBranchInfo = this.libResult.getLibInfo();
      if (localBranchInfo != null)
      {
        localBranchHeaderViewHolder.iconView.setImageUrl(localBranchInfo.getLibicon(), RequestQueueHolder.getImageLoader());
        // Shows the name followed by the numeric id in parentheses, e.g. Reading(1024).
        localBranchHeaderViewHolder.nameView.setText(localBranchInfo.getLibname() + "(" + localBranchInfo.getNumid() + ")");
        localBranchHeaderViewHolder.infoView.setText(String.format(this.activity.getString(2131165304), new Object[] { Integer.valueOf(localBranchInfo.getBookNum()), Integer.valueOf(localBranchInfo.getUserNum()) }));
      }
    }
  }

  @Override
  public final BookViewHolder createFooterViewHolder(ViewGroup parent)
  {
    // The footer uses BranchHeaderViewHolder but looks up none of its fields.
    return new BranchHeaderViewHolder(LayoutInflater.from(this.activity).inflate(2130903078, parent, false));
  }

  @Override
  public final BookViewHolder createHeaderViewHolder(ViewGroup parent)
  {
    View localView = LayoutInflater.from(this.activity).inflate(2130903055, parent, false);
    BranchHeaderViewHolder localBranchHeaderViewHolder = new BranchHeaderViewHolder(localView);
    localBranchHeaderViewHolder.iconView = ((NetworkImageView)localView.findViewById(2131296303));
    localBranchHeaderViewHolder.nameView = ((TextView)localView.findViewById(2131296274));
    localBranchHeaderViewHolder.infoView = ((TextView)localView.findViewById(2131296304));
    return localBranchHeaderViewHolder;
  }

  @Override
  public final int getLastPosition()
  {
    // Index of the final row, e.g. 5 when there are 6 items.
    return -1 + getItemCount();
  }

  @Override
  public final boolean hasHeader()
  {
    return true;
  }
}
