/*
 * Binds a list of users into a RecyclerView with one extra footer row, and the list is either
 * followed or blacklisted depending on UserListType. setData replaces or appends under a lock and
 * then notifies, and getItemCount adds the footer. Listeners are chosen by type when a row is
 * created, and each bind stores the uid or the whole user in view tags for those listeners to
 * read. Once disableLoadMore is called the footer stays hidden.
 */
package com.obtevex.module.bookfriend;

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
import com.obtevex.data.result.info.UserFieldInfo;
import com.obtevex.network.api.RequestQueueHolder;

import java.util.List;

public final class UserAdapter extends RecyclerView.Adapter {
	/**
	 * Null until the first setData. It is package-private so RemoveUserTask can remove from it
	 * directly.
	 */
	List<UserFieldInfo> users;
	protected BaseActivity activity;
	/**
	 * An empty array used only as the monitor for setData.
	 */
	private byte[] lock = new byte[0];
	/**
	 * Starts true, and once disableLoadMore sets it false nothing here sets it back.
	 */
	private boolean hasMore = true; //是否分页加载
	private View.OnClickListener unblockClickListener = new UnblockClickListener(this),
			bookCaseClickListener = new OpenBookCaseClickListener(this),
			chatClickListener = new OpenChatClickListener(this);
	private UserListType type;

	public UserAdapter(BaseActivity activity, UserListType type) {
		this.activity = activity;
		this.type = type;
	}

	public final void disableLoadMore() {
		hasMore = false;
	}

	public final void setData(List<UserFieldInfo> data, boolean reset) {
		synchronized (lock) {
			// A null list or reset takes data as the new list, so with 20 users loaded, a reset
			// with 5 leaves 5 and an append of 5 leaves 25.
			if (users == null || reset) {
				users = data;
			} else {
				// Appending null returns early, without notifying.
				if (data == null) {
					return;
				}
				users.addAll(data);
			}
		}
		notifyDataSetChanged();
	}

	// the last position is the load-more footer
	@Override
	public final int getItemViewType(int position) {
		// With 3 users getItemCount is 4, so position 3 is the footer (type 2) and positions 0 to
		// 2 are user rows (type 1).
		return getItemCount() - 1 == position ? 2 : 1;
	}

	@Override
	public final int getItemCount() {
		if (users == null) {
			return 0;
		} else {
			return users.size() + 1;
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
		UserViewHolder holder = null;
		View view;
		switch (viewType) {
			case 1:
				view = LayoutInflater.from(activity).inflate(R.layout.item_user, null);
				holder = new UserViewHolder(view);
				holder.nameView = (TextView) view.findViewById(R.id.name_text);
				holder.chatButton = (ImageButton) view.findViewById(R.id.chat_btn);
				holder.avatarView = (NetworkImageView) view.findViewById(R.id.avatar_img);
				holder.bookCountView = (TextView) view.findViewById(R.id.book_count_text);
				holder.unblockButton = (Button) view.findViewById(R.id.unblock_btn);
				// Followed rows react on the avatar and chat button, and blacklist rows only on
				// the unblock button.
				if (type == UserListType.FOLLOW) {
					holder.avatarView.setOnClickListener(bookCaseClickListener);
					holder.chatButton.setOnClickListener(chatClickListener);
				} else if (type == UserListType.BLACKLIST) {
					holder.unblockButton.setOnClickListener(unblockClickListener);
				}
				TouchFeedbackListener.attach(holder.chatButton, holder.unblockButton);
				break;
			case 2:
				view = LayoutInflater.from(activity).inflate(R.layout.item_loadmore, null);
				holder = new UserViewHolder(view);
				break;
		}
		return holder;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		UserViewHolder h = (UserViewHolder) holder;
		switch (h.getItemViewType()) {
			case 1:
				// The footer is always last, so every type-1 position indexes straight into users.
				UserFieldInfo user = users.get(position);
				if (user != null) {
					h.nameView.setText(user.getUnick());
					// The book count replaces # in the template, so 5 books gives "TA有5本书".
					h.bookCountView.setText("TA有#本书".replace("#", String.valueOf(user.getBooknum())));
					h.avatarView.setImageUrl(user.getUicon(), RequestQueueHolder.getImageLoader());
					if (type == UserListType.BLACKLIST) {
						h.unblockButton.setVisibility(View.VISIBLE);
					} else {
						h.unblockButton.setVisibility(View.GONE);
					}
					// These tags feed the click listeners: Integer uids for the avatar and chat
					// button, and the whole user for unblock.
					h.avatarView.setTag(user.getUid());
					h.chatButton.setTag(user.getUid());
					h.unblockButton.setTag(user);
				}
				break;
			case 2:
				// The footer row stays in the count but is made invisible once paging has ended.
				if (hasMore) {
					h.itemView.setVisibility(View.VISIBLE);
				} else {
					h.itemView.setVisibility(View.GONE);
				}
				break;
		}
	}
}
