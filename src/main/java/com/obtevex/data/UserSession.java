package com.obtevex.data;

/**
 * Process-wide holder for the signed-in user's fields. Strings start null and ints start 0 until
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

	private String nickname;
	private int status;
	private String token;
	private String account;
	private int userId;

	public final String getNickname() {
		return nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final String getToken() {
		return token;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final String getAccount() {
		return account;
	}

	public final void setAccount(String account) {
		this.account = account;
	}

	public final int getUserId() {
		return userId;
	}

	public final void setUserId(int userId) {
		this.userId = userId;
	}
}
