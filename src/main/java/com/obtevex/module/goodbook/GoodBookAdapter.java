/*
 * Supplies the header and footer rows for the book feed list; the book rows, the book list and the
 * more flag are left to BookAdapter. hasHeader always answers true, and each factory wraps its own
 * inflated layout in a plain BookViewHolder.
 */
package com.obtevex.module.goodbook;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obtevex.R;
import com.obtevex.activity.base.BaseActivity;
import com.obtevex.common.adapter.BookAdapter;
import com.obtevex.common.adapter.BookViewHolder;
import com.obtevex.data.result.info.BookInfo;

import java.util.List;

public final class GoodBookAdapter extends BookAdapter<BookViewHolder> {
    public GoodBookAdapter(BaseActivity activity, List<BookInfo> books, boolean more) {
        super(activity, books, more);
    }

    @Override
    public final boolean hasHeader() {
        return true;
    }

    @Override
    public final BookViewHolder createHeaderViewHolder(ViewGroup parent) {
        // Inflating with attachToRoot false takes the parent's layout params but leaves adding the
        // view to the RecyclerView.
        return new BookViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_recycler_header, parent, false));
    }

    @Override
    public final BookViewHolder createFooterViewHolder(ViewGroup parent) {
        return new BookViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_recycler_footer, parent, false));
    }
}
