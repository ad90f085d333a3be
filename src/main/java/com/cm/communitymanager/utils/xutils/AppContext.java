/*
 * Holds one shared DbUtils for the app's database file, created lazily under the class lock.
 */
package com.cm.communitymanager.utils.xutils;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * 应用数据库：为 DatabaseManager 提供本应用的 DbUtils
 */
public class AppContext {
	private static final String DB_NAME = "communitymanager.db";
	private static DbUtils db;
	private static Context owner;

	/**
	 * 每个应用只创建一次；应用(Application)变了就重新创建
	 */
	public static synchronized DbUtils getDB(Context context) {
		// Keying on the application context lets all activity contexts of one app share the
		// instance; a new one is created only when that object's identity changes.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (db == null || owner != app) {
			db = DbUtils.create(app, DB_NAME);
			owner = app;
		}
		return db;
	}
}
