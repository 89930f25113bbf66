package com.obtevex.data;

/**
 * Process-wide holder for what the server's app config gives: the chat server's host and port, the
 * About and Thanks pages' HTML and the update type. Strings start null and ints start 0 until
 * set.
 */
public final class UserSession {

	private static UserSession instance;

	private UserSession() {

	}

	/**
	 * Creation is not synchronized, so call from one thread only.
	 */
	public static UserSession getInstance() {
		if (instance == null) {
			instance = new UserSession();
		}
		return instance;
	}

	private String chatHost;
	private int chatPort;
	private String aboutHtml;
	private String thanksHtml;
	private int updateType;

	public final String getChatHost() {
		return chatHost;
	}

	public final void setChatHost(String chatHost) {
		this.chatHost = chatHost;
	}

	public final int getChatPort() {
		return chatPort;
	}

	public final void setChatPort(int chatPort) {
		this.chatPort = chatPort;
	}

	public final String getAboutHtml() {
		return aboutHtml;
	}

	public final void setAboutHtml(String aboutHtml) {
		this.aboutHtml = aboutHtml;
	}

	public final String getThanksHtml() {
		return thanksHtml;
	}

	public final void setThanksHtml(String thanksHtml) {
		this.thanksHtml = thanksHtml;
	}

	public final int getUpdateType() {
		return updateType;
	}

	public final void setUpdateType(int updateType) {
		this.updateType = updateType;
	}
}
