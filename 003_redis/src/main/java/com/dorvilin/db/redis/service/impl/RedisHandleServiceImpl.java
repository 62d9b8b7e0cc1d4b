/*
 * Maps each dirSign and key pair to one Redis key and forwards value work to the string or hash
 * pipelined service, except the varargs removeHashKey, which uses the raw RedisTemplate. Hash
 * overloads that take a delay but no TimeUnit default to seconds and delegate to the fully
 * specified variant, while the string addKeyValue with a delay passes it on without a unit.
 * updateAndGetValue wraps getAndSet in a polling lock from RedisLockService, and the two-level
 * hash methods fold hashKey into the key before reusing the single-level ones. The class holds no
 * state of its own beyond the injected beans.
 */
package com.dorvilin.db.redis.service.impl;

import com.dorvilin.db.redis.PipelinedConstant;
import com.dorvilin.db.redis.pipeliend.HashRedisPipelinedService;
import com.dorvilin.db.redis.pipeliend.StringRedisPipelinedService;
import com.dorvilin.db.redis.service.IRedisApplicationService;
import com.dorvilin.db.redis.service.RedisHandleService;
import com.dorvilin.db.redis.service.RedisLockService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * RedisHandleService 与 IRedisApplicationService 的实现: 键为 dirSign:key，
 * 字符串走 R-String，哈希走 R-Hash；带 delay 的 addHashKey 先删除原 key 再写入。
 */
@Service
public class RedisHandleServiceImpl implements RedisHandleService, IRedisApplicationService {

    /**
     * updateAndGetValue 的锁时效 (毫秒)，过期的锁可被其他调用方接管
     */
    private static final long LOCK_TIMEOUT = 10000L;

    /**
     * Qualifiers choose the string and hash pipelined beans by their registered names.
     */
    @Autowired
    @Qualifier(PipelinedConstant.STRING)
    private StringRedisPipelinedService stringService;

    @Autowired
    @Qualifier(PipelinedConstant.HASH)
    private HashRedisPipelinedService hashService;

    @Autowired
    private RedisLockService redisLockService;

    /**
     * Raw template, used only by the varargs removeHashKey.
     */
    @Autowired
    private RedisTemplate redisTemplate;

    /**
     * Joins dirSign, SYMBOL_COLON from an implemented interface, and key in that order; a null
     * dirSign becomes the text null through string concatenation.
     */
    private String key(String dirSign, String key) {
        return dirSign + SYMBOL_COLON + key;
    }

    /**
     * Builds a new list in the input order, each name composed as in key.
     */
    private List<String> keys(String dirSign, List<String> keys) {
        return keys.stream().map(k -> key(dirSign, k)).collect(Collectors.toList());
    }

    @Override
    public void addKeyValue(String dirSign, String key, Object value) {
        stringService.insert(key(dirSign, key), value);
    }

    @Override
    public void addKeyValue(String dirSign, String key, Object value, long delay) {
        stringService.insert(key(dirSign, key), value, delay);
    }

    @Override
    public void addKeyValue(String dirSign, String key, Object value, long delay, TimeUnit timeUnit) {
        stringService.insert(key(dirSign, key), value, delay, timeUnit);
    }

    @Override
    public Object getKeyValue(String dirSign, String key) {
        return stringService.findOne(key(dirSign, key));
    }

    @Override
    public List getKeyValues(String dirSign, List<String> keys) {
        return stringService.find(keys(dirSign, keys));
    }

    @Override
    public Object getAndSet(String dirSign, String key, Object value) {
        return stringService.getAndSet(key(dirSign, key), value);
    }

    @Override
    public Object updateAndGetValue(String dirSign, String key, Object newVal) {
        String lockKey = key(dirSign, key);
        // Lock value is the lock's expiry instant in epoch milliseconds: a call at 1000 stores
        // 11000, and the same value is passed back to unlock.
        String lockVal = String.valueOf(System.currentTimeMillis() + LOCK_TIMEOUT);
        // 等待获取锁，持锁方异常未释放时锁过期后可接管
        while (!redisLockService.lock(lockKey, lockVal)) {
            try {
                // Polls every 10 ms with no limit on attempts, so a lock that is never released or
                // expired keeps the caller here.
                TimeUnit.MILLISECONDS.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("interrupted waiting for lock " + lockKey, e);
            }
        }
        // Unlock sits in finally so a failing getAndSet still releases the lock it took.
        try {
            return getAndSet(dirSign, key, newVal);
        } finally {
            redisLockService.unlock(lockKey, lockVal);
        }
    }

    @Override
    public void removeKeyValue(String dirSign, String key) {
        stringService.delete(key(dirSign, key));
    }

    @Override
    public void removeKeyValue(String dirSign, List<String> keys) {
        stringService.delete(keys(dirSign, keys));
    }

    @Override
    public Long stringIncrement(String dirSign, String key, long longDelta) {
        // The service result is cast to primitive long, then boxed back into the Long return.
        return (long) stringService.increment(key(dirSign, key), longDelta);
    }

    @Override
    public Double stringIncrement(String dirSign, String key, double doubleDelta) {
        return stringService.increment(key(dirSign, key), doubleDelta);
    }

    /**
     * Returns the composed key so callers can reach the hash without rebuilding the name.
     */
    @Override
    public String addHashKey(String dirSign, String key, String hashKey, Object value) {
        String redisKey = key(dirSign, key);
        hashService.insert(redisKey, hashKey, value);
        return redisKey;
    }

    @Override
    public void addHashKey(String dirSign, String key, String hashKey, Object value, long delay) {
        addHashKey(dirSign, key, hashKey, value, delay, TimeUnit.SECONDS);
    }

    @Override
    public void addHashKey(String dirSign, String key, String hashKey, Object value, long delay, TimeUnit timeUnit) {
        // Deleting first means only hashKey survives in the hash and the expiry starts fresh;
        // delete and insert are two calls, so a reader in between finds no key.
        hashService.delete(key(dirSign, key));
        addHashKeyWithoutDel(dirSign, key, hashKey, value, delay, timeUnit);
    }

    @Override
    public void addHashKeyWithoutDel(String dirSign, String key, String hashKey, Object value, long delay) {
        addHashKeyWithoutDel(dirSign, key, hashKey, value, delay, TimeUnit.SECONDS);
    }

    @Override
    public void addHashKeyWithoutDel(String dirSign, String key, String hashKey, Object value, long delay, TimeUnit timeUnit) {
        hashService.insert(key(dirSign, key), hashKey, value, delay, timeUnit);
    }

    /**
     * Merges hKeyVal into the existing hash without deleting it first and passes no delay.
     */
    @Override
    public String addHashKey(String dirSign, String key, Map hKeyVal) {
        String redisKey = key(dirSign, key);
        hashService.insert(redisKey, hKeyVal);
        return redisKey;
    }

    @Override
    public void addHashKey(String dirSign, String key, Map hKeyVal, long delay) {
        addHashKey(dirSign, key, hKeyVal, delay, TimeUnit.SECONDS);
    }

    @Override
    public void addHashKey(String dirSign, String key, Map hKeyVal, long delay, TimeUnit timeUnit) {
        // Same replace-then-write order as the single-field variant: earlier fields are dropped
        // before hKeyVal is stored.
        String redisKey = key(dirSign, key);
        hashService.delete(redisKey);
        hashService.insert(redisKey, hKeyVal, delay, timeUnit);
    }

    @Override
    public void addHashKey(String dirSign, Map<String, Object> hashKeyValue, String key, long delay, TimeUnit timeUnit) {
        addHashKey(dirSign, key, hashKeyValue, delay, timeUnit);
    }

    @Override
    public boolean hasKey(String dirSign, String key, String hashKey) {
        return hashService.hasKey(key(dirSign, key), hashKey);
    }

    @Override
    public Long hashIncrement(String dirSign, String key, String hashKey, long longDelta) {
        return hashService.increment(key(dirSign, key), hashKey, longDelta);
    }

    @Override
    public Double hashIncrement(String dirSign, String key, String hashKey, double doubleDelta) {
        return hashService.increment(key(dirSign, key), hashKey, doubleDelta);
    }

    @Override
    public void removeHashKey(String dirSign, String key, String hashKey) {
        hashService.delete(key(dirSign, key), hashKey);
    }

    /**
     * 不传 hashKey 时删除 dirSign:key 本身，返回删除的 key 或 hashKey 数
     */
    @Override
    public Long removeHashKey(String dirSign, String key, String... hashKey) {
        String redisKey = key(dirSign, key);
        // With no hashKey the whole key is deleted; Boolean.TRUE.equals maps a null result, as a
        // pipeline or transaction returns, to 0.
        if (hashKey.length == 0) {
            return Boolean.TRUE.equals(redisTemplate.delete(redisKey)) ? 1L : 0L;
        }
        // Casting to Object[] spreads the fields into the varargs delete, which returns the number
        // of fields removed.
        return redisTemplate.opsForHash().delete(redisKey, (Object[]) hashKey);
    }

    @Override
    public Object getHashVal(String dirSign, String key, String hashKey) {
        return hashService.findOne(key(dirSign, key), hashKey);
    }

    @Override
    public List getHashValList(String dirSign, String key) {
        return hashService.findVals(key(dirSign, key));
    }

    @Override
    public Map getHashValMap(String dirSign, String key) {
        return hashService.findKey2Val(key(dirSign, key));
    }

    @Override
    public List getHashValList(String dirSign, String key, List<String> hashKeys) {
        return hashService.findVals(key(dirSign, key), hashKeys);
    }

    @Override
    public void removeHashKeyValue(String dirSign, String key) {
        hashService.delete(key(dirSign, key));
    }

    @Override
    public void removeHashKeyValue(String dirSign, String key, String hashKey) {
        // Overload resolution prefers the fixed three-String removeHashKey over the varargs one,
        // so this goes through hashService.delete.
        removeHashKey(dirSign, key, hashKey);
    }

    @Override
    public void removeHashKeyValue(String dirSign, String key, List<String> hashKeys) {
        hashService.delete(key(dirSign, key), hashKeys);
    }

    @Override
    public void removeHashKeyValue(String dirSign, List<String> keys, String hashKey) {
        // List.of rejects a null hashKey with a NullPointerException.
        removeHashKeyValue(dirSign, keys, List.of(hashKey));
    }

    @Override
    public void removeHashKeyValue(String dirSign, List<String> keys, List<String> hashKeys) {
        // Every composed key maps to the same hashKeys list; duplicate keys collapse in the map,
        // and one hashService.delete handles them all.
        Map<String, List<String>> keyFields = new HashMap<>();
        keys.forEach(k -> keyFields.put(key(dirSign, k), hashKeys));
        hashService.delete(keyFields);
    }

    /**
     * 二级哈希: 哈希位于 dirSign:key:hashKey，字段为 hashSubKey，返回该哈希的 key
     */
    @Override
    public String addHashKeyKeyVal(String dirSign, String key, String hashKey, String hashSubKey, Object value) {
        // For dirSign d, key k, hashKey h and hashSubKey s, the call becomes addHashKey(d, k +
        // SYMBOL_COLON + h, s, value), so nothing else in that hash is removed.
        return addHashKey(dirSign, key + SYMBOL_COLON + hashKey, hashSubKey, value);
    }

    @Override
    public void addHashKeyKeyVal(String dirSign, String key, String hashKey, String hashSubKey, Object value, long expire) {
        addHashKeyKeyVal(dirSign, key, hashKey, hashSubKey, value, expire, TimeUnit.SECONDS);
    }

    @Override
    public void addHashKeyKeyVal(String dirSign, String key, String hashKey, String hashSubKey, Object value, long expire, TimeUnit timeUnit) {
        // Uses the WithoutDel path, so sibling subkeys in the same second-level hash are kept
        // while the expiry is applied.
        addHashKeyWithoutDel(dirSign, key + SYMBOL_COLON + hashKey, hashSubKey, value, expire, timeUnit);
    }
}
