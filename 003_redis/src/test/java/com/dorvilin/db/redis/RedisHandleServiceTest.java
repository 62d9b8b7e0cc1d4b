/*
 * Drives RedisHandleService and IRedisApplicationService against a live Redis and checks each
 * result both through the services and directly through the template. Every call takes a prefix
 * and a key, and the services store them as "prefix:key", so "d" and "a" become "d:a". All keys
 * sit under "d:" and are wiped before each test. Expiry is read in milliseconds, which shows a
 * bare number argument to be seconds: 100 gives a TTL above 90000 ms.
 */
package com.dorvilin.db.redis;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvilin.db.redis.service.IRedisApplicationService;
import com.dorvilin.db.redis.service.RedisHandleService;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class RedisHandleServiceTest extends RedisTestSupport {

    @Autowired
    RedisHandleService handle;
    @Autowired
    IRedisApplicationService application;

    @BeforeEach
    void clean() {
        // Removes every key under "d:" so that values, hash fields and TTLs from an earlier test
        // cannot change these results.
        deleteKeys("d:*");
    }

    @Test
    void stringsAndIncrements() {
        handle.addKeyValue("d", "a", "A");
        application.addKeyValue("d", "b", "B", 100);
        handle.addKeyValue("d", "c", "C", 1, TimeUnit.MINUTES);
        assertEquals("A", redisTemplate.opsForValue().get("d:a"));
        // A TTL of -1 means the key exists and has no expiry, because addKeyValue without a time
        // stores it permanently.
        assertEquals(-1, ttl("d:a"));
        // One minute in TimeUnit.MINUTES gives a TTL between 50000 and 60000 ms once a little time
        // has passed.
        assertTrue(ttl("d:b") > 90000 && ttl("d:c") > 50000 && ttl("d:c") <= 60000);
        assertEquals("B", application.getKeyValue("d", "b"));
        // A key that is missing yields null in its own position, so the list keeps the order of
        // the keys that were asked for.
        assertEquals(Arrays.asList("A", null, "C"), handle.getKeyValues("d", List.of("a", "none", "c")));

        // getAndSet returns the previous value "A" and stores "A2".
        assertEquals("A", handle.getAndSet("d", "a", "A2"));
        // updateAndGetValue also returns the old value, here "A2", and writes "A3". Afterwards no
        // "LOCK:d:a" key is left behind.
        assertEquals("A2", application.updateAndGetValue("d", "a", "A3"));
        assertEquals("A3", application.getKeyValue("d", "a"));
        assertFalse(redisTemplate.hasKey("LOCK:d:a"));

        handle.removeKeyValue("d", "a");
        application.removeKeyValue("d", List.of("b", "c"));
        assertEquals(Arrays.asList(null, null, null), handle.getKeyValues("d", List.of("a", "b", "c")));

        // An increment on a missing key starts from 0, so 5 gives 5. Adding 0.5 then gives 5.5 as
        // a double.
        assertEquals(5L, application.stringIncrement("d", "n", 5L));
        assertEquals(5.5d, application.stringIncrement("d", "n", 0.5d));
        // Hash field f of "d:h" follows the same rule: 2, then 2 + 0.25 = 2.25.
        assertEquals(2L, application.hashIncrement("d", "h", "f", 2L));
        assertEquals(2.25d, application.hashIncrement("d", "h", "f", 0.25d));
    }

    @Test
    void hashes() {
        // addHashKey returns the full Redis key it wrote, here "d:h".
        assertEquals("d:h", handle.addHashKey("d", "h", "f1", "v1"));
        assertEquals("v1", redisTemplate.opsForHash().get("d:h", "f1"));
        // with a delay the hash starts afresh
        handle.addHashKey("d", "h", "f2", "v2", 100);
        assertEquals(Map.of("f2", "v2"), handle.getHashValMap("d", "h"));
        assertTrue(ttl("d:h") > 90000);
        // without delete the other fields stay and the life is renewed
        handle.addHashKeyWithoutDel("d", "h", "f3", "v3", 1, TimeUnit.MINUTES);
        assertEquals(Map.of("f2", "v2", "f3", "v3"), application.getHashValMap("d", "h"));
        // The one-minute expiry replaces the earlier 100-second one, so the TTL drops to 60000 ms
        // or less.
        assertTrue(ttl("d:h") <= 60000);
        // The application-level addHashKey with a time unit clears the hash first, so only f4
        // remains.
        application.addHashKey("d", "h", "f4", "v4", 1, TimeUnit.MINUTES);
        assertEquals(List.of("v4"), handle.getHashValList("d", "h"));

        // Adding a map with a delay of 100 clears the hash, so field a is gone and only b and c
        // remain.
        assertEquals("d:m", application.addHashKey("d", "m", Map.of("a", 1)));
        application.addHashKey("d", "m", Map.of("b", 2, "c", 3), 100);
        assertEquals(Map.of("b", 2, "c", 3), handle.getHashValMap("d", "m"));
        // This overload takes the map before the key. It also starts the hash afresh, which leaves
        // only x.
        handle.addHashKey("d", Map.of("x", 9), "m", 1, TimeUnit.MINUTES);
        assertEquals(Map.of("x", 9), handle.getHashValMap("d", "m"));
        assertTrue(application.hasKey("d", "m", "x") && !application.hasKey("d", "m", "b"));
        assertEquals(9, application.getHashVal("d", "m", "x"));

        // second level: the hash sits under key and hashKey, the field is hashSubKey
        assertEquals("d:k:hk", application.addHashKeyKeyVal("d", "k", "hk", "sub", "S"));
        application.addHashKeyKeyVal("d", "k", "hk", "sub2", "S2", 100);
        assertTrue(ttl("d:k:hk") > 90000);
        // Prefix "d" and key "k:hk" address the same hash as the two-level call, which is
        // "d:k:hk".
        assertEquals(Map.of("sub", "S", "sub2", "S2"), handle.getHashValMap("d", "k:hk"));
        // Only the values of the listed fields come back, in the order they were listed.
        assertEquals(List.of("S2"), handle.getHashValList("d", "k:hk", List.of("sub2")));
    }

    @Test
    void removes() {
        handle.addHashKey("d", "r", Map.of("a", 1, "b", 2, "c", 3, "d", 4, "e", 5), 1, TimeUnit.MINUTES);
        handle.removeHashKey("d", "r", "a");
        // The count covers only the fields actually removed: b and c. The absent field "none" adds
        // nothing, so the result is 2.
        assertEquals(2L, handle.removeHashKey("d", "r", "b", "c", "none"));
        application.removeHashKeyValue("d", "r", "d");
        assertEquals(Map.of("e", 5), handle.getHashValMap("d", "r"));
        // no hash keys: the key itself goes, as the token and cert stores remove what they saved
        handle.addKeyValue("d", "plain", "v");
        assertEquals(1L, handle.removeHashKey("d", "plain"));
        assertFalse(redisTemplate.hasKey("d:plain"));
        // The key is already gone, so nothing is removed and the count is 0.
        assertEquals(0L, handle.removeHashKey("d", "plain"));

        // With no fields named, the whole hash key is deleted.
        application.removeHashKeyValue("d", "r");
        assertFalse(redisTemplate.hasKey("d:r"));
        for (String k : List.of("x", "y")) {
            application.addHashKey("d", k, Map.of("a", 1, "b", 2, "c", 3));
        }
        // Three variants are used here: one key with several fields, several keys with one field,
        // and several keys with several fields. Together they remove a and b from both x and y,
        // leaving c.
        application.removeHashKeyValue("d", "x", List.of("a"));
        application.removeHashKeyValue("d", List.of("x", "y"), "b");
        application.removeHashKeyValue("d", List.of("y"), List.of("a"));
        assertEquals(Map.of("c", 3), handle.getHashValMap("d", "x"));
        assertEquals(Map.of("c", 3), handle.getHashValMap("d", "y"));
    }
}
