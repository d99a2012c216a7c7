/*
 * Replaces org.litepal.FluentQuery of LitePal (not served): find(Class) reads the rows of the
 * table named after the class (lower case) that match the where conditions, and fills one object
 * per row by reflection, each column into the field of the same name (case ignored).
 */
package org.litepal;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String sql = "SELECT * FROM " + modelClass.getSimpleName().toLowerCase();
        String[] args = null;
        if (conditions != null && conditions.length > 0) {
            sql += " WHERE " + conditions[0];
            args = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        List<T> list = new ArrayList<>();
        try (Cursor cursor = LitePal.getDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Class<?> c = modelClass; c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        int column = columnIndex(cursor, field.getName());
                        // LitePal skips fields marked @Column(ignore = true), but this stub fills
                        // any field whose name matches a column.
                        if (column >= 0 && !Modifier.isStatic(field.getModifiers()) && !cursor.isNull(column)) {
                            field.setAccessible(true);
                            field.set(model, value(cursor, column, field.getType()));
                        }
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    private static int columnIndex(Cursor cursor, String name) {
        String[] names = cursor.getColumnNames();
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * LitePal reads Date fields back from their stored milliseconds; this stub has no Date case,
     * so a Date field gets a String and field.set throws.
     */
    private static Object value(Cursor cursor, int column, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(column);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(column);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(column);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(column);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(column);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(column) != 0;
        } else if (type == byte[].class) {
            return cursor.getBlob(column);
        }
        return cursor.getString(column);
    }
}
