/*
 * Chat screen for one conversation, keyed by the cid extra. initData uses the views bound in
 * initViews, and updateViews shows what loadData read, so the base hooks must run in that order. A
 * send puts the row into the adapter at once and hands delivery to a background SendMessageTask.
 * Incoming messages and send acks arrive through MessageListener and are applied to the adapter.
 * Scrolling to the top pages in older history through ChatScrollListener, with loadThread shared
 * across those tasks.
 */
package com.obtevex.module.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevex.R;
import com.obtevex.ObteVexApp;
import com.obtevex.activity.base.BaseActivity;
import com.obtevex.cache.MessageStore;
import com.obtevex.common.TouchFeedbackListener;
import com.obtevex.common.util.DensityUtils;
import com.obtevex.common.util.StringUtils;
import com.obtevex.common.util.ToastUtils;
import com.obtevex.common.util.UiHelper;
import com.obtevex.data.AppConfig;
import com.obtevex.dialog.MessageMenuPopup;
import com.obtevex.request.UserFieldsRequest;
import com.obtevex.socket.protocol.MessageListener;

import java.util.List;

public class ChatActivity extends BaseActivity implements View.OnClickListener, MessageListener {

    public static final String TAG = ChatActivity.class.getSimpleName();


    private Button backButton;
    private Button sendButton;
    private Button moreButton;

    TextView titleView;

    ListView listView;

    private EditText inputView;
    private ViewGroup inputBar;


    /**
     * Launches this screen for a conversation id. initData reads the id back and finishes the
     * activity if it is empty.
     */
    public static void start(Activity activity, String cid) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("key_cid", cid);
        UiHelper.startActivityWithAnim(intent, activity);
    }


    /**
     * Builds a user conversation id by prefixing TUS. For example, user 42 gives TUS42, which
     * initData parses back to 42.
     */
    public static void startWithUserId(Activity activity, int userId) {
        start(activity, "TUS" + userId);
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_chat);
        backButton = (Button) this.findViewById(R.id.back);
        sendButton = (Button) this.findViewById(R.id.send);
        moreButton = (Button) this.findViewById(R.id.action_more);
        titleView = (TextView) this.findViewById(R.id.title);
        listView = (ListView) this.findViewById(R.id.listview);
        inputView = (EditText) this.findViewById(R.id.et);
        inputBar = (ViewGroup) this.findViewById(R.id.sendbar);
        TouchFeedbackListener.attach(moreButton, backButton, sendButton);
    }


    /**
     * Conversation id from the intent. It is stamped on sent messages and used for store loads and
     * history paging.
     */
    String cid;
    private boolean systemChat;
    /**
     * Peer user id parsed from cid. It stays 0 for the system chat or when parsing fails, so
     * loadData skips non-system chats and onMessageReceived then accepts only sender 0.
     */
    int userId;

    @Override
    protected final void initData(Bundle savedInstanceState) {
        cid = getIntent().getStringExtra("key_cid");
        if (StringUtils.isEmpty(cid)) {
            finish();
            return;
        }
        // "TS" is the system conversation, user conversations are "TUS" + user id
        if ("TS".equals(cid)) {
            systemChat = true;
            titleView.setText("系统消息");
            inputBar.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
        } else {
            titleView.setText("");
            // replace strips every TUS occurrence, so TUS42 yields 42, and a cid without the
            // prefix is parsed as it stands.
            String rightId = cid.replace("TUS", "");
            if (StringUtils.isEmpty(rightId)) {
                finish();
                return;
            }
            // A non-numeric remainder leaves userId at 0, which later makes loadData load nothing.
            try {
                userId = Integer.parseInt(rightId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Requests the peer's profile; UserInfoCallback puts the returned nickname into the
            // title once it arrives.
            UserFieldsRequest request = new UserFieldsRequest(userId, new Integer[] {1});
            request.setListener(new UserInfoCallback(this, request));
            request.send(this);
        }

        // The adapter exists only when the cid passed the checks above. The early returns leave it
        // null, which onMessageAck guards against.
        adapter = new ChatAdapter(this);
        listView.setAdapter(adapter);
    }


    ChatAdapter adapter;

    @Override
    protected final void initEvents() {
        // The listener is registered only if a session exists now, and onDestroy removes it under
        // the same check.
        if (ObteVexApp.getInstance().getChatSession() != null) {
            ObteVexApp.getInstance().getChatSession().addListener(this);
        }
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        listView.setOnScrollListener(scrollListener);
    }

    /**
     * Stored messages read by loadData. It stays null when nothing was loaded, and then
     * updateViews adds no rows.
     */
    List<ChatMessage> messages;

    @Override
    protected final void loadData() {
        // Marks the conversation read, then loads with 0 as the starting seqId; HistoryLoadTask
        // later passes the oldest row's seqId to fetch older rows.
        if (userId > 0 || systemChat) {
            MessageStore.getInstance().markConversationRead(cid);
            messages = MessageStore.getInstance().loadMessages(cid, 0);
        }
    }

    @Override
    protected final void updateViews() {
        if (messages != null) {
            for (ChatMessage message : messages) {
                adapter.addMessage(message);
            }
            // Jumps to the last row so the newest message is visible; with zero or one row there
            // is nothing to scroll.
            if (adapter.getCount() > 1) {
                listView.setSelection(adapter.getCount() - 1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before the activity is destroyed so the session stops calling back into this
        // screen.
        if (ObteVexApp.getInstance().getChatSession() != null) {
            ObteVexApp.getInstance().getChatSession().removeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(backButton)) {
            finish();
        } else if (v.equals(sendButton)) {
            String content = inputView.getText().toString().trim();
            if (StringUtils.isEmpty(content)) {
                ToastUtils.showShort("输入内容不能为空");
                return;
            }

            // Without a session the message is dropped silently. The empty-input check runs first,
            // so blank text still gets its toast.
            if (ObteVexApp.getInstance().getChatSession() == null) {
                return;
            }
            ChatMessage message = new ChatMessage();
            message.setCid(cid);
            message.setSending(false);
            message.markRead();
            // The current time in milliseconds serves as both local id and timestamp; onMessageAck
            // later finds the row by this local id.
            long id = System.currentTimeMillis();
            message.setLocalId(id);
            message.setContent(content);
            message.setTime(id);
            message.setSenderId(AppConfig.getInstance().getUid());
            // addMessageDelayed redraws again a second later. That lets the spinner, shown for
            // messages aged 1 to 10 seconds, appear once the row is over a second old.
            adapter.addMessageDelayed(message);
            if (adapter.getCount() > 1) {
                listView.setSelection(adapter.getCount() - 1);
            }
            inputView.setText("");
            // Delivery runs off the UI thread, and the outcome comes back through onMessageAck.
            new Thread(new SendMessageTask(this, message)).start();
        } else if (v.equals(moreButton)) {
            MessageMenuPopup menu = new MessageMenuPopup(this, userId);
            // The popup is anchored top-right, offset 5 dp horizontally and 75 dp vertically.
            menu.showAtLocation(Gravity.TOP | Gravity.RIGHT, DensityUtils.dpToPx(this, 5.0F), DensityUtils.dpToPx(this, 75.0F));
        }
    }

    @Override
    public final void onMessageReceived(ChatMessage message) {
        // Only messages whose sender is this conversation's peer are shown here; all others return
        // without touching the list.
        if (message.getSenderId() != userId) {
            return;
        }
        message.markRead();
        message.setSending(true);
        // The row is added through runOnUiThread because the adapter and list must be changed on
        // the UI thread.
        runOnUiThread(new AddMessageTask(this, message));
    }

    @Override
    public final void onMessageAck(int resultCode, long id) {
        // resultCode 0 marks the message failed and 1 marks it blocked; other values are ignored. The
        // adapter is null if initData finished early.
        switch (resultCode) {
            case 0:
                if (adapter != null) {
                    adapter.markFailedById(id);
                }
                break;
            case 1:
                if (adapter != null) {
                    adapter.markBlockedById(id);
                }
                break;
        }

    }

    // 页面滚动处理
    private AbsListView.OnScrollListener scrollListener = new ChatScrollListener(this);

    /**
     * Running history load, or null when none is. ChatScrollListener sets it, and HistoryLoadTask
     * or HistoryAppendTask clears it.
     */
    Thread loadThread;
}
