package com.obtevex.data.result.socket;

import com.obtevex.network.socket.protocol.Packet;

public abstract class BaseSocketRet
{
    public abstract String getBusinessID();
    
    public abstract BaseSocketRet analysePacket(Packet input);
}
