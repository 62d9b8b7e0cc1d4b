/*
 * Base for the pipelined services: it exposes the key and value serializers and turns raw byte
 * results back into objects, one value at a time or as whole lists and maps.
 */
package com.dorvilin.db.redis.pipeliend;

import java.util.List;
import java.util.Map;

import org.springframework.data.redis.serializer.RedisSerializer;

/**
 * pipeliend 顶级模型
 */
public interface RedisPipelinedService {

    <HV> HV deserializeHashValue(byte[] value);

    <T> List<T> deserializeHashValue(List<byte[]> values);

    <T> Map<T, T> deserializeHashValue(Map<byte[], byte[]> entries);

    RedisSerializer getKeySerializer();

    RedisSerializer getValueSerializer();

}
