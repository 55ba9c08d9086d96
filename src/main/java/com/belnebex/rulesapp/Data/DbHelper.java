package com.belnebex.rulesapp.Data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class DbHelper extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "sportrules.db";
    private static final String TABLE_NAME = "sportrules_tbl";
    public static String id = "sport_id";
    public static String title = "title";
    public static String desc = "desc";
    private static final int DATABASE_VERSION = 1;
    private Context context;
    private SQLiteDatabase db;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        db = getWritableDatabase();
    }

    public ArrayList<DataListView> getData() {
        String[] columns = {id, title, desc};
        Cursor cursor = db.query(
                TABLE_NAME,             // The table to query
                columns,                // The array of columns to return (pass null to get all)
                null,                   // The columns for the WHERE clause
                null,                   // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null              // The sort order
        );
        ArrayList<DataListView> ProductArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            DataListView Product = new DataListView();
            Product.id = cursor.getString(cursor.getColumnIndex(id)).trim();
            Product.title = cursor.getString(cursor.getColumnIndex(title)).trim();
            Product.desc = cursor.getString(cursor.getColumnIndex(desc)).trim();
            ProductArrayList.add(Product);
        }
        cursor.close();
        return ProductArrayList;
    }
}
