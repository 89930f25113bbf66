/*
 * Chooses between camera capture and the content picker in choosePhoto.
 */
package com.obtevex.activity.base;

/**
 * Where choosePhoto takes the photo from.
 */
public enum PhotoSource {
	CAMERA, ALBUM
}
