package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils' DbUtils (no registry serves xUtils): a small store on Android's SQLite with
 * the calls the app makes. A class is a table of its simple name, each String field a column.
 */
public class DbUtils {
    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** The first stored entity of the type, or null when there is none or no table. */
    public <T> T findFirst(Class<T> type) throws DbException {
        try (Cursor table = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{type.getSimpleName()})) {
            if (!table.moveToFirst()) {
                return null;
            }
        }
        try (Cursor cursor = db.query(type.getSimpleName(), null, null, null, null, null, null, "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T entity = type.getDeclaredConstructor().newInstance();
            for (Field field : columns(type)) {
                field.set(entity, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
            }
            return entity;
        } catch (ReflectiveOperationException | SQLException | IllegalArgumentException e) {
            throw new DbException(e);
        }
    }

    /** Stores the entity as a new row, creating its table when missing. */
    public void saveOrUpdate(Object entity) throws DbException {
        StringBuilder definition = new StringBuilder();
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                definition.append(definition.length() == 0 ? "" : ", ").append(field.getName()).append(" TEXT");
                values.put(field.getName(), (String) field.get(entity));
            }
            db.execSQL("CREATE TABLE IF NOT EXISTS " + entity.getClass().getSimpleName() + " (" + definition + ")");
            db.insertOrThrow(entity.getClass().getSimpleName(), null, values);
        } catch (IllegalAccessException | SQLException e) {
            throw new DbException(e);
        }
    }

    public void dropTable(Class<?> type) throws DbException {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + type.getSimpleName());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }
}
