/*
 * Stand-in for LitePal's DataSupport (org.litepal), which no registry serves: a table per model
 * class in the platform's SQLite, a column per field (text or integer), the long field "id" as the row id.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {

    /**
     * A model without a field named id makes save throw here, while LitePal saves it and keeps the
     * row id in its own base field.
     */
    public boolean save() {
        long id = db(getClass()).insert(getClass().getSimpleName(), null, values());
        try {
            Field field = getClass().getDeclaredField("id");
            field.setAccessible(true);
            field.setLong(this, id);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return id != -1;
    }

    public int update(long id) {
        return db(getClass()).update(getClass().getSimpleName(), values(), "id = ?", new String[]{"" + id});
    }

    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static class Query {
        private final String[] conditions;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> T findFirst(Class<T> modelClass) {
            String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
            Cursor cursor = db(modelClass).query(modelClass.getSimpleName(), null, conditions[0], args, null, null, "id", "1");
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                T model = modelClass.newInstance();
                // Only String, int and long fields are read back correctly here; LitePal also maps
                // boolean, float, double and Date fields.
                for (Field field : fields(modelClass)) {
                    int column = cursor.getColumnIndex(field.getName());
                    Class<?> type = field.getType();
                    field.set(model, type == String.class ? cursor.getString(column)
                            : type == int.class ? (Object) cursor.getInt(column) : (Object) cursor.getLong(column));
                }
                return model;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            } finally {
                cursor.close();
            }
        }
    }

    private ContentValues values() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(getClass())) {
                Object value = field.get(this);
                if (!field.getName().equals("id")) {
                    values.put(field.getName(), value == null ? null : value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * 打开数据库，并按模型的字段建表（没有时）
     */
    private static SQLiteDatabase db(Class<?> modelClass) {
        // The file name is fixed here and an existing table never gains new columns; LitePal takes
        // both from litepal.xml and upgrades tables by version.
        SQLiteDatabase db = LitePalApplication.getContext().openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + modelClass.getSimpleName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            if (!field.getName().equals("id")) {
                sql.append(", ").append(field.getName()).append(field.getType() == String.class ? " TEXT" : " INTEGER");
            }
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }
}
