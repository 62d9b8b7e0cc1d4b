package com.dorvilin.db.redis.service;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Redis access grouped by a business tag (dirSign) that scopes each key. The interface only
 * declares methods, so key layout, null handling and locking are left to the implementation. The
 * string, increment, hash and two-level hash groups below share the same dirSign and key scheme.
 */
public interface IRedisApplicationService {

    /**---------------------------------------字符串操作-------------------------------------------/
     * 添加键值对(永不过期)
     * @param dirSign 业务标签
     * @param key
     * @param value
     */
    void addKeyValue(String dirSign, String key, Object value);

    /**
     * 添加键值对，带过期时间，单位秒
     * @param dirSign 业务标签
     * @param key
     * @param value
     * @param expire
     */
    void addKeyValue(String dirSign, String key, Object value, long expire);

    /**
     * 添加键值对，带过期时间
     * @param dirSign 业务标签
     * @param key
     * @param value
     * @param expire
     * @param timeUnit
     */
    void addKeyValue(String dirSign, String key, Object value, long expire, TimeUnit timeUnit);

    /**
     * 获取key对应的值
     * @param dirSign 业务标签
     * @param key
     * @return
     */
    Object getKeyValue(String dirSign, String key);

    /**
     * 新获取并设置值，返回设置之前的值(带锁 同步)
     * @param dirSign
     * @param key
     * @param newVal
     * @return
     */
    Object updateAndGetValue(String dirSign, String key, Object newVal);

    /**
     * 移除key键值对(永不过期)
     * @param dirSign
     * @param key
     */
    void removeKeyValue(String dirSign, String key);

    /**
     * 移除多个key键值对
     * @param dirSign
     * @param keys
     */
    void removeKeyValue(String dirSign, List<String> keys);


    /**--------------------------------------自增------------------------------------/
     * 字符串long型自增
     * @param key
     * @param longDelta
     * @return
     */
    Long stringIncrement(String dirSign, String key, long longDelta);

    /**
     * 字符串double型自增
     * @param key
     * @param doubleDelta
     * @return
     */
    Double stringIncrement(String dirSign, String key, double doubleDelta);


    /**--------------------------------------更新并获取--------------------------------/
     * 更新并返回原始值，这边更新不支持字典键值更新
     * @param key
     * @param value
     * @return
     */
    Object getAndSet(String dirSign, String key, Object value);


    /**----------------------------------新哈希结构------------------------------------/
     * 添加哈希key的hashKey值(返回建立字典结果，可通过addHashKey添加值)
     * @param dirSign
     * @param key
     * @param hashKey
     * @param value
     * @return
     */
    String addHashKey(String dirSign, String key, String hashKey, Object value);

    /**
     * 添加哈希key的hashKey值
     * @param dirSign
     * @param key
     * @param hashKey
     * @param value
     * @param delay
     */
    void addHashKey(String dirSign, String key, String hashKey, Object value, long delay);

    /**
     * 添加哈希key的hashKey值
     * @param dirSign
     * @param key
     * @param hashKey
     * @param value
     * @param delay
     * @param timeUnit
     */
    void addHashKey(String dirSign, String key, String hashKey, Object value, long delay, TimeUnit timeUnit);

    /**
     * 添加哈希的key值（覆盖式）
     * @param dirSign
     * @param key
     * @param hKeyVal
     * @return
     */
    String addHashKey(String dirSign, String key, Map hKeyVal);

    /**
     * 添加哈希的key值（覆盖式）
     * @param dirSign
     * @param key
     * @param hKeyVal
     * @param delay
     */
    void addHashKey(String dirSign, String key, Map hKeyVal, long delay);

    /**
     * 添加哈希的key值（覆盖式）
     * @param dirSign
     * @param key
     * @param hKeyVal
     * @param delay
     * @param timeUnit
     */
    void addHashKey(String dirSign, String key, Map hKeyVal, long delay, TimeUnit timeUnit);

    /**
     * 是否存在哈希key的hashKey对象
     * @param dirSign
     * @param key
     * @param hashKey
     * @return
     */
    boolean hasKey(String dirSign, String key, String hashKey);

    /**
     * 哈希对象long型自增
     * @param dirSign
     * @param key
     * @param hashKey
     * @param longDelta
     * @return
     */
    Long hashIncrement(String dirSign, String key, String hashKey, long longDelta);

    /**
     * 哈希double型自增
     * @param dirSign
     * @param key
     * @param hashKey
     * @param doubleDelta
     * @return
     */
    Double hashIncrement(String dirSign, String key, String hashKey, double doubleDelta);

    /**
     * 获取哈希key对应的hashKey的值
     * @param dirSign
     * @param key
     * @param hashKey
     * @return
     */
    Object getHashVal(String dirSign, String key, String hashKey);

    /**
     * 获取key下面所有的hashKey及值
     * @param dirSign
     * @param key
     * @return
     */
    Map getHashValMap(String dirSign, String key);


    /**
     * 获取key下面所有的hashKey的值
     * @param dirSign
     * @param key
     * @return
     */
    List getHashValList(String dirSign, String key);


    /**
     * 删除key下面所有的hashKey的值
     * @param dirSign
     * @param key
     */
    void removeHashKeyValue(String dirSign, String key);

    /**
     * 删除hash key下面的hashKey的值
     * @param dirSign
     * @param key
     * @param hashKey
     */
    void removeHashKeyValue(String dirSign, String key, String hashKey);

    /**
     * 删除hash key下面的hashKey的值
     * @param dirSign
     * @param key
     * @param hashKeys
     */
    void removeHashKeyValue(String dirSign, String key, List<String> hashKeys);

    /**
     * 删除hash key下面的hashKey 列表
     * @param dirSign
     * @param keys
     * @param hashKey
     */
    void removeHashKeyValue(String dirSign, List<String> keys, String hashKey);

    /**
     * 删除hash key下面的hashKey 列表
     * @param dirSign
     * @param keys
     * @param hashKeys
     */
    void removeHashKeyValue(String dirSign, List<String> keys, List<String> hashKeys);


    /**-----------------------------新哈希结构二级------------------------------------/
     * 新哈希二级结构，放值
     * @param dirSign
     * @param key
     * @param hashKey
     * @param hashSubKey
     * @param value
     * @return key:hashKey:value
     */
    String addHashKeyKeyVal(String dirSign, String key, String hashKey, String hashSubKey, Object value);

    /**
     * 新哈希二级结构，放值，带过期时间，单位秒
     * @param dirSign
     * @param key
     * @param hashKey
     * @param value
     * @param expire
     */
    void addHashKeyKeyVal(String dirSign, String key, String hashKey, String hashSubKey, Object value, long expire);

    /**
     * 新哈希二级结构，放值，带过期时间
     * @param dirSign
     * @param key
     * @param hashKey
     * @param value
     * @param expire
     * @param timeUnit
     */
    void addHashKeyKeyVal(String dirSign, String key, String hashKey, String hashSubKey, Object value, long expire, TimeUnit timeUnit);


}
