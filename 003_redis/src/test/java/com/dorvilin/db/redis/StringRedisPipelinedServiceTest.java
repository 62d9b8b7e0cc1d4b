/*
 * Checks the string-serialising pipelined service against a live Redis, with every key under "s:"
 * and wiped before each test. The tests cover inserts with their expiry units, reads in request
 * order, get-and-set, set-if-absent, and the increment variants. With an expiry, an increment
 * variant's result list gains the reply of the expire command. TTLs are read in milliseconds. They
 * show that a single insert's bare number counts seconds, while a map or entity timeout counts
 * milliseconds.
 */
package com.dorvilin.db.redis;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvilin.db.redis.entity.DoubleSIncrementEntity;
import com.dorvilin.db.redis.entity.LongSIncrementEntity;
import com.dorvilin.db.redis.entity.SIncrementEntity;
import com.dorvilin.db.redis.entity.SInsertEntity;
import com.dorvilin.db.redis.pipeliend.StringRedisPipelinedService;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

class StringRedisPipelinedServiceTest extends RedisTestSupport {

    /**
     * The qualifier selects the string-serialising implementation of the pipelined service.
     */
    @Autowired
    @Qualifier(PipelinedConstant.STRING)
    StringRedisPipelinedService service;

    @BeforeEach
    void clean() {
        deleteKeys("s:*");
    }

    @Test
    void insertsReadBackWithTheirExpiry() {
        service.insert("s:a", "A");
        service.insert("s:b", 2, 100);
        service.insert("s:c", "C", 1, TimeUnit.MINUTES);
        service.insert(Map.of("s:d", "D"));
        service.insert(Map.of("s:e", "E"), 5000);
        service.insert(List.of(new SInsertEntity("s:f", "F"), new SInsertEntity("s:g", "G", 5000),
                new SInsertEntity("s:h", "H", 5, TimeUnit.MINUTES)));

        // Values come back in the order the keys were requested, and 2 comes back as an Integer.
        assertEquals(List.of("A", 2, "C", "D", "E", "F", "G", "H"),
                service.find("s:a", "s:b", "s:c", "s:d", "s:e", "s:f", "s:g", "s:h"));
        assertEquals(-1, ttl("s:a"));
        assertTrue(ttl("s:b") > 90000 && ttl("s:b") <= 100000);
        assertTrue(ttl("s:c") > 50000 && ttl("s:c") <= 60000);
        assertTrue(ttl("s:e") > 0 && ttl("s:e") <= 5000);
        assertEquals(-1, ttl("s:f"));
        assertTrue(ttl("s:g") > 0 && ttl("s:g") <= 5000);
        assertTrue(ttl("s:h") > 290000);
        // a map timeout of zero leaves the keys without expiry
        service.insert(Map.of("s:i", "I"), 0);
        assertEquals("I", service.findOne("s:i"));
        assertEquals(-1, ttl("s:i"));

        assertEquals("A", service.findOne("s:a"));
        assertNull(service.findOne("s:none"));
        assertTrue(service.hasKey("s:a"));
        service.delete("s:a", "s:b");
        service.delete(List.of("s:c"));
        assertFalse(service.hasKey("s:a") || service.hasKey("s:b") || service.hasKey("s:c"));
    }

    @Test
    void getAndSetAndSelfAbsent() {
        // The key is absent, so getAndSet returns null and stores "1".
        assertNull(service.getAndSet("s:g", "1"));
        // The previous value "1" is returned, and 30 sets an expiry, so the TTL is above 0.
        assertEquals("1", service.getAndSet("s:g", "2", 30));
        assertTrue(ttl("s:g") > 0);
        assertEquals("2", service.getAndSet("s:g", "3", 1, TimeUnit.MINUTES));

        // selfAbsent sets the value only when the key is missing. The first call returns true and
        // the second returns false, leaving "first" without expiry.
        assertTrue(service.selfAbsent("s:x", "first"));
        assertFalse(service.selfAbsent("s:x", "second"));
        assertEquals(-1, ttl("s:x"));
        assertTrue(service.selfAbsent("s:y", "v", 30));
        assertTrue(ttl("s:y") > 0);
        // The key exists, so the call fails and the value stays "v".
        assertFalse(service.selfAbsent("s:y", "w", 1, TimeUnit.MINUTES));
        assertEquals("v", service.findOne("s:y"));
    }

    @Test
    void increments() {
        // The result is a double even for a long step: 3 gives 3.0, and adding 1.5 then gives 4.5.
        assertEquals(3d, service.increment("s:n", 3L));
        assertEquals(4.5d, service.increment("s:n", 1.5d));

        // A whole-number BigDecimal step gives a Long, here 2. The expiry adds the reply true to
        // the list.
        assertEquals(List.of(2L, true), service.increment(Map.of("s:m", new BigDecimal("2")), 1, TimeUnit.MINUTES));
        // With no expiry the list holds only the result, 2 + 0.5 = 2.5.
        assertEquals(List.of(2.5d), service.increment(Map.of("s:m", new BigDecimal("0.5"))));
        assertTrue(ttl("s:m") > 0);
        assertEquals(List.of(1L), service.incrementLong(Map.of("s:l", 1L)));
        assertEquals(List.of(0.25d, true), service.incrementDouble(Map.of("s:d", 0.25d), 5000));

        assertEquals(List.of(4L, true), service.incrementEnitiy(Map.of("s:e", new SIncrementEntity(new BigDecimal("4"), 1, TimeUnit.MINUTES))));
        assertTrue(ttl("s:e") > 50000);
        // The entity carries its own timeout. Here 5000 ms replaces the one-minute expiry, and 4 +
        // 0.5 = 4.5.
        assertEquals(List.of(4.5d, true), service.incrementEnitiy(Map.of("s:e", new SIncrementEntity(new BigDecimal("0.5"), 5000))));
        assertTrue(ttl("s:e") <= 5000);
        assertEquals(List.of(6.5d), service.incrementDoubleModel(Map.of("s:e", new DoubleSIncrementEntity(2d))));
        // The long variant drops the fraction of 2.9, so the key gets 2. The next step of 3 then
        // gives 5.
        assertEquals(List.of(2L), service.incrementLongEnitiy(Map.of("s:t", new SIncrementEntity(new BigDecimal("2.9")))));
        assertEquals(List.of(5L), service.incrementLongModel(Map.of("s:t", new LongSIncrementEntity(3L))));
        // An empty map returns null, not an empty list.
        assertNull(service.incrementLongModel(Map.of()));

        // repeated keys are summed into one command, bad entries are skipped
        assertEquals(List.of(3.5d), service.increment(List.of("s:k&1", "s:k&2.5", "s:k&x", "s:k&1&2", "bad")));
        // Entries are written "key&amount". Here 1 + 2.5 = 3.5, so "&x", "&1&2" and "bad" added
        // nothing. An input with only bad entries gives an empty list, while an empty input gives
        // null.
        assertEquals(List.of(), service.increment(List.of("bad")));
        assertNull(service.increment(List.of()));
        // The sum is stored as text, so it is parsed back before it is compared.
        assertEquals(3.5d, Double.parseDouble(service.findOne("s:k").toString()));
    }
}
