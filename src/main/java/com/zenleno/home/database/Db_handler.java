/*
 * Wraps the app's SQLite database, which holds saved phone contacts and a log of SMS messages.
 * open() must be called before any query, since database stays null until then, and close()
 * releases it. Contacts are added only when their number is new, listed newest first, or returned
 * as a number-to-name map for sender lookup. Messages are appended and read back trimmed to the
 * latest hundred. Columns are read by position, so their order must match the CREATE statements in
 * Db_maker.
 */
package com.zenleno.home.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Db_handler {
    /**
     * Set by open() and cleared by close(); callers check it before opening.
     */
    public boolean open = false;
    private SQLiteDatabase database;
    private final Db_maker db_maker;

    public Db_handler(Context context) {
        db_maker = new Db_maker(context);
    }

    public void close() {
        this.open = false;
        this.database.close();
    }

    public void delete(String id) {
        // Removes the contact with this id; an unknown id deletes nothing.
        this.database.delete(Db_maker.Table_Phone, "id=?", new String[]{id});
    }


    public void deleteall() {
        // Clears the whole message table and leaves contacts untouched.
        this.database.delete(Db_maker.Table_Message, null, null);
    }


    public List<PhoneSim> getAll() {
        List<PhoneSim> item = new ArrayList<>();
        // Highest id first, so the most recently added contact heads the list; columns 0 to 2 are
        // id, name and phone.
        Cursor cursor = database.rawQuery(" select * from " + Db_maker.Table_Phone + " WHERE 1 order by id desc", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PhoneSim sim = new PhoneSim();
            sim.setId(cursor.getString(0));
            sim.setName(cursor.getString(1));
            sim.setPhone(cursor.getString(2));
            item.add(sim);
            cursor.moveToNext();
        }
        cursor.close();
        return item;
    }

    public List<Message> getAllMessage() {
        final List<Message> item = new ArrayList<>();
        // Keeps the 100 newest messages, drops the older ones, and returns those 100 oldest first.
        // setRecd is called for rows stored with received 0, which is recd false in insertMessage.
        database.delete(Db_maker.Table_Message, "id not in (select id from " + Db_maker.Table_Message + " order by id desc limit 100)", null);
        Cursor cursor = database.rawQuery(" select * from " + Db_maker.Table_Message + " WHERE 1 order by id ASC limit 100", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Message message = new Message();
            message.setName(cursor.getString(1));
            message.setPhone(cursor.getString(2));
            message.setMessage(cursor.getString(3));
            if (cursor.getInt(4) == 0) {
                message.setRecd();
            }
            item.add(message);
            cursor.moveToNext();
        }
        cursor.close();
        return item;

    }



    /**
     * Keys are phone numbers and values are names; rows run in ascending id, so if two rows share
     * a number, the later row's name wins.
     */
    public HashMap<String, String> getPhone() {
        final HashMap<String, String> item = new HashMap<>();
        Cursor cursor = database.rawQuery(" select * from " + Db_maker.Table_Phone + " WHERE 1 order by id asc", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            item.put(cursor.getString(2), cursor.getString(1));
            cursor.moveToNext();
        }
        cursor.close();
        return item;
    }


    public void insert(String name, String phone) {
        Cursor cursor = database.rawQuery(" select * from " + Db_maker.Table_Phone + " WHERE phone = ?", new String[]{phone});
        // A number already stored leaves the table unchanged, so this method adds each number at
        // most once.
        if (cursor.getCount() > 0) {
            cursor.close();
            return;
        }
        cursor.close();
        // An empty name is stored as a single space.
        if (name.equals("")) name = " ";

        ContentValues values = new ContentValues();
        values.put(Db_maker.Name, name);
        values.put(Db_maker.Phone, phone);
        database.insert(Db_maker.Table_Phone, null, values);
    }

    public void insertMessage(String name, String phone, String text, boolean recd) {

        ContentValues values = new ContentValues();
        values.put(Db_maker.Name, name);
        values.put(Db_maker.Phone, phone);
        values.put(Db_maker.Message, text);
        // received is stored as 1 or 0 because SQLite has no boolean column type.
        if (recd)
            values.put(Db_maker.Received, 1);
        else
            values.put(Db_maker.Received, 0);

        database.insert(Db_maker.Table_Message, null, values);
    }

    public void open() {
        this.open = true;
        this.database = db_maker.getWritableDatabase();
    }

    public void update(String name, String phone, String id) {
        ContentValues values = new ContentValues();
        values.put(Db_maker.Name, name);
        values.put(Db_maker.Phone, phone);
        database.update(Db_maker.Table_Phone, values, "id=?", new String[]{id});
    }
}
