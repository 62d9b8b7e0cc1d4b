package com.dorvilin.db.redis.pipeliend;

import com.dorvilin.db.redis.entity.DoubleSIncrementEntity;
import com.dorvilin.db.redis.entity.LongSIncrementEntity;
import com.dorvilin.db.redis.entity.SIncrementEntity;
import com.dorvilin.db.redis.entity.SInsertEntity;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * string 管道操作模型
 */
public interface StringRedisPipelinedService {

    /**
     * 保存键值数据实体
     * @param key
     * @param value
     */
    void insert(String key, Object value);

    /**
     * 保存键值数据实体 并设置时效
     * @param key
     * @param value
     * @param timeout
     */
    void insert(String key, Object value, long timeout);

    /**
     * 保存键值数据实体 并设置时效
     * @param key
     * @param value
     * @param timeout
     * @param timeUnit
     */
    void insert(String key, Object value, long timeout, TimeUnit timeUnit);

    /**
     * 保存键值数据实体
     * @param maps
     */
    void insert(Map maps);

    /**
     * 保存键值数据实体
     * @param insertEntities
     */
    void insert(List<SInsertEntity> insertEntities);

    /**
     * 保存键值数据实体
     * @param maps
     * @param timeout
     */
    void insert(Map maps, long timeout);

    /**
     * 保存键值数据实体
     * @param maps
     * @param timeout
     * @param timeUnit
     */
    void insert(Map maps, long timeout, TimeUnit timeUnit);

    /**
     * 删除键值数据
     * @param keys
     */
    void delete(List<String> keys);

    /**
     * 删除键值数据
     * @param keys
     */
    void delete(String ... keys);

    /**
     * 获取键值数据
     * @param key
     * @return Object
     */
    Object findOne(String key);

    /**
     * 获取键值数据
     * @param keys
     * @return List
     */
    List find(String ... keys);

    /**
     * 获取键值数据
     * @param keys
     * @return List
     */
    List find(List<String> keys);

    /**
     * 保存键值数据并返回上一次数据
     * @param key
     * @param value
     * @return
     */
    Object getAndSet(String key, Object value);

    /**
     * 保存键值数据并返回上一次数据
     * @param key
     * @param value
     * @return
     */
    Object getAndSet(String key, Object value, long timeout);

    /**
     * 保存键值数据并返回上一次数据
     * @param key
     * @param value
     * @return
     */
    Object getAndSet(String key, Object value, long timeout, TimeUnit timeUnit);

    /**
     * 自参考锁
     * 保存键值数据 并设置时效 如果存在 则放弃 返回false
     * @param key
     * @param value
     * @return
     */
    boolean selfAbsent(String key, Object value);

    /**
     * 自参考锁
     * 保存键值数据 并设置时效 如果存在 则放弃 返回false
     * @param key
     * @param value
     * @return
     */
    boolean selfAbsent(String key, Object value, long timeout);

    /**
     * 自参考锁
     * 保存键值数据 并设置时效 如果存在 则放弃 返回false
     * @param key
     * @param value
     * @return
     */
    boolean selfAbsent(String key, Object value, long timeout, TimeUnit timeUnit);

    /**
     * 自增
     * @param key
     * @param val
     * @return
     */
    double increment(String key, double val);

    /**
     * 自增
     * @param key
     * @param val
     * @return
     */
    double increment(String key, long val);

    /**
     * 判断key是否存在
     * @param key
     * @return
     */
    boolean hasKey(String key);

    /**
     * 自增 key pipelined
     * @param keyDeltas
     * @return [val]
     */
    List incrementEnitiy(Map<String, SIncrementEntity> keyDeltas);

    /**
     * 自增 key pipelined
     * @param keyDeltas
     * @return [val]
     */
    List incrementDoubleEnitiy(Map<String, SIncrementEntity> keyDeltas);

    /**
     * 自增 key pipelined
     * @param keyDeltas
     * @return [val]
     */
    List incrementDoubleModel(Map<String, DoubleSIncrementEntity> keyDeltas);

    /**
     * 自增 key pipelined
     * @param keyDeltas
     * @return [val]
     */
    List incrementLongEnitiy(Map<String, SIncrementEntity> keyDeltas);

    /**
     * 自增 key pipelined
     * @param keyDeltas
     * @return [val]
     */
    List incrementLongModel(Map<String, LongSIncrementEntity> keyDeltas);

    /**
     * 自增 key pipelined
     * @param keyDeltas
     * @return [val]
     */
    List increment(Map<String, BigDecimal> keyDeltas);

    /**
     * 自增 key pipelined
     * @param keyDeltas
     * @return [val]
     */
    List incrementDouble(Map<String, Double> keyDeltas);

    /**
     * 自增 key pipelined
     * @param keyDeltas
     * @return [val]
     */
    List incrementLong(Map<String, Long> keyDeltas);

    /**
     * 自增 key pipelined
     * @param keyDeltas
     * @param timeout
     * @return [val]
     */
    List increment(Map<String, BigDecimal> keyDeltas, long timeout);

    /**
     * 自增 key pipelined
     * @param keyDeltas
     * @param timeout
     * @return [val]
     */
    List incrementDouble(Map<String, Double> keyDeltas, long timeout);

    /**
     * 自增 key pipelined
     * @param keyDeltas
     * @param timeout
     * @return [val]
     */
    List incrementLong(Map<String, Long> keyDeltas, long timeout);

    /**
     * 自增 key pipelined
     * @param keyDeltas
     * @param timeout
     * @param timeUnit
     * @return [val]
     */
    List increment(Map<String, BigDecimal> keyDeltas, long timeout, TimeUnit timeUnit);

    /**
     * 自增 key pipelined
     * @param keyDeltas
     * @param timeout
     * @param timeUnit
     * @return [val]
     */
    List incrementDouble(Map<String, Double> keyDeltas, long timeout, TimeUnit timeUnit);

    /**
     * 自增 key pipelined
     * @param keyDeltas
     * @param timeout
     * @param timeUnit
     * @return [val]
     */
    List incrementLong(Map<String, Long> keyDeltas, long timeout, TimeUnit timeUnit);

    /**
     * 自增 key pipelined
     * @param keyFieldDelta
     * @return [val]
     */
    List increment(List<String> keyFieldDelta);

    /**
     * 自增 key pipelined
     * @param keyFieldDelta
     * @param timeout
     * @return [val]
     */
    List increment(List<String> keyFieldDelta, long timeout);

    /**
     * 自增 key pipelined
     * @param keyFieldDelta
     * @param timeout
     * @param timeUnit
     * @return [val]
     */
    List increment(List<String> keyFieldDelta, long timeout, TimeUnit timeUnit);

}
