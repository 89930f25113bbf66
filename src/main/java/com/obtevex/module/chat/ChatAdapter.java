/*
 * List adapter that keeps chat rows in memory and renders them with two layouts, one for outgoing
 * rows and one for incoming rows. The activity adds rows at the end, history paging adds them at
 * the front, and send acks mark them failed or blocked. Changes to the list happen under a private
 * lock, and each change is followed by a redraw. Avatar URLs are cached per sender and fetched
 * lazily from getView, which redraws the list once they arrive.
 */
package com.obtevex.module.chat;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtevex.R;
import com.obtevex.activity.base.BaseActivity;
import com.obtevex.cache.MessageStore;
import com.obtevex.common.imageloader.ImageOptions;
import com.obtevex.common.util.DateFormatter;
import com.obtevex.data.AppConfig;
import com.obtevex.request.UserFieldsRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChatAdapter extends BaseAdapter {

    /**
     * Bound to the looper of the thread that constructs the adapter, so the delayed redraw runs on
     * that thread.
     */
    private Handler handler = new Handler();

    /**
     * Zero-length array used only as the monitor guarding messages.
     */
    private byte[] lock = new byte[0];

    /**
     * Ordered oldest first. Index 0 is the row history paging reads its seqId from and prepends
     * before.
     */
    List<ChatMessage> messages = new ArrayList<ChatMessage>();
    /**
     * Avatar URL per sender id, filled by AvatarInfoCallback. A missing or empty entry makes
     * getView request it.
     */
    Map<Integer, String> avatarUrls = new HashMap<Integer, String>();

    BaseActivity activity;
    private DisplayImageOptions imageOptions;

    public ChatAdapter(BaseActivity activity) {
        super();
        this.activity = activity;
        imageOptions = ImageOptions.createPlainOptions();
    }

    public final void addMessage(ChatMessage message) {
        synchronized (lock) {
            messages.add(message);
        }
        notifyDataSetChanged();
    }

    public final void addMessageDelayed(ChatMessage message) {
        synchronized (lock) {
            messages.add(message);
        }
        notifyDataSetChanged();
        // The second redraw after 1000 ms lets getView re-evaluate the progress and failure state
        // as the message ages.
        handler.postDelayed(new NotifyAfterDelayTask(this), 1000L);
    }

    /**
     * Updates the store for the id, then marks the matching row blocked and failed. The scan runs
     * from the end, where fresh sends sit, and stops at the first match. The redraw goes through
     * runOnUiThread so it lands on the UI thread whichever thread called.
     */
    public final void markBlockedById(long id) {
        MessageStore.getInstance().markBlackList(id);
        MessageStore.getInstance().markSendSuccess(id);
        synchronized (lock) {
            if (messages != null && messages.size() > 0) {
                ChatMessage message;
                for (int i = messages.size() - 1; i >= 0; i--) {
                    message = messages.get(i);
                    if (message.getLocalId() == id) {
                        message.markBlocked();
                        message.markFailed();
                        break;
                    }
                }
            }
        }
        activity.runOnUiThread(new NotifyOnRecallTask(this));
    }

    /**
     * Same pattern as markBlockedById, but only the failed flag is set on the matching row.
     */
    public final void markFailedById(long id) {
        MessageStore.getInstance().markSendSuccess(id);
        synchronized (lock) {
            if (messages != null && messages.size() > 0) {
                ChatMessage message;
                for (int i = messages.size() - 1; i >= 0; i--) {
                    message = messages.get(i);
                    if (message.getLocalId() == id) {
                        message.markFailed();
                        break;
                    }
                }
            }
        }
        activity.runOnUiThread(new NotifyOnBlockTask(this));
    }

    public final void prependMessages(List<ChatMessage> messageList) {
        // Null or empty lists change nothing and skip the redraw.
        if (messageList == null || messageList.size() == 0) {
            return;
        }
        synchronized (lock) {
            messages.addAll(0, messageList);
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return messages == null ? 0 : messages.size();
    }

    /**
     * Returns null when the list is empty. HistoryLoadTask pages from the returned row's seqId.
     */
    public final ChatMessage getOldestMessage() {
        synchronized (lock) {
            if (getCount() == 0) {
                return null;
            }
            return messages.get(0);
        }
    }

    @Override
    public final Object getItem(int position) {
        synchronized (lock) {
            return messages.get(position);
        }
    }

    private ChatMessage getMessage(int pos) {
        synchronized (lock) {
            return messages.get(pos);
        }
    }

    @Override
    public final long getItemId(int position) {
        // Rows have no stable id, so the position serves as the id.
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    /**
     * Type 0 is for messages from the current user and type 1 for everyone else. getView inflates
     * listitem_chat_out for 0 and listitem_chat_in for 1.
     */
    @Override
    public final int getItemViewType(int position) {
        ChatMessage message = getMessage(position);
        if (message.getSenderId() == AppConfig.getInstance().getUid()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holders are built only for new views, and recycled views keep theirs. Because the
        // adapter reports two view types, a recycled view already has the matching layout.
        if (convertView == null) {
            holder = new ViewHolder(this);
            if (getItemViewType(position) == 1) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_chat_in, parent, false);
                holder.timeView = (TextView) convertView.findViewById(R.id.time);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
                holder.contentView = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                // Only the outgoing layout has blocked and progress views. For incoming rows they
                // stay null, and the checks below skip them.
                convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_chat_out, parent, false);
                holder.timeView = (TextView) convertView.findViewById(R.id.out_time);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.out_avatar);
                holder.contentView = (TextView) convertView.findViewById(R.id.out_content);
                holder.blockedView = (TextView) convertView.findViewById(R.id.blocked);
                holder.progressView = (ProgressBar) convertView.findViewById(R.id.progress);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChatMessage message = getMessage(position);
        // The spinner shows only while a message that has not failed is between 1 and 10 seconds
        // old. For example, a message sent 4 s ago shows it, while one sent 0.5 s or 12 s ago does
        // not.
        if (holder.progressView != null) {
            if (message.isFailed()) {
                holder.progressView.setVisibility(View.GONE);
            } else if (System.currentTimeMillis() - message.getTime() > 10000L || System.currentTimeMillis() - message.getTime() < 1000L) {
                holder.progressView.setVisibility(View.GONE);
            } else {
                holder.progressView.setVisibility(View.VISIBLE);
            }
        }
        // Failed and blocked shows the blocked notice, and failed alone hides it. A message not
        // marked failed but older than 10 s shows the send-failure text even without an ack.
        if (holder.blockedView != null) {
            if (message.isFailed()) {
                if (message.isBlocked()) {
                    holder.blockedView.setVisibility(View.VISIBLE);
                    holder.blockedView.setText("你被对方拉黑，消息发送失败！");
                } else {
                    holder.blockedView.setVisibility(View.GONE);
                }
            } else {
                if (System.currentTimeMillis() - message.getTime() > 10000L) {
                    holder.blockedView.setVisibility(View.VISIBLE);
                    holder.blockedView.setText("消息发送失败");
                } else {
                    holder.blockedView.setVisibility(View.GONE);
                }
            }
        }
        // A fresh listener is set on each bind, so a recycled view opens the sender of the row it
        // now shows.
        holder.avatarView.setOnClickListener(new AvatarClickListener(this, message));
        // Conversations whose cid starts with TS use the bundled system avatar and never request
        // one.
        if (message.getCid().startsWith("TS")) {
            holder.avatarView.setImageResource(R.drawable.ic_system_kefu_avatar);
        } else {
            String avatar = this.avatarUrls.get(message.getSenderId());
            if (!TextUtils.isEmpty(avatar)) {
                ImageLoader.getInstance().displayImage(avatar, holder.avatarView, imageOptions);
            } else {
                // Until AvatarInfoCallback fills the map, each bind of such a row sends its own
                // profile request.
                int userId = message.getSenderId();
                UserFieldsRequest request = new UserFieldsRequest(userId, new Integer[] {2});
                request.setListener(new AvatarInfoCallback(this, request, userId));
                request.send(activity);
            }
        }
        holder.contentView.setText(message.getContent());
        holder.timeView.setText(DateFormatter.formatDateTime(message.getTime()));
        // The time shows on the first row and on rows more than 10 minutes (600000 ms) after the
        // previous one. For example, 12:00 then 12:05 hides the second time, while 12:00 then
        // 12:11 shows it.
        if (position > 0) {
            long lastTime = getMessage(position - 1).getTime();
            if (message.getTime() - lastTime > 600000L) {
                holder.timeView.setVisibility(View.VISIBLE);
            } else {
                holder.timeView.setVisibility(View.GONE);
            }
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
