/*
 * Stand-in for ShareSDK's WeChat message (sign-in and share service): a message and the object
 * it carries, as WechatHandlerActivity's callbacks receive it.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** What a message can carry. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
