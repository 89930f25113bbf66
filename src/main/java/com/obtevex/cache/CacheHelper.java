/*
 * Opens a per-user SQLite database with a message table and a contact table. onCreate creates both
 * tables; on any version change, onUpgrade drops them and recreates them, so cached rows are
 * discarded. The shared LOCK is also the monitor MessageStore synchronizes on, so schema work and
 * all reads and writes run one at a time.
 */
package com.obtevex.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class CacheHelper extends SQLiteOpenHelper {
    /**
     * Zero-length array used as a monitor object; its contents are never read.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Raising this makes onUpgrade run on existing files, which empties both tables.
     */
    private static final int VERSION = 2;

    public CacheHelper(Context context, int uid) {
        // The uid prefix gives each user a separate database file.
        super(context, uid + "_sampleapp.db", null, VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        synchronized (LOCK) {
            db.beginTransaction();
            try {
                db.execSQL("CREATE table IF NOT EXISTS msg_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, conversation_id text, user_id integer, msg_id integer, icon text, is_coming integer ,message text , nickname text , time integer , is_blackList integer , is_send_suc integer , readed integer); ");
                db.execSQL("CREATE table IF NOT EXISTS con_table (id text PRIMARY KEY, name text, img_url text); ");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // A failing statement is only printed and reaches no caller; because
                // setTransactionSuccessful was skipped, endTransaction rolls the work back.
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        synchronized (LOCK) {
            db.beginTransaction();
            try {
                db.execSQL("DROP TABLE IF EXISTS msg_table");
                db.execSQL("DROP TABLE IF EXISTS con_table");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        // Recreates the just-dropped tables; onCreate takes LOCK on its own.
        onCreate(db);
    }
}
