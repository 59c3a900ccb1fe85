/*
 * Keeps a second, separate student-table helper whose static instance belongs to this class only.
 * Whichever of its four getInstance methods runs first chooses the file name at version 2, and all
 * later calls return that helper. A new file gets userid, phone, level, addtime and ranking from
 * onCreate, and a version 1 file gains ranking in onUpgrade.
 */
package com.tech.muipro.datebase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class JSLmyDatabaseHelper2 extends SQLiteOpenHelper {
	/**
	 * Matches onCreate's first statement; ranking is not part of it.
	 */
	public static final String CREATE_FRIENT = "create table student(userid text primary key,phone text,level text,addtime text)";
	private static JSLmyDatabaseHelper2 instance;				//创建单例时使用的唯一实例对象
	private JSLmyDatabaseHelper2(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);            //调用父类的构造函数，私有，仅用于创建单例
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table student(userid text primary key,phone text,level text,addtime text)");
		db.execSQL("alter table student add  column ranking integer");                //创建数据库是在表中添加一个column
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Versions above 1 need no change, since version 2 is the newest this helper asks for.
		if(oldVersion == 1) {
			db.execSQL("alter table student add  column ranking integer");                //从版本1升级时在表中添加一个column
		}
	}

	public static JSLmyDatabaseHelper2 getInstance(Context context) {
		// Later calls skip this block and their file name is not used.
		if (instance == null) {
			instance = new JSLmyDatabaseHelper2(context, "StudentManagement.db", null, 2);
			// 4个参数，context(上下文)、数据库名称、游标工厂、版本号
		}
		return instance;
	}

	public static JSLmyDatabaseHelper2 getInstance1(Context context) {
		if (instance == null) {
			instance = new JSLmyDatabaseHelper2(context, "StudentManagement1.db", null, 2);
			// 4个参数，context(上下文)、数据库名称、游标工厂、版本号
		}
		return instance;
	}

	public static JSLmyDatabaseHelper2 getInstance2(Context context) {
		if (instance == null) {
			instance = new JSLmyDatabaseHelper2(context, "StudentManagement2.db", null, 2);
			// 4个参数，context(上下文)、数据库名称、游标工厂、版本号
		}
		return instance;
	}

	public static JSLmyDatabaseHelper2 getInstance3(Context context) {
		if (instance == null) {
			instance = new JSLmyDatabaseHelper2(context, "StudentManagement3.db", null, 2);
			// 4个参数，context(上下文)、数据库名称、游标工厂、版本号
		}
		return instance;
	}

}
