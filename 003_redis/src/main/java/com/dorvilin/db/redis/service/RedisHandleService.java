package com.dorvilin.db.redis.service;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Lower-level Redis operations scoped by a business tag (dirSign). Hash variants return a
 * generated hash key that the caller must keep to read the values back.
 */
public interface RedisHandleService {


    /**
     * Separator for building composite keys of the form dirSign:key.
     */
    String SYMBOL_COLON = ":";

    /**
     * Fixed marker string for hash entries. Which entries it flags is left to the implementation,
     * so keep its value stable once data has been written with it.
     */
    String HASH_INIVALID = "INIVALID_KEY";

    /**
     * 放值
     * @param key
     * @param value
     */
    void addKeyValue(String dirSign, String key, Object value);

    /**
     * 放值
     * @param key
     * @param value
     * @param delay 过期时间 (秒)
     */
    void addKeyValue(String dirSign, String key, Object value, long delay);

    /**
     * 放值
     * @param key
     * @param value
     * @param delay 过期时间
     * @param timeUnit 时间单位
     */
    void addKeyValue(String dirSign, String key, Object value, long delay, TimeUnit timeUnit);

    /**
     * 获取值
     * @param key
     * @return
     */
    Object getKeyValue(String dirSign, String key);

    /**
     * 批量获取值
     * @param keys
     * @return
     */
    List getKeyValues(String dirSign, List<String> keys);

    /**
     * 获取原始值 并设置新值
     * @param key
     * @param value
     * @return
     */
    Object getAndSet(String dirSign, String key, Object value);

    /**
     * 删除值
     * @param key
     */
    void removeKeyValue(String dirSign, String key);

    /**
     * 哈希方式 (返回哈希键生成，需自行保存)
     * @param key
     * @param hashKey
     * @param value
     */
    String addHashKey(String dirSign, String key, String hashKey, Object value);

    /**
     * 哈希方式
     * @param key
     * @param hashKey
     * @param value
     * @param delay
     */
    void addHashKey(String dirSign, String key, String hashKey, Object value, long delay);

    /**
     * 哈希方式，不删除原始key(不要频繁使用这个功能 保持key的生命周期)
     * @param dirSign
     * @param key
     * @param hashKey
     * @param value
     * @param delay
     */
    void addHashKeyWithoutDel(String dirSign, String key, String hashKey, Object value, long delay);

    /**
     * 哈希方式
     * @param key
     * @param hashKey
     * @param value
     * @param delay
     * @param timeUnit
     */
    void addHashKey(String dirSign, String key, String hashKey, Object value, long delay, TimeUnit timeUnit);

    /**
     * 哈希方式，不删除原始key(不要频繁使用这个功能 保持key的生命周期)
     * @param dirSign
     * @param key
     * @param hashKey
     * @param value
     * @param delay
     * @param timeUnit
     */
    void addHashKeyWithoutDel(String dirSign, String key, String hashKey, Object value, long delay, TimeUnit timeUnit);

    /**
     * 哈希方式
     * @param hashKeyValue
     * @param delay
     * @param timeUnit
     */
    void addHashKey(String dirSign, Map<String, Object> hashKeyValue, String key, long delay, TimeUnit timeUnit);

    /**
     * 哈希方式
     * @param hashKeyValue
     * @param delay
     * @param timeUnit
     */
    void addHashKey(String dirSign, String key, Map<String, Object> hashKeyValue, long delay, TimeUnit timeUnit);

    /**
     * 删除哈希值
     * @param key
     * @param hashKey
     */
    void removeHashKey(String dirSign, String key, String hashKey);

    /**
     * 批量删除哈希值
     * @param key
     * @param hashKey
     */
    Long removeHashKey(String dirSign, String key, String... hashKey);


    /**
     * 获取单个哈希值
     * @param key
     * @param hashKey
     * @return
     */
    Object getHashVal(String dirSign, String key, String hashKey);

    /**
     * 获取所有哈希值
     * @param key
     * @return
     */
    List getHashValList(String dirSign, String key);

    /**
     * 获取所有哈希值
     * @param key
     * @return
     */
    Map getHashValMap(String dirSign, String key);

    /**
     * 批量获取指定的哈希值
     * @param dirSign
     * @param key
     * @param hashKeys 指定的哈希key值
     * @return
     */
    List getHashValList(String dirSign, String key, List<String> hashKeys);

}
