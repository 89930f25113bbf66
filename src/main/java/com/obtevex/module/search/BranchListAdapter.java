/*
 * RecyclerView adapter for library branch search results, showing one row per branch followed by a
 * single hidden footer row. getItemCount adds one to the list size, and getItemViewType marks the
 * last position as type 3, the footer, and every other as type 2; onCreateViewHolder inflates the
 * matching layout and onBindViewHolder fills branch rows. updateBranches replaces or appends data
 * from the search callbacks, and getLastBranch supplies the paging cursor for
 * BranchLoadMoreListener. Replacing, appending and indexed reads take a private lock.
 */
package com.obtevex.module.search;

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

/**
 * 分馆搜索结果列表适配器
 *
 */
public final class BranchListAdapter extends RecyclerView.Adapter {

    BaseActivity context;
    List<BranchInfo> branches;
    /**
     * A zero-length array used only as the monitor for the list updates and reads below.
     */
    private byte[] lock = new byte[0];
    /**
     * One listener instance of each kind is shared by every row.
     */
    private View.OnClickListener itemClickListener = new BranchClickListener(this);
    private View.OnClickListener actionClickListener = new LibraryJoinClickListener(this);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchResultViewHolder branchHolder = (SearchResultViewHolder) holder;
        switch (branchHolder.getItemViewType()) {
            case 2: {
                // 分馆条目
                BranchInfo branch = getBranch(position);
                // Branch rows are never at the last position, so position is always a valid index
                // into the list here.
                if (branch != null) {
                    branchHolder.logoImage.setImageUrl(branch.getLibicon(), RequestQueueHolder.getImageLoader());
                    branchHolder.titleView.setText(branch.getLibname());
                    // Example: a branch with 120 books and 35 members fills those two numbers into
                    // the x_books_and_y_members string.
                    branchHolder.addressView.setText(String.format(context.getString(R.string.x_books_and_y_members),
                            branch.getBookNum(), branch.getUserNum()));
                    // Tags attach this row's data to its buttons for the shared listeners: the
                    // whole branch on the collect button, only its id on the join button.
                    branchHolder.collectButton.setTag(branch);
                    branchHolder.joinButton.setTag(branch.getLibid());
                }
            }
            break;
            default:
            {

            }
            break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SearchResultViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case 2:
            {
                // Inflated with a null parent, so the layout parameters on the layout's root are
                // not applied.
                view = LayoutInflater.from(context).inflate(
                        R.layout.fragment_online_branch_item, null);
                viewHolder = new SearchResultViewHolder(view);
                viewHolder.collectButton = (ImageButton) view.findViewById(R.id.collect_button);
                viewHolder.logoImage = (NetworkImageView) view.findViewById(R.id.logo_image);
                viewHolder.joinButton = (Button) view.findViewById(R.id.get_join);
                viewHolder.titleView = (TextView) view.findViewById(R.id.title);
                viewHolder.addressView = (TextView) view.findViewById(R.id.address);
                // 设置事件监听器
                viewHolder.collectButton.setOnClickListener(itemClickListener);
                // Attaching once per holder is enough, since the row's data reaches the buttons
                // through tags refreshed on every bind.
                viewHolder.joinButton.setOnClickListener(actionClickListener);
                // 设置点击反馈事件
                TouchFeedbackListener.attach(viewHolder.collectButton,
                        viewHolder.joinButton);
            }
            break;
            case 3:
            {
                view = LayoutInflater.from(context).inflate(
                        R.layout.fragment_online_item_footer, null);
                // 隐藏footer
                view.setVisibility(View.GONE);
                viewHolder = new SearchResultViewHolder(view);
            }
            break;
            default:
            {

            }
            break;
        }
        // Any view type other than 2 or 3 yields null; getItemViewType produces only those two.
        return viewHolder;
    }

    public BranchListAdapter(BaseActivity activity, List<BranchInfo> branches) {
        this.context = activity;
        this.branches = branches;
    }

    /**
     * Example: holding 10 branches, mode 0 with 10 more gives 20 branches and 21 items, while mode
     * 1 with the same 10 gives 11 items. A null list returns before anything changes, and any
     * other mode changes no data but still notifies.
     */
    public void updateBranches(int pagetype, List<BranchInfo> branches) {
        if (branches == null)
            return;
        // 1：替换数据；0：追加到末尾
        if (pagetype == 1) {
            synchronized (this.lock) {
                this.branches = branches;
            }

        } else if (pagetype == 0) {
            synchronized (this.lock) {
                if (this.branches != null) {
                    // Appends into the list object already held, which after the first search is
                    // the one passed to the constructor.
                    this.branches.addAll(branches);
                } else {
                    this.branches = branches;
                }
            }
        }
        notifyDataSetChanged();
    }

    private BranchInfo getBranch(int index) {
        BranchInfo lastBranch;
        synchronized (this.lock) {
            lastBranch = this.branches.get(index);
        }
        return lastBranch;
    }

    public BranchInfo getLastBranch() {
        BranchInfo lastBranch = null;
        // Returns null when there is no list or it is empty, which makes BranchLoadMoreListener
        // skip the request.
        if (this.branches != null && this.branches.size() != 0) {
            int index = this.branches.size() - 1;

            lastBranch = getBranch(index);
        }

        return lastBranch;
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一项为footer（类型3），其余为分馆条目（类型2）
        int viewType = 2;
        // Example: 5 branches give 6 items, so positions 0 to 4 are type 2 and position 5 is the
        // footer; with an empty list the only item, position 0, is the footer.
        if (position == getItemCount() - 1) {
            viewType = 3;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        // A null list shows nothing at all, not even the footer.
        if (this.branches == null) {
            itemCount = 0;
        } else {
            itemCount = this.branches.size() + 1;
        }
        return itemCount;
    }
}
