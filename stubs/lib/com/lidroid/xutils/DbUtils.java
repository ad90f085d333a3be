/*
 * Stand-in for xUtils 2 DbUtils (com.lidroid.xutils), which no registry serves: a small reflective ORM over
 * android.database.sqlite with the members the app's DatabaseManager calls. An entity class maps to the table named
 * by @Table (else its simple name); each non-static, non-transient field of type String, int/long, float/double or
 * boolean (boxed or not) is a column named by @Column (else the field name); other fields (lists) are not stored.
 * The @Id field (else a field named "id" or "_id") is the key; a Long/Integer key is autoincrement. A table is
 * created on first use. Values always go in as bind args. An entity "by example" matches on its non-null, non-empty
 * values.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {
	private static final Map<Class<?>, Meta> METAS = new HashMap<Class<?>, Meta>();
	private final Context context;
	private final String dbName;
	private final Set<String> created = new HashSet<String>();
	private SQLiteDatabase db;

	private static class Meta {
		String table, idName;
		Field id;
		boolean auto;
		final List<Field> fields = new ArrayList<Field>();
		final List<String> names = new ArrayList<String>();
	}

	private DbUtils(Context context, String dbName) {
		this.context = context;
		this.dbName = dbName;
	}

	public static DbUtils create(Context context, String dbName) {
		// Each call makes a new instance in this stub, while xUtils 2 keeps one DbUtils per
		// database name and hands that back.
		return new DbUtils(context, dbName);
	}

	private synchronized SQLiteDatabase db() {
		if (db == null || !db.isOpen()) {
			db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
			created.clear();
		}
		return db;
	}

	// ---------- mapping ----------

	private static String sqlType(Class<?> t) {
		if (t == String.class) return "TEXT";
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == boolean.class || t == Boolean.class) return "INTEGER";
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
		return null;
	}

	private static synchronized Meta info(Class<?> c) throws DbException {
		Meta m = METAS.get(c);
		if (m != null) return m;
		m = new Meta();
		Table table = c.getAnnotation(Table.class);
		m.table = table != null && table.name().length() > 0 ? table.name() : c.getSimpleName();
		Field implicitId = null;
		for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
			for (Field f : k.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || sqlType(f.getType()) == null) continue;
				f.setAccessible(true);
				Id id = f.getAnnotation(Id.class);
				Column col = f.getAnnotation(Column.class);
				String name = id != null ? id.column() : col != null ? col.column() : "";
				if (name.length() == 0) name = f.getName();
				if (id != null && m.id == null) {
					m.id = f;
					m.idName = name;
				} else {
					if (implicitId == null && (name.equals("id") || name.equals("_id"))) implicitId = f;
					m.fields.add(f);
					m.names.add(name);
				}
			}
		}
		if (m.id == null && implicitId != null) {
			int i = m.fields.indexOf(implicitId);
			m.id = m.fields.remove(i);
			m.idName = m.names.remove(i);
		}
		if (m.id == null) throw new DbException(c.getName() + " has no @Id field");
		Class<?> t = m.id.getType();
		m.auto = t == int.class || t == Integer.class || t == long.class || t == Long.class;
		METAS.put(c, m);
		return m;
	}

	/** The mapping, with the table created if this database doesn't have it yet. */
	private Meta meta(Class<?> c) throws DbException {
		Meta m = info(c);
		SQLiteDatabase d = db();
		if (!created.contains(m.table)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(m.table).append("\" (\"")
					.append(m.idName).append("\" ").append(m.auto ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(m.id.getType()) + " PRIMARY KEY");
			for (int i = 0; i < m.fields.size(); i++)
				sql.append(", \"").append(m.names.get(i)).append("\" ").append(sqlType(m.fields.get(i).getType()));
			try {
				d.execSQL(sql.append(')').toString());
			} catch (SQLException e) {
				throw new DbException(e);
			}
			created.add(m.table);
		}
		return m;
	}

	private static Object get(Field f, Object entity) throws DbException {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private static void set(Field f, Object entity, Cursor c, int i) throws IllegalAccessException {
		Class<?> t = f.getType();
		if (c.isNull(i)) {
			if (!t.isPrimitive()) f.set(entity, null);
		} else if (t == String.class) f.set(entity, c.getString(i));
		else if (t == long.class || t == Long.class) f.set(entity, c.getLong(i));
		else if (t == int.class || t == Integer.class) f.set(entity, c.getInt(i));
		else if (t == double.class || t == Double.class) f.set(entity, c.getDouble(i));
		else if (t == float.class || t == Float.class) f.set(entity, c.getFloat(i));
		else f.set(entity, c.getInt(i) != 0);
	}

	private WhereBuilder byId(Meta m, Object id) throws DbException {
		if (id == null) throw new DbException(m.table + ": the id is null");
		return WhereBuilder.b(m.idName, "=", id);
	}

	private WhereBuilder byExample(Object entity) throws DbException {
		Meta m = meta(entity.getClass());
		WhereBuilder w = new WhereBuilder();
		Object id = get(m.id, entity);
		if (id != null) w.and(m.idName, "=", id);
		for (int i = 0; i < m.fields.size(); i++) {
			Object v = get(m.fields.get(i), entity);
			if (v != null && !"".equals(v)) w.and(m.names.get(i), "=", v);
		}
		return w;
	}

	private static String where(WhereBuilder w, List<Object> args) {
		if (w == null || w.toString().length() == 0) return "";
		args.addAll(w.getBindArgs());
		return " WHERE " + w;
	}

	// ---------- execution ----------

	private long run(String sql, List<Object> args, boolean insert) throws DbException {
		try {
			SQLiteStatement st = db().compileStatement(sql);
			try {
				for (int i = 0; i < args.size(); i++) DatabaseUtils.bindObjectToProgram(st, i + 1, args.get(i));
				return insert ? st.executeInsert() : st.executeUpdateDelete();
			} finally {
				st.close();
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private Cursor query(String sql, List<Object> args) throws DbException {
		String[] a = new String[args.size()];
		for (int i = 0; i < a.length; i++) {
			Object v = args.get(i);
			a[i] = v instanceof Boolean ? ((Boolean) v ? "1" : "0") : String.valueOf(v);
		}
		try {
			return db().rawQuery(sql, a);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private void insert(Object entity, String verb, boolean bindId) throws DbException {
		Meta m = meta(entity.getClass());
		List<String> names = new ArrayList<String>(m.names);
		List<Object> args = new ArrayList<Object>();
		for (Field f : m.fields) args.add(get(f, entity));
		Object id = get(m.id, entity);
		if (id != null || !m.auto) {
			names.add(m.idName);
			args.add(id);
		}
		StringBuilder sql = new StringBuilder(verb).append(" INTO \"").append(m.table).append("\" (");
		for (int i = 0; i < names.size(); i++) sql.append(i > 0 ? ", \"" : "\"").append(names.get(i)).append('"');
		sql.append(") VALUES (");
		for (int i = 0; i < names.size(); i++) sql.append(i > 0 ? ", ?" : "?");
		long rowId = run(sql.append(')').toString(), args, true);
		if (rowId == -1) throw new DbException(m.table + ": insert failed");
		if (bindId && id == null && m.auto) {
			try {
				m.id.set(entity, m.id.getType() == Integer.class || m.id.getType() == int.class ? (Object) (int) rowId : (Object) rowId);
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
		}
	}

	private <T> List<T> find(Class<T> c, WhereBuilder w, boolean first) throws DbException {
		Meta m = meta(c);
		List<Object> args = new ArrayList<Object>();
		Cursor cur = query("SELECT * FROM \"" + m.table + "\"" + where(w, args) + " ORDER BY rowid" + (first ? " LIMIT 1" : ""), args);
		List<T> list = new ArrayList<T>();
		try {
			Constructor<T> ctor = c.getDeclaredConstructor();
			ctor.setAccessible(true);
			while (cur.moveToNext()) {
				T entity = ctor.newInstance();
				set(m.id, entity, cur, cur.getColumnIndex(m.idName));
				for (int i = 0; i < m.fields.size(); i++) {
					int col = cur.getColumnIndex(m.names.get(i));
					if (col >= 0) set(m.fields.get(i), entity, cur, col);
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			cur.close();
		}
		return list;
	}

	private static <T> T first(List<T> list) {
		return list.isEmpty() ? null : list.get(0);
	}

	private List<DbModel> models(String sql, List<Object> args, boolean first) throws DbException {
		Cursor cur = query(sql, args);
		List<DbModel> list = new ArrayList<DbModel>();
		try {
			while (cur.moveToNext() && !(first && list.size() > 0)) {
				DbModel model = new DbModel();
				for (int i = 0; i < cur.getColumnCount(); i++) model.getDataMap().put(cur.getColumnName(i), cur.getString(i));
				list.add(model);
			}
		} finally {
			cur.close();
		}
		return list;
	}

	private String selectSql(DbModelSelector s, List<Object> args) throws DbException {
		String cols = s.columns.length == 0 ? "*" : String.join(", ", s.columns);
		return "SELECT " + cols + " FROM \"" + meta(s.entityType).table + "\"" + where(s.where, args);
	}

	// ---------- save ----------

	public void save(Object entity) throws DbException {
		insert(entity, "INSERT", false);
	}

	public void saveAll(List<?> entities) throws DbException {
		for (Object e : entities) save(e);
	}

	/** Inserts and writes the new autoincrement id into the entity. */
	public void saveBindingId(Object entity) throws DbException {
		insert(entity, "INSERT", true);
	}

	public void saveBindingIdAll(List<?> entities) throws DbException {
		for (Object e : entities) saveBindingId(e);
	}

	/** Without an id: inserted and the id bound; with one: the row of that id is replaced. */
	public void saveOrUpdate(Object entity) throws DbException {
		Meta m = meta(entity.getClass());
		if (m.auto && get(m.id, entity) == null) saveBindingId(entity);
		else replace(entity);
	}

	public void saveOrUpdate(List<?> entities) throws DbException {
		for (Object e : entities) saveOrUpdate(e);
	}

	public void replace(Object entity) throws DbException {
		insert(entity, "INSERT OR REPLACE", false);
	}

	public void replaceAll(List<?> entities) throws DbException {
		for (Object e : entities) replace(e);
	}

	// ---------- find ----------

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		// When the table doesn't exist yet, this stub creates it and returns an empty list, while
		// xUtils 2 returns null for a missing table.
		return find(entityType, null, false);
	}

	public <T> List<T> findAll(Class<T> entityType, WhereBuilder where) throws DbException {
		return find(entityType, where, false);
	}

	public List<?> findAll(Selector selector) throws DbException {
		return find(selector.entityType, selector.where, false);
	}

	/** A Class or Selector as above; else all rows like the entity. */
	public List<?> findAll(Object entity) throws DbException {
		if (entity instanceof Class) return findAll((Class<?>) entity);
		if (entity instanceof Selector) return findAll((Selector) entity);
		return find(entity.getClass(), byExample(entity), false);
	}

	public <T> T findById(Class<T> entityType, Object id) throws DbException {
		return first(find(entityType, byId(info(entityType), id), true));
	}

	public <T> T findFirst(Class<T> entityType) throws DbException {
		return first(find(entityType, null, true));
	}

	public <T> T findFirst(Class<T> entityType, WhereBuilder where) throws DbException {
		return first(find(entityType, where, true));
	}

	public Object findFirst(Selector selector) throws DbException {
		return first(find(selector.entityType, selector.where, true));
	}

	public Object findFirst(Object entity) throws DbException {
		if (entity instanceof Class) return findFirst((Class<?>) entity);
		if (entity instanceof Selector) return findFirst((Selector) entity);
		return first(find(entity.getClass(), byExample(entity), true));
	}

	public DbModel findDbModelFirst(SqlInfo sqlInfo) throws DbException {
		return first(models(sqlInfo.sql, Arrays.asList(sqlInfo.bindArgs), true));
	}

	public DbModel findDbModelFirst(DbModelSelector selector) throws DbException {
		List<Object> args = new ArrayList<Object>();
		return first(models(selectSql(selector, args), args, true));
	}

	public List<DbModel> findDbModelAll(SqlInfo sqlInfo) throws DbException {
		return models(sqlInfo.sql, Arrays.asList(sqlInfo.bindArgs), false);
	}

	public List<DbModel> findDbModelAll(DbModelSelector selector) throws DbException {
		List<Object> args = new ArrayList<Object>();
		return models(selectSql(selector, args), args, false);
	}

	// ---------- count ----------

	public long count(Class<?> entityType, WhereBuilder where) throws DbException {
		List<Object> args = new ArrayList<Object>();
		Cursor cur = query("SELECT COUNT(*) FROM \"" + meta(entityType).table + "\"" + where(where, args), args);
		try {
			return cur.moveToFirst() ? cur.getLong(0) : 0;
		} finally {
			cur.close();
		}
	}

	public long count(Class<?> entityType) throws DbException {
		return count(entityType, null);
	}

	public long count(Selector selector) throws DbException {
		return count(selector.entityType, selector.where);
	}

	public long count(Object entity) throws DbException {
		if (entity instanceof Class) return count((Class<?>) entity);
		if (entity instanceof Selector) return count((Selector) entity);
		return count(entity.getClass(), byExample(entity));
	}

	// ---------- update ----------

	/** Sets the given columns (all when none) of the rows that match where to the entity's values. */
	public void update(Object entity, WhereBuilder where, String... columns) throws DbException {
		Meta m = meta(entity.getClass());
		List<String> only = Arrays.asList(columns);
		List<Object> args = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder("UPDATE \"").append(m.table).append("\" SET ");
		for (int i = 0; i < m.fields.size(); i++) {
			if (!only.isEmpty() && !only.contains(m.names.get(i))) continue;
			sql.append(args.isEmpty() ? "\"" : ", \"").append(m.names.get(i)).append("\" = ?");
			args.add(get(m.fields.get(i), entity));
		}
		if (args.isEmpty()) return;
		sql.append(where(where, args));
		run(sql.toString(), args, false);
	}

	/** Updates the entity's row, found by its id. */
	public void update(Object entity, String... columns) throws DbException {
		Meta m = meta(entity.getClass());
		update(entity, byId(m, get(m.id, entity)), columns);
	}

	public void updateAll(List<?> entities, String... columns) throws DbException {
		for (Object e : entities) update(e, columns);
	}

	public void updateAll(List<?> entities, WhereBuilder where, String... columns) throws DbException {
		for (Object e : entities) update(e, where, columns);
	}

	// ---------- delete ----------

	public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		List<Object> args = new ArrayList<Object>();
		run("DELETE FROM \"" + meta(entityType).table + "\"" + where(where, args), args, false);
	}

	/** Deletes the entity's row, found by its id. */
	public void delete(Object entity) throws DbException {
		Meta m = meta(entity.getClass());
		delete(entity.getClass(), byId(m, get(m.id, entity)));
	}

	public void deleteById(Class<?> entityType, Object id) throws DbException {
		delete(entityType, byId(info(entityType), id));
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		delete(entityType, null);
	}

	public void deleteAll(List<?> entities) throws DbException {
		for (Object e : entities) delete(e);
	}

	// ---------- tables and raw SQL ----------

	public boolean tableIsExist(Class<?> entityType) throws DbException {
		List<Object> args = new ArrayList<Object>();
		args.add(info(entityType).table);
		Cursor cur = query("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", args);
		try {
			return cur.moveToFirst() && cur.getLong(0) > 0;
		} finally {
			cur.close();
		}
	}

	public void dropTable(Class<?> entityType) throws DbException {
		String table = info(entityType).table;
		try {
			db().execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
		} catch (SQLException e) {
			throw new DbException(e);
		}
		created.remove(table);
	}

	/** Drops every table of this database. */
	public void dropDb() throws DbException {
		Cursor cur = query("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'",
				new ArrayList<Object>());
		List<String> tables = new ArrayList<String>();
		try {
			while (cur.moveToNext()) tables.add(cur.getString(0));
		} finally {
			cur.close();
		}
		try {
			for (String t : tables) db().execSQL("DROP TABLE IF EXISTS \"" + t.replace("\"", "\"\"") + "\"");
		} catch (SQLException e) {
			throw new DbException(e);
		}
		created.clear();
	}

	/** The caller closes the cursor. */
	public Cursor execQuery(SqlInfo sqlInfo) throws DbException {
		return query(sqlInfo.sql, Arrays.asList(sqlInfo.bindArgs));
	}

	public Cursor execQuery(String sql) throws DbException {
		return query(sql, new ArrayList<Object>());
	}

	public synchronized void close() {
		if (db != null && db.isOpen()) db.close();
		db = null;
	}
}
