/*
 * Opens the SQLite file that holds a student table through one lazily created helper per process.
 * The first call to any of the four getInstance methods picks the file name and builds the helper
 * at version 2. Every later call returns that same object, whichever method it uses. Android then
 * runs onCreate for a new file or onUpgrade for a version 1 file, and both paths end with the same
 * five columns.
 */
package com.tech.muipro.datebase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class JSLmyDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Same SQL text as the first statement in onCreate, without the ranking column that onCreate
     * adds right after it.
     */
    public static final String CREATE_FRIENT = "create table student(userid text primary key,phone text,level text,addtime text)";
    private static JSLmyDatabaseHelper instance;				//创建单例时使用的唯一实例对象
    private JSLmyDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);            //调用父类的构造函数，私有，仅用于创建单例
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table student(userid text primary key,phone text,level text,addtime text)");
        db.execSQL("alter table student add  column ranking integer");                //创建数据库是在表中添加一个column




    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a version 1 file gets the column here; a file already at version 2 does not reach
        // onUpgrade, so the column is not added twice.
        if(oldVersion == 1) {
            db.execSQL("alter table student add  column ranking integer");                //从版本1升级时在表中添加一个column
        }

    }

    public static JSLmyDatabaseHelper getInstance(Context context) {
        // Once instance is set, the Context and file name of any later call are ignored.
        if (instance == null) {
            instance = new JSLmyDatabaseHelper(context, "StudentManagement.db", null, 2);
            // 4个参数，context(上下文)、数据库名称、游标工厂、版本号
        }
        return instance;
    }

    public static JSLmyDatabaseHelper getInstance1(Context context) {
        if (instance == null) {
            instance = new JSLmyDatabaseHelper(context, "StudentManagement1.db", null, 2);
            // 4个参数，context(上下文)、数据库名称、游标工厂、版本号
        }
        return instance;
    }

    public static JSLmyDatabaseHelper getInstance2(Context context) {
        if (instance == null) {
            instance = new JSLmyDatabaseHelper(context, "StudentManagement2.db", null, 2);
            // 4个参数，context(上下文)、数据库名称、游标工厂、版本号
        }
        return instance;
    }

    public static JSLmyDatabaseHelper getInstance3(Context context) {
        if (instance == null) {
            instance = new JSLmyDatabaseHelper(context, "StudentManagement3.db", null, 2);
            // 4个参数，context(上下文)、数据库名称、游标工厂、版本号
        }
        return instance;
    }
}
