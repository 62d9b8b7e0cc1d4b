/*
 * Exercises the hash pipelined service against the Redis of RedisTestSupport, covering inserts
 * with and without expiry, batched reads over several keys, deletes, put-if-absent and increments.
 * Going by the bounds asserted, the inherited ttl helper reports milliseconds and -1 for a key
 * with no expiry. Each test starts from a clean h:* namespace, and LinkedHashMap arguments keep
 * result order predictable.
 */
package com.dorvilin.db.redis;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvilin.db.redis.entity.DoubleHIncrementEntity;
import com.dorvilin.db.redis.entity.HIncrementEntity;
import com.dorvilin.db.redis.entity.HInsertEntity;
import com.dorvilin.db.redis.entity.LongHIncrementEntity;
import com.dorvilin.db.redis.pipeliend.HashRedisPipelinedService;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

class HashRedisPipelinedServiceTest extends RedisTestSupport {

    @Autowired
    @Qualifier(PipelinedConstant.HASH)
    HashRedisPipelinedService service;

    @BeforeEach
    void clean() {
        deleteKeys("h:*");
    }

    @Test
    void insertsWithTheirExpiryRules() {
        service.insert("h:a", "f1", "v1");
        // A bare numeric expiry on this overload counts as seconds: 100 yields a TTL just under
        // 100000 ms.
        service.insert("h:a", "f2", 2, 100);
        assertTrue(ttl("h:a") > 90000 && ttl("h:a") <= 100000);
        service.insert("h:b", Map.of("f", "v"));
        assertEquals(-1, ttl("h:b"));
        service.insert("h:b", Map.of("g", "w"), 1, TimeUnit.MINUTES);
        assertTrue(ttl("h:b") > 50000 && ttl("h:b") <= 60000);
        // Entity timeouts without a unit count as milliseconds, so 5000 means at most 5 s, and an
        // empty field map creates no key.
        service.insert(List.of(new HInsertEntity("h:c", Map.of("f", "c")), new HInsertEntity("h:d", Map.of("f", "d"), 5000),
                new HInsertEntity("h:e", Map.of("f", "e"), 5, TimeUnit.MINUTES), new HInsertEntity("h:z", Map.of())));
        assertEquals(-1, ttl("h:c"));
        assertTrue(ttl("h:d") > 0 && ttl("h:d") <= 5000);
        assertTrue(ttl("h:e") > 290000);
        assertFalse(service.hasKey("h:z"));
        service.insert(Map.of("h:f", Map.of("f", "f")));
        assertEquals(-1, ttl("h:f"));
        service.insert(Map.of("h:g", Map.of("f", "g")), 2, TimeUnit.SECONDS);
        assertTrue(ttl("h:g") > 0 && ttl("h:g") <= 2000);
        service.insert(Map.of("h:i", Map.of("f", "i")), 0);
        assertEquals(-1, ttl("h:i"));

        assertEquals(Map.of("f1", "v1", "f2", 2), service.findKey2Val("h:a"));
        // Results line up with the requested keys; a missing key yields an empty map.
        assertEquals(List.of(Map.of("f", "c"), Map.of()), service.findKey2Vals(List.of("h:c", "h:none")));
    }

    @Test
    void readsAndDeletes() {
        service.insert("h:a", Map.of("ab1", 1, "ab2", 2, "c", 3));
        service.insert("h:b", Map.of("x", "bx", "y", "by"));
        assertEquals(1, service.findOne("h:a", "ab1"));
        assertEquals(3, service.findVals("h:a").size());
        assertEquals(Arrays.asList(3, null), service.findVals("h:a", List.of("c", "none")));

        Map<String, List<String>> keyFields = new LinkedHashMap<>();
        keyFields.put("h:a", List.of("c", "ab1"));
        keyFields.put("h:b", List.of());
        keyFields.put("h:none", List.of("x"));
        // Flattened in map order: h:a gives 3 and 1, h:b with no fields adds nothing, h:none gives
        // null for x.
        assertEquals(Arrays.asList(3, 1, null), service.findKeysVals(keyFields));
        // Per-key lists, but a key with an empty field list is left out entirely.
        assertEquals(List.of(List.of(3, 1), Arrays.asList((Object) null)), service.findKeysValListList(keyFields));
        // Here an empty field list returns the whole hash as a map instead.
        assertEquals(List.of(List.of(3, 1), Map.of("x", "bx", "y", "by"), Arrays.asList((Object) null)), service.findKeysValList(keyFields));

        Map<String, List<String>> like = new LinkedHashMap<>();
        like.put("h:a", List.of("ab", "zz"));
        // Matching is by field prefix, one result per pattern: ab finds ab1 and ab2, zz finds
        // nothing and gives null.
        List<List<Map.Entry>> found = service.findKeysValListLike(like);
        assertEquals(2, found.get(0).size());
        assertTrue(found.get(0).stream().allMatch(e -> e.getKey().toString().startsWith("ab")));
        assertNull(found.get(1));

        assertTrue(service.hasKey("h:a") && service.hasKey("h:a", "c"));
        assertFalse(service.hasKey("h:none") || service.hasKey("h:a", "none"));
        assertEquals(3, service.keySize("h:a"));
        service.delete("h:a", "ab1");
        service.delete("h:a", List.of("ab2"));
        assertEquals(List.of("c"), List.copyOf(service.findKey2Val("h:a").keySet()));
        // Deleting every field leaves Redis with an empty hash, which it removes, so the key is
        // gone.
        service.delete("h:b", "x", "y");
        assertFalse(service.hasKey("h:b"));
        service.insert("h:b", Map.of("x", 1, "y", 2));
        service.delete(Map.of("h:b", List.of("x")));
        assertEquals(Map.of("y", 2), service.findKey2Val("h:b"));
        service.delete("h:b");
        assertFalse(service.hasKey("h:b"));
    }

    @Test
    void selfAbsent() {
        assertTrue(service.selfAbsent("h:s", "f", "v"));
        // An existing field is not overwritten and the 30 passed here sets no expiry on the key.
        assertFalse(service.selfAbsent("h:s", "f", "w", 30));
        assertEquals(-1, ttl("h:s"));
        // A new field is written and the one-minute expiry applies.
        assertTrue(service.selfAbsent("h:s", "g", "w", 1, TimeUnit.MINUTES));
        assertTrue(ttl("h:s") > 0);
        assertEquals("v", service.findOne("h:s", "f"));
    }

    @Test
    void increments() {
        assertEquals(3L, service.increment("h:n", "f", 3L));
        // Long and double increments can hit the same field: 3 plus 1.5 gives 4.5.
        assertEquals(4.5d, service.increment("h:n", "f", 1.5d));

        Map<String, BigDecimal> kv = new LinkedHashMap<>();
        kv.put("a", new BigDecimal("2.00"));
        kv.put("b", new BigDecimal("0.5"));
        // Whole BigDecimals such as 2.00 come back as Long, fractional ones as Double, and the
        // trailing true reports the expiry being set.
        assertEquals(List.of(2L, 0.5d, true), service.increment(Map.of("h:m", kv), 1, TimeUnit.MINUTES));
        assertTrue(ttl("h:m") > 50000);
        assertEquals(List.of(3L), service.incrementLong(Map.of("h:m", Map.of("a", 1L))));
        assertEquals(List.of(0.75d), service.incrementDouble(Map.of("h:m", Map.of("b", 0.25d))));
        assertEquals(List.of(4L), service.increment(Map.of("h:m", Map.of("a", BigDecimal.ONE))));

        assertEquals(List.of(5L, true), service.incrementEnitiy(Map.of("h:e", new HIncrementEntity(Map.of("a", new BigDecimal("5")), 5000))));
        assertTrue(ttl("h:e") <= 5000);
        assertEquals(List.of(2.5d), service.incrementDoubleEnitiy(Map.of("h:e", new HIncrementEntity(Map.of("b", new BigDecimal("2.5"))))));
        assertEquals(List.of(3.5d), service.incrementDoubleModel(Map.of("h:e", new DoubleHIncrementEntity(Map.of("b", 1d)))));
        // The long variant drops the fraction of 2.9: 5 plus 2 gives 7.
        assertEquals(List.of(7L, true), service.incrementLongEnitiy(Map.of("h:e", new HIncrementEntity(Map.of("a", new BigDecimal("2.9")), 1, TimeUnit.MINUTES))));
        assertTrue(ttl("h:e") > 50000);
        assertEquals(List.of(8L), service.incrementLongModel(Map.of("h:e", new LongHIncrementEntity(Map.of("a", 1L)))));
        // An empty map yields null rather than an empty list.
        assertNull(service.incrementDoubleModel(Map.of()));

        // "key1&key2&val": repeated pairs are summed, other shapes are skipped
        assertEquals(List.of(3.5d), service.increment(List.of("h:l&f&1", "h:l&f&2.5", "h:l&f", "h:l&f&x", "h:l&f&1&2")));
        // Only malformed entries give an empty list, while no entries at all give null.
        assertEquals(List.of(), service.increment(List.of("bad")));
        assertNull(service.increment(List.of()));
    }
}
