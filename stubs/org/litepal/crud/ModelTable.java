// Part of the LitePal ORM stand-in (org.litepal is not served): the table of one model class and
// the SQL on it, through Android's SQLiteDatabase with every value bound as a parameter. The table
// is created on first use and gains a column when the class gains a field.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Maps one model class to one SQLite table and runs the reads and writes that DataSupport and
 * ClusterQuery pass to it, with one shared instance per class handed out by of(). The constructor
 * collects the non-static, non-transient fields of the class and its superclasses up to
 * DataSupport. It keeps the first integral field named id as the row id and the rest as columns.
 * Every operation first goes through db(), which builds the table or adds new columns once per
 * opened database. Writes then turn fields into ContentValues, and reads turn rows back into new
 * instances, recording the row id in baseObjId and in the id field.
 */
final class ModelTable {

	private static final String ID = "id";
	private static final Map<Class<?>, ModelTable> tables = new HashMap<Class<?>, ModelTable>();
	private static final Gson gson = new Gson();

	private final Class<?> modelClass;
	private final String tableName;
	/** 列名 -> 字段（不含主键 id）。 */
	private final Map<String, Field> columns = new LinkedHashMap<String, Field>();
	/** 模型自己的整数 id 字段（对应主键），没有时为 null。 */
	private Field idField;
	private SQLiteDatabase createdIn;

	private ModelTable(Class<?> modelClass) {
		this.modelClass = modelClass;
		this.tableName = modelClass.getSimpleName();
		for (Class<?> c = modelClass; c != null && c != Object.class && c != DataSupport.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
					continue;
				}
				f.setAccessible(true);
				String name = f.getName();
				if (name.equalsIgnoreCase(ID)) {
					if (idField == null && isIntegral(f.getType())) {
						idField = f;
					}
					continue;
				}
				if (!containsIgnoreCase(columns.keySet(), name)) {
					columns.put(name, f);
				}
			}
		}
	}

	static synchronized ModelTable of(Class<?> modelClass) {
		ModelTable table = tables.get(modelClass);
		if (table == null) {
			table = new ModelTable(modelClass);
			tables.put(modelClass, table);
		}
		return table;
	}

	/** 建表，或给已有的表补上缺的列。 */
	private synchronized SQLiteDatabase db() {
		SQLiteDatabase db = LitePal.getDatabase();
		if (createdIn == db) {
			return db;
		}
		// Unlike LitePal, which creates its tables from the mapping list in litepal.xml and
		// changes them only on a version upgrade, this stub creates the table on the first call
		// per opened database and adds a column for each new field, never dropping one.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName))
				.append(" (").append(quote(ID)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Map.Entry<String, Field> e : columns.entrySet()) {
			sql.append(", ").append(quote(e.getKey())).append(' ').append(sqlType(e.getValue().getType()));
		}
		db.execSQL(sql.append(')').toString());
		Set<String> existing = new HashSet<String>();
		Cursor c = db.rawQuery("PRAGMA table_info(" + quote(tableName) + ")", null);
		try {
			int nameIndex = c.getColumnIndex("name");
			while (c.moveToNext()) {
				existing.add(c.getString(nameIndex).toLowerCase(Locale.ROOT));
			}
		} finally {
			c.close();
		}
		for (Map.Entry<String, Field> e : columns.entrySet()) {
			if (!existing.contains(e.getKey().toLowerCase(Locale.ROOT))) {
				db.execSQL("ALTER TABLE " + quote(tableName) + " ADD COLUMN " + quote(e.getKey()) + ' '
						+ sqlType(e.getValue().getType()));
			}
		}
		createdIn = db;
		return db;
	}

	<T> List<T> find(String[] conditions) {
		SQLiteDatabase db = db();
		List<T> result = new ArrayList<T>();
		String sql = "SELECT * FROM " + quote(tableName);
		String[] args = null;
		if (conditions != null && conditions.length > 0 && conditions[0] != null) {
			sql += " WHERE " + conditions[0];
			args = Arrays.copyOfRange(conditions, 1, conditions.length);
		}
		Cursor c = db.rawQuery(sql + " ORDER BY " + quote(ID), args);
		try {
			while (c.moveToNext()) {
				@SuppressWarnings("unchecked")
				T item = (T) fromRow(c);
				result.add(item);
			}
		} finally {
			c.close();
		}
		return result;
	}

	boolean save(Object model) {
		SQLiteDatabase db = db();
		ContentValues values = toValues(model);
		long rowId = baseId(model);
		if (rowId > 0) {
			int n = db.update(quote(tableName), values, quote(ID) + " = ?", new String[]{String.valueOf(rowId)});
			if (n > 0) {
				return true;
			}
		}
		rowId = db.insert(quote(tableName), null, values);
		if (rowId == -1) {
			return false;
		}
		setBaseId(model, rowId);
		return true;
	}

	boolean saveOrUpdate(Object model, String[] conditions) {
		SQLiteDatabase db = db();
		String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
		List<Long> ids = new ArrayList<Long>();
		Cursor c = db.rawQuery("SELECT " + quote(ID) + " FROM " + quote(tableName) + " WHERE " + conditions[0], args);
		try {
			while (c.moveToNext()) {
				ids.add(c.getLong(0));
			}
		} finally {
			c.close();
		}
		if (ids.isEmpty()) {
			setBaseId(model, 0);
			return save(model);
		}
		ContentValues values = toValues(model);
		for (Long id : ids) {
			db.update(quote(tableName), values, quote(ID) + " = ?", new String[]{String.valueOf(id)});
		}
		setBaseId(model, ids.get(0));
		return true;
	}

	int updateAll(ContentValues values, String[] conditions) {
		SQLiteDatabase db = db();
		if (conditions == null || conditions.length == 0 || conditions[0] == null) {
			return db.update(quote(tableName), values, null, null);
		}
		return db.update(quote(tableName), values, conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length));
	}

	int deleteAll(String[] conditions) {
		SQLiteDatabase db = db();
		if (conditions == null || conditions.length == 0 || conditions[0] == null) {
			return db.delete(quote(tableName), null, null);
		}
		return db.delete(quote(tableName), conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length));
	}

	private ContentValues toValues(Object model) {
		ContentValues values = new ContentValues();
		try {
			for (Map.Entry<String, Field> e : columns.entrySet()) {
				Field f = e.getValue();
				Object v = f.get(model);
				String col = quote(e.getKey());
				Class<?> t = f.getType();
				if (v == null) {
					values.putNull(col);
				} else if (t == String.class) {
					values.put(col, (String) v);
				} else if (t == int.class || t == Integer.class || t == short.class || t == Short.class
						|| t == byte.class || t == Byte.class) {
					values.put(col, ((Number) v).intValue());
				} else if (t == long.class || t == Long.class) {
					values.put(col, (Long) v);
				} else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
					values.put(col, ((Number) v).doubleValue());
				} else if (t == boolean.class || t == Boolean.class) {
					values.put(col, ((Boolean) v) ? 1 : 0);
				} else if (t == char.class || t == Character.class) {
					values.put(col, String.valueOf(v));
				} else if (Date.class.isAssignableFrom(t)) {
					values.put(col, ((Date) v).getTime());
				} else if (t.isEnum()) {
					values.put(col, ((Enum<?>) v).name());
				} else {
					values.put(col, gson.toJson(v, f.getGenericType()));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	private Object fromRow(Cursor c) {
		Object model;
		try {
			Constructor<?> ctor = modelClass.getDeclaredConstructor();
			ctor.setAccessible(true);
			model = ctor.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(modelClass.getName() + " needs a constructor without arguments", e);
		}
		try {
			for (int i = 0; i < c.getColumnCount(); i++) {
				String col = c.getColumnName(i);
				if (col.equalsIgnoreCase(ID)) {
					setBaseId(model, c.getLong(i));
					continue;
				}
				Field f = columnField(col);
				if (f == null || c.isNull(i)) {
					continue;
				}
				Class<?> t = f.getType();
				if (t == String.class) {
					f.set(model, c.getString(i));
				} else if (t == int.class || t == Integer.class) {
					f.set(model, c.getInt(i));
				} else if (t == short.class || t == Short.class) {
					f.set(model, c.getShort(i));
				} else if (t == byte.class || t == Byte.class) {
					f.set(model, (byte) c.getInt(i));
				} else if (t == long.class || t == Long.class) {
					f.set(model, c.getLong(i));
				} else if (t == float.class || t == Float.class) {
					f.set(model, c.getFloat(i));
				} else if (t == double.class || t == Double.class) {
					f.set(model, c.getDouble(i));
				} else if (t == boolean.class || t == Boolean.class) {
					f.set(model, c.getInt(i) != 0);
				} else if (t == char.class || t == Character.class) {
					String s = c.getString(i);
					if (s.length() > 0) {
						f.set(model, s.charAt(0));
					}
				} else if (Date.class.isAssignableFrom(t)) {
					f.set(model, new Date(c.getLong(i)));
				} else if (t.isEnum()) {
					f.set(model, enumValue(t, c.getString(i)));
				} else {
					f.set(model, gson.fromJson(c.getString(i), f.getGenericType()));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return model;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Object enumValue(Class<?> t, String name) {
		return Enum.valueOf((Class) t, name);
	}

	private Field columnField(String col) {
		for (Map.Entry<String, Field> e : columns.entrySet()) {
			if (e.getKey().equalsIgnoreCase(col)) {
				return e.getValue();
			}
		}
		return null;
	}

	private long baseId(Object model) {
		if (model instanceof DataSupport) {
			return ((DataSupport) model).baseObjId;
		}
		return 0;
	}

	/** 记下行 id：DataSupport 的 baseObjId 与模型自己的整数 id 字段。 */
	private void setBaseId(Object model, long rowId) {
		if (model instanceof DataSupport) {
			((DataSupport) model).baseObjId = rowId;
		}
		if (idField != null) {
			try {
				Class<?> t = idField.getType();
				if (t == int.class || t == Integer.class) {
					idField.set(model, (int) rowId);
				} else if (t == long.class || t == Long.class) {
					idField.set(model, rowId);
				} else if (t == short.class || t == Short.class) {
					idField.set(model, (short) rowId);
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static boolean isIntegral(Class<?> t) {
		return t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == short.class || t == Short.class;
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class || t == char.class || t == Character.class || t.isEnum()) {
			return "TEXT";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		if (t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class || Date.class.isAssignableFrom(t)) {
			return "INTEGER";
		}
		return "TEXT";
	}

	private static boolean containsIgnoreCase(Set<String> names, String name) {
		for (String n : names) {
			if (n.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	private static String quote(String name) {
		return '"' + name.replace("\"", "\"\"") + '"';
	}
}
