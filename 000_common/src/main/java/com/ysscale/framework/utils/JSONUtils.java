/*
 * Static JSON helpers sharing one Jackson ObjectMapper that ignores unknown properties, so extra
 * source fields never make a conversion fail.
 */
package com.ysscale.framework.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

/**
 * JSON 转换工具
 */
public class JSONUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JSONUtils() {
    }

    /**
     * 列表元素转换为指定类型 (按属性名对应)
     */
    public static <T> List<T> listToList(List list, Class<T> clazz) {
        // Converts element by element; map keys become fields of T.
        return MAPPER.convertValue(list, MAPPER.getTypeFactory().constructCollectionType(List.class, clazz));
    }

    /**
     * 对象转 JSON 字符串
     */
    public static String objectToJson(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            // Turns Jackson's checked error into an unchecked one so callers need no throws
            // clause.
            throw new IllegalArgumentException(e);
        }
    }
}
