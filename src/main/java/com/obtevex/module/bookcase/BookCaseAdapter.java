/*
 * Feeds a RecyclerView with one header row, one row per BookInfo and a trailing load-more row.
 * Book rows get their edit and delete buttons wired to two shared listeners, which read the bound
 * BookInfo back from the button tag. updateBooks either replaces the list (type 1) or appends to
 * it (type 0). Swaps, appends, indexed reads in getBook and removals by DeleteRequestCallback all
 * take the lock object first.
 */
package com.obtevex.module.bookcase;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtevex.R;
import com.obtevex.activity.base.BaseActivity;
import com.obtevex.common.TouchFeedbackListener;
import com.obtevex.common.imageloader.ImageOptions;
import com.obtevex.data.result.info.BookInfo;

import java.util.List;

public final class BookCaseAdapter extends RecyclerView.Adapter {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_BOOK = 2;
    private static final int TYPE_FOOTER = 3;
    /**
     * Controls only whether the footer row is visible; the footer row itself is always counted.
     */
    private boolean hasMore = true;
    protected DisplayImageOptions imageOptions;

    /**
     * Zero-length array used purely as a monitor for changes to books and for getBook's indexed
     * read.
     */
    byte[] lock = new byte[0];
    List<BookInfo> books;
    protected BaseActivity activity;
    /**
     * One listener instance per adapter serves every book row; rows are told apart by the BookInfo
     * tag set in onBindViewHolder.
     */
    private View.OnClickListener deleteClickListener = new DeleteBookClickListener(this);
    private View.OnClickListener bookClickListener = new BookActionClickListener(this);

    public BookCaseAdapter(BaseActivity activity, List<BookInfo> books, boolean hasMore) {
        this.activity = activity;
        this.books = books;
        this.imageOptions = ImageOptions.createDisplayOptions();
        this.hasMore = hasMore;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return new BookItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_header_bookcase, parent, false));
            case TYPE_BOOK:
                View layout = LayoutInflater.from(activity).inflate(R.layout.item_bookcase, parent, false);
                final BookItemViewHolder holder = new BookItemViewHolder(layout);
                holder.titleText = (TextView) layout.findViewById(R.id.tv_bookcase_title);
                holder.coverImage = (ImageView) layout.findViewById(R.id.iv_bookcase_cover);
                holder.deleteButton = (Button) layout.findViewById(R.id.btn_bookcase_item_delete);
                holder.editButton = (Button) layout.findViewById(R.id.btn_bookcase_item_edit);
                holder.editButton.setOnClickListener(bookClickListener);
                holder.deleteButton.setOnClickListener(deleteClickListener);
                TouchFeedbackListener.attach(holder.deleteButton, holder.editButton);
                return holder;
            case TYPE_FOOTER:
                return new BookItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_loadmore, parent, false));
        }
        // Reached only for a view type other than the three constants, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookItemViewHolder h = (BookItemViewHolder) holder;
        switch (h.getItemViewType()) {
            case TYPE_HEADER:
                break;
            case TYPE_BOOK:
                // Position 0 is the header, so one is subtracted: adapter position 3 reads books
                // index 2.
                BookInfo book = getBook(position - 1);
                if (book != null) {
                    h.titleText.setText(book.getBname());
                    ImageLoader.getInstance().displayImage(book.getPic(), h.coverImage, imageOptions);
                    // Tags are rewritten on every bind because holders are recycled across books,
                    // and both click listeners read the book from them.
                    h.editButton.setTag(book);
                    h.deleteButton.setTag(book);
                }
                break;
            case TYPE_FOOTER:
                // The footer is hidden rather than removed, so the item count and getItemViewType
                // keep treating the last position as the footer.
                if (hasMore) {
                    h.itemView.setVisibility(View.VISIBLE);
                } else {
                    h.itemView.setVisibility(View.GONE);
                }
                break;
        }
    }

    // header at the top, load-more footer at the bottom, books in between
    @Override
    public final int getItemViewType(int position) {
        // With 3 books getItemCount is 5, so position 0 is the header, 4 the footer and 1 to 3 are
        // books.
        return position == 0 ? TYPE_HEADER : (getItemCount() - 1 == position) ? TYPE_FOOTER : TYPE_BOOK;
    }

    /**
     * A null list leaves everything unchanged, including hasMore, and skips the redraw; a type
     * other than 0 or 1 updates only hasMore and still redraws.
     */
    public final void updateBooks(final int type, final List<BookInfo> books, final boolean more) {
        if (books != null) {
            this.hasMore = more;
            if (type == 1) {
                synchronized (lock) {
                    this.books = books;
                }
            } else if (type == 0) {
                synchronized (lock) {
                    if (this.books != null) {
                        // addAll changes the list object last stored here, which is the list the
                        // caller originally handed in.
                        this.books.addAll(books);
                    } else {
                        this.books = books;
                    }
                }
            }
            // One full refresh covers both replace and append, so no per-item change notifications
            // are sent.
            notifyDataSetChanged();
        }
    }

    private BookInfo getBook(int position) {
        synchronized (lock) {
            return books.get(position);
        }
    }

    public final BookInfo getLastBook() {
        // Serves as the paging cursor; a null or empty list gives null, and the load-more
        // listeners then send no request.
        return (books != null && books.size() != 0) ? getBook(books.size() - 1) : null;
    }

    @Override
    public final int getItemCount() {
        // Two extra rows for header and footer; a null list shows no rows at all, not even the
        // header.
        return books == null ? 0 : books.size() + 2;
    }
}
