/*
 * Base type for socket replies that fill themselves from a Packet.
 */
package com.obtevex.data.result.socket;

import com.obtevex.socket.protocol.Packet;

public abstract class BaseSocketRet
{
    public abstract String getBusinessID();
    
    public abstract BaseSocketRet analysePacket(Packet input);
}
