package com.dorvilin.db.redis;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * The context every Redis test shares, with the template to look at Redis directly.
 */
@SpringBootTest
abstract class RedisTestSupport {

    @Autowired
    RedisTemplate<Object, Object> redisTemplate;

    void deleteKeys(String pattern) {
        redisTemplate.delete(redisTemplate.keys(pattern));
    }

    long ttl(String key) {
        return redisTemplate.getExpire(key, TimeUnit.MILLISECONDS);
    }
}
