package com.dorvilin.db.redis.pipeliend.impl;

import com.dorvilin.db.redis.entity.DoubleSIncrementEntity;
import com.dorvilin.db.redis.entity.LongSIncrementEntity;
import com.dorvilin.db.redis.entity.SIncrementEntity;
import com.dorvilin.db.redis.entity.SInsertEntity;
import com.dorvilin.db.redis.pipeliend.StringRedisPipelinedService;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Bean named "R-String"; string-style key/value operations, with batch variants sent as a single
 * pipeline so every command goes in one round trip.
 */
@Service(value = "R-String")
public class StringRedisPipelinedServiceImpl extends RedisPipelinedServiceImpl implements StringRedisPipelinedService {

    private static final Logger log = LoggerFactory.getLogger(StringRedisPipelinedServiceImpl.class);

    /**
     * @return org.springframework.data.redis.serializer.RedisSerializer
     * @Description 获取key的解析器
     * @Param : []
     */
    @Override
    public RedisSerializer getKeySerializer() {
        return redisTemplate.getKeySerializer();
    }

    /**
     * @return org.springframework.data.redis.serializer.RedisSerializer
     * @Description 获取值解析器
     * @Param : []
     */
    @Override
    public RedisSerializer getValueSerializer() {
        return redisTemplate.getValueSerializer();
    }

    /**
     * @param key
     * @param val
     * @Description 添加键值
     * @Param : [key, val]
     */
    @Override
    public void insert(String key, Object val) {
        redisTemplate.opsForValue().set(key, val);
    }

    /**
     * @param key
     * @param val
     * @param timeOut 失效时间–秒
     * @Description 添加键值>
     * @Param : [key, val, timeOut]
     */
    @Override
    public void insert(String key, Object val, long timeOut) {
        redisTemplate.opsForValue().set(key, val, timeOut, TimeUnit.SECONDS);
    }

    /**
     * @param key
     * @param val
     * @param timeOut
     * @param timeUnit
     * @Description 添加键值>
     * @Param : [key, val, timeOut, timeUnit]
     */
    @Override
    public void insert(String key, Object val, long timeOut, TimeUnit timeUnit) {
        redisTemplate.opsForValue().set(key, val, timeOut, timeUnit);
    }

    /**
     * @param valMap
     * @Description 批量添加键值
     * @Param : [valMap]
     */
    @Override
    public void insert(final Map valMap) {
        // Pipelined: the set commands are queued and flushed together, so a failure surfaces only
        // after the callback returns. The callback must return null, since pipelined results come
        // from the queued commands.
        redisTemplate.executePipelined(new RedisCallback<Object>() {
            @Override
            public Object doInRedis(RedisConnection connection) throws DataAccessException {
                // A null or empty map sends nothing and the pipeline result is an empty list.
                if (valMap != null && !valMap.isEmpty()) {
                    valMap.forEach((k, v) -> {
                        connection.set(getKeySerializer().serialize(k),
                                getValueSerializer().serialize(v));
                    });
                }
                return null;
            }
        });
    }

    /**
     * @param insertEntities
     * @Description 批量添加键值>
     * @Param : [insertEntities]
     */
    @Override
    public void insert(List<SInsertEntity> insertEntities) {
        redisTemplate.executePipelined(new RedisCallback<Object>() {
            @Override
            public Object doInRedis(RedisConnection connection) throws DataAccessException {
                // Each entity may carry its own expiry; timeOut of zero or less leaves the key
                // without one.
                if (!CollectionUtils.isEmpty(insertEntities)) {
                    insertEntities.forEach(insertEntity -> {
                        byte[] key = getKeySerializer().serialize(insertEntity.getKey());
                        connection.set(key, getValueSerializer().serialize(insertEntity.getVal()));
                        if (insertEntity.getTimeOut() > 0) {
                            // without a time unit the timeout is taken as milliseconds
                            if (Objects.isNull(insertEntity.getTimeUnit())) {
                                // set and pExpire are separate pipelined commands, not atomic; if
                                // the connection drops between them the key can be left without
                                // expiry.
                                connection.pExpire(key, insertEntity.getTimeOut());
                            } else {
                                // Example: timeOut 5 with TimeUnit.SECONDS becomes pExpire(key,
                                // 5000).
                                connection.pExpire(key, insertEntity.getTimeUnit().toMillis(insertEntity.getTimeOut()));
                            }
                        }
                    });
                }
                return null;
            }
        });
    }

    /**
     * @param valMap
     * @param timeOut 失效时间–毫秒
     * @Description 批量添加键值>
     * @Param : [valMap, timeOut]
     */
    @Override
    public void insert(final Map valMap, long timeOut) {
        // timeOut here is milliseconds; as in the other batch insert, zero or less leaves the keys
        // without expiry.
        redisTemplate.executePipelined(new RedisCallback<Object>() {
            @Override
            public Object doInRedis(RedisConnection connection) throws DataAccessException {
                if (valMap != null && !valMap.isEmpty()) {
                    valMap.forEach((k, v) -> {
                        byte[] key = getKeySerializer().serialize(k);
                        connection.set(key,
                                getValueSerializer().serialize(v));
                        if (timeOut > 0)
                            connection.pExpire(key, timeOut);
                    });
                }
                return null;
            }
        });
    }

    /**
     * @param valMap
     * @param timeOut
     * @param timeUnit
     * @Description 批量添加键值>
     * @Param : [valMap, timeOut, timeUnit]
     */
    @Override
    public void insert(Map valMap, long timeOut, TimeUnit timeUnit) {
        // timeUnit must not be null. Example: 2 MINUTES is passed on as 120000 ms.
        insert(valMap, timeUnit.toMillis(timeOut));
    }


    /**
     * @param keys
     * @return void
     * @Description 批量删除
     * @Param : [keys]
     */
    @Override
    public void delete(final List<String> keys) {
        redisTemplate.executePipelined(new RedisCallback<Object>() {
            @Override
            public Object doInRedis(RedisConnection connection) throws DataAccessException {
                // All keys go in one DEL command; a null or empty list sends no command.
                if (keys != null && !keys.isEmpty()) {
                    byte[][] keyBytes = new byte[keys.size()][];
                    for (int i = 0; i < keys.size(); i++) {
                        keyBytes[i] = getKeySerializer().serialize(keys.get(i));
                    }
                    connection.del(keyBytes);
                }
                return null;
            }
        });
    }

    /**
     * @param keys
     * @return void
     * @Description 批量删除
     * @Param : [keys]
     */
    @Override
    public void delete(String... keys) {
        // Arrays.asList keeps duplicates; a null varargs array makes asList throw.
        delete(Arrays.asList(keys));
    }

    /**
     * @param key
     * @return java.lang.Object
     * @Description 查询
     * @Param : [key]
     */
    @Override
    public Object findOne(String key) {
        // Returns the first pipeline result, which is the value of the given key, or null when the
        // key is absent or keys gave no command.
        List list = find(key);
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * @param keys
     * @return java.util.List<T>
     * @Description 批量查询
     * @Param : [keys]
     */
    @Override
    public List find(String... keys) {
        return find(Arrays.asList(keys));
    }

    /**
     * @param keys
     * @return java.util.List<T>
     * @Description 批量查询
     * @Param : [keys]
     */
    @Override
    public List find(final List<String> keys) {

        // Inside a pipeline connection.get returns null at once, so the deserializeHashValue call
        // inside forEach has no effect; the returned list holds one result per key, in key order,
        // decoded by the template's serializers.
        List list = redisTemplate.executePipelined(new RedisCallback<Object>() {
            @Override
            public Object doInRedis(RedisConnection connection) throws DataAccessException {
                if (keys != null && !keys.isEmpty()) {
                    keys.forEach(k ->
                            deserializeHashValue(connection.get(getKeySerializer().serialize(k)))
                    );
                }
                return null;
            }
        });
        return list;
    }

    /**
     * @param key
     * @param val
     * @return java.lang.Object
     * @Description 设置值并且返回旧值
     * @Param : [key, val]
     */
    @Override
    public Object getAndSet(String key, Object val) {
        // Old value comes back as null when the key did not exist.
        return redisTemplate.opsForValue().getAndSet(key, val);
    }


    /**
     * @param key
     * @param val
     * @param timeOut 失效时间–秒
     * @return java.lang.Object
     * @Description 设置值并且设置失效时间 返回旧值
     * @Param : [key, val, timeOut]
     */
    @Override
    public Object getAndSet(String key, Object val, long timeOut) {
        return getAndSet(key, val, timeOut, TimeUnit.SECONDS);
    }

    /**
     * @param key
     * @param val
     * @param timeOut
     * @param timeUnit
     * @return java.lang.Object
     * @Description 设置值并且设置失效时间 返回旧值
     * @Param : [key, val, timeOut, timeUnit]
     */
    @Override
    public Object getAndSet(String key, Object val, long timeOut, TimeUnit timeUnit) {
        // GETSET and EXPIRE run as two separate calls, not atomically; between them the key
        // briefly carries no expiry, and GETSET itself drops any earlier TTL.
        Object andSet = getAndSet(key, val);
        redisTemplate.expire(key, timeOut, timeUnit);
        return andSet;
    }

    /**
     * @param key
     * @param val
     * @return boolean
     * @Description 不存在再set key
     * @Param : [key, val]
     */
    @Override
    public boolean selfAbsent(String key, Object val) {
        // Unboxing: a null Boolean from the template, as in a pipeline or transaction, would throw
        // NullPointerException here.
        return redisTemplate.opsForValue().setIfAbsent(key, val);
    }

    /**
     * @param key
     * @param val
     * @param timeOut 失效时间–秒
     * @return boolean
     * @Description 不存在再set key
     * @Param : [key, val, timeOut]
     */
    @Override
    public boolean selfAbsent(String key, Object val, long timeOut) {
        return selfAbsent(key, val, timeOut, TimeUnit.SECONDS);
    }

    /**
     * @param key
     * @param val
     * @param timeOut
     * @param timeUnit
     * @return boolean
     * @Description  不存在再set key
     * @Param : [key, val, timeOut, timeUnit]
     */
    @Override
    public boolean selfAbsent(String key, Object val, long timeOut, TimeUnit timeUnit) {
        // Expiry is set only when this call created the key, so an existing key's TTL is left
        // untouched. The two calls are not atomic.
        boolean result = selfAbsent(key, val);
        if (result) {
            redisTemplate.expire(key, timeOut, timeUnit);
        }
        return result;
    }

    /**
     * @param key
     * @param val
     * @return double
     * @Description 自增指定值
     * @Param : [key, val]
     */
    @Override
    public double increment(String key, double val) {
        // INCRBYFLOAT; fails server-side if the stored value is not numeric.
        return redisTemplate.opsForValue().increment(key, val);
    }

    /**
     * @param key
     * @param val
     * @return double
     * @Description 自增指定值
     * @Param : [key, val]
     */
    @Override
    public double increment(String key, long val) {
        // INCRBY with a long step; the long result is widened to double on return.
        return redisTemplate.opsForValue().increment(key, val);
    }

    /**
     * @param key
     * @return boolean
     * @Description 判断key是否存在
     * @Param : [key]
     */
    @Override
    public boolean hasKey(String key) {
        // A key holding a value that deserializes to null reads as absent. This costs a full GET
        // rather than EXISTS.
        return Objects.nonNull(findOne(key));
    }

    /**
     * @param sIncrementEntityMap
     * @return java.util.List
     * @Description 批量设置具体值
     * @Param : [sIncrementEntityMap]
     */
    @Override
    public List incrementEnitiy(Map<String, SIncrementEntity> sIncrementEntityMap) {
        // One pipeline result per non-null entry for the increment; pExpire replies are included
        // too, so result positions do not line up one-to-one with map entries.
        return redisTemplate.executePipelined(new RedisCallback<Object>() {
            @Override
            public Object doInRedis(RedisConnection connection) throws DataAccessException {
                if (!CollectionUtils.isEmpty(sIncrementEntityMap)) {
                    sIncrementEntityMap.forEach((key, val) -> {
                        if (Objects.nonNull(val)) {
                            byte[] k1serialize = getKeySerializer().serialize(key);
                            // whole numbers are incremented as long, the rest as double
                            if (new BigDecimal(val.getVal().longValue()).compareTo(val.getVal()) == 0) {
                                connection.incrBy(k1serialize, val.getVal().longValue());
                            } else {
                                connection.incrBy(k1serialize, val.getVal().doubleValue());
                            }
                            if (val.getTimeOut() > 0) {
                                if (Objects.isNull(val.getTimeUnit())) {
                                    connection.pExpire(k1serialize, val.getTimeOut());
                                } else {
                                    connection.pExpire(k1serialize, val.getTimeUnit().toMillis(val.getTimeOut()));
                                }
                            }
                        }
                    });
                }
                return null;
            }
        });
    }

    /**
     * @param sIncrementEntityMap
     * @return java.util.List
     * @Description 批量设置具体值
     * @Param : [sIncrementEntityMap]
     */
    @Override
    public List incrementDoubleEnitiy(Map<String, SIncrementEntity> sIncrementEntityMap) {
        // Always INCRBYFLOAT, so even whole-number steps leave the stored value in float form.
        return redisTemplate.executePipelined(new RedisCallback<Object>() {
            @Override
            public Object doInRedis(RedisConnection connection) throws DataAccessException {
                if (!CollectionUtils.isEmpty(sIncrementEntityMap)) {
                    sIncrementEntityMap.forEach((key, val) -> {
                        if (Objects.nonNull(val)) {
                            byte[] k1serialize = getKeySerializer().serialize(key);
                            connection.incrBy(k1serialize, val.getVal().doubleValue());
                            if (val.getTimeOut() > 0) {
                                if (Objects.isNull(val.getTimeUnit())) {
                                    connection.pExpire(k1serialize, val.getTimeOut());
                                } else {
                                    connection.pExpire(k1serialize, val.getTimeUnit().toMillis(val.getTimeOut()));
                                }
                            }
                        }
                    });
                }
                return null;
            }
        });
    }

    /**
     * @param doubleSIncrementEntityMap
     * @return java.util.List
     * @Description 批量设置具体值
     * @Param : [doubleSIncrementEntityMap]
     */
    @Override
    public List incrementDoubleModel(Map<String, DoubleSIncrementEntity> doubleSIncrementEntityMap) {
        // null or empty input returns null, not an empty list as the pipelined methods do.
        if (!CollectionUtils.isEmpty(doubleSIncrementEntityMap)) {
            // Copy only widens the map's value type; entries are shared, not cloned.
            Map<String, SIncrementEntity> sIncrementEntityMap = new HashMap<>();
            doubleSIncrementEntityMap.forEach((k, v) -> {
                sIncrementEntityMap.put(k, v);
            });
            return incrementDoubleEnitiy(sIncrementEntityMap);
        }
        return null;
    }

    /**
     * @param sIncrementEntityMap
     * @return java.util.List
     * @Description 批量设置具体值
     * @Param : [sIncrementEntityMap]
     */
    @Override
    public List incrementLongEnitiy(Map<String, SIncrementEntity> sIncrementEntityMap) {
        return redisTemplate.executePipelined(new RedisCallback<Object>() {
            @Override
            public Object doInRedis(RedisConnection connection) throws DataAccessException {
                if (!CollectionUtils.isEmpty(sIncrementEntityMap)) {
                    sIncrementEntityMap.forEach((key, val) -> {
                        if (Objects.nonNull(val)) {
                            byte[] k1serialize = getKeySerializer().serialize(key);
                            // longValue truncates fractions: a step of 2.9 increments by 2.
                            connection.incrBy(k1serialize, val.getVal().longValue());
                            if (val.getTimeOut() > 0) {
                                if (Objects.isNull(val.getTimeUnit())) {
                                    connection.pExpire(k1serialize, val.getTimeOut());
                                } else {
                                    connection.pExpire(k1serialize, val.getTimeUnit().toMillis(val.getTimeOut()));
                                }
                            }
                        }
                    });
                }
                return null;
            }
        });
    }

    /**
     * @param longSIncrementEntityMap
     * @return java.util.List
     * @Description 批量设置具体值
     * @Param : [longSIncrementEntityMap]
     */
    @Override
    public List incrementLongModel(Map<String, LongSIncrementEntity> longSIncrementEntityMap) {
        if (!CollectionUtils.isEmpty(longSIncrementEntityMap)) {
            Map<String, SIncrementEntity> sIncrementEntityMap = new HashMap<>();
            longSIncrementEntityMap.forEach((k, v) -> {
                sIncrementEntityMap.put(k, v);
            });
            return incrementLongEnitiy(sIncrementEntityMap);
        }
        return null;
    }

    /**
     * @param keyValMap
     * @return java.util.List
     * @Description 批量设置
     * @Param : [keyValMap]
     */
    @Override
    public List increment(Map<String, BigDecimal> keyValMap) {
        // timeOut 0 means no expiry is set, because pExpire runs only when timeOut > 0.
        return increment(keyValMap, 0);
    }

    /**
     * @param keyValMap
     * @return java.util.List
     * @Description 批量设置
     * @Param : [keyValMap]
     */
    @Override
    public List incrementDouble(Map<String, Double> keyValMap) {
        return incrementDouble(keyValMap, 0);
    }


    /**
     * @param keyValMap
     * @return java.util.List
     * @Description 批量设置
     * @Param : [keyValMap]
     */
    @Override
    public List incrementLong(Map<String, Long> keyValMap) {
        return incrementLong(keyValMap, 0);
    }

    /**
     * @param keyValMap
     * @param timeOut 失效时间–毫秒
     * @return java.util.List
     * @Description 批量设置
     * @Param : [keyValMap, timeOut]
     */
    @Override
    public List increment(Map<String, BigDecimal> keyValMap, long timeOut) {
        return redisTemplate.executePipelined(new RedisCallback<Object>() {
            @Override
            public Object doInRedis(RedisConnection connection) throws DataAccessException {
                if (keyValMap != null && !keyValMap.isEmpty()) {
                    keyValMap.forEach((key, val) -> {
                        if (Objects.nonNull(val)) {
                            byte[] k1serialize = getKeySerializer().serialize(key);
                            // The same long/double split as incrementEnitiy: whole-valued steps
                            // use INCRBY, the rest INCRBYFLOAT.
                            if (new BigDecimal(val.longValue()).compareTo(val) == 0) {
                                connection.incrBy(k1serialize, val.longValue());
                            } else {
                                connection.incrBy(k1serialize, val.doubleValue());
                            }
                            // Unlike insert(Map, long), zero or negative timeOut skips expiry
                            // here.
                            if (timeOut > 0) {
                                connection.pExpire(k1serialize, timeOut);
                            }
                        }
                    });
                }
                return null;
            }
        });
    }

    /**
     * @param keyValMap
     * @param timeOut 失效时间–毫秒
     * @return java.util.List
     * @Description 批量设置
     * @Param : [keyValMap, timeOut]
     */
    @Override
    public List incrementDouble(Map<String, Double> keyValMap, long timeOut) {
        return redisTemplate.executePipelined(new RedisCallback<Object>() {
            @Override
            public Object doInRedis(RedisConnection connection) throws DataAccessException {
                if (keyValMap != null && !keyValMap.isEmpty()) {
                    keyValMap.forEach((key, val) -> {
                        if (Objects.nonNull(val)) {
                            byte[] k1serialize = getKeySerializer().serialize(key);
                            connection.incrBy(k1serialize, val.doubleValue());
                            if (timeOut > 0) {
                                connection.pExpire(k1serialize, timeOut);
                            }
                        }
                    });
                }
                return null;
            }
        });
    }

    /**
     * @param keyValMap
     * @param timeOut 失效时间–毫秒
     * @return java.util.List
     * @Description 批量设置
     * @Param : [keyValMap, timeOut]
     */
    @Override
    public List incrementLong(Map<String, Long> keyValMap, long timeOut) {
        return redisTemplate.executePipelined(new RedisCallback<Object>() {
            @Override
            public Object doInRedis(RedisConnection connection) throws DataAccessException {
                if (keyValMap != null && !keyValMap.isEmpty()) {
                    keyValMap.forEach((key, val) -> {
                        if (Objects.nonNull(val)) {
                            byte[] k1serialize = getKeySerializer().serialize(key);
                            connection.incrBy(k1serialize, val.longValue());
                            if (timeOut > 0) {
                                connection.pExpire(k1serialize, timeOut);
                            }
                        }
                    });
                }
                return null;
            }
        });
    }

    /**
     * @param keyValMap
     * @param timeOut
     * @param timeUnit
     * @return java.util.List
     * @Description 批量设置
     * @Param : [keyValMap, timeOut, timeUnit]
     */
    @Override
    public List increment(Map<String, BigDecimal> keyValMap, long timeOut, TimeUnit timeUnit) {
        return increment(keyValMap, timeUnit.toMillis(timeOut));
    }

    /**
     * @param keyValMap
     * @param timeOut
     * @param timeUnit
     * @return java.util.List
     * @Description 批量设置
     * @Param : [keyValMap, timeOut, timeUnit]
     */
    @Override
    public List incrementDouble(Map<String, Double> keyValMap, long timeOut, TimeUnit timeUnit) {
        return incrementDouble(keyValMap, timeUnit.toMillis(timeOut));
    }

    /**
     * @param keyValMap
     * @param timeOut
     * @param timeUnit
     * @return java.util.List
     * @Description 批量设置
     * @Param : [keyValMap, timeOut, timeUnit]
     */
    @Override
    public List incrementLong(Map<String, Long> keyValMap, long timeOut, TimeUnit timeUnit) {
        return incrementLong(keyValMap, timeUnit.toMillis(timeOut));
    }

    /**
     * @param keyValList
     * @return java.util.List
     * @Description 批量递增
     * @Param : [keyValList]
     */
    @Override
    public List increment(List<String> keyValList) {
        return increment(keyValList, 0);
    }

    /**
     * @param keyValList entries in the form "key&value"
     * @param timeOut 失效时间–毫秒
     * @return java.util.List
     * @Description 批量递增
     * @Param : [keyValList, timeOut]
     */
    @Override
    public List increment(List<String> keyValList, long timeOut) {
        // Entries are "key&value"; repeated keys are summed before sending. Example:
        // ["a&1","a&2.5"] sends INCRBYFLOAT a 3.5.
        if (Objects.nonNull(keyValList) && !keyValList.isEmpty()) {
            Map<String, BigDecimal> keyValMap = new HashMap<>();
            keyValList.forEach(keysVal -> {
                try {
                    String[] keyValArr = keysVal.split("&");
                    // Values containing a further '&' split into more than two parts and are
                    // ignored silently.
                    if (Objects.nonNull(keyValArr) && keyValArr.length == 2) {
                        String key = keyValArr[0];
                        BigDecimal val = new BigDecimal(keyValArr[1]);
                        BigDecimal targer = keyValMap.get(key);
                        if (targer == null) {
                            targer = val;
                        } else {
                            targer = targer.add(val);
                        }
                        keyValMap.put(key, targer);
                    }
                } catch (Exception e) {
                    // malformed entries are skipped
                }
            });
            // Returns an empty-result pipeline if every entry was malformed; null only for null or
            // empty input.
            return increment(keyValMap, timeOut);
        }
        return null;
    }

    /**
     * @param keyValList
     * @param timeOut
     * @param timeUnit
     * @return java.util.List
     * @Description 批量递增
     * @Param : [keyValList, timeOut, timeUnit]
     */
    @Override
    public List increment(List<String> keyValList, long timeOut, TimeUnit timeUnit) {
        // timeUnit must not be null; the converted milliseconds go to the list form above.
        return increment(keyValList, timeUnit.toMillis(timeOut));
    }

}
