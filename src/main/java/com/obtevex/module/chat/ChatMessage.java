/*
 * Data holder for one chat message, used by the adapter, the store and the session. The read,
 * blocked and failed flags only move to true, through their mark methods. seqId can be set only
 * through the full constructor, so messages built in the UI keep 0, which HistoryLoadTask treats
 * as having no paging point.
 */
package com.obtevex.module.chat;

import com.google.gson.GsonBuilder;

public final class ChatMessage {

    private int seqId;
    /**
     * Client-side id. ChatActivity sets it to the send time in milliseconds, and acks find rows by
     * it.
     */
    private long localId;
    private String cid;
    private int senderId;
    /**
     * Milliseconds. The adapter compares it with System.currentTimeMillis for spinner and failure
     * display, and with the previous row's time for time labels.
     */
    private long time;
    private boolean sending;
    private String content;
    private boolean read;
    private boolean blocked;
    private boolean failed;

    public ChatMessage() {
    }

    /**
     * The only way to set seqId.
     */
    public ChatMessage(int seqId, long localId, String cid, int senderId, long time, boolean sending, String content, boolean read, boolean blocked, boolean failed) {
        this.seqId = seqId;
        this.localId = localId;
        this.cid = cid;
        this.senderId = senderId;
        this.time = time;
        this.sending = sending;
        this.content = content;
        this.read = read;
        this.blocked = blocked;
        this.failed = failed;
    }

    public final int getSeqId() {
        return seqId;
    }

    public final String getCid() {
        return cid;
    }

    public final void setCid(String cid) {
        this.cid = cid;
    }

    public final long getLocalId() {
        return localId;
    }

    public final void setLocalId(long localId) {
        this.localId = localId;
    }

    public final long getTime() {
        return time;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final boolean isSending() {
        return sending;
    }

    public final void setSending(boolean sending) {
        this.sending = sending;
    }

    public final int getSenderId() {
        return senderId;
    }

    public final void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public final boolean isRead() {
        return read;
    }

    public final void markRead() {
        this.read = true;
    }

    public final boolean isBlocked() {
        return blocked;
    }

    public final void markBlocked() {
        this.blocked = true;
    }

    public final boolean isFailed() {
        return failed;
    }

    public final void markFailed() {
        this.failed = true;
    }

    @Override
    public final String toString() {
        // Serializes every field to JSON with Gson, building a new Gson on each call.
        return new GsonBuilder().create().toJson(this);
    }
}
