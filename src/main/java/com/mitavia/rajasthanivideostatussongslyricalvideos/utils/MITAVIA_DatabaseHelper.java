/*
 * Stores favourite items in one SQLite table and returns them as MITAVIA_Desc objects. Each public
 * method gets a readable or writable database from SQLiteOpenHelper, which creates the table on
 * first open, and keeps it in the db field before using it. Rows are matched by fav_name, and
 * fav_id serves only as the row key.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.model.MITAVIA_Desc;

import java.util.ArrayList;

public class MITAVIA_DatabaseHelper extends SQLiteOpenHelper {

    SQLiteDatabase db;

    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "FavouriteManager";
    // Favourites table name
    private static final String TABLE_FAVOURITE = "Favourites";
    // Favourites Table Columns names
    private static final String FAV_ID = "fav_id";
    private static final String FAV_NAME = "fav_name";
    private static final String FAV_IMG = "fav_img";
    private static final String FAV_DESC = "fav_desc";

    /**
     * As an INTEGER PRIMARY KEY, fav_id aliases the SQLite rowid and is filled in on insert;
     * fav_name has no unique constraint.
     */
    String CREATE_FAVOURITE_TABLE = "CREATE TABLE " + TABLE_FAVOURITE + "(" + FAV_ID + " INTEGER PRIMARY KEY," + FAV_NAME + " TEXT," +
            FAV_IMG + " TEXT," + FAV_DESC +" TEXT)";


    public MITAVIA_DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Turns write-ahead logging off on every open for API 16 and above, so the database uses a
     * rollback journal.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            db.disableWriteAheadLogging();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_FAVOURITE_TABLE);
        db = sqLiteDatabase;
    }

    /**
     * Raising DATABASE_VERSION drops the table and rebuilds it empty, which discards every saved
     * favourite.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE);
        onCreate(sqLiteDatabase);
    }

    /**
     * Runs a distinct query for rows whose fav_name equals the argument, and any match gives true.
     * The finally block closes the cursor even though the return happens inside try.
     */
    public boolean isFavourite(String fav_name) {
        db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(true, TABLE_FAVOURITE, new String[]{FAV_NAME}
                    , FAV_NAME + "=?", new String[]{fav_name}, null, null, null, null);

            return cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    //Add item to favourites
    public void addFavourite(MITAVIA_Desc ob) {
        // Nothing here prevents a second row with the same name; isFavourite can be checked before
        // calling.
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FAV_NAME, ob.getName());
        values.put(FAV_IMG, ob.getImg());
        values.put(FAV_DESC, ob.getDescription());

        // Inserting Row
        db.insert(TABLE_FAVOURITE, null, values);
    }

    //Get all favourites
    public ArrayList<MITAVIA_Desc> getFavourites() {
        // Returns an empty list when the table has no rows, because moveToFirst fails and the loop
        // is skipped. Row order is whatever SQLite returns, since the query has no ORDER BY.
        ArrayList<MITAVIA_Desc> favList = new ArrayList<MITAVIA_Desc>();


        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_FAVOURITE;
        db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    MITAVIA_Desc o = new MITAVIA_Desc();
                    // Columns are looked up by name, so the column order of SELECT * does not
                    // matter.
                    String whole_name = cursor.getString(cursor.getColumnIndex(FAV_NAME));
                    String whole_Desc = cursor.getString(cursor.getColumnIndex(FAV_DESC));
                    String fullPath_img = cursor.getString(cursor.getColumnIndex(FAV_IMG));
                    o.setName(whole_name);
                    o.setDescription(whole_Desc);
                    o.setImg(fullPath_img);
                    // Adding favourite to list
                    favList.add(o);
                } while (cursor.moveToNext());
            }
            return favList;

        } finally {
            if (cursor != null)
                cursor.close();
        }

    }

    //Remove item from favourites
    public void removeFavourite(String name) {
        // Deletes every row with this name, so all duplicates left by addFavourite go in a single
        // call.
        db = this.getWritableDatabase();
        db.delete(TABLE_FAVOURITE, FAV_NAME + "=?", new String[]{name});
    }

}
