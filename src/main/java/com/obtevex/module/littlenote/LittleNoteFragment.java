/*
 * Shows the logged-in user's conversations and keeps them current from chat session messages. When
 * the user is logged in and a chat session exists, loadDataInBackground reads conversations from
 * MessageStore into a new or existing LittleNoteAdapter, posts the empty-text check and registers
 * for messages; otherwise it unregisters. updateUi attaches the adapter or shows the empty layout.
 * Each received message is posted to the UI thread to move its conversation to the top.
 */
package com.obtevex.module.littlenote;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevex.R;
import com.obtevex.ObteVexApp;
import com.obtevex.cache.MessageStore;
import com.obtevex.common.TouchFeedbackListener;
import com.obtevex.common.crash.Logger;
import com.obtevex.common.widget.LazyFragment;
import com.obtevex.common.widget.RefreshRecyclerView;
import com.obtevex.data.AppConfig;
import com.obtevex.dialog.PopupMenu;
import com.obtevex.module.chat.ChatMessage;
import com.obtevex.module.login.LoginManager;
import com.obtevex.socket.protocol.MessageListener;

import java.util.List;

public class LittleNoteFragment extends LazyFragment implements MessageListener {
    public static final String TAG = LittleNoteFragment.class.getSimpleName();

    private Button loginButton;

    /**
     * Package visible so EmptyViewRunnable and NewMessageRunnable can toggle it.
     */
    TextView emptyText;

    private ViewGroup emptyLayout;

    private ImageView addImage;

    private RefreshRecyclerView recyclerView;

    /**
     * Stays null until a load runs while logged in with a chat session; NewMessageRunnable checks
     * for that.
     */
    LittleNoteAdapter adapter;

    @Override
    public final void onLazyCreate(Bundle savedInstanceState) {
        super.onLazyCreate(savedInstanceState);
        setContentLayout(R.layout.activity_second);
    }

    @Override
    protected final void initViews() {
        emptyLayout = (ViewGroup) findViewById(R.id.layout_empty);
        loginButton = (Button) findViewById(R.id.button_login);

        addImage = (ImageView) findViewById(R.id.button_option);
        recyclerView = (RefreshRecyclerView) findViewById(R.id.recyclerView);
        emptyText = (TextView) findViewById(R.id.text_empty);
        TouchFeedbackListener.attach(addImage);
    }

    @Override
    protected final void initListeners() {
    }

    @Override
    protected final void initData() {
        addImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    protected final void loadDataInBackground() {
        AppConfig.getInstance();
        // Both a login and a chat session are needed; otherwise no adapter is built and the
        // fragment stops listening.
        if (AppConfig.isLoggedIn() && ObteVexApp.getInstance().getChatSession() != null) {
            List<ChatMessage> conversations = MessageStore.getInstance().getConversations();
            if (adapter == null) {
                adapter = new LittleNoteAdapter(this, conversations);
            } else {
                // An existing adapter stays attached to the RecyclerView and only swaps lists, and
                // setConversations announces the change on the UI thread.
                adapter.setConversations(conversations);
            }
            // 要运行在主线程中进行判断会话为空的提示显示
            getBaseActivity().runOnUiThread(new EmptyViewRunnable(this, conversations));
            if (ObteVexApp.getInstance().getChatSession() != null) {
                // Registered after the adapter is set, so messages that arrive afterwards find an
                // adapter to update.
                ObteVexApp.getInstance().getChatSession().addListener(this);
            }
        } else {
            if (ObteVexApp.getInstance().getChatSession() != null) {
                ObteVexApp.getInstance().getChatSession().removeListener(this);
            }
        }
    }

    @Override
    protected final void updateUi() {
        AppConfig.getInstance();
        if (AppConfig.isLoggedIn()) {
            // If no load has built an adapter yet, the list keeps its current visibility with
            // nothing attached, but the empty layout is still hidden.
            if (adapter != null) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(adapter);
            }
            emptyLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_option) {
            new PopupMenu(getBaseActivity()).show();
        } else if (view.getId() == R.id.button_login) {
            // The views are refreshed only when requireLogin returns true.
            if (LoginManager.requireLogin(getBaseActivity())) {
                updateUi();
            }
        }
    }

    @Override
    protected final void onLazyDestroy() {
        Logger.log();
        // 视图销毁后不再接收消息（此后 getActivity() 为 null）
        if (ObteVexApp.getInstance().getChatSession() != null) {
            ObteVexApp.getInstance().getChatSession().removeListener(this);
        }
        super.onLazyDestroy();
    }

    // ================================================================================
    // 消息处理
    // ================================================================================

    @Override
    public final void onMessageReceived(ChatMessage message) {
        String logMessage = "LittleNoteFragment onNewMessage" + message;
        Logger.log();
        // Posted to the UI thread because NewMessageRunnable changes the adapter's list and a
        // view.
        getActivity().runOnUiThread(new NewMessageRunnable(this, message));
    }

    /**
     * Acknowledgements are ignored here; only received messages change the list.
     */
    @Override
    public final void onMessageAck(int resultCode, long localMsgId) {
    }



}
