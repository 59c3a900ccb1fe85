/*
 * Provides a student-table helper of its own, cached in a static field that only this class uses.
 * The first of its four getInstance calls builds it with that method's file name and version 2,
 * and from then on each of them returns the cached helper. onCreate and onUpgrade both end with
 * the table holding userid, phone, level, addtime and ranking, so new and upgraded files share one
 * schema.
 */
package com.tech.muipro.datebase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class JSLmyDatabaseHelper3 extends SQLiteOpenHelper {
	/**
	 * Holds the same create statement that onCreate runs, which does not include ranking.
	 */
	public static final String CREATE_FRIENT = "create table student(userid text primary key,phone text,level text,addtime text)";
	private static JSLmyDatabaseHelper3 instance;				//创建单例时使用的唯一实例对象
	private JSLmyDatabaseHelper3(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);            //调用父类的构造函数，私有，仅用于创建单例
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table student(userid text primary key,phone text,level text,addtime text)");
        db.execSQL("alter table student add  column ranking integer");                //创建数据库是在表中添加一个column
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 adds the column; onUpgrade is not called for a file
        // already at version 2.
        if(oldVersion == 1) {
            db.execSQL("alter table student add  column ranking integer");                //从版本1升级时在表中添加一个column
        }
    }

	public static JSLmyDatabaseHelper3 getInstance(Context context) {
        // After the first call the Context and file name passed in here have no effect.
        if (instance == null) {
            instance = new JSLmyDatabaseHelper3(context, "StudentManagement.db", null, 2);
            // 4个参数，context(上下文)、数据库名称、游标工厂、版本号
        }
        return instance;
    }

	public static JSLmyDatabaseHelper3 getInstance1(Context context) {
        if (instance == null) {
            instance = new JSLmyDatabaseHelper3(context, "StudentManagement1.db", null, 2);
            // 4个参数，context(上下文)、数据库名称、游标工厂、版本号
        }
        return instance;
    }

	public static JSLmyDatabaseHelper3 getInstance2(Context context) {
        if (instance == null) {
            instance = new JSLmyDatabaseHelper3(context, "StudentManagement2.db", null, 2);
            // 4个参数，context(上下文)、数据库名称、游标工厂、版本号
        }
        return instance;
    }

	public static JSLmyDatabaseHelper3 getInstance3(Context context) {
        if (instance == null) {
            instance = new JSLmyDatabaseHelper3(context, "StudentManagement3.db", null, 2);
            // 4个参数，context(上下文)、数据库名称、游标工厂、版本号
        }
        return instance;
    }

}
