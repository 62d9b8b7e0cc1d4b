/*
 * Base Spring service that holds the shared RedisTemplate and turns raw Redis bytes back into
 * objects. Each of its three methods asks getValueSerializer(), which subclasses supply, for the
 * value serializer. When that serializer is null, the input is returned as-is under an unchecked
 * cast; otherwise it is decoded through the serializer.
 */
package com.dorvilin.db.redis.pipeliend.impl;

import com.dorvilin.db.redis.pipeliend.RedisPipelinedService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.SerializationUtils;
import org.springframework.stereotype.Service;

@Service
public abstract class RedisPipelinedServiceImpl implements RedisPipelinedService {

    /**
     * Injected by Spring and protected so subclasses issue their commands through the same
     * template.
     */
    @Autowired
    protected RedisTemplate redisTemplate;

    /**
     * @param value
     * @return HV
     * @Description 值反序列化
     * @Param : [value]
     */
    @Override
    public <HV> HV deserializeHashValue(byte[] value) {
        if (getValueSerializer() == null) {
            // The cast is unchecked, so a caller expecting a non-byte[] type fails only where it
            // uses the result.
            return (HV) value;
        } else {
            return (HV) getValueSerializer().deserialize(value);
        }
    }

    /**
     * @param rawValues
     * @return java.util.List<T>
     * @Description 批量反序列化
     * @Param : [rawValues]
     */
    @Override
    public <T> List<T> deserializeHashValue(List<byte[]> rawValues) {
        if (getValueSerializer() == null) {
            return (List<T>) rawValues;
        } else {
            // Each element is decoded in list order.
            return SerializationUtils.deserialize(rawValues, getValueSerializer());
        }
    }

    /**
     * @param rawValueMap
     * @return java.util.Map<T,T>
     * @Description 批量反序列化
     * @Param : [rawValueMap]
     */
    @Override
    public <T> Map<T, T> deserializeHashValue(Map<byte[], byte[]> rawValueMap) {
        if (getValueSerializer() == null) {
            return (Map<T, T>) rawValueMap;
        } else {
            // Keys as well as values are decoded with the value serializer here.
            return SerializationUtils.deserialize(rawValueMap, getValueSerializer());
        }
    }
}
