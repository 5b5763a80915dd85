/*
 * Stores brand, model and issue records per user in one local SQLite table and reads them back as
 * BrandDBModel objects. The table is created on first open and, on any version change, dropped and
 * rebuilt, so stored rows do not survive an upgrade. Writers go through ContentValues, and the
 * insert and delete paths close the connection afterwards. Readers either test for a matching row
 * through the shared DB_cursor field or fill the shared brand_list with one object per row,
 * reading columns by position in their CREATE TABLE order.
 */
package com.developer.mobilerepair.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.developer.mobilerepair.Model.BrandDBModel;

import java.util.ArrayList;

public class DBHandler extends SQLiteOpenHelper {

    /**
     * Cursor shared by the three existence checks, each of which resets it, assigns it and closes
     * it before returning.
     */
    Cursor DB_cursor;
    /**
     * Raising this number makes onUpgrade run on the next open, which discards every stored row.
     */
    private static final int DATABASE_VERSION = 5;
    private static final String DATABASE_NAME = "mylistdb";
    private static final String TABLE_BRAND = "mybrandlist";
    //Column names
    private static final String ID = "keyidAddress";
    private static final String KEY_USERID = "uid";
    private static final String KEY_BRANDID = "brandid";
    private static final String KEY_BRANDNAME = "brandname";
    private static final String KEY_MODELID = "modelid";
    private static final String KEY_MODELNAME = "modelname";
    private static final String KEY_ISSUEID = "issueid";
    private static final String KEY_ISSUENAME = "issuename";

    /**
     * One list object reused by Get_brandList and Get_singlebrandList: each call clears and
     * refills it and returns this same instance, so a list a caller got earlier changes on the
     * next call to either method.
     */
    private final ArrayList<BrandDBModel> brand_list = new ArrayList<>();

    public DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.d("Database Operations", "Database created");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The readers fetch by index from SELECT *, so they depend on positions 0 to 7 following
        // this column order.
        String CREATE_BRAND_TABLE = "CREATE TABLE " + TABLE_BRAND + "( " + ID + " INTEGER PRIMARY KEY, "
                + KEY_USERID + " INTEGER, " + KEY_BRANDID + " INTEGER, " + KEY_BRANDNAME + " TEXT, "
                + KEY_MODELID + " INTEGER, " + KEY_MODELNAME + " TEXT, " + KEY_ISSUEID + " INTEGER, "
                + KEY_ISSUENAME + " TEXT )";
        db.execSQL(CREATE_BRAND_TABLE);
        Log.d("query", CREATE_BRAND_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops rather than migrates, then rebuilds the empty table through onCreate.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BRAND);
        onCreate(db);
    }

    // Adding new record
    public void Add_Brand(BrandDBModel member) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERID, member.getUid());
        values.put(KEY_BRANDID, member.getBrandid());
        values.put(KEY_BRANDNAME, member.getBrandName());
        values.put(KEY_MODELID, member.getModelid());
        values.put(KEY_MODELNAME, member.getModelname());
        values.put(KEY_ISSUEID, member.getIssueid());
        values.put(KEY_ISSUENAME, member.getIssuename());

        // Inserting Row
        long rowId = db.insert(TABLE_BRAND, null, values);
        // The insert has already finished, so closing here loses nothing; insert returns -1 on
        // failure, which only the log below reports.
        db.close(); // Closing database connection

        if (rowId != -1)
            Log.d("***", String.valueOf(rowId));
        else
            Log.d("***", "Something wrong");
    }

    public boolean IsProductExist(int keyidAddress) {
        SQLiteDatabase db = this.getReadableDatabase();
        DB_cursor = null;
        try {
            // keyidAddress is an int, so concatenating it gives a plain numeric literal;
            // moveToFirst is true as soon as one row matches, so several matches also give true.
            String query = "SELECT * FROM " + TABLE_BRAND + " WHERE " + ID + "=" + keyidAddress + ";";
            DB_cursor = db.rawQuery(query, null);
            if (DB_cursor.moveToFirst()) {
                DB_cursor.close();
                return true;
            } else {
                DB_cursor.close();
                return false;
            }

        } catch (Exception e) {
            DB_cursor.close();
            return false;
        }
    }

    /**
     * Same pattern as IsProductExist but matching the modelid column; a query error is caught and
     * reported as false.
     */
    public boolean IsModelExist(int modelId) {
        SQLiteDatabase db = this.getReadableDatabase();
        DB_cursor = null;
        try {
            String query = "SELECT * FROM " + TABLE_BRAND + " WHERE " + KEY_MODELID + "=" + modelId + ";";
            DB_cursor = db.rawQuery(query, null);
            if (DB_cursor.moveToFirst()) {
                DB_cursor.close();
                return true;
            } else {
                DB_cursor.close();
                return false;
            }

        } catch (Exception e) {
            DB_cursor.close();
            return false;
        }
    }

    // Getting all records
    public ArrayList<BrandDBModel> Get_brandList() {
        try {
            // Cleared first so rows from an earlier call do not remain; if the query or parsing
            // throws, the exception is only logged and the list is returned as filled so far,
            // possibly empty or partial.
            brand_list.clear();

            // Select All Query
            String selectQuery = "SELECT  * FROM " + TABLE_BRAND;

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    BrandDBModel brand = new BrandDBModel();
                    // Column 0 is the row id read as text and parsed back, e.g. "3" becomes 3; the
                    // other seven columns stay strings.
                    brand.setId(Integer.parseInt(cursor.getString(0)));
                    brand.setUid(cursor.getString(1));
                    brand.setBrandid(cursor.getString(2));
                    brand.setBrandName(cursor.getString(3));
                    brand.setModelid(cursor.getString(4));
                    brand.setModelname(cursor.getString(5));
                    brand.setIssueid(cursor.getString(6));
                    brand.setIssuename(cursor.getString(7));
                    // Adding brand to list
                    brand_list.add(brand);
                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();
            return brand_list;
        } catch (Exception e) {
            Log.e("all_brand", "" + e);
        }

        return brand_list;
    }

    /**
     * Removes every row but keeps the table, unlike onUpgrade.
     */
    public void deleteAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_BRAND);
        db.close();
    }

    /**
     * uId is passed as a bound ? argument; when several rows share the user id only the first row
     * returned is mapped.
     */
    public BrandDBModel Getbrand(String uId) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_BRAND, new String[]{ID, KEY_USERID, KEY_BRANDID, KEY_BRANDNAME,
                        KEY_MODELID, KEY_MODELNAME, KEY_ISSUEID, KEY_ISSUENAME,}, KEY_USERID + " = ?",
                new String[]{uId}, null, null, null, null);
        // No row for this user gives null.
        if (!cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return null;
        }

        BrandDBModel brand = new BrandDBModel(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
                cursor.getString(6), cursor.getString(7));
        cursor.close();
        db.close();
        // return brand
        return brand;
    }

    /**
     * Same pattern keyed on the uid column.
     */
    public boolean IsUserExist(int userId) {
        SQLiteDatabase db = this.getReadableDatabase();
        DB_cursor = null;
        try {
            String query = "SELECT * FROM " + TABLE_BRAND + " WHERE " + KEY_USERID + "=" + userId + ";";
            DB_cursor = db.rawQuery(query, null);
            if (DB_cursor.moveToFirst()) {
                DB_cursor.close();
                return true;
            } else {
                DB_cursor.close();
                return false;
            }

        } catch (Exception e) {
            DB_cursor.close();
            return false;
        }
    }

    // Getting all records of one user
    public ArrayList<BrandDBModel> Get_singlebrandList(int uId) {
        try {
            brand_list.clear();

            String selectQuery = "SELECT * FROM " + TABLE_BRAND + " WHERE " + KEY_USERID + "=" + uId + ";";

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    BrandDBModel brand = new BrandDBModel();
                    brand.setId(Integer.parseInt(cursor.getString(0)));
                    brand.setUid(cursor.getString(1));
                    brand.setBrandid(cursor.getString(2));
                    brand.setBrandName(cursor.getString(3));
                    brand.setModelid(cursor.getString(4));
                    brand.setModelname(cursor.getString(5));
                    brand.setIssueid(cursor.getString(6));
                    brand.setIssuename(cursor.getString(7));
                    // Adding brand to list
                    brand_list.add(brand);
                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();
            return brand_list;
        } catch (Exception e) {
            Log.e("all_brand", "" + e);
        }

        return brand_list;
    }

    /**
     * Sets modelid and modelname on every row with this brandid, not just one; the affected-row
     * count update returns is not used.
     */
    public void Update_modelname(String brandid, String modelid, String modelname) {
        SQLiteDatabase db = this.getWritableDatabase();

        String strFilter = KEY_BRANDID + "=?";
        ContentValues args = new ContentValues();
        args.put(KEY_MODELID, modelid);
        args.put(KEY_MODELNAME, modelname);

        db.update(TABLE_BRAND, args, strFilter, new String[]{String.valueOf(brandid)});
    }

    /**
     * Sets brandid and brandname on every row of this uid, so a user with several rows ends up
     * with the same brand on all of them.
     */
    public void Update_brandname(String uid, String brandid, String brandname) {
        SQLiteDatabase db = this.getWritableDatabase();

        String strFilter = KEY_USERID + "=?";
        ContentValues args = new ContentValues();
        args.put(KEY_BRANDID, brandid);
        args.put(KEY_BRANDNAME, brandname);

        db.update(TABLE_BRAND, args, strFilter, new String[]{String.valueOf(uid)});
    }

}
