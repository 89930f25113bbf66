/*
 * Specialises the shared BookAdapter for another user's bookcase by supplying a header row with
 * that user's avatar, nickname and counts, plus a load-more footer row. The base class decides
 * when these hooks run; this subclass only builds and binds the extra rows and reports that a
 * header exists.
 */
package com.obtevex.module.bookcase;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.obtevex.R;
import com.obtevex.activity.base.BaseActivity;
import com.obtevex.common.adapter.BookAdapter;
import com.obtevex.common.adapter.BookViewHolder;
import com.obtevex.data.result.info.BookInfo;
import com.obtevex.data.result.info.UserFieldInfo;
import com.obtevex.network.api.RequestQueueHolder;

import java.util.List;

public final class BookCaseHeaderAdapter extends BookAdapter {
    private UserFieldInfo user;

    public BookCaseHeaderAdapter(BaseActivity activity, List<BookInfo> books, UserFieldInfo user, boolean more) {
        super(activity, books, more);
        this.user = user;
    }

    @Override
    public final BookViewHolder createHeaderViewHolder(ViewGroup parent) {
        View layout = LayoutInflater.from(activity).inflate(R.layout.item_header_otherbookcase, parent, false);
        final UserInfoViewHolder holder = new UserInfoViewHolder(layout);
        holder.avatar = (NetworkImageView) layout.findViewById(R.id.niv_otherbooklist_avatar);
        holder.nickText = (TextView) layout.findViewById(R.id.tv_otherbooklist_nick);
        holder.infoText = (TextView) layout.findViewById(R.id.tv_otherbooklist_info);
        return holder;
    }

    @Override
    public final void bindHeader(BookViewHolder h) {
        final UserInfoViewHolder holder = (UserInfoViewHolder) h;
        // A null user leaves the header views as inflated, with no avatar or text set.
        if (user != null) {
            holder.avatar.setImageUrl(user.getUicon(), RequestQueueHolder.getImageLoader());
            holder.nickText.setText(user.getUnick());
            // The format string's placeholders are filled in the order book count, friends count,
            // fans count.
            holder.infoText.setText(String.format(activity.getString(R.string.otherBookcaseInfo),
                    user.getBooknum(), user.getFriendsNum(), user.getFansNum()));
        }
    }

    @Override
    public final BookViewHolder createFooterViewHolder(ViewGroup parent) {
        // The footer uses UserInfoViewHolder only as a plain holder; its avatar and text fields
        // stay null.
        return new UserInfoViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_loadmore, parent, false));
    }

    @Override
    public final int getLastPosition() {
        // Reports the final adapter position, one less than getItemCount.
        return getItemCount() - 1;
    }

    @Override
    public final boolean hasHeader() {
        return true;
    }
}
