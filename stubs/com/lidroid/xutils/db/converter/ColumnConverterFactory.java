/*
 * Part of a small replacement for xUtils (not served by any registry here): the converters
 * registered for field types that DbUtils does not store by itself.
 */
package com.lidroid.xutils.db.converter;

import java.util.concurrent.ConcurrentHashMap;

public class ColumnConverterFactory {

    private static final ConcurrentHashMap<Class<?>, ColumnConverter<?>> CONVERTERS =
            new ConcurrentHashMap<Class<?>, ColumnConverter<?>>();

    public static void registerColumnConverter(Class<?> columnType, ColumnConverter<?> converter) {
        CONVERTERS.put(columnType, converter);
    }

    public static ColumnConverter<?> getColumnConverter(Class<?> columnType) {
        return CONVERTERS.get(columnType);
    }
}
