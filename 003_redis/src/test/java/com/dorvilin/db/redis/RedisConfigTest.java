/*
 * Runs against a live Redis through the shared Spring test context and checks three pieces of the
 * Redis setup. The configured template must write a bean holding a Joda DateTime and read it back
 * with the same instant and offset. The cache manager must store, return and evict a value. A
 * connection factory built for cluster nodes must keep the password. The Joda test deletes its key
 * at the end, and the cache test evicts its entry, so nothing is left in Redis.
 */
package com.dorvilin.db.redis;

import static org.junit.jupiter.api.Assertions.*;

import lombok.Data;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.Cache;
import org.springframework.data.redis.cache.RedisCacheManager;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;

import com.dorvilin.db.redis.config.RedisConfig;

class RedisConfigTest extends RedisTestSupport {

    @Autowired
    RedisCacheManager redisCacheManager;

    @Data
    static class Stamped {
        private String name;
        private DateTime at;
    }

    @Test
    void jodaDateTimeSurvivesTheTemplate() {
        Stamped stamped = new Stamped();
        stamped.setName("n");
        stamped.setAt(new DateTime(2020, 5, 6, 7, 8, 9, 123, DateTimeZone.forOffsetHours(8)));
        redisTemplate.opsForValue().set("c:joda", stamped);
        Stamped back = (Stamped) redisTemplate.opsForValue().get("c:joda");
        assertEquals("n", back.getName());
        // Only the instant and the offset are compared, not the DateTime objects, so a zone that
        // is restored as a different but equal object still passes.
        assertEquals(stamped.getAt().getMillis(), back.getAt().getMillis());
        assertEquals(stamped.getAt().getZone().getOffset(0L), back.getAt().getZone().getOffset(0L));
        redisTemplate.delete("c:joda");
    }

    @Test
    void cacheManagerStoresAndReturns() {
        Cache cache = redisCacheManager.getCache("c-cache");
        cache.put("k", "value");
        assertEquals("value", cache.get("k").get());
        cache.evict("k");
        // Spring's Cache.get returns null, not a wrapper holding null, when the key has no entry.
        assertNull(cache.get("k"));
    }

    @Test
    void clusterConfigurationCarriesThePassword() throws Exception {
        // The config is created by hand outside the context, and the test only inspects the
        // cluster configuration of the factory it builds.
        RedisConfig config = new RedisConfig();
        config.setClusterNodes("127.0.0.1:7001,127.0.0.1:7002,127.0.0.1:7003");
        config.setPassword("cluster-secret");
        LettuceConnectionFactory factory = (LettuceConnectionFactory) config.redisConnectionFactory();
        // The password is held as a char array, so it is compared element by element.
        assertArrayEquals("cluster-secret".toCharArray(), factory.getClusterConfiguration().getPassword().get());
    }
}
