/*
 * Checks that Redis key-expiry notifications reach the RedisKeyExpireListener bean in the test
 * application and are also published as Spring RedisKeyExpiredEvent events. The listener receives
 * only keys under "exp:", and it receives them whether the invalidLock setting on RedisConfig is
 * on or off. The application event sees other keys too. The tests share the queues of the
 * ExpiredKeys bean, so each test clears its queue first.
 */
package com.dorvilin.db.redis;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvilin.db.redis.config.RedisConfig;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class RedisKeyExpireTest extends RedisTestSupport {

    @Autowired
    RedisConfig redisConfig;
    @Autowired
    RedisTestApplication.ExpiredKeys expired;

    /**
     * Sets a key that lives 100 ms and waits up to 10 seconds for the listener to report it. The
     * result is null if nothing arrives in that time.
     */
    String expire(String key) throws InterruptedException {
        redisTemplate.opsForValue().set(key, "v", 100, TimeUnit.MILLISECONDS);
        return expired.keys.poll(10, TimeUnit.SECONDS);
    }

    @Test
    void expiredKeysReachTheApplicationListener() throws InterruptedException {
        expired.keys.clear();
        // invalidLock starts as true. The finally block restores it, so later tests see the same
        // setting even if the assertion fails.
        assertTrue(redisConfig.isInvalidLock());
        assertEquals("exp:locked", expire("exp:locked"));
        redisConfig.setInvalidLock(false);
        try {
            assertEquals("exp:direct", expire("exp:direct"));
        } finally {
            redisConfig.setInvalidLock(true);
        }
        // outside the configured prefix nothing arrives
        redisTemplate.opsForValue().set("noexp:a", "v", 100, TimeUnit.MILLISECONDS);
        // "exp:after" expires after "noexp:a" was set, so by the time it arrives "noexp:a" has had
        // its chance. The 300 ms pause then confirms that the queue stayed empty.
        assertEquals("exp:after", expire("exp:after"));
        Thread.sleep(300);
        assertTrue(expired.keys.isEmpty());
    }

    @Test
    void expiredKeysArePublishedAsApplicationEvents() throws InterruptedException {
        expired.events.clear();
        redisTemplate.opsForValue().set("noexp:event", "v", 100, TimeUnit.MILLISECONDS);
        // A key outside the "exp:" prefix still arrives as an application event.
        assertEquals("noexp:event", expired.events.poll(10, TimeUnit.SECONDS));
    }
}
