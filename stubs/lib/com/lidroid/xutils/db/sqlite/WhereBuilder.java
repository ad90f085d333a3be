// Stand-in for the xUtils 2 (com.lidroid.xutils) class, which no registry serves: a WHERE clause whose values are bind args.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
	private final StringBuilder clause = new StringBuilder();
	private final List<Object> bindArgs = new ArrayList<Object>();

	/** column op ?, e.g. b("name", "=", value); a null value gives IS NULL (IS NOT NULL for "!=" and "<>"). */
	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder().and(column, op, value);
	}

	public WhereBuilder and(String column, String op, Object value) {
		if (clause.length() > 0) clause.append(" AND ");
		clause.append('"').append(column).append("\" ");
		if (value == null) {
			clause.append("!=".equals(op) || "<>".equals(op) ? "IS NOT NULL" : "IS NULL");
		} else {
			clause.append(op).append(" ?");
			bindArgs.add(value);
		}
		return this;
	}

	public List<Object> getBindArgs() {
		return bindArgs;
	}

	/** The clause with ? in place of the values. */
	@Override
	public String toString() {
		return clause.toString();
	}
}
