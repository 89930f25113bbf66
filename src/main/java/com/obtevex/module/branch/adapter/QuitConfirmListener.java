package com.obtevex.module.branch.adapter;

import com.obtevex.data.AppConfig;
import com.obtevex.dialog.ConfirmCallback;
import com.obtevex.network.api.LibraryApi;

import java.util.HashMap;

final class QuitConfirmListener implements ConfirmCallback{
    final QuitClickListener clickListener;

    QuitConfirmListener(QuitClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onConfirm() {
        HashMap<String, Object> hashmap = new HashMap<String, Object>();
        hashmap.put("libid", Long.valueOf(clickListener.adapter.libId));
        // Sends the value from getUid as the uid. The adapter compares this same value with
        // ownerId.
        hashmap.put("uid", Integer.valueOf(AppConfig.getInstance().getUid()));
        LibraryApi.quitLibrary(hashmap, new QuitCallback(this));
    }
}
