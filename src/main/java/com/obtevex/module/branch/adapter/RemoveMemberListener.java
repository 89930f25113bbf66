/*
 * Sends a removal for the member tagged onto the clicked delete icon, as a quitLibrary request
 * with the adapter's libId and that member's uid; RemoveMemberCallback updates the list on reply.
 */
package com.obtevex.module.branch.adapter;

import android.view.View;

import com.obtevex.data.result.info.MemberInfo;
import com.obtevex.network.api.LibraryApi;

import java.util.HashMap;

final class RemoveMemberListener implements View.OnClickListener{
    final BranchMembersAdapter adapter;

    RemoveMemberListener(BranchMembersAdapter adapter) {
        this.adapter = adapter;
  }

    @Override
    public final void onClick(View view) {
        MemberInfo member = (MemberInfo) view.getTag();
        HashMap<String, Object> hashmap = new HashMap<String, Object>();
        hashmap.put("libid", Long.valueOf(adapter.libId));
        hashmap.put("uid", member.getUid());
        LibraryApi.quitLibrary(hashmap, new RemoveMemberCallback(this, member));
    }
}
