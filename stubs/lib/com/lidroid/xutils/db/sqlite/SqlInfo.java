// Stand-in for the xUtils 2 (com.lidroid.xutils) class, which no registry serves: an SQL text with its bind args.
package com.lidroid.xutils.db.sqlite;

public class SqlInfo {
	public final String sql;
	public final Object[] bindArgs;

	public SqlInfo(String sql, Object... bindArgs) {
		this.sql = sql;
		this.bindArgs = bindArgs;
	}
}
