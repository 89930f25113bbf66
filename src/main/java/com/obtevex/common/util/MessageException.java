/*
 * Checked exception carrying an error message string, optionally with a cause; getMessage and
 * getErrorMsg both return that string.
 */
package com.obtevex.common.util;

public final class MessageException extends Exception{
	
	private String error_msg;

	public MessageException(String error_msg, Exception e){
		super(error_msg, e);
		this.error_msg = error_msg;
	}

	public MessageException(String error_msg){
        // No cause is set here, and the message reaches callers through the getMessage override
        // rather than through super.
        this.error_msg = error_msg;
    }

	public final String getErrorMsg() {
		return error_msg;
	}

	@Override
	public final String getMessage() {
		return error_msg;
	}
	
}
