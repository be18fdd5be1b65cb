/*
 * Creates the SQLite file smartdb at schema version 1, with a phones table and a messages table,
 * both keyed by autoincrement ids. Column names are exposed as package constants for Db_handler,
 * which also reads results by position, so the column order here fixes the indexes used there.
 */
package com.zenleno.home.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class Db_maker extends SQLiteOpenHelper {
    static final String Table_Phone = "phones";
    private static final String ID = "id";
    static final String Name = "name";
    static final String Phone = "phone";
    static final String Table_Message = "messages";
    static final String Message = "message";
    static final String Received = "received";

    public Db_maker(Context context) {
        super(context, "smartdb", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("Create Table " + Table_Phone + "(id integer primary key autoincrement,name text,phone text)");
        db.execSQL("Create Table " + Table_Message + "(id integer primary key autoincrement,name text,phone text,message text,received integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
