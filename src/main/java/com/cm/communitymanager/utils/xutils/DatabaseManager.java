package com.cm.communitymanager.utils.xutils;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 数据库操作类
 * 
 */
public class DatabaseManager {
	/**
	 * Public and static. Every getInstance call replaces it, so all callers work on the context
	 * passed most recently.
	 */
	public static Context mContext = null;
	private static DatabaseManager mDatabaseManager = null;

	/**
	 * Lazy creation without synchronization. The instance is shared, but the context it uses
	 * changes with each call.
	 */
	public static DatabaseManager getInstance(Context context) {
		mContext = context;
		if (mDatabaseManager == null) {
			mDatabaseManager = new DatabaseManager();
		}
		return mDatabaseManager;
	}

	/**
	 * 保存
	 * 
	 * @param entity
	 */
	public boolean save(Object entity) {
		// Every wrapper here catches DbException and prints it. The writes return false then, so
		// callers can tell a failed write from a successful one.
		try {
			AppContext.getDB(mContext).save(entity);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 批量保存
	 * 
	 * @param list
	 */
	public boolean saveAll(List<?> list) {
		try {
			// The whole list goes to getDB in one call. On an exception the caller gets false, but
			// not how many entities were saved.
			AppContext.getDB(mContext).saveAll(list);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 保存或更新
	 * 
	 * @param entity
	 */
	public boolean saveOrUpdate(Object entity) {
		try {
			AppContext.getDB(mContext).saveOrUpdate(entity);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 批量保存或更新
	 * 
	 * @param list
	 *            实体集合
	 */
	public boolean saveOrUpdate(List<?> list) {
		try {
			AppContext.getDB(mContext).saveOrUpdate(list);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void delete() {
	}

	public boolean saveBindingId(Object entity) {
		try {
			AppContext.getDB(mContext).saveBindingId(entity);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 批量保存实体并绑定id
	 * 
	 * @param entities
	 */
	public boolean saveBindingId(List<?> entities) {
		try {
			AppContext.getDB(mContext).saveBindingIdAll(entities);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 查询全部
	 * 
	 * @param clazz
	 *            实体类
	 * @return 实体集合
	 */
	public List<?> findAll(Object clazz) {
		// Stays null when the query throws, so a null return means failure. Check it before
		// iterating.
		List<?> list = null;
		try {
			// This overload takes Object, so an argument whose static type is Class<?> picks
			// findAll(Class<?>) instead.
			list = AppContext.getDB(mContext).findAll(clazz);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 查询全部
	 * 
	 * @param clazz
	 *            实体类
	 * @return 实体集合
	 */
	public List<?> findAll(Class<?> clazz) {
		List<?> list = null;
		try {
			list = AppContext.getDB(mContext).findAll(clazz);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 查询全部
	 * 
	 * @param selector
	 *            实体selector
	 * @return 实体集合
	 */
	public List<?> findAll(Selector selector) {
		List<?> list = null;
		try {
			list = AppContext.getDB(mContext).findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 查找全部
	 * 
	 * @param clazz
	 *            实体类
	 * @param whereBuilder
	 *            条件语句
	 * @return 实体集合
	 */
	public List<?> findAll(Class<?> clazz, WhereBuilder whereBuilder) {
		List<?> list = null;
		try {
			list = AppContext.getDB(mContext).findAll(clazz, whereBuilder);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 根据主键查找
	 * 
	 * @param clazz
	 * @param id
	 * @return
	 */
	public Object findById(Class<?> clazz, Object id) {
		// Returns null both when no row matches and when the query throws.
		Object object = null;
		try {
			object = AppContext.getDB(mContext).findById(clazz, id);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * 查找第一条
	 * 
	 * @param clazz
	 * @return
	 */
	public Object findFirst(Class<?> clazz) {
		Object object = null;
		try {
			object = AppContext.getDB(mContext).findFirst(clazz);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * 查找第一条
	 * 
	 * @param entity
	 * @return
	 */
	public Object findFirst(Object entity) {
		Object object = null;
		try {
			object = AppContext.getDB(mContext).findFirst(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * 查找第一条
	 * 
	 * @param selector
	 * @return
	 */
	public Object findFirst(Selector selector) {
		Object object = null;
		try {
			object = AppContext.getDB(mContext).findFirst(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return object;
	}

	public Object findFirst(Class<?> clazz, WhereBuilder whereBuilder) {
		Object object = null;
		try {
			object = AppContext.getDB(mContext).findFirst(clazz, whereBuilder);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * 查找第一条
	 * 
	 * @param sqlInfo
	 *            语句
	 * @return
	 */
	public DbModel findDbModelFirst(SqlInfo sqlInfo) {
		// DbModel results follow the same rule: null for no row and null for a failure.
		DbModel model = null;
		try {
			model = AppContext.getDB(mContext).findDbModelFirst(sqlInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return model;
	}

	/**
	 * 查找第一条
	 * 
	 * @param dbModelSelector
	 * @return
	 */
	public DbModel findDbModelFirst(DbModelSelector dbModelSelector) {
		DbModel model = null;
		try {
			model = AppContext.getDB(mContext).findDbModelFirst(dbModelSelector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return model;
	}

	/**
	 * 根据选择器查找全部
	 * @param dbModelSelector
	 * @return
	 */
	public List<DbModel> findDbModelAll(DbModelSelector dbModelSelector) {
		// A null list means the query threw. Check it before iterating.
		List<DbModel> list = null;
		try {
			list = AppContext.getDB(mContext).findDbModelAll(dbModelSelector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 根据sql语句查询全部
	 * 
	 * @param sqlInfo
	 * @return
	 */
	public List<DbModel> findDbModelAll(SqlInfo sqlInfo) {
		List<DbModel> list = null;
		try {
			list = AppContext.getDB(mContext).findDbModelAll(sqlInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 删除数据库
	 */
	public void dropDb() {
		try {
			AppContext.getDB(mContext).dropDb();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除表
	 * 
	 * @param clazz
	 */
	public void dropTable(Class<?> clazz) {
		try {
			AppContext.getDB(mContext).dropTable(clazz);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除
	 * 
	 * @param entity
	 */
	public boolean delete(Object entity) {
		try {
			AppContext.getDB(mContext).delete(entity);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 按条件删除
	 * 
	 * @param clazz
	 * @param whereBuilder
	 */
	public boolean delete(Class<?> clazz, WhereBuilder whereBuilder) {
		try {
			AppContext.getDB(mContext).delete(clazz, whereBuilder);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 删除所有
	 * 
	 * @param clazz
	 */
	public boolean deleteAll(Class<?> clazz) {
		try {
			AppContext.getDB(mContext).deleteAll(clazz);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 批量删除
	 * 
	 * @param list
	 */
	public boolean deleteAll(List<?> list) {
		try {
			AppContext.getDB(mContext).deleteAll(list);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 根据id删除
	 * 
	 * @param clazz
	 * @param idValue
	 */
	public boolean deleteById(Class<?> clazz, Object idValue) {
		try {
			AppContext.getDB(mContext).deleteById(clazz, idValue);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 获得总数
	 * 
	 * @param clazz
	 * @return
	 */
	public long getCount(Class<?> clazz) {
		// A failed count returns 0, the same as an empty table.
		long count = 0;
		try {
			count = AppContext.getDB(mContext).count(clazz);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 获得总数
	 * 
	 * @param entity
	 * @return
	 */
	public long getCount(Object entity) {
		long count = 0;
		try {
			count = AppContext.getDB(mContext).count(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return count;
	}

	public long getCount(Selector selector) {
		long count = 0;
		try {
			count = AppContext.getDB(mContext).count(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 获取根据clazz对象进行数据查询后出现的数据的条数
	 * 
	 * @param clazz
	 * @param whereBuilder
	 *            :条件
	 * @return
	 */
	public long count(Class<?> clazz, WhereBuilder whereBuilder) {
		long count = 0;
		try {
			count = AppContext.getDB(mContext).count(clazz, whereBuilder);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 是否相等
	 * 
	 * @param obj
	 * @return
	 */
	public boolean equal(Object obj) {
		// Compares the object returned by getDB with obj, not a stored entity. Nothing is caught
		// here.
		return AppContext.getDB(mContext).equals(obj);
	}

	/**
	 * 自定义查找
	 * 
	 * @param sqlInfo
	 *            查询语句
	 * @return 自定义返回
	 */
	public Cursor execQuery(SqlInfo sqlInfo) {
		// Returns null on failure. A non-null Cursor must be closed by the caller.
		Cursor cursor = null;
		try {
			cursor = AppContext.getDB(mContext).execQuery(sqlInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * sql语法查询
	 * 
	 * @param sql
	 * @return
	 */
	public Cursor execQuery(String sql) {
		Cursor cursor = null;
		try {
			cursor = AppContext.getDB(mContext).execQuery(sql);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * 表是否存在
	 * 
	 * @param clazz
	 * @return
	 */
	public boolean tableIsExist(Class<?> clazz) {
		// A failed check returns false, the same as a missing table.
		boolean isExist = false;
		try {
			isExist = AppContext.getDB(mContext).tableIsExist(clazz);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return isExist;
	}

	/**
	 * 更新
	 * 
	 * @param entity
	 * @param strings
	 *            需要更新的字段列表
	 */
	public boolean update(Object entity, String... strings) {
		try {
			AppContext.getDB(mContext).update(entity, strings);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 按条件更新
	 * 
	 * @param entity
	 * @param whereBuilder
	 *            更新条件
	 * @param strings
	 *            需要更新的字段列表
	 */
	public boolean update(Object entity, WhereBuilder whereBuilder, String... strings) {
		try {
			AppContext.getDB(mContext).update(entity, whereBuilder, strings);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 更新所有
	 * 
	 * @param list
	 * @param strings
	 */
	public boolean updateAll(List<?> list, String... strings) {
		try {
			AppContext.getDB(mContext).updateAll(list, strings);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 更新所有
	 * 
	 * @param list
	 * @param whereBuilder
	 *            更新条件
	 * @param strings
	 *            需要更新的字段列表
	 */
	public boolean updateAll(List<?> list, WhereBuilder whereBuilder, String... strings) {
		try {
			AppContext.getDB(mContext).updateAll(list, whereBuilder, strings);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 插入一条记录的操作，如果表中存在这条记录便替换
	 * 
	 * @param entity
	 *            实体
	 */
	public boolean replace(Object entity) {
		try {
			AppContext.getDB(mContext).replace(entity);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 批量插入记录的操作，如果表中存在这条记录便替换
	 * 
	 * @param entities
	 */
	public boolean replaceAll(List<?> entities) {
		try {
			AppContext.getDB(mContext).replaceAll(entities);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Unlike most methods in this class, no exception is caught here.
	 */
	public void close() {
		AppContext.getDB(mContext).close();
	}
}
