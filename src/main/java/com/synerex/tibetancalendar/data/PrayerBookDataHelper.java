/*
 * Keeps prayer books in a local SQLite table named book inside prayer.db, opened through
 * SQLiteOpenHelper. insert writes a book under its own id with a type given by the caller.
 * updateBook rewrites the same columns apart from type, deleteBook removes a row by id, and
 * getDataBook reads every row of one type back through cursorPrayerBook, oldest modify_time first.
 * The insert, update and read code share the column-name constants, so renaming a column means
 * changing both the constant and SQL_CREATE_BOOK.
 */
package com.synerex.tibetancalendar.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrayerBookDataHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "book";
    /**
     * _id is the primary key, and insert fills it from the book's own id instead of letting SQLite
     * generate one. modify_time is declared DATETIME but holds text in the pattern described in
     * insert.
     */
    private static final String SQL_CREATE_BOOK = " CREATE TABLE " + TABLE_NAME +
            "(_id INTEGER PRIMARY KEY," +
            "title TEXT," +
            "description TEXT," +
            "thumb TEXT," +
            "link TEXT," +
            "type_book INTEGER," +
            "modify_time DATETIME," +
            "status TEXT)";
    private static final String SQL_DROP_BOOK = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Raising this number makes onUpgrade run on existing installs. That drops the table with all
     * its rows and recreates it empty.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "prayer.db";

    public static final String TITLE_COLUMN = "title";
    public static final String DES_COLUMN = "description";
    public static final String THUMB_COLUMN = "thumb";
    public static final String STATUS_COLUMN = "status";
    public static final String LINK_COLUMN = "link";
    public static final String TYPE_COLUMN = "type_book";
    public static final String MODIFY_TIME = "modify_time";

    public PrayerBookDataHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_BOOK);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DROP_BOOK);
        db.execSQL(SQL_CREATE_BOOK);
    }

    public void insert(PrayerBook book, int type) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(BaseColumns._ID, Integer.valueOf(book.getId()));
        contentValues.put(TITLE_COLUMN, book.getTitle());
        contentValues.put(DES_COLUMN, book.getDescription());
        contentValues.put(THUMB_COLUMN, book.getThumb());
        contentValues.put(LINK_COLUMN, book.getLink());
        contentValues.put(STATUS_COLUMN, book.getStatus());
        // type is written only here; updateBook leaves the stored type as it was.
        contentValues.put(TYPE_COLUMN, type);
        // The incoming time must match yyyy-MM-dd HH:mm:ss. Otherwise the exception is only
        // printed and modify_time is stored as null. A parsed time is stored in that pattern, so
        // the text sorts in time order.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String modifyTime = null;
        try {
            Date modifyDate = sdf.parse(book.getModifyTime());
            modifyTime = sdf.format(modifyDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        contentValues.put(MODIFY_TIME, modifyTime);
        // A second insert with an id already present fails on the primary key.
        // SQLiteDatabase.insert then returns -1 rather than throwing, and the existing row keeps
        // its old values.
        db.insert(TABLE_NAME, null, contentValues);
        db.close();
    }

    public List<PrayerBook> getDataBook(int type) {
        // A type with no rows gives an empty list. Rows whose modify_time is null, because their
        // time did not parse, sort before all dated rows in SQLite's ascending order.
        String query = "Select * from " + TABLE_NAME + " where " + TYPE_COLUMN + "=" + type + " order by " + MODIFY_TIME + " ASC";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<PrayerBook> prayerBooks = new ArrayList<>();
        while (cursor.moveToNext()) {
            prayerBooks.add(cursorPrayerBook(cursor));
        }
        cursor.close();
        return prayerBooks;
    }

    public void updateBook(PrayerBook book) {
        SQLiteDatabase db = getReadableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(TITLE_COLUMN, book.getTitle());
        contentValues.put(DES_COLUMN, book.getDescription());
        contentValues.put(THUMB_COLUMN, book.getThumb());
        contentValues.put(LINK_COLUMN, book.getLink());
        contentValues.put(STATUS_COLUMN, book.getStatus());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String modifyTime = null;
        try {
            Date modifyDate = sdf.parse(book.getModifyTime());
            modifyTime = sdf.format(modifyDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        contentValues.put(MODIFY_TIME, modifyTime);
        // The row is matched by id. If no row has that id, nothing is written, so this call never
        // creates a missing book.
        db.update(TABLE_NAME, contentValues, BaseColumns._ID + "=" + Integer.valueOf(book.getId()), null);
    }

    public void deleteBook(int id) {
        SQLiteDatabase db = getWritableDatabase();
        // An id with no matching row deletes nothing and raises no error.
        db.delete(TABLE_NAME, BaseColumns._ID + "=" + id, null);
    }

    /**
     * Only id, title, thumb, link and description are copied back, so status, type and modify_time
     * stay unset on the returned book. The id is read as an int and turned back into a string.
     */
    public PrayerBook cursorPrayerBook(Cursor cursor) {
        PrayerBook book = new PrayerBook();
        book.setId(String.valueOf(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID))));
        book.setTitle(cursor.getString(cursor.getColumnIndex(TITLE_COLUMN)));
        book.setThumb(cursor.getString(cursor.getColumnIndex(THUMB_COLUMN)));
        book.setLink(cursor.getString(cursor.getColumnIndex(LINK_COLUMN)));
        book.setDescription(cursor.getString(cursor.getColumnIndex(DES_COLUMN)));
        return book;
    }
}
