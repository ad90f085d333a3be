// Stand-in for the xUtils 2 (com.lidroid.xutils) class, which no registry serves: which columns of an entity's rows to read.
package com.lidroid.xutils.db.sqlite;

public class DbModelSelector {
	public final Class<?> entityType;
	public String[] columns = new String[0];
	public WhereBuilder where;

	private DbModelSelector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static DbModelSelector from(Class<?> entityType) {
		return new DbModelSelector(entityType);
	}

	/** Column names or expressions; none means all. */
	public DbModelSelector select(String... columns) {
		this.columns = columns;
		return this;
	}

	public DbModelSelector where(WhereBuilder where) {
		this.where = where;
		return this;
	}
}
