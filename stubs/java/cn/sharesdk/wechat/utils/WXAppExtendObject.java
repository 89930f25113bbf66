/*
 * Stand-in for ShareSDK's WeChat app-extend object (sign-in and share service): the app's own
 * text carried in a WXMediaMessage.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
