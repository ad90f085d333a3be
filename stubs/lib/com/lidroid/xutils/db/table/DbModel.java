// Stand-in for the xUtils 2 (com.lidroid.xutils) class, which no registry serves: one result row, column name to text.
package com.lidroid.xutils.db.table;

import java.util.HashMap;

public class DbModel {
	private final HashMap<String, String> dataMap = new HashMap<String, String>();

	public String getString(String column) {
		return dataMap.get(column);
	}

	public HashMap<String, String> getDataMap() {
		return dataMap;
	}
}
