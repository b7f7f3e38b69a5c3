/*
 * Every public method works through the one shared helper on a single table, keyed by order
 * number. save and insert first add a missing row, then update only the columns they were given.
 * updateStatus and insert turn a PayStatus into serverStatus or status through statusValues. Every
 * read goes through one query routine that returns PayData sorted by createTime, and the callback
 * variants call back on the caller's thread before they return.
 */
package com.common.pay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.common.common.UserAppHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's orders (one PayData row per order number) in SQLite. A row's serverStatus is 1 when
 * paid, 2 when failed and 3 while being verified; its status is 1 once the order is finished
 * (delivered to the game). An order that is not finished is unfinished; a paid one that is not
 * finished still has to be delivered.
 */
public class PaySqliteHelper extends SQLiteOpenHelper {

    /**
     * PAYSUCCESS, PAYFAIL and VERIFY set serverStatus to 1, 2 and 3; PAYOVER sets only status to 1
     * and leaves serverStatus as it was.
     */
    public enum PayStatus {
        PAYSUCCESS, PAYFAIL, PAYOVER, VERIFY
    }

    public interface PayOrderQueryCallback {
        void onQuerySuccess(List<PayData> payDataList);
    }

    private static final String DB_NAME = "pay_order.db";
    private static final String TABLE = "pay_order";
    /**
     * Shared filter for paid orders still owed to the game; status 0 or any value other than 1
     * matches.
     */
    private static final String PAID_NOT_FINISHED = "serverStatus = 1 AND status != 1";

    private static PaySqliteHelper instance;
    private final Context appContext;

    private PaySqliteHelper(Context appContext) {
        super(appContext, DB_NAME, null, 1);
        this.appContext = appContext;
    }

    /** The one helper of the application (a new one when the application changed). */
    public static synchronized PaySqliteHelper getHelper(Context context) {
        // A null context falls back to UserAppHelper's application.
        Context app = context == null ? UserAppHelper.getApplication() : context.getApplicationContext();
        // Compared by identity, so a different application context gets a fresh helper.
        if (instance == null || instance.appContext != app) {
            instance = new PaySqliteHelper(app);
        }
        return instance;
    }

    public static PaySqliteHelper getInstance(Context context) {
        return getHelper(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // orderNum is the primary key, so each order number has at most one row.
        db.execSQL("CREATE TABLE " + TABLE + " (orderNum TEXT PRIMARY KEY, orderSign TEXT, productId TEXT,"
                + " productDesc TEXT, productPrice REAL, pltOrderNum TEXT, createTime TEXT, status INTEGER,"
                + " serverStatus INTEGER, statusMsg TEXT, receiptId TEXT, quantity INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Saves an order: a new row, or the given fields of an existing one. */
    public void save(PayData data) {
        // Null data or an empty order number is ignored.
        if (data == null || TextUtils.isEmpty(data.orderNum)) {
            return;
        }
        // For an existing order only non-empty text fields and a non-zero price are written;
        // status, serverStatus, receipt, quantity and createTime keep their stored values.
        if (queryByOrder(data.orderNum).isEmpty()) {
            insertPayData(data);
            return;
        }
        ContentValues values = new ContentValues();
        putIfSet(values, "orderSign", data.orderSign);
        putIfSet(values, "productId", data.productId);
        putIfSet(values, "productDesc", data.productDesc);
        putIfSet(values, "pltOrderNum", data.pltOrderNum);
        // A price of 0 means unset here, so save cannot reprice an order to 0.
        if (data.productPrice != 0) {
            values.put("productPrice", data.productPrice);
        }
        update(data.orderNum, values);
    }

    public void savePayData(PayData data) {
        save(data);
    }

    /** Adds an order as a new row. */
    public void insertPayData(PayData data) {
        ContentValues values = new ContentValues();
        values.put("orderNum", data.orderNum);
        values.put("orderSign", data.orderSign);
        values.put("productId", data.productId);
        values.put("productDesc", data.productDesc);
        values.put("productPrice", data.productPrice);
        values.put("pltOrderNum", data.pltOrderNum);
        // When createTime is missing, the current local time is stored as yyyy-MM-dd HH:mm:ss
        // text; every query sorts on this text, so the format has to stay sortable.
        values.put("createTime", data.createTime != null ? data.createTime
                : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        values.put("status", data.status);
        values.put("serverStatus", data.serverStatus);
        values.put("statusMsg", data.statusMsg);
        values.put("receiptId", data.receiptId);
        // A quantity of 0 is stored as 1.
        values.put("quantity", data.quantity == 0 ? 1 : data.quantity);
        // CONFLICT_REPLACE: inserting an order number that already exists overwrites the whole row
        // instead of failing.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Sets an order's state and its message. */
    public void updateStatus(String orderNum, PayStatus status, String statusMsg) {
        ContentValues values = statusValues(status, statusMsg);
        // An unknown order number updates no row.
        update(orderNum, values);
    }

    /** Records an order's state with the platform's order number, quantity and receipt; adds the order when it is not kept yet. */
    public void insert(String orderNum, PayStatus status, String statusMsg, String pltOrderNum, int quantity, String receiptId) {
        if (TextUtils.isEmpty(orderNum)) {
            return;
        }
        // A missing order first gets a blank row (status and serverStatus 0, quantity 1,
        // createTime now), which the update below then fills.
        if (queryByOrder(orderNum).isEmpty()) {
            PayData data = new PayData();
            data.orderNum = orderNum;
            insertPayData(data);
        }
        ContentValues values = statusValues(status, statusMsg);
        // An empty platform number or receipt, or a quantity of 0 or less, leaves the stored value
        // as it is.
        putIfSet(values, "pltOrderNum", pltOrderNum);
        putIfSet(values, "receiptId", receiptId);
        if (quantity > 0) {
            values.put("quantity", quantity);
        }
        update(orderNum, values);
    }

    public List<PayData> queryByOrder(String orderNum) {
        return query("orderNum = ?", orderNum);
    }

    public List<PayData> queryByOrderNum(String orderNum) {
        return queryByOrder(orderNum);
    }

    /** The paid orders of a product that are not finished. */
    public List<PayData> queryByUser(String productId) {
        return query("productId = ? AND " + PAID_NOT_FINISHED, productId);
    }

    /** The paid orders that are not finished. */
    public List<PayData> queryAll() {
        return query(PAID_NOT_FINISHED);
    }

    /** The orders neither paid nor finished. */
    public List<PayData> queryUnfinished() {
        // Failed (2), verifying (3) and never-set (0) orders all count, as long as they are not
        // finished.
        return query("serverStatus != 1 AND status != 1");
    }

    public void queryWithCallback(String orderNum, PayOrderQueryCallback callback) {
        // The callback runs at once on the caller's thread, with an empty list when no row
        // matches.
        callback.onQuerySuccess(queryByOrder(orderNum));
    }

    public void queryOrderById(String orderNum, PayOrderQueryCallback callback) {
        queryWithCallback(orderNum, callback);
    }

    /** The order of a platform order number and product, or null. */
    public PayData queryByPlatOrderNum(String pltOrderNum, String productId) {
        List<PayData> list = query("pltOrderNum = ? AND productId = ?", pltOrderNum, productId);
        // With several matches, the one with the earliest createTime is returned, since query
        // sorts by it.
        return list.isEmpty() ? null : list.get(0);
    }

    public void deleteByUser(String orderNum) {
        getWritableDatabase().delete(TABLE, "orderNum = ?", new String[]{String.valueOf(orderNum)});
    }

    /** Drops the finished orders. */
    public void clearAll() {
        // Only rows with status 1 go; paid orders not yet delivered stay.
        getWritableDatabase().delete(TABLE, "status = 1", null);
    }

    private static ContentValues statusValues(PayStatus status, String statusMsg) {
        ContentValues values = new ContentValues();
        switch (status) {
            case PAYSUCCESS:
                values.put("serverStatus", 1);
                break;
            case PAYFAIL:
                values.put("serverStatus", 2);
                break;
            case VERIFY:
                values.put("serverStatus", 3);
                break;
            case PAYOVER:
                values.put("status", 1);
                break;
        }
        // Always written, so a null message clears the stored one.
        values.put("statusMsg", statusMsg);
        return values;
    }

    private static void putIfSet(ContentValues values, String column, String value) {
        if (!TextUtils.isEmpty(value)) {
            values.put(column, value);
        }
    }

    private void update(String orderNum, ContentValues values) {
        getWritableDatabase().update(TABLE, values, "orderNum = ?", new String[]{String.valueOf(orderNum)});
    }

    private List<PayData> query(String selection, String... args) {
        List<PayData> list = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            // Each argument becomes text; a null becomes "null", which matches only a stored
            // "null" string, never SQL NULL.
            args[i] = String.valueOf(args[i]);
        }
        // Sorted by createTime ascending in text order; try-with-resources closes the cursor even
        // when reading a row throws.
        try (Cursor c = getReadableDatabase().query(TABLE, null, selection, args.length == 0 ? null : args, null, null, "createTime")) {
            while (c.moveToNext()) {
                PayData d = new PayData();
                // Columns are found by name, so their order in the table does not matter; a
                // missing column throws IllegalArgumentException.
                d.orderNum = c.getString(c.getColumnIndexOrThrow("orderNum"));
                d.orderSign = c.getString(c.getColumnIndexOrThrow("orderSign"));
                d.productId = c.getString(c.getColumnIndexOrThrow("productId"));
                d.productDesc = c.getString(c.getColumnIndexOrThrow("productDesc"));
                d.productPrice = c.getFloat(c.getColumnIndexOrThrow("productPrice"));
                d.pltOrderNum = c.getString(c.getColumnIndexOrThrow("pltOrderNum"));
                d.createTime = c.getString(c.getColumnIndexOrThrow("createTime"));
                d.status = c.getInt(c.getColumnIndexOrThrow("status"));
                d.serverStatus = c.getInt(c.getColumnIndexOrThrow("serverStatus"));
                d.statusMsg = c.getString(c.getColumnIndexOrThrow("statusMsg"));
                d.receiptId = c.getString(c.getColumnIndexOrThrow("receiptId"));
                d.quantity = c.getInt(c.getColumnIndexOrThrow("quantity"));
                list.add(d);
            }
        }
        return list;
    }
}
