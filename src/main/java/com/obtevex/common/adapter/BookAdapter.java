/*
 * Feeds a RecyclerView with BookInfo rows placed between an optional header and a footer that is
 * always counted. When hasHeader is true the header sits at position 0, the books follow, and the
 * footer takes the last position. Subclasses supply the header and footer holders, while book rows
 * are inflated and bound here. Every row's buttons report to one shared ItemClickListener, which
 * reads the position from the view tags set during binding. setBooks replaces or appends data
 * under a lock and then refreshes the whole list.
 */
package com.obtevex.common.adapter;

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
import com.obtevex.common.util.DistanceFormatter;
import com.obtevex.data.result.info.BookInfo;
import com.obtevex.module.bookcase.OtherBookCaseActivity;

import java.util.List;

public abstract class BookAdapter<T extends BookViewHolder> extends RecyclerView.Adapter {
    static final int TYPE_HEADER = 1;
    static final int TYPE_BOOK = 2;
    static final int TYPE_FOOTER = 3;

    protected DisplayImageOptions imageOptions;
    protected BaseActivity activity;
    List<BookInfo> books;
    /**
     * A zero-length array used only as a monitor: setBooks and getBook synchronize on it around
     * changes to and reads from books.
     */
    private byte[] lock = new byte[0];
    private boolean showFooter = true;
    /**
     * One listener instance serves every row's buttons and tells them apart by the Integer
     * position tag each button carries.
     */
    private View.OnClickListener clickListener = new ItemClickListener(this);

    public BookAdapter(BaseActivity activity, List<BookInfo> books, boolean showFooter) {
        this.activity = activity;
        this.books = books;
        this.showFooter = showFooter;
        imageOptions = ImageOptions.createDisplayOptions();
    }

    public BookAdapter(BaseActivity activity, List<BookInfo> books) {
        this(activity, books, true);
    }

    public abstract boolean hasHeader();

    public abstract T createHeaderViewHolder(ViewGroup parent);

    @Override
    public int getItemViewType(int position) {
        // The header is tested first, so with a header and no books position 0 is the header and
        // position 1 the footer.
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        } else {
            if (getLastPosition() == position) {
                return TYPE_FOOTER;
            }
            return TYPE_BOOK;
        }
    }

    @Override
            public int getItemCount() {
        // A null list yields zero items, so neither header nor footer appears; otherwise the
        // footer slot is always counted, even when showFooter is false. Example: a header plus 3
        // books gives 5 positions, with 0 the header, 1 to 3 the books and 4 the footer.
        return books == null ? 0 : books.size() + (hasHeader() ? 1 : 0) + 1;
    }

    public abstract T createFooterViewHolder(ViewGroup parent);

    @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookViewHolder viewHolder = (BookViewHolder) holder;
        switch (viewHolder.getItemViewType()) {
            case TYPE_HEADER:
                bindHeader((T) viewHolder);
                break;
            case TYPE_BOOK:
                // getItem removes the header offset, turning the adapter position into a list
                // index.
                BookInfo book = getItem(position);
                if (book != null) {
                    viewHolder.titleView.setText(book.getBname());
                    ImageLoader.getInstance().displayImage(book.getPic(), viewHolder.coverView, imageOptions);
                    viewHolder.distanceView.setText(DistanceFormatter.formatKilometers(book.getDistance()));

                    // 用作item单击监听
                    viewHolder.bookmarkView.setTag(position);
                    viewHolder.ownerButton.setTag(position);
                    viewHolder.chatButton.setTag(position);
                    viewHolder.actionButton.setTag(position);
                    if (activity instanceof OtherBookCaseActivity) {
                        viewHolder.ownerButton.setVisibility(View.GONE);
                    }
                }
                break;
            case TYPE_FOOTER:
                // The footer row is always created and bound; showFooter only decides whether it
                // is visible, so the item count and positions never change.
                if (showFooter) {
                    viewHolder.itemView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.itemView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    public void bindHeader(T viewHolder) {
    }

    /**
     * This equals the footer position; with a null list it is -1, which matches no position.
     */
    public int getLastPosition() {
        return getItemCount() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than the three constants leaves holder null.
        BookViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER:
                holder = createHeaderViewHolder(parent);
                break;
            case TYPE_BOOK:
                // Inflating with the parent but attachToRoot false lets the row take the
                // RecyclerView's layout params without being added to it, since RecyclerView
                // attaches rows itself.
                View view = LayoutInflater.from(activity).inflate(R.layout.item_book, parent, false);
                holder = new BookViewHolder(view);
                holder.titleView = (TextView) view.findViewById(R.id.textview_title);
                holder.distanceView = (TextView) view.findViewById(R.id.textview_distance);
                holder.coverView = (ImageView) view.findViewById(R.id.imageview_cover);
                holder.ownerButton = (Button) view.findViewById(R.id.button_owner);
                holder.bookmarkView = (ImageView) view.findViewById(R.id.imageview_bookmark);
                holder.chatButton = (Button) view.findViewById(R.id.button_chat);
                holder.actionButton = (Button) view.findViewById(R.id.button_action);
                // TouchFeedbackListener only tints backgrounds and returns false, so the click
                // listeners set next still fire.
                TouchFeedbackListener.attach(holder.ownerButton, holder.chatButton, holder.bookmarkView, holder.actionButton);

                holder.bookmarkView.setOnClickListener(clickListener);
                holder.ownerButton.setOnClickListener(clickListener);
                holder.chatButton.setOnClickListener(clickListener);
                holder.actionButton.setOnClickListener(clickListener);
                break;
            case TYPE_FOOTER:
                holder = createFooterViewHolder(parent);
                break;
        }

        return holder;
    }

    public final boolean isShowingFooter() {
        return showFooter;
    }

    /**
     * @param type 1 replaces the list, 0 appends to it
     */
    public final void setBooks(int type, List<BookInfo> books, boolean showFooter) {
        // showFooter is updated even when books is null, but only a non-null list triggers
        // notifyDataSetChanged.
        this.showFooter = showFooter;

        if (books != null) {
            // Type 1 stores the given list by reference rather than copying it.
            if (type == 1) {
                synchronized (lock) {
                    this.books = books;
                }
                if (this.books == null) {
                    notifyDataSetChanged();
                }
            } else if (type == 0) {
                // Type 0 appends into whichever list the adapter already holds, from the
                // constructor or an earlier call, and adopts the new list if there is none. Any
                // other type changes no data but still refreshes.
                synchronized (lock) {
                    if (this.books != null) {
                        this.books.addAll(books);
                    } else {
                        this.books = books;
                    }
                }
            }

            // Refreshes every row rather than notifying only the inserted range.
            notifyDataSetChanged();
        }
    }

    /**
     * List.get throws IndexOutOfBoundsException for an out-of-range index; callers pass positions
     * already reduced by the header offset.
     */
    private BookInfo getBook(int position) {
        synchronized (lock) {
            return books.get(position);
        }
    }

    public final BookInfo getLastBook() {
        // Returns null for a missing or empty list, otherwise the element at size minus 1.
        return (books == null || books.size() == 0) ? null : getBook(books.size() - 1);
    }

    /**
     * @return 如果position为0, 且头部类型为{@link #TYPE_HEADER}, 则返回为null
     */
    final BookInfo getItem(int position) {
        if (position == 0 && hasHeader()) {
            return null;
        }
        // With a header, position 3 reads books.get(2); without one it reads books.get(3).
        // onBindViewHolder never passes the footer position here.
        return getBook(position - (hasHeader() ? 1 : 0));
    }
}
