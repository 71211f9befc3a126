/*
 * Keeps remembered accounts in a SQLite file under the SDK root path's sjsdk folder. Each call
 * opens the database, creates the table if absent and closes it through try-with-resources, so no
 * connection outlives a call. Flags are stored as '1'/'0' text and read back as booleans.
 */
package com.daldara.tools;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldara.utils.DaldaRaConstants;
import com.daldara.utils.DaldaRaUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的账号，存放在sjsdk目录下的数据库中
 */
public class UserDBManager {
    public static final String DB_NAME = "daldara_user.db";
    public static final String TABLE = "user_info";
    private static final UserDBManager INSTANCE = new UserDBManager();

    public static UserDBManager getInstance() {
        return INSTANCE;
    }

    private SQLiteDatabase open() {
        // Needs DaldaRaSDK_File_Root_Path set and its sjsdk folder present, which initFileRootPath
        // provides; the tests call it before the first access.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                DaldaRaConstants.DaldaRaSDK_File_Root_Path + "/sjsdk/" + DB_NAME, null);
        // Positional inserts depend on this column order, as in the user-center test's VALUES
        // rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (username TEXT, autologin TEXT, tourist TEXT,"
                + " bind TEXT, phone TEXT, smrz TEXT, logintime INTEGER)");
        return db;
    }

    public List<DaldaRaUserInfo> getAllUserInfo() {
        List<DaldaRaUserInfo> list = new ArrayList<>();
        try (SQLiteDatabase db = open();
             Cursor c = db.rawQuery("SELECT username, tourist, bind, phone, smrz, logintime FROM " + TABLE, null)) {
            while (c.moveToNext()) {
                // Columns are read by index in SELECT order; anything but the text '1', including
                // NULL, becomes false, and autologin is not read.
                list.add(new DaldaRaUserInfo(c.getString(0), "1".equals(c.getString(1)), "1".equals(c.getString(2)),
                        "1".equals(c.getString(3)), "1".equals(c.getString(4)), c.getLong(5)));
            }
        }
        // Rows come back unsorted; sorting with DaldaRaUserInfo's natural order puts the newest
        // login first.
        return list;
    }

    public void updateTouristUserInfo(String username, String autoLogin, String tourist, String bind, String phone, String smrz) {
        update("1", username, autoLogin, tourist, bind, phone, smrz);
    }

    public void updateNormalUserInfo(String username, String autoLogin, String tourist, String bind, String phone, String smrz) {
        update("0", username, autoLogin, tourist, bind, phone, smrz);
    }

    private void update(String rowTourist, String username, String autoLogin, String tourist, String bind, String phone, String smrz) {
        try (SQLiteDatabase db = open()) {
            // A row matches on username and its current tourist flag, so the same name stored once
            // as tourist and once as normal is changed only in the chosen one; the new tourist
            // value can move it to the other kind. No match writes nothing, since no row is
            // inserted.
            db.execSQL("UPDATE " + TABLE + " SET autologin = ?, tourist = ?, bind = ?, phone = ?, smrz = ?"
                            + " WHERE username = ? AND tourist = ?",
                    new Object[]{autoLogin, tourist, bind, phone, smrz, username, rowTourist});
        }
    }
}
