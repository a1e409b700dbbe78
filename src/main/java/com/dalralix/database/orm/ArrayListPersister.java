/*
 * Maps a list field to and from a JSON string column through one shared Gson instance, with a null
 * value kept as null in both directions.
 */
package com.dalralix.database.orm;

import com.google.gson.Gson;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;

/**
 * Stores a list field (a class extending ArrayList) as a JSON text column.
 */
public class ArrayListPersister extends StringType {
    private static final ArrayListPersister singleton = new ArrayListPersister();
    private static final Gson gson = new Gson();

    private ArrayListPersister() {
        super(SqlType.STRING, new Class<?>[0]);
    }

    public static ArrayListPersister getSingleton() {
        return singleton;
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
        return javaObject == null ? null : gson.toJson(javaObject);
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) {
        // The field's generic type lets Gson rebuild the declared list class and its element type,
        // not just a plain list of untyped values.
        return sqlArg == null ? null : gson.fromJson((String) sqlArg, fieldType.getField().getGenericType());
    }
}
