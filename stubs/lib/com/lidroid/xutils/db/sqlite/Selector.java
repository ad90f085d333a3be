// Stand-in for the xUtils 2 (com.lidroid.xutils) class, which no registry serves: which entities to find.
package com.lidroid.xutils.db.sqlite;

public class Selector {
	public final Class<?> entityType;
	public WhereBuilder where;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(WhereBuilder where) {
		this.where = where;
		return this;
	}
}
