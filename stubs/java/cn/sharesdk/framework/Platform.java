/*
 * Stand-in for ShareSDK, the sign-in and share service. A platform here signs in to a local
 * account: showUser makes a user id once per platform and device and a token per sign-in, both
 * kept in SharedPreferences, and reports at once to the listener. share hands the image file to
 * the device with an ACTION_SEND intent started from the context given to ShareSDK.initSDK.
 */
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

public class Platform {

    /** Action code of showUser. */
    public static final int ACTION_USER_INFOR = 1;
    /** Action code of share. */
    public static final int ACTION_SHARE = 2;

    /** Share type: an image file. */
    public static final int SHARE_IMAGE = 2;

    static final String KEY_USER_ID = "userId";
    static final String KEY_TOKEN = "token";

    private static final String PREFS = "sharesdk_standin";

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return new PlatformDb(this);
    }

    /** True while a sign-in's token is stored. */
    public boolean isValid() {
        return read(KEY_TOKEN) != null;
    }

    /** Tokens here do not expire, so this is the same as isValid. */
    public boolean isAuthValid() {
        return isValid();
    }

    /**
     * Signs out: the token goes, the user id stays, so the next sign-in is the same user.
     */
    public void removeAccount(boolean removeCookie) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(key(KEY_TOKEN)).apply();
        }
    }

    /** There is no platform client to sign in through here, so the setting changes nothing. */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    /**
     * Signs in if needed and reports the account at once, on the calling thread, as
     * ACTION_USER_INFOR with the user id under "id".
     */
    public void showUser(String account) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            if (listener != null) {
                listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("ShareSDK.initSDK 未调用"));
            }
            return;
        }
        String userId = prefs.getString(key(KEY_USER_ID), null);
        SharedPreferences.Editor editor = prefs.edit();
        if (userId == null) {
            userId = UUID.randomUUID().toString().replace("-", "");
            editor.putString(key(KEY_USER_ID), userId);
        }
        if (prefs.getString(key(KEY_TOKEN), null) == null) {
            editor.putString(key(KEY_TOKEN), UUID.randomUUID().toString().replace("-", ""));
        }
        editor.apply();
        if (listener != null) {
            HashMap<String, Object> info = new HashMap<>();
            info.put("id", userId);
            listener.onComplete(this, ACTION_USER_INFOR, info);
        }
    }

    /**
     * Offers the image to the device's apps; reports ACTION_SHARE to the listener, if one is set.
     */
    public void share(ShareParams sp) {
        Context context = ShareSDK.context;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sp.imagePath)));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, e);
            }
            return;
        }
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    String read(String field) {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString(key(field), null);
    }

    private String key(String field) {
        return name + "." + field;
    }

    private static SharedPreferences prefs() {
        Context context = ShareSDK.context;
        return context == null ? null
                : context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** What to share. */
    public static class ShareParams {
        private String imagePath;

        /** Only images (SHARE_IMAGE) are shared here, so the type changes nothing. */
        public void setShareType(int type) {
        }

        public void setImagePath(String path) {
            imagePath = path;
        }
    }
}
