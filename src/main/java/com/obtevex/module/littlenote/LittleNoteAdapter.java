/*
 * Backs the conversation list with one ChatMessage row per conversation, followed by one hidden
 * footer row. setConversations replaces the list and moveConversationToTop reorders it, both under
 * lock. Binding looks up each contact's name and avatar in userCache first, then in MessageStore,
 * then through a UserFieldsRequest whose callback fills the cache and redraws. Shared avatar
 * listeners find each row's message through the button tag.
 */
package com.obtevex.module.littlenote;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtevex.R;
import com.obtevex.activity.base.BaseActivity;
import com.obtevex.cache.MessageStore;
import com.obtevex.common.TouchFeedbackListener;
import com.obtevex.common.crash.Logger;
import com.obtevex.common.imageloader.ImageOptions;
import com.obtevex.common.util.DateFormatter;
import com.obtevex.common.util.StringUtils;
import com.obtevex.data.TokenInfo;
import com.obtevex.module.chat.ChatMessage;
import com.obtevex.request.UserFieldsRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LittleNoteAdapter extends RecyclerView.Adapter {

    /**
     * The only two values getItemViewType returns: conversation rows and the trailing footer row.
     */
    private static final int ITEM_CONVERSATION = 2;
    private static final int ITEM_PULL_REFRESH = 3;

    /**
     * An empty array used only as the monitor for conversations in setConversations,
     * moveConversationToTop, getConversation and getItemCount.
     */
    private byte[] lock = new byte[0];
    /**
     * activity, fragment and conversations are package visible so the listeners and callbacks in
     * this package can reach them.
     */
    BaseActivity activity;
    LittleNoteFragment fragment;
    List<ChatMessage> conversations;
    private DisplayImageOptions imageOptions;

    // 用户信息缓存
    Map<String, TokenInfo> userCache = new HashMap<>();

    // 会话头像点击响应
    private View.OnClickListener itemClickListener = new ConversationClickListener(this);

    // 会话头像长按响应
    private View.OnLongClickListener itemLongClickListener = new ConversationLongClickListener(this);


    public LittleNoteAdapter(LittleNoteFragment fragment, List<ChatMessage> conversations) {
        this.fragment = fragment;
        this.activity = fragment.getBaseActivity();
        this.conversations = conversations;
        imageOptions = ImageOptions.createPlainOptions();
    }

    /**
     * Only the list reference is swapped under lock. The refresh is posted with runOnUiThread, so
     * RecyclerView is notified on the UI thread whichever thread calls this.
     */
    public final void setConversations(List<ChatMessage> conversations) {
        synchronized (lock) {
            this.conversations = conversations;
        }
        activity.runOnUiThread(new NotifyDataSetChangedRunnable(this));
    }

    public final void moveConversationToTop(ChatMessage message) {
        // A null message, a list not yet set or an empty conversation id leave the list unchanged,
        // and no refresh is sent.
        if (message == null) {
            return;
        }
        synchronized (lock) {
            if (conversations == null) {
                return;
            }
            String conversationId = message.getCid();
            String logMessage = "conversationId " + conversationId;
            Logger.log();
            if (StringUtils.isEmpty(conversationId)) {
                return;
            }
            // 先查找是否已存在, 若存在则移除, 再插入到最前
            int existIndex = -1;
            int size = conversations.size();
            // The loop does not stop at a match, so existIndex ends on the last entry with this
            // id; null entries are passed over. Example: ids [A, B, C] and a message for B give
            // [B', A, C]. A new id D gives [D, A, B, C].
            for (int i = 0; i < size; i++) {
                ChatMessage itemConversation = conversations.get(i);
                if (itemConversation != null && conversationId.equals(itemConversation.getCid())) {
                    existIndex = i;
                }
            }
            if (existIndex >= 0) {
                conversations.remove(existIndex);
            }
            conversations.add(0, message);
        }
        notifyDataSetChanged();
    }

    /**
     * The index equals the adapter position because the list has no header rows.
     */
    private ChatMessage getConversation(int index) {
        synchronized (lock) {
            return conversations.get(index);
        }
    }


    @Override
    public final int getItemViewType(int position) {
        // With 3 conversations the count is 4, so positions 0 to 2 are conversations and position
        // 3 is the footer.
        if (position == getItemCount() - 1) {
            // 最后一行(底部)
            return ITEM_PULL_REFRESH;
        }

        return ITEM_CONVERSATION;
    }

    @Override
    public final int getItemCount() {
        synchronized (lock) {
            // A null list gives 0 rows and no footer. Otherwise the footer adds one row, so an
            // empty list still has one row.
            return conversations == null ? 0 : conversations.size() + 1;
        }
    }

    /**
     * Returns the contact's TokenInfo when MessageStore has it, and caches it in userCache.
     * Otherwise it starts a server request and returns null, and UserInfoCallback fills the cache
     * later.
     */
    private TokenInfo loadUserInfo(String contactId) {
        // 1、本地存储
        TokenInfo userInfo = MessageStore.getInstance().getContact(contactId);
        if (userInfo != null) {
            userCache.put(contactId, userInfo);
            return userInfo;
        }
        // 2、服务器接口
        int userId = 0;
        try {
            // Every "TUS" in the id is removed before parsing, so "TUS42" gives 42. An id that is
            // still not a number leaves userId at 0.
            userId = Integer.parseInt(contactId.replace("TUS", ""));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // An id that parses to 0 is treated the same as an unparsable one, so no request is sent.
        if (userId == 0) {
            return null;
        }
        UserFieldsRequest request = new UserFieldsRequest(userId, new Integer[]{3});
        request.setListener(new UserInfoCallback(this, request, contactId));
        request.send(activity);
        return null;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        switch (type) {
            case ITEM_CONVERSATION: {
                View layout = LayoutInflater.from(activity).inflate(R.layout.item_conversation, null);
                ConversationViewHolder holder = new ConversationViewHolder(layout);
                holder.avatarButton = (ImageButton) layout.findViewById(R.id.button_avatar);
                holder.unreadBadge = (ImageView) layout.findViewById(R.id.image_unreadBadge);
                holder.avatarImage = (ImageView) layout.findViewById(R.id.iamge_avatar);
                holder.nameText = (TextView) layout.findViewById(R.id.text_name);
                holder.messageText = (TextView) layout.findViewById(R.id.text_message);
                holder.timeText = (TextView) layout.findViewById(R.id.text_time);
                // All avatar buttons share one click listener and one long-click listener, which
                // tell rows apart by the tag set in onBindViewHolder.
                holder.avatarButton.setOnClickListener(itemClickListener);
                holder.avatarButton.setOnLongClickListener(itemLongClickListener);
                TouchFeedbackListener.attach(holder.avatarButton);
                return holder;
            }
            case ITEM_PULL_REFRESH: {
                View convertView = LayoutInflater.from(activity).inflate(R.layout.item_conversation_footer, null);
                // The footer row is always hidden, and onBindViewHolder binds nothing for it.
                convertView.setVisibility(View.GONE);
                return new ConversationViewHolder(convertView);
            }
        }
        return null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConversationViewHolder viewHolder = (ConversationViewHolder) holder;
        switch (viewHolder.getItemViewType()) {
            case ITEM_CONVERSATION: {
                // 获取对应的会话
                ChatMessage message = getConversation(position);
                if (message == null) {
                    break;
                }

                // The read state shown by the badge is changed by ConversationClickListener before
                // the chat opens.
                viewHolder.unreadBadge.setVisibility(message.isRead() ? View.GONE : View.VISIBLE);
                viewHolder.messageText.setText(message.getContent());
                viewHolder.timeText.setText(DateFormatter.formatDate(message.getTime()));

                // 若是系统消息，则显示固定头像及昵称
                if (message.getCid().startsWith("TS")) {
                    // Ids starting with "TS" skip the contact lookup and get a fixed name and the
                    // avatar_system drawable.
                    viewHolder.nameText.setText("\u7cfb\u7edf\u6d88\u606f");
                    viewHolder.avatarImage.setImageResource(R.drawable.avatar_system);
                } else {
                    TokenInfo userInfo = userCache.get(message.getCid());
                    // On a cache miss the first bind shows no name or avatar, not those of the
                    // row's earlier conversation. The refresh after UserInfoCallback rebinds the
                    // row from userCache.
                    if (userInfo == null) {
                        userInfo = loadUserInfo(message.getCid());
                    }
                    viewHolder.nameText.setText(userInfo != null ? userInfo.getKey() : "");
                    ImageLoader.getInstance().displayImage(userInfo != null ? userInfo.getValue() : null, viewHolder.avatarImage, imageOptions);
                }
                // The tag is set on every bound conversation row, so both listeners get this row's
                // current message.
                viewHolder.avatarButton.setTag(message);
                break;
            }
        }
    }
}
