/*
 * Declares Redis hash operations and extends RedisPipelinedService, which supplies serializer
 * access and byte-result decoding. Writes take one of several forms: a single field, a field map
 * for one key, a list of HInsertEntity, or a map of key to field map. Each form can also take a
 * timeout, with or without a TimeUnit. Reads return one value, a whole key's map, or values
 * gathered across a map of key to field list; the Like variant matches fields by fragment. Batch
 * increments take delta maps, typed increment entities or a string list, and return a list of
 * resulting values. selfAbsent writes only when the field is missing and returns false otherwise,
 * which lets it act as a simple lock.
 */
package com.dorvilin.db.redis.pipeliend;

import com.dorvilin.db.redis.entity.DoubleHIncrementEntity;
import com.dorvilin.db.redis.entity.HIncrementEntity;
import com.dorvilin.db.redis.entity.HInsertEntity;
import com.dorvilin.db.redis.entity.LongHIncrementEntity;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * hash 管道操作模型
 */
public interface HashRedisPipelinedService extends RedisPipelinedService {

    /**
     * 保存键值数据实体
     * @param key
     * @param field
     * @param value
     */
    void insert(String key, String field, Object value);

    /**
     * 保存键值数据实体 并设置时效
     * @param key
     * @param field
     * @param value
     * @param timeout
     */
    void insert(String key, String field, Object value, long timeout);

    /**
     * 保存键值数据实体 并设置时效
     * @param key
     * @param field
     * @param value
     * @param timeout
     * @param timeUnit
     */
    void insert(String key, String field, Object value, long timeout, TimeUnit timeUnit);

    /**
     * 保存键值数据实体
     * @param key
     * @param maps <HK, Object value>
     */
    void insert(String key, Map maps);

    /**
     * 保存键值数据实体
     * @param key
     * @param maps <HK, Object value>
     * @param timeout
     */
    void insert(String key, Map maps, long timeout);

    /**
     * 保存键值数据实体
     * @param key
     * @param maps <HK, Object value>
     * @param timeout
     * @param timeUnit
     */
    void insert(String key, Map maps, long timeout, TimeUnit timeUnit);

    /**
     * 保存键值数据实体
     * @param insertEntities HInsertEntity<HK, Object value>
     */
    void insert(List<HInsertEntity> insertEntities);

    /**
     * 保存键值数据实体
     * @param maps <String key,<HK, Object value>>
     */
    void insert(Map maps);

    /**
     * 保存键值数据实体
     * @param maps <String key,<HK, Object value>>
     * @param timeout
     */
    void insert(Map maps, long timeout);

    /**
     * 保存键值数据实体
     * @param maps <String key,<HK, Object value>>
     * @param timeout
     * @param timeUnit
     */
    void insert(Map maps, long timeout, TimeUnit timeUnit);

    /**
     *  删除 key 中的所有key-hk
     *  如 有 test 中的 1 2 3  三个字段
     *  删除test 只会删除redis中的test 所有属性 但是 不会删除test
     * @param key
     */
    void delete(String key);

    /**
     * 删除 键值数据中 域
     * @param key
     * @param field
     */
    void delete(String key, String field);

    /**
     * 删除 键值数据中 域
     * @param key
     * @param fields
     */
    void delete(String key, String ... fields);

    /**
     * 删除 键值数据中 域
     * @param key
     * @param fields
     */
    void delete(String key, List<String> fields);

    /**
     * 删除 键值数据中 域
     * @param keyFields
     */
    void delete(Map<String, List<String>> keyFields);

    /**
     * 获取key 中 hk 对应的 value
     * @param key
     * @param hk
     * @return
     */
    Object findOne(String key, String hk);

    /**
     * 根据 key  获取 键值数据
     * @param key
     * @return
     */
    Map findKey2Val(String key);

    /**
     * 根据 keys 获取 键值数据
     * @param keys
     * @return List<Map>
     */
    List<Map> findKey2Vals(List<String> keys);

    /**
     * 获取key 中 所有 hk 对应的 list
     * @param key
     * @return
     */
    List findVals(String key);

    /**
     * 获取key 中 所有 hk 对应的 list
     * @param key
     * @param fields
     * @return
     */
    List findVals(String key, List<String> fields);

    /**
     * 获取key 中 所有 hk 对应的 list
     * @param keyFields
     * @return
     */
    List findKeysVals(Map<String, List<String>> keyFields);

    /**
     * 获取key 中 所有 hk 对应的 list
     * @param keyFields
     * @return
     */
    List<List> findKeysValListList(Map<String, List<String>> keyFields);

    /**
     * 获取key 中 所有 hk 对应的 list
     * @param keyFields
     * @return
     */
    List findKeysValList(Map<String, List<String>> keyFields);

    /**
     * 获取key 中 所有 hkLike 对应的 list
     * * test:  XX;XXX;
     *   key:test fields:[X]
     * @param keyFields
     * @return
     */
    List findKeysValListLike(Map<String, List<String>> keyFields);

    /**
     * 判断key是否存在
     * @param key
     * @return
     */
    boolean hasKey(String key);

    /**
     * Returns a long figure for a single key and takes no field, timeout or unit; what it counts
     * is left to the implementing class.
     */
    long keySize(String key);

    /**
     *判断field是否存在于key
     * @param key
     * @param field
     * @return
     */
    boolean hasKey(String key, String field);

    /**
     * 自参考锁
     * 保存键值数据 并设置时效 如果存在 则放弃 返回false
     * @param key
     * @param field
     * @param value
     * @return
     */
    boolean selfAbsent(String key, String field, Object value);

    /**
     * 自参考锁
     * 保存键值数据 并设置时效 如果存在 则放弃 返回false
     * @param key
     * @param field
     * @param value
     * @return
     */
    boolean selfAbsent(String key, String field, Object value, long timeout);

    /**
     * 自参考锁
     * 保存键值数据 并设置时效 如果存在 则放弃 返回false
     * @param key
     * @param field
     * @param value
     * @return
     */
    boolean selfAbsent(String key, String field, Object value, long timeout, TimeUnit timeUnit);

    /**
     * 自增
     * @param key
     * @param field
     * @param val
     * @return
     */
    double increment(String key, String field, double val);

    /**
     * 自增
     * @param key
     * @param field
     * @param val
     * @return
     */
    long increment(String key, String field, long val);

    /**
     * 自增KeyPipelined
     * @param keyFieldDelta
     * @return [val]
     */
    List incrementEnitiy(Map<String, HIncrementEntity> keyFieldDelta);

    /**
     * 自增KeyPipelined
     * @param keyFieldDelta
     * @return [val]
     */
    List incrementDoubleEnitiy(Map<String, HIncrementEntity> keyFieldDelta);

    /**
     * 自增KeyPipelined
     * @param keyFieldDelta
     * @return [val]
     */
    List incrementDoubleModel(Map<String, DoubleHIncrementEntity> keyFieldDelta);

    /**
     * 自增KeyPipelined
     * @param keyFieldDelta
     * @return [val]
     */
    List incrementLongEnitiy(Map<String, HIncrementEntity> keyFieldDelta);

    /**
     * 自增KeyPipelined
     * @param keyFieldDelta
     * @return [val]
     */
    List incrementLongModel(Map<String, LongHIncrementEntity> keyFieldDelta);

    /**
     * 自增KeyPipelined
     * @return [val]
     */
    List increment(Map<String, Map<String, BigDecimal>> keyFieldDelta);

    /**
     * 自增KeyPipelined
     * @return [val]
     */
    List incrementDouble(Map<String, Map<String, Double>> keyFieldDelta);

    /**
     * 自增KeyPipelined
     * @return [val]
     */
    List incrementLong(Map<String, Map<String, Long>> keyFieldDelta);

    /**
     * 自增KeyPipelined
     * @param keyFieldDelta
     * @param timeout
     * @return [val]
     */
    List increment(Map<String, Map<String, BigDecimal>> keyFieldDelta, long timeout);

    /**
     * 自增KeyPipelined
     * @param keyFieldDelta
     * @param timeout
     * @return [val]
     */
    List incrementDouble(Map<String, Map<String, Double>> keyFieldDelta, long timeout);

    /**
     * 自增KeyPipelined
     * @param keyFieldDelta
     * @param timeout
     * @return [val]
     */
    List incrementLong(Map<String, Map<String, Long>> keyFieldDelta, long timeout);

    /**
     * 自增KeyPipelined
     * @param keyFieldDelta
     * @param timeout
     * @param timeUnit
     * @return [val]
     */
    List increment(Map<String, Map<String, BigDecimal>> keyFieldDelta, long timeout, TimeUnit timeUnit);

    /**
     * 自增KeyPipelined
     * @param keyFieldDelta
     * @param timeout
     * @param timeUnit
     * @return [val]
     */
    List incrementDouble(Map<String, Map<String, Double>> keyFieldDelta, long timeout, TimeUnit timeUnit);

    /**
     * 自增KeyPipelined
     * @param keyFieldDelta
     * @param timeout
     * @param timeUnit
     * @return [val]
     */
    List incrementLong(Map<String, Map<String, Long>> keyFieldDelta, long timeout, TimeUnit timeUnit);

    /**
     * 自增KeyPipelined
     * @param keyFieldDelta
     * @return [val]
     */
    List increment(List<String> keyFieldDelta);

    /**
     * 自增KeyPipelined
     * @param keyFieldDelta
     * @param timeout
     * @return [val]
     */
    List increment(List<String> keyFieldDelta, long timeout);

    /**
     * 自增KeyPipelined
     * @param keyFieldDelta
     * @param timeout
     * @param timeUnit
     * @return [val]
     */
    List increment(List<String> keyFieldDelta, long timeout, TimeUnit timeUnit);

}
