package com.common.library.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Iterator;
import java.util.Map;

/**
 * data access object
 * 
 * 
 */
public abstract class BaseDao extends SQLiteOpenHelper {
    public static final String COMMON_DBNAME = "common_db";

    public static final int COMMON_DBVERSION = 1;

    /**
     * createTable gives every table this column, so the column map must not contain it again.
     */
    public static final String ID = "id";

    /**
     * 构造器 <br>
     * 
     * @param context
     *            上下文
     * @param name
     *            数据库名称
     * @param factory
     *            游标工厂
     * @param version
     *            数据库版本
     */
    private BaseDao(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }

    /**
     * 构造器 <br>
     * 
     * @param context
     *            上下文
     * @param name
     *            数据库名称
     * @param version
     *            数据库版本
     */
    public BaseDao(Context context, String name, int version) {
        this(context, name, null, version);
    }

    /**
     * 构造器 <br>
     * 
     * @param context
     *            上下文
     */
    public BaseDao(Context context) {
        this(context, COMMON_DBNAME, COMMON_DBVERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * 向表中插入一条数据 <br>
     * 
     * @param table
     *            插入数据
     * @return 失败返回-1，成功返回>=0
     */
    protected long insert(Class<?> table) {
        long reslut = -1;

        if (table == null) {
            reslut = -1;
        } else {
            reslut = 0;
        }

        return reslut;
    }

    /**
     * 根据一组键值对，创建表 <br>
     * 
     * @param db
     *            数据库对象
     * @param tableName
     *            表名
     * @param tableColumnValues
     *            列名与列类型
     */
    protected void createTable(SQLiteDatabase db, String tableName,
            Map<String, String> tableColumnValues) {

        // Because of IF NOT EXISTS, a repeat call does nothing, even when the columns differ from
        // the existing table.
        StringBuffer buffer = new StringBuffer("CREATE TABLE IF NOT EXISTS ");
        buffer.append(tableName);
        buffer.append("(");
        buffer.append(ID);
        buffer.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        // The map must hold at least one entry, because next() runs before hasNext() is checked
        // and an empty map throws NoSuchElementException. Columns follow the map's iteration
        // order, with ", " only between them. E.g. {name=TEXT, age=INTEGER} on t gives "CREATE
        // TABLE IF NOT EXISTS t(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, age INTEGER);".
        Iterator<String> iterator = tableColumnValues.keySet().iterator();
        while (true) {
            String key = iterator.next();
            buffer.append(key);
            buffer.append(" ");
            buffer.append(tableColumnValues.get(key));
            if (!iterator.hasNext()) {
                break;
            }
            buffer.append(", ");
        }
        buffer.append(");");

        db.execSQL(buffer.toString());
    }

}
