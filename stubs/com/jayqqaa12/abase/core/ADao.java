// Stand-in for abase's ADao (an ORM over xUtils 2's DbUtils; not served by any registry). Objects are
// kept in the app's SQLite database "abase.db", one table per class, one column per field of a
// primitive, boxed or String type. An AndroidAnnotations bean (injected with @Bean).
package com.jayqqaa12.abase.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;

import org.androidannotations.annotations.EBean;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

@EBean
public class ADao {

    private static final String DB_NAME = "abase.db";

    private final Context context;
    private SQLiteDatabase db;

    public ADao(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Stores the object as a new row of its class's table. */
    public void save(Object entity) {
        if (entity == null) {
            return;
        }
        List<Field> fields = columns(entity.getClass());
        open(entity.getClass(), fields).insert(table(entity.getClass()), null, values(entity, fields));
    }

    /** Stores each object of the list as a new row. */
    public void saveAll(List<?> entities) {
        if (entities != null) {
            for (Object entity : entities) {
                save(entity);
            }
        }
    }

    /**
     * Removes the rows of the object: those with its "id" when its class has such a field, else those
     * equal to it in every column. Returns whether a row was removed.
     */
    public boolean delete(Object entity) {
        if (entity == null) {
            return false;
        }
        List<Field> fields = columns(entity.getClass());
        ContentValues values = values(entity, fields);
        List<String> keys = new ArrayList<String>(values.keySet());
        // When the id is null or the class has no id field, this stub matches on every column
        // instead, whereas xUtils deletes by the id column alone.
        if (keys.contains("id") && values.get("id") != null) {
            keys.clear();
            keys.add("id");
        }
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<String>();
        for (String k : keys) {
            where.append(where.length() > 0 ? " AND \"" : "\"").append(k);
            if (values.get(k) == null) {
                where.append("\" IS NULL");
            } else {
                where.append("\" = ?");
                args.add(values.getAsString(k));
            }
        }
        return open(entity.getClass(), fields).delete(table(entity.getClass()), where.toString(),
                args.toArray(new String[args.size()])) > 0;
    }

    /** Every stored object of the class, in the order they were saved. */
    public <T> List<T> findAll(Class<T> type) {
        List<Field> fields = columns(type);
        // Where the class's table does not exist yet, this stub creates it and returns an empty
        // list, whereas xUtils returns null.
        Cursor c = open(type, fields).query(table(type), null, null, null, null, null, null);
        List<T> out = new ArrayList<T>();
        try {
            while (c.moveToNext()) {
                out.add(type.cast(build(c, type, fields)));
            }
        } finally {
            c.close();
        }
        return out;
    }

    /** The first stored object that matches the selector, or null. */
    public Object findFirst(Selector selector) {
        Class<?> type = selector.getEntityType();
        List<Field> fields = columns(type);
        SQLiteDatabase database = open(type, fields);
        Cursor c = database.query(table(type), null, selector.getWhereSql(), selector.getWhereArgs(), null, null,
                null, "1");
        try {
            return c.moveToFirst() ? build(c, type, fields) : null;
        } finally {
            c.close();
        }
    }

    private static ContentValues values(Object entity, List<Field> fields) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields) {
                Object v = f.get(entity);
                if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(f.getName(), ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(f.getName(), ((Number) v).longValue());
                } else {
                    values.put(f.getName(), v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static Object build(Cursor c, Class<?> type, List<Field> fields) {
        try {
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object entity = ctor.newInstance();
            for (Field f : fields) {
                int i = c.getColumnIndex(f.getName());
                if (i >= 0 && !c.isNull(i)) {
                    f.set(entity, read(c, i, f.getType()));
                }
            }
            return entity;
        } catch (Exception e) {
            throw new IllegalStateException("cannot build " + type.getName(), e);
        }
    }

    /**
     * Each call creates the table without a primary key, so an int or long id is stored as set
     * (often 0) rather than assigned by autoincrement as in xUtils.
     */
    private synchronized SQLiteDatabase open(Class<?> type, List<Field> fields) {
        if (db == null) {
            db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table(type)).append("\" (");
        if (fields.isEmpty()) {
            sql.append("\"_row\" INTEGER");
        }
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            sql.append(i > 0 ? ", \"" : "\"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
        }
        db.execSQL(sql.append(')').toString());
        return db;
    }

    private static String table(Class<?> type) {
        return type.getName().replace('.', '_').replace('$', '_');
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> out = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()
                        && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    out.add(f);
                }
            }
        }
        return out;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        return null;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        return c.getString(i);
    }
}
