/*
 * Four kinds of message source, usable wherever a Serializable value is expected.
 */
package com.obtevex.common.widget;

import java.io.Serializable;

public enum MessageSource implements Serializable {
	LIBRARY, MSG, SELF, MANAGE;

	private static final long serialVersionUID = 1234567890L;
}
