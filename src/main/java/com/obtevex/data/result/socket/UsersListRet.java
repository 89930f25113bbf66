/*
 * Decodes a packet holding a count followed by that many pairs of ints. Only the first int of each
 * pair is kept, as the user list. Unlike the other replies it has no business key.
 */
package com.obtevex.data.result.socket;

import com.obtevex.socket.protocol.Packet;

import java.util.ArrayList;
import java.util.List;

public class UsersListRet extends BaseSocketRet
{
    private List<Integer> userList;
    
    public List<Integer> getUserList()
    {
        return userList;
    }

    public void setUserList(List<Integer> userList)
    {
        this.userList = userList;
    }

    @Override
    public String getBusinessID()
    {
        return null;
    }

    @Override
    public BaseSocketRet analysePacket(Packet input)
    {
        input.setHeaderLength();
        // A negative count makes the ArrayList constructor throw IllegalArgumentException.
        int length = input.readInt();
        userList = new ArrayList<Integer>(length);
        for (int i = 0; i < length; i++)
        {
            int fid = input.readInt(); // uid
            // The second int of each pair is read only to move past it. For example, the ints
            // 2,10,5,11,6 give [10, 11].
            input.readInt();
            userList.add(fid);
        }
        return this;
    }

}
