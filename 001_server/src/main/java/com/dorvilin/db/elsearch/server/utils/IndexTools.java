/*
 * Lowercases a class's simple name; an entity class Place yields place.
 */
package com.dorvilin.db.elsearch.server.utils;

/**
 * 索引工具
 */
public class IndexTools {

    private IndexTools() {
    }

    /**
     * 实体类对应的索引类型名 (类名小写)
     */
    public static String getIndexType(Class clazz) {
        return clazz.getSimpleName().toLowerCase();
    }
}
