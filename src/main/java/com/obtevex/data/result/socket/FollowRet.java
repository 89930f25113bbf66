/*
 * Decodes a follow reply packet the same way BlacklistRet does. It reads fri_uid, oper and ret as
 * three ints in that order. Replies are keyed "fri_uid#oper", and ret stays -1 until a packet is
 * parsed.
 */
package com.obtevex.data.result.socket;

import com.obtevex.socket.protocol.Packet;

public class FollowRet extends BaseSocketRet
{
    int fri_uid = 0;
    int oper = 0;
    /**
     * Stays -1 until analysePacket runs.
     */
    int ret = -1;

    public int getFri_uid()
    {
        return fri_uid;
    }

    public void setFri_uid(int fri_uid)
    {
        this.fri_uid = fri_uid;
    }

    public int getOper()
    {
        return oper;
    }

    public void setOper(int oper)
    {
        this.oper = oper;
    }

    public int getRet()
    {
        return ret;
    }

    public void setRet(int ret)
    {
        this.ret = ret;
    }
    
    @Override
    public String getBusinessID()
    {
        // For example, fri_uid 7 and oper 2 give the key "7#2".
        return new StringBuilder(String.valueOf(fri_uid)).append("#").append(oper).toString();
    }
    
    @Override
    public BaseSocketRet analysePacket(Packet input)
    {
        // setHeaderLength runs before the reads. The method returns this, so a caller can parse
        // and use the result in one expression.
        input.setHeaderLength();

        fri_uid = input.readInt();
        oper = input.readInt();
        ret = input.readInt();

        return this;
    }
}
