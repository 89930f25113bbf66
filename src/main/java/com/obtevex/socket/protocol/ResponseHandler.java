/*
 * One-shot handler for a socket request. On each response it builds a result object of the
 * subclass's type T, fills it from the packet, and calls onResult only when the response command
 * and business ID match the request it was built for.
 */
package com.obtevex.socket.protocol;

import com.obtevex.common.crash.Logger;
import com.obtevex.data.result.socket.BaseSocketRet;

import java.lang.reflect.ParameterizedType;

// 按响应命令字与业务 ID 匹配请求，匹配成功时回调 onResult
public abstract class ResponseHandler<T extends BaseSocketRet> {

    private int requestType;
    private String requestKey;

    public ResponseHandler(int requestType, String requestKey) {
        this.requestType = requestType;
        this.requestKey = requestKey;
    }

    private String buildKey() {
        return requestType + "#" + requestKey;
    }

    public final boolean handleResponse(int responseType, Packet packet) {
        try {
            // T is read from the direct generic superclass, so a subclass must fix T itself (for
            // example an anonymous ResponseHandler<FollowRet>); otherwise this throws and the
            // handler returns false.
            Class<T> retCls = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            T ret = retCls.newInstance();
            ret.analysePacket(packet);
            Logger.info();

            // For example, type 769 with key "42" matches only a response with command 769 whose
            // business ID is "42".
            if (buildKey().equals(responseType + "#" + ret.getBusinessID())) {
                onResult(ret);
                return true;
            }
        } catch (Exception e) {
            Logger.error();
            e.printStackTrace();
        }
        return false;
    }

    public abstract void onResult(T ret);

}
