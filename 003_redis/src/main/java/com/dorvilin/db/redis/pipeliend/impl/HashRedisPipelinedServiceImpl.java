package com.dorvilin.db.redis.pipeliend.impl;

import com.dorvilin.db.redis.entity.DoubleHIncrementEntity;
import com.dorvilin.db.redis.entity.HIncrementEntity;
import com.dorvilin.db.redis.entity.HInsertEntity;
import com.dorvilin.db.redis.entity.LongHIncrementEntity;
import com.dorvilin.db.redis.pipeliend.HashRedisPipelinedService;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.springframework.dao.DataAccessException;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.core.Cursor;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.ScanOptions;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("R-Hash")
public class HashRedisPipelinedServiceImpl extends RedisPipelinedServiceImpl implements HashRedisPipelinedService {


    @Override
    public RedisSerializer getKeySerializer() {
        // Hash fields are serialized with the template's hash-key serializer, and key1 in the
        // pipelined methods uses it too.
        return redisTemplate.getHashKeySerializer();
    }

    @Override
    public RedisSerializer getValueSerializer() {
        return redisTemplate.getHashValueSerializer();
    }

    /**
     * hash 插入 数据
     *
     * @param key1 hash 主key1
     * @param key2 hash 主key2
     * @param val  数据
     */
    @Override
    public void insert(String key1, String key2, Object val) {
        redisTemplate.<String, Object>opsForHash().put(key1, key2, val);
    }

    /**
     * hash 插入 数据
     *
     * @param key1    hash 主key1
     * @param key2    hash 主key2
     * @param val     数据
     * @param timeOut 过期时间 单位: 秒
     */
    @Override
    public void insert(String key1, String key2, Object val, long timeOut) {
        insert(key1, key2, val, timeOut, TimeUnit.SECONDS);
    }

    /**
     * hash 插入 数据
     *
     * @param key1    hash 主key1
     * @param key2    hash 主key2
     * @param val     数据
     * @param timeOut 过期时间
     * @param timeUnit 过期时间 类型
     */
    @Override
    public void insert(String key1, String key2, Object val, long timeOut, TimeUnit timeUnit) {
        this.redisTemplate.<String, Object>opsForHash().put(key1, key2, val);
        // Expiry is set after the put so that it applies to the key that was just written; it
        // covers the whole key1 hash, not only key2.
        this.redisTemplate.expire(key1, timeOut, timeUnit);
    }

    /**
     * hash 插入 数据
     *
     * @param key1    hash 主key1
     * @param key2Val key2 - 数据
     */
    @Override
    public void insert(String key1, Map key2Val) {
        redisTemplate.opsForHash().putAll(key1, key2Val);
    }

    /**
     * hash 插入 数据
     *
     * @param key1    hash 主key1
     * @param key2Val key2 - 数据
     * @param timeOut 过期时间 单位: 秒
     */
    @Override
    public void insert(String key1, Map key2Val, long timeOut) {
        insert(key1, key2Val, timeOut, TimeUnit.SECONDS);
    }

    /**
     * hash 插入 数据
     *
     * @param key1     hash 主key1
     * @param key2Val  key2 - 数据
     * @param timeOut  过期时间
     * @param timeUnit 过期时间 类型
     */
    @Override
    public void insert(String key1, Map key2Val, long timeOut, TimeUnit timeUnit) {
        this.redisTemplate.opsForHash().putAll(key1, key2Val);
        // Expiry covers the whole key1 hash and is reset on every call.
        this.redisTemplate.expire(key1, timeOut, timeUnit);
    }

    /**
     * hash 插入 数据
     *
     * @param insertEntities 批量key数据
     */
    @Override
    public void insert(List<HInsertEntity> insertEntities) {
        redisTemplate.executePipelined(new RedisCallback<Object>() {
            @Override
            public Object doInRedis(RedisConnection connection) throws DataAccessException {
                if (!CollectionUtils.isEmpty(insertEntities))
                    insertEntities.forEach(insertEntity -> {
                        // Entries with no key2 values queue nothing, so such a key1 gets neither
                        // writes nor an expiry.
                        if (!CollectionUtils.isEmpty(insertEntity.getKey2Vals())) {
                            byte[] k1s = getKeySerializer().serialize(insertEntity.getKey1());
                            // The key1 bytes are serialized once and reused for every field and
                            // for the expiry of this hash.
                            insertEntity.getKey2Vals().forEach((k2, v) ->
                                    connection.hSet(k1s,
                                            getKeySerializer().serialize(k2),
                                            getValueSerializer().serialize(v))
                            );
                            // Expiry is applied only when timeOut is positive; with no TimeUnit
                            // the value is taken as milliseconds, otherwise it is converted to
                            // milliseconds for PEXPIRE.
                            if (insertEntity.getTimeOut() > 0L)
                                if (Objects.isNull(insertEntity.getTimeUnit()))
                                    connection.pExpire(k1s, insertEntity.getTimeOut());
                                else
                                    connection.pExpire(k1s, insertEntity.getTimeUnit().toMillis(insertEntity.getTimeOut()));
                        }
                    });
                return null;
            }
        });
    }

    /**
     * hash 批量插入 数据 (不设置expire)
     *
     * @param valMapMap key1 - 对应组合 key2-value 数据
     */
    @Override
    public void insert(Map valMapMap) {
        redisTemplate.executePipelined(new RedisCallback<Object>() {
            @Override
            public Object doInRedis(RedisConnection connection) throws DataAccessException {
                if (valMapMap != null && !valMapMap.isEmpty())
                    valMapMap.forEach((k1, vm) -> {
                        Map vmap = (Map) vm;
                        if (vmap != null && !vmap.isEmpty())
                            vmap.forEach((k2, v) -> {
                                connection.hSet(getKeySerializer().serialize(k1), getKeySerializer().serialize(k2), getValueSerializer().serialize(v));
                            });
                    });
                return null;
            }
        });
    }

    /**
     * hash 批量插入 数据
     *
     * @param valMapMap key1 - 对应组合 key2-value 数据
     * @param timeOut   过期时间 单位: 毫秒
     */
    @Override
    public void insert(Map valMapMap, long timeOut) {
        redisTemplate.executePipelined(new RedisCallback<Object>() {
            @Override
            public Object doInRedis(RedisConnection connection) throws DataAccessException {
                if (valMapMap != null && !valMapMap.isEmpty())
                    valMapMap.forEach((k1, vm) -> {
                        Map vmap = (Map) vm;
                        if (vmap != null && !vmap.isEmpty()) {
                            byte[] k1s = getKeySerializer().serialize(k1);
                            vmap.forEach((k2, v) -> connection.hSet(k1s, getKeySerializer().serialize(k2), getValueSerializer().serialize(v)));
                            // PEXPIRE is queued after the HSETs of this key1, so the key exists
                            // when the expiry is set; timeOut is in milliseconds, and zero or less
                            // leaves the key without expiry.
                            if (timeOut > 0L)
                                connection.pExpire(k1s, timeOut);
                        }
                    });
                return null;
            }
        });
    }

    /**
     * hash 批量插入 数据
     *
     * @param valMapMap key1 - 对应组合 key2-value 数据
     * @param timeOut   过期时间
     * @param timeUnit  过期时间 类型
     */
    @Override
    public void insert(Map valMapMap, long timeOut, TimeUnit timeUnit) {
        // Converts to milliseconds because the two-argument overload sends PEXPIRE.
        insert(valMapMap, timeUnit.toMillis(timeOut));
    }

    /**
     * hash 删除数据
     *
     * @param key1 hash 主key1
     */
    @Override
    public void delete(String key1) {
        this.redisTemplate.delete(key1);
    }

    /**
     * hash  删除数据
     *
     * @param key1 hash 主key1
     * @param key2 hash 主key2
     */
    @Override
    public void delete(String key1, String key2) {
        redisTemplate.opsForHash().delete(key1, key2);
    }

    /**
     * hash 批量删除数据
     *
     * @param key1  hash 主key1
     * @param key2s hash 批量key2
     */
    @Override
    public void delete(String key1, String... key2s) {
        this.redisTemplate.opsForHash().delete(key1, key2s);
    }

    /**
     * hash 批量删除数据
     *
     * @param key1  hash 主key1
     * @param key2s hash 批量key2
     */
    @Override
    public void delete(String key1, List<String> key2s) {
        // Converts to the varargs form so all fields are removed by one call.
        this.delete(key1, key2s.toArray(new String[key2s.size()]));
    }

    /**
     * hash 批量删除 数据
     *
     * @param keyMap key1 - 对应key2 集合
     */
    @Override
    public void delete(Map<String, List<String>> keyMap) {
        this.redisTemplate.executePipelined(new RedisCallback<Object>() {
            @Override
            public Object doInRedis(RedisConnection connection) throws DataAccessException {
                if (keyMap != null && !keyMap.isEmpty()) {
                    keyMap.forEach((k1, k2s) -> {
                        // A key1 with a null or empty key2 list is skipped; the whole key is never
                        // deleted here.
                        if (k2s != null && !k2s.isEmpty()) {
                            //序列化 key2s
                            byte[][] bytes = new byte[k2s.size()][];
                            // Field names are serialized in list order so that one HDEL removes
                            // them all for this key1.
                            for (int i = 0; i < k2s.size(); i++)
                                bytes[i] = getKeySerializer().serialize(k2s.get(i));
                            //删除
                            connection.hDel(getKeySerializer().serialize(k1), bytes);
                        }
                    });
                }
                return null;
            }
        });
    }

    /**
     * hash 取数据
     *
     * @param key1 hash 主key1
     * @param key2 hash 主key2
     * @return 对应数据
     */
    @Override
    public Object findOne(String key1, String key2) {
        return this.redisTemplate.opsForHash().get(key1, key2);
    }

    /**
     * hash 取数据
     *
     * @param key1 hash 主key1
     * @return 对应数据
     */
    @Override
    public Map findKey2Val(String key1) {
        return this.redisTemplate.opsForHash().entries(key1);
    }

    /**
     * hash 批量取数据
     *
     * @param key1s hash 批量key1s
     * @return 批量对应key1下数据
     */
    @Override
    public List<Map> findKey2Vals(List<String> key1s) {
        // The result is the pipeline's reply list, already deserialized by the template, with one
        // entry for each queued command; an empty or null key1s gives an empty list.
        List list = this.redisTemplate.executePipelined(new RedisCallback<Object>() {
            @Override
            public Object doInRedis(RedisConnection connection) throws DataAccessException {
                if (!CollectionUtils.isEmpty(key1s)) {
                    key1s.forEach(k1 -> {
                        // Inside a pipeline hGetAll returns null at once and the real reply is
                        // only gathered when executePipelined ends, so this call's result is
                        // discarded; the returned list holds one reply per key1, in the order of
                        // key1s.
                        deserializeHashValue(connection.hGetAll(getKeySerializer().serialize(k1)));
                    });
                }
                return null;
            }
        });
        return list;
    }

    /**
     * hash 取数据
     *
     * @param key1 hash 主keys
     * @return 对应数据
     */
    @Override
    public List findVals(String key1) {
        return this.redisTemplate.opsForHash().values(key1);
    }

    /**
     * hash 批量取数据
     *
     * @param key1 hash 主keys
     * @param key2s hash 批量key2
     * @return 对应数据
     */
    @Override
    public List findVals(String key1, List<String> key2s) {
        return this.redisTemplate.opsForHash().multiGet(key1, key2s);
    }

    /**
     * hash 批量取数据
     *
     * @param keyMap key1 - 对应key2s
     * @return 对应数据
     */
    @Override
    public List findKeysVals(Map<String, List<String>> keyMap) {
        // One reply per (key1, key2) pair, in map iteration order then list order; key1 entries
        // whose key2 list is null or empty queue nothing and so add no entry.
        List list = this.redisTemplate.executePipelined(new RedisCallback<Object>() {
            @Override
            public Object doInRedis(RedisConnection connection) throws DataAccessException {
                if (keyMap != null && !keyMap.isEmpty())
                    keyMap.forEach((k1, k2s) -> {
                        if (k2s != null && !k2s.isEmpty()) {
                            // As in findKey2Vals, the value returned here inside the pipeline is
                            // discarded; only the queued HGET counts toward the returned list.
                            k2s.forEach(k2 -> deserializeHashValue(connection.hGet(getKeySerializer().serialize(k1), getKeySerializer().serialize(k2))));
                        }
                    });
                return null;
            }
        });
        return list;
    }

    /**
     * hash 批量取数据
     *
     * @param keyMap key1 - 对应key2s
     * @return 对应数据
     */
    @Override
    public List<List> findKeysValListList(Map<String, List<String>> keyMap) {
        // One reply (a list of values) per key1 that has a non-empty key2 list; key1 entries with
        // no key2s are skipped, so positions do not line up with keyMap entries.
        List<List> list = this.redisTemplate.executePipelined(new RedisCallback<Object>() {
            @Override
            public Object doInRedis(RedisConnection connection) throws DataAccessException {
                if (keyMap != null && !keyMap.isEmpty())
                    keyMap.forEach((k1, k2s) -> {
                        if (k2s != null && !k2s.isEmpty()) {
                            //序列化 key2s
                            byte[][] bytes = new byte[k2s.size()][];
                            for (int i = 0; i < k2s.size(); i++)
                                bytes[i] = getKeySerializer().serialize(k2s.get(i));
                            deserializeHashValue(connection.hMGet(getKeySerializer().serialize(k1), bytes));
                        }
                    });
                return null;
            }
        });
        return list;
    }

    /**
     * hash 批量取数据
     *
     * @param keyMap key1 - 对应key2s
     * @return 对应数据
     */
    @Override
    public List findKeysValList(Map<String, List<String>> keyMap) {
        // Unlike findKeysValListList, a key1 with a null or empty key2 list queues HGETALL instead
        // of being skipped, so each keyMap entry yields exactly one reply: a list from HMGET or a
        // map from HGETALL.
        List list = this.redisTemplate.executePipelined(new RedisCallback<Object>() {
            @Override
            public Object doInRedis(RedisConnection connection) throws DataAccessException {
                if (keyMap != null && !keyMap.isEmpty())
                    keyMap.forEach((k1, k2s) -> {
                        if (k2s != null && !k2s.isEmpty()) {
                            //序列化 key2s
                            byte[][] bytes = new byte[k2s.size()][];
                            for (int i = 0; i < k2s.size(); i++)
                                bytes[i] = getKeySerializer().serialize(k2s.get(i));
                            deserializeHashValue(connection.hMGet(getKeySerializer().serialize(k1), bytes));
                        } else {
                            deserializeHashValue(connection.hGetAll(getKeySerializer().serialize(k1)));
                        }
                    });
                return null;
            }
        });
        return list;
    }

    /**
     * 模糊批量取数据
     * key2s 模糊匹配, 使用 hash scan cursor
     *
     * @param keyMap key1 - 对应key2s
     * @return 对应数据 List<List<entry>>
     */
    @Override
    public List findKeysValListLike(Map<String, List<String>> keyMap) {
        // Not pipelined: one HSCAN cursor per (key1, pattern) pair, run one after another. Unlike
        // the other batch methods, a null keyMap throws here.
        ArrayList<List> result = new ArrayList<>();
        keyMap.forEach((k1, k2s) -> {
            if (k2s != null && !k2s.isEmpty()) {
                k2s.forEach(k2like -> {
                    Cursor scan = null;
                    try {
                        // The pattern is wrapped as *k2like*, so "ab" matches any field containing
                        // "ab"; glob characters inside k2like are passed through as is.
                        scan = this.redisTemplate.opsForHash().scan(k1, new ScanOptions.ScanOptionsBuilder().match("*" + k2like + "*").build());
                        List list = null;
                        if (scan != null && scan.hasNext()) {
                            list = new ArrayList<>();
                            while (scan.hasNext())
                                list.add(scan.next());
                        }
                        // A pattern with no matching field adds null rather than an empty list, so
                        // the result keeps one slot per pattern and the slots stay aligned with
                        // the input.
                        result.add(list);
                    } finally {
                        if (scan != null) {
                            try {
                                scan.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                });
            }
        });
        return result;
    }

    /**
     * 判断key 是否存在
     *
     * @param key1
     * @return Boolean   true 存在  false 不存在
     */
    @Override
    public boolean hasKey(String key1) {
        Map map = this.findKey2Val(key1);
        // Decides existence by fetching every field of key1, so the cost grows with the size of
        // the hash; a missing key gives an empty map and returns false.
        return Objects.isNull(map) || map.isEmpty() ? false : true;
    }

    /**
     * 获取对应 key 的长度
     *
     * @param key1
     * @return long   key1 下 key2 的数量
     */
    @Override
    public long keySize(String key1) {
        return this.redisTemplate.opsForHash().size(key1);
    }

    /**
     * 判断 key2 是否存在
     *
     * @param key1 hash 主key1
     * @param key2 hash 主key2
     * @return
     */
    @Override
    public boolean hasKey(String key1, String key2) {
        return this.redisTemplate.<String, Object>opsForHash().hasKey(key1, key2);
    }

    /**
     * 自身重复key不做更改
     *
     * @param key1
     * @param key2
     * @param val
     * @return
     */
    @Override
    public boolean selfAbsent(String key1, String key2, Object val) {
        return this.redisTemplate.<String, Object>opsForHash().putIfAbsent(key1, key2, val);
    }

    /**
     * 自身重复key不做更改
     *
     * @param key1    hash 主key1
     * @param key2    hash 主key2
     * @param val     数据
     * @param timeOut 过期时间 单位: 秒
     */
    @Override
    public boolean selfAbsent(String key1, String key2, Object val, long timeOut) {
        return selfAbsent(key1, key2, val, timeOut, TimeUnit.SECONDS);
    }

    /**
     * 自身重复key不做更改
     *
     * @param key1     hash 主key1
     * @param key2     hash 主key2
     * @param val      数据
     * @param timeOut  过期时间
     * @param timeUnit 时间单位
     */
    @Override
    public boolean selfAbsent(String key1, String key2, Object val, long timeOut, TimeUnit timeUnit) {
        // The expiry is set only when the field was newly written; when key2 already existed, the
        // hash's current TTL is left unchanged.
        boolean result = selfAbsent(key1, key2, val);
        if (result) {
            this.redisTemplate.expire(key1, timeOut, timeUnit);
        }
        return result;
    }

    /**
     * increment hash数值 double
     *
     * @param key1
     * @param key2
     * @param val
     * @return
     */
    @Override
    public double increment(String key1, String key2, double val) {
        return this.redisTemplate.<String, Double>opsForHash().increment(key1, key2, val);
    }

    /**
     * increment hash数值 long
     *
     * @param key1
     * @param key2
     * @param val
     * @return
     */
    @Override
    public long increment(String key1, String key2, long val) {
        return this.redisTemplate.<String, Long>opsForHash().increment(key1, key2, val);
    }

    /**
     * increment BigDecimal
     *
     * @param hIncrementEntityMap key1  - key2-Val集合
     * @return
     */
    @Override
    public List incrementEnitiy(Map<String, HIncrementEntity> hIncrementEntityMap) {
        return this.redisTemplate.executePipelined(new RedisCallback<Object>() {
            @Override
            public Object doInRedis(RedisConnection connection) throws DataAccessException {
                if (hIncrementEntityMap != null && !hIncrementEntityMap.isEmpty()) {
                    hIncrementEntityMap.forEach((k1, hIncrementEntity) -> {
                        if (!CollectionUtils.isEmpty(hIncrementEntity.getKv())) {
                            byte[] k1serialize = getKeySerializer().serialize(k1);
                            hIncrementEntity.getKv().forEach((k2, val) -> {
                                if (Objects.nonNull(val)) {
                                    // Chooses integer or float increment: if the value equals its
                                    // own long truncation (compareTo ignores scale, so 5.00
                                    // matches 5) HINCRBY is sent with the long; otherwise
                                    // HINCRBYFLOAT is sent with the double. Example: 3.0 goes as
                                    // 3, 2.5 goes as 2.5.
                                    BigDecimal vbd = new BigDecimal(val.longValue());
                                    if (vbd.compareTo(val) == 0)
                                        connection.hIncrBy(k1serialize, getKeySerializer().serialize(k2), val.longValue());
                                    else {
                                        connection.hIncrBy(k1serialize, getKeySerializer().serialize(k2), val.doubleValue());
                                    }
                                }
                            });
                            // Same expiry rule as the batch insert: skipped when timeOut is not
                            // positive, taken as milliseconds when no TimeUnit is given.
                            if (hIncrementEntity.getTimeOut() > 0L)
                                if (Objects.isNull(hIncrementEntity.getTimeUnit()))
                                    connection.pExpire(k1serialize, hIncrementEntity.getTimeOut());
                                else
                                    connection.pExpire(k1serialize, hIncrementEntity.getTimeUnit().toMillis(hIncrementEntity.getTimeOut()));
                        }
                    });
                }
                return null;
            }
        });
    }

    /**
     * increment double
     *
     * @param hIncrementEntityMap key1  - key2-Val集合
     * @return
     */
    @Override
    public List incrementDoubleEnitiy(Map<String, HIncrementEntity> hIncrementEntityMap) {
        return this.redisTemplate.executePipelined(new RedisCallback<Object>() {
            @Override
            public Object doInRedis(RedisConnection connection) throws DataAccessException {
                if (hIncrementEntityMap != null && !hIncrementEntityMap.isEmpty()) {
                    hIncrementEntityMap.forEach((k1, hIncrementEntity) -> {
                        if (!CollectionUtils.isEmpty(hIncrementEntity.getKv())) {
                            byte[] k1serialize = getKeySerializer().serialize(k1);
                            hIncrementEntity.getKv().forEach((k2, val) -> {
                                if (Objects.nonNull(val))
                                    connection.hIncrBy(k1serialize, getKeySerializer().serialize(k2), val.doubleValue());
                            });
                            if (hIncrementEntity.getTimeOut() > 0L)
                                if (Objects.isNull(hIncrementEntity.getTimeUnit()))
                                    connection.pExpire(k1serialize, hIncrementEntity.getTimeOut());
                                else
                                    connection.pExpire(k1serialize, hIncrementEntity.getTimeUnit().toMillis(hIncrementEntity.getTimeOut()));
                        }
                    });
                }
                return null;
            }
        });
    }

    /**
     * increment double
     *
     * @param doubleHIncrementEntityMap key1  - key2-Val集合
     * @return
     */
    @Override
    public List incrementDoubleModel(Map<String, DoubleHIncrementEntity> doubleHIncrementEntityMap) {
        if (!CollectionUtils.isEmpty(doubleHIncrementEntityMap)) {
            Map<String, HIncrementEntity> hIncrementEntityMap = new HashMap<>();
            // Copies into a map of the base entity type so the shared double path can be used; an
            // empty or null input returns null without any round trip.
            doubleHIncrementEntityMap.forEach((k, v) -> hIncrementEntityMap.put(k, v));
            return incrementDoubleEnitiy(hIncrementEntityMap);
        }
        return null;
    }

    /**
     * increment long
     *
     * @param hIncrementEntityMap key1  - key2-Val集合
     * @return
     */
    @Override
    public List incrementLongEnitiy(Map<String, HIncrementEntity> hIncrementEntityMap) {
        return this.redisTemplate.executePipelined(new RedisCallback<Object>() {
            @Override
            public Object doInRedis(RedisConnection connection) throws DataAccessException {
                if (hIncrementEntityMap != null && !hIncrementEntityMap.isEmpty()) {
                    hIncrementEntityMap.forEach((k1, hIncrementEntity) -> {
                        if (!CollectionUtils.isEmpty(hIncrementEntity.getKv())) {
                            byte[] k1serialize = getKeySerializer().serialize(k1);
                            hIncrementEntity.getKv().forEach((k2, val) -> {
                                // longValue truncates any fractional part, so 2.9 increments by 2.
                                if (Objects.nonNull(val))
                                    connection.hIncrBy(k1serialize, getKeySerializer().serialize(k2), val.longValue());
                            });
                            if (hIncrementEntity.getTimeOut() > 0L)
                                if (Objects.isNull(hIncrementEntity.getTimeUnit()))
                                    connection.pExpire(k1serialize, hIncrementEntity.getTimeOut());
                                else
                                    connection.pExpire(k1serialize, hIncrementEntity.getTimeUnit().toMillis(hIncrementEntity.getTimeOut()));
                        }
                    });
                }
                return null;
            }
        });
    }

    /**
     * increment long
     *
     * @param longHIncrementEntityMap key1  - key2-Val集合
     * @return
     */
    @Override
    public List incrementLongModel(Map<String, LongHIncrementEntity> longHIncrementEntityMap) {
        if (!CollectionUtils.isEmpty(longHIncrementEntityMap)) {
            Map<String, HIncrementEntity> hIncrementEntityMap = new HashMap<>();
            // Same copy into the base type; an empty or null input returns null rather than an
            // empty list.
            longHIncrementEntityMap.forEach((k, v) -> hIncrementEntityMap.put(k, v));
            return incrementLongEnitiy(hIncrementEntityMap);
        }
        return null;
    }

    /**
     * 批量增加hash中数据
     *
     * @param keysValMap key1 - key2-Val集合
     * @return List   管道执行结果
     */
    @Override
    public List increment(Map<String, Map<String, BigDecimal>> keysValMap) {
        return increment(keysValMap, 0L);
    }

    /**
     * 批量增加hash中数据
     *
     * @param keysValMap key1 - key2-Val集合
     * @return List   管道执行结果
     */
    @Override
    public List incrementDouble(Map<String, Map<String, Double>> keysValMap) {
        return incrementDouble(keysValMap, 0L);
    }

    /**
     * 批量增加hash中数据
     *
     * @param keysValMap key1 - key2-Val集合
     * @return List   管道执行结果
     */
    @Override
    public List incrementLong(Map<String, Map<String, Long>> keysValMap) {
        return incrementLong(keysValMap, 0L);
    }

    /**
     * 批量增加hash中数据
     *
     * @param keysValMap key1 - key2-Val集合
     * @param timeOut    过期时间 key1 单位: 毫秒
     * @return List   管道执行结果
     */
    @Override
    public List increment(Map<String, Map<String, BigDecimal>> keysValMap, long timeOut) {
        return this.redisTemplate.executePipelined(new RedisCallback<Object>() {
            @Override
            public Object doInRedis(RedisConnection connection) throws DataAccessException {
                if (keysValMap != null && !keysValMap.isEmpty()) {
                    keysValMap.forEach((k1, k2sVal) -> {
                        if (k2sVal != null && !k2sVal.isEmpty()) {
                            byte[] k1serialize = getKeySerializer().serialize(k1);
                            k2sVal.forEach((k2, val) -> {
                                if (Objects.nonNull(val)) {
                                    // Same split as in incrementEnitiy: integral values such as
                                    // 7.000 go through the long increment and fractional ones such
                                    // as 0.25 through the double increment, so a field that holds
                                    // an integer keeps integer form.
                                    BigDecimal vbd = new BigDecimal(val.longValue());
                                    if (vbd.compareTo(val) == 0)
                                        connection.hIncrBy(k1serialize, getKeySerializer().serialize(k2), val.longValue());
                                    else {
                                        connection.hIncrBy(k1serialize, getKeySerializer().serialize(k2), val.doubleValue());
                                    }
                                }
                            });
                            // A timeOut of zero, as used by the overloads without a timeout,
                            // leaves the key's TTL unchanged.
                            if (timeOut > 0L) {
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
     * 批量增加hash中数据
     *
     * @param keysValMap key1 - key2-Val集合
     * @param timeOut    过期时间 key1 单位: 毫秒
     * @return List   管道执行结果
     */
    @Override
    public List incrementDouble(Map<String, Map<String, Double>> keysValMap, long timeOut) {
        return this.redisTemplate.executePipelined(new RedisCallback<Object>() {
            @Override
            public Object doInRedis(RedisConnection connection) throws DataAccessException {
                if (keysValMap != null && !keysValMap.isEmpty()) {
                    keysValMap.forEach((k1, k2sVal) -> {
                        if (k2sVal != null && !k2sVal.isEmpty()) {
                            byte[] k1serialize = getKeySerializer().serialize(k1);
                            k2sVal.forEach((k2, val) -> {
                                if (Objects.nonNull(val)) {
                                    connection.hIncrBy(k1serialize, getKeySerializer().serialize(k2), val.doubleValue());
                                }
                            });
                            if (timeOut > 0L) {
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
     * 批量增加hash中数据
     *
     * @param keysValMap key1 - key2-Val集合
     * @param timeOut    过期时间 key1 单位: 毫秒
     * @return List   管道执行结果
     */
    @Override
    public List incrementLong(Map<String, Map<String, Long>> keysValMap, long timeOut) {
        return this.redisTemplate.executePipelined(new RedisCallback<Object>() {
            @Override
            public Object doInRedis(RedisConnection connection) throws DataAccessException {
                if (keysValMap != null && !keysValMap.isEmpty()) {
                    keysValMap.forEach((k1, k2sVal) -> {
                        if (k2sVal != null && !k2sVal.isEmpty()) {
                            byte[] k1serialize = getKeySerializer().serialize(k1);
                            k2sVal.forEach((k2, val) -> {
                                if (Objects.nonNull(val))
                                    connection.hIncrBy(k1serialize, getKeySerializer().serialize(k2), val.longValue());
                            });
                            if (timeOut > 0L) {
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
     * 批量增加hash中数据
     *
     * @param keysValMap key1 - key2-Val集合
     * @param timeOut    过期时间
     * @return List   管道执行结果
     */
    @Override
    public List increment(Map<String, Map<String, BigDecimal>> keysValMap, long timeOut, TimeUnit timeUnit) {
        return increment(keysValMap, timeUnit.toMillis(timeOut));
    }

    /**
     * 批量增加hash中数据
     *
     * @param keysValMap key1 - key2-Val集合
     * @param timeOut    过期时间
     * @return List   管道执行结果
     */
    @Override
    public List incrementDouble(Map<String, Map<String, Double>> keysValMap, long timeOut, TimeUnit timeUnit) {
        return incrementDouble(keysValMap, timeUnit.toMillis(timeOut));
    }

    /**
     * 批量增加hash中数据
     *
     * @param keysValMap key1 - key2-Val集合
     * @param timeOut    过期时间
     * @return List   管道执行结果
     */
    @Override
    public List incrementLong(Map<String, Map<String, Long>> keysValMap, long timeOut, TimeUnit timeUnit) {
        return incrementLong(keysValMap, timeUnit.toMillis(timeOut));
    }

    /**
     * increment hash数值 BigDecimal
     *
     * @param keysValList key1&key2&val 格式字符串集合
     * @return List   管道执行结果
     */
    @Override
    public List increment(List<String> keysValList) {
        return increment(keysValList, 0L);
    }

    /**
     * increment hash数值 BigDecimal
     *
     * @param keysValList key1&key2&val 格式字符串集合
     * @return List   管道执行结果
     */
    @Override
    public List increment(List<String> keysValList, long timeOut) {
        if (Objects.nonNull(keysValList) && !keysValList.isEmpty()) {
            Map<String, Map<String, BigDecimal>> keysValMap = new HashMap<>();
            keysValList.forEach(keysVal -> {
                try {
                    // Each entry must be exactly key1&key2&val; entries with more or fewer parts,
                    // or a value that BigDecimal cannot parse, are silently dropped.
                    String[] keyValArr = keysVal.split("&");
                    if (Objects.nonNull(keyValArr) && keyValArr.length == 3) {
                        String key1 = keyValArr[0];
                        String key2 = keyValArr[1];
                        BigDecimal val = new BigDecimal(keyValArr[2]);
                        Map<String, BigDecimal> innerMap = keysValMap.get(key1);
                        if (innerMap == null) {
                            innerMap = new HashMap<>();
                            keysValMap.put(key1, innerMap);
                        }
                        // Entries for the same key1 and key2 are summed before sending, so "a&b&1"
                        // and "a&b&2.5" become one increment of 3.5.
                        BigDecimal targer = innerMap.get(key2);
                        if (targer == null)
                            targer = val;
                        else
                            targer = targer.add(val);
                        innerMap.put(key2, targer);
                    }
                } catch (Exception e) {
                }
            });
            // The merged map goes through the BigDecimal path, which picks an integer or float
            // increment for each summed value.
            return increment(keysValMap, timeOut);
        }
        // A null or empty list returns null without contacting Redis, while a list of unparseable
        // entries still runs an empty pipeline.
        return null;
    }

    /**
     * increment hash数值 BigDecimal
     *
     * @param keysValList key1&key2&val 格式字符串集合
     * @return List   管道执行结果
     */
    @Override
    public List increment(List<String> keysValList, long timeOut, TimeUnit timeUnit) {
        return increment(keysValList, timeUnit.toMillis(timeOut));
    }

}
