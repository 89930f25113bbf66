/*
 * Asks for confirmation before deleting a long-pressed conversation. The row's ChatMessage comes
 * from the view tag, and DeleteConversationCallback performs the deletion only if the dialog is
 * confirmed.
 */
package com.obtevex.module.littlenote;

import android.view.View;

import com.obtevex.R;
import com.obtevex.dialog.MessageDialog;
import com.obtevex.module.chat.ChatMessage;

final class ConversationLongClickListener implements View.OnLongClickListener {
    final LittleNoteAdapter adapter;

    ConversationLongClickListener(LittleNoteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        ChatMessage message = (ChatMessage) view.getTag();
        if (message != null) {
            // Only the conversation id is passed on to the callback; the message object is not
            // kept.
            String conversationId = message.getCid();
            MessageDialog dialog = new MessageDialog(adapter.activity, adapter.activity.getString(R.string.delete_conversation_confirm),
                    new DeleteConversationCallback(this, conversationId));
            dialog.show();
        }

        // 长按已处理，松手时不再当作点击打开聊天
        return true;
    }
}
