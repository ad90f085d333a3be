// Stand-in for the xUtils 2 (com.lidroid.xutils) exception, which no registry serves: any failure of DbUtils.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(String message) {
		super(message);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}
