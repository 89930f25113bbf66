/*
 * Book search result list built on the shared BookAdapter, which holds the books and the footer
 * flag. It has no header, since hasHeader returns false and the header factory returns null, and
 * its footer uses the same item layout as the branch list's footer.
 */
package com.obtevex.module.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtevex.R;
import com.obtevex.activity.base.BaseActivity;
import com.obtevex.common.adapter.BookAdapter;
import com.obtevex.common.adapter.BookViewHolder;
import com.obtevex.data.result.info.BookInfo;

import java.util.List;

/**
 * 书籍搜索结果列表适配器
 *
 */
public final class BookListAdapter extends BookAdapter<BookViewHolder> {

    public BookListAdapter(BaseActivity context, List<BookInfo> bookList, boolean showFooter) {
        super(context, bookList, showFooter);
    }

    @Override
    public BookViewHolder createHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public BookViewHolder createFooterViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_online_item_footer, parent, false);
        BookViewHolder viewHolder = new BookViewHolder(view);
        return viewHolder;
    }

    @Override
    public boolean hasHeader() {
        return false;
    }
}
