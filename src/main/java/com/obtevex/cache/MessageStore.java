/*
 * Keeps a process-wide cache of chat messages and contacts on top of CacheHelper. open must be
 * called with a user id before anything else; until then, and after close, writes are skipped and
 * reads return null. Each operation takes CacheHelper.LOCK, gets a database from the helper, runs
 * one statement or query and closes the database again, so calls from different threads are
 * serialized. Message rows are turned back into ChatMessage by readMessage, and contacts come back
 * as TokenInfo.
 */
package com.obtevex.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obtevex.data.TokenInfo;
import com.obtevex.module.chat.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MessageStore {

    /**
     * Created lazily by getInstance and cleared by close, so the next getInstance after close
     * builds a fresh, unopened store.
     */
    private static MessageStore instance = null;

    private MessageStore() {
    }

    /**
     * The null check is repeated inside the class lock so two racing callers still create one
     * instance.
     */
    public static MessageStore getInstance() {
        if (instance == null) {
            synchronized (MessageStore.class) {
                if (instance == null) {
                    instance = new MessageStore();
                }
            }
        }
        return instance;
    }

    /**
     * Null until open and after close; every operation checks it under LOCK and does nothing when
     * it is null.
     */
    private CacheHelper helper;

    /**
     * @param context
     *            上下文
     */
    public final void open(Context context, int uid) {
        // Calling open again with another uid switches to that user's database file.
        helper = new CacheHelper(context, uid);
    }

    public final void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        // Also drops the singleton, so callers still holding the old reference keep an object
        // whose helper is null and whose calls do nothing.
        instance = null;
    }

    public final void saveMessage(ChatMessage info) {
        synchronized (CacheHelper.LOCK) {
            if (helper != null) {
                // Booleans are stored as 0/1 integers; readMessage turns them back by comparing
                // with 1.
                int sending = info.isSending() ? 1 : 0;
                int read = info.isRead() ? 1 : 0;
                int blocked = info.isBlocked() ? 1 : 0;
                int failed = info.isFailed() ? 1 : 0;
                SQLiteDatabase db = helper.getWritableDatabase();
                // Parameters follow the listed columns, not the table order. The local id goes to
                // msg_id, the sending flag to is_coming and the failed flag to is_send_suc. Icon
                // and nickname are stored as empty strings, and _id comes from AUTOINCREMENT.
                db.execSQL("insert into msg_table (msg_id,conversation_id,user_id,icon,is_coming,message,nickname,readed,time,is_blackList,is_send_suc) values(?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[] { info.getLocalId(),
                        				info.getCid(),
                                info.getSenderId(),
                                "",
                                sending, info.getContent(),
                                "",
                                read,
                                info.getTime(),
                                blocked, failed });
                db.close();
            }
        }
    }

    /**
     * 聊天记录
     */
    public final List<ChatMessage> getConversations() {
        synchronized (CacheHelper.LOCK) {
            if (helper != null) {
                List<ChatMessage> msgList = new LinkedList<ChatMessage>();
                SQLiteDatabase db = helper.getReadableDatabase();
                // SQLite returns one row per conversation_id, newest time first; with no
                // aggregate, which row of a group is chosen is not specified by the query.
                Cursor cursor = db.rawQuery("select * from msg_table group by conversation_id order by time desc", null);
                while (cursor.moveToNext()) {
                    msgList.add(readMessage(cursor));
                }
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
                return msgList;
            }
            // Null, not an empty list, when the store is not open, so callers must check.
            return null;
        }
    }

    public final List<ChatMessage> loadMessages(String conversationId, int beforeSeqId) {
        // Each call returns at most 20 messages.
        int pageSize = 20;
        synchronized (CacheHelper.LOCK) {
            if (helper != null) {
                List<ChatMessage> list = new ArrayList<ChatMessage>();
                SQLiteDatabase db = helper.getReadableDatabase();
                // Pages by _id. When beforeSeqId is 0 or less, the newest page loads; otherwise
                // only rows with a smaller _id are read. For example, with _ids 1..50, passing 0
                // returns 50..31, and passing 31 next returns 30..11.
                Cursor cursor = db.rawQuery("select * from msg_table where conversation_id = ?" + (beforeSeqId > 0 ? " and _id < " + beforeSeqId : "") + " order by _id desc limit 0," + pageSize,
                        new String[]{conversationId});
                while (cursor.moveToNext()) {
                    list.add(readMessage(cursor));
                }
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
                // Rows arrive newest first; reversing gives oldest-to-newest order, for example
                // 31..50.
                Collections.reverse(list);
                return list;
            }
            return null;
        }
    }

    /**
     * Looks each column up by name, so it works with select * whatever the column order.
     */
    private static ChatMessage readMessage(Cursor cursor) {
        int _id = cursor.getInt(cursor.getColumnIndex("_id"));
        String conversationId = cursor.getString(cursor.getColumnIndex("conversation_id"));
        long msgId = cursor.getLong(cursor.getColumnIndex("msg_id"));
        long time = cursor.getLong(cursor.getColumnIndex("time"));
        String icon = cursor.getString(cursor.getColumnIndex("icon"));
        int isComing = cursor.getInt(cursor.getColumnIndex("is_coming"));
        String message = cursor.getString(cursor.getColumnIndex("message"));
        String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
        int readed = cursor.getInt(cursor.getColumnIndex("readed"));
        int senderId = cursor.getInt(cursor.getColumnIndex("user_id"));
        int blacklist = cursor.getInt(cursor.getColumnIndex("is_blackList"));
        int success = cursor.getInt(cursor.getColumnIndex("is_send_suc"));

        // A flag is true only when the stored integer is exactly 1.
        ChatMessage msg = new ChatMessage(_id, msgId, conversationId, senderId, time, isComing==1, message, (readed == 1), (blacklist==1), (success == 1));
        return msg;
    }

    public final void deleteConversation(String cid) {
        synchronized (CacheHelper.LOCK) {
            if (helper != null) {
                SQLiteDatabase db = helper.getWritableDatabase();
                // Removes every message of the conversation; contacts in con_table are untouched.
                db.delete("msg_table", "conversation_id=?", new String[]{cid});
            }
        }
    }

    public final void markConversationRead(String cid) {
        synchronized (CacheHelper.LOCK) {
            if (helper != null) {
                SQLiteDatabase db = helper.getReadableDatabase();
                // The readed = 0 condition limits the update to rows not yet marked.
                db.execSQL("update msg_table set readed = 1 where conversation_id = ? and readed = 0 ",
                        new Object[] { cid });
                db.close();
            }
        }
    }

    public final void markBlackList(long msgId) {
        synchronized (CacheHelper.LOCK) {
            if (helper != null) {
                SQLiteDatabase db = helper.getWritableDatabase();
                // Matches by msg_id, which is not unique, so every row sharing that id is updated.
                db.execSQL("update msg_table set is_blackList = 1 where msg_id = ?",
                        new Object[] { msgId });
                db.close();
            }
        }
    }


    public final void markSendSuccess(long msgId) {
        System.out.println("msgId2 " + msgId);
        synchronized (CacheHelper.LOCK) {
            if (helper != null) {
                SQLiteDatabase db = helper.getWritableDatabase();
                // Same msg_id matching as markBlackList.
                db.execSQL("update msg_table set is_send_suc = 1 where msg_id = ?",
                        new Object[] { msgId });
                db.close();
            }
        }
    }


    public final TokenInfo getContact(String id) {
        synchronized (CacheHelper.LOCK) {
            if (helper != null) {
                TokenInfo tokenInfo = null;
                SQLiteDatabase db = helper.getReadableDatabase();
                Cursor cursor = db.rawQuery("select * from con_table where id = ?", new String[] { id });
                // id is the primary key, so at most one row matches; with no row the method
                // returns null.
                if (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String imgUrl = cursor.getString(cursor.getColumnIndex("img_url"));
                    tokenInfo = new TokenInfo();
                    // The contact's name is carried as the key and its image URL as the value.
                    tokenInfo.setKey(name);
                    tokenInfo.setValue(imgUrl);
                }
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
                return tokenInfo;
            }
            return null;
        }
    }

    public final void saveContact(String id, String name, String imgUrl) {
        synchronized (CacheHelper.LOCK) {
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("name", name);
            values.put("img_url", imgUrl);
            if (helper != null) {
                SQLiteDatabase db = helper.getWritableDatabase();
                // replace inserts a row or overwrites the one with the same id, so saving a
                // contact twice keeps one row with the latest values.
                db.replace("con_table", null, values);
                db.close();
            }
        }
    }

}
