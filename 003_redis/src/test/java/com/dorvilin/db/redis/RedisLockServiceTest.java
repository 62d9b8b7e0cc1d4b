/*
 * Checks the Redis lock in RedisLockService. A lock is a key "LOCK:" + name whose value is an
 * expiry time in epoch milliseconds. The lock is refused while a holder's time is still ahead,
 * taken over once that time has passed, and released only by a matching value. lockeEvent is
 * checked to take the lock around a LockHandle, run the handle once, release the lock even when
 * the handle throws, skip the handle when another value holds the key, and reject incomplete
 * events.
 */
package com.dorvilin.db.redis;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvilin.db.redis.event.JHLockEvent;
import com.dorvilin.db.redis.event.LockHandle;
import com.dorvilin.db.redis.event.LockMode;
import com.dorvilin.db.redis.service.RedisLockService;
import com.ysscale.framework.exception.CommonException;
import com.ysscale.framework.exception.SystemException;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class RedisLockServiceTest extends RedisTestSupport {

    @Autowired
    RedisLockService lockService;

    /**
     * Returns a lock value one minute in the future, so the lock counts as held for that minute.
     */
    String future() {
        return String.valueOf(System.currentTimeMillis() + 60000);
    }

    @Test
    void lockAndUnlock() {
        redisTemplate.delete("LOCK:l:a");
        String mine = future();
        assertTrue(lockService.lock("l:a", mine));
        // A second lock with a different value fails while the first holder's time is still ahead.
        assertFalse(lockService.lock("l:a", future() + "1"));
        // Unlocking with a value that does not match leaves the key and its value in place.
        lockService.unlock("l:a", "someone-else");
        assertEquals(mine, redisTemplate.opsForValue().get("LOCK:l:a"));
        lockService.unlock("l:a", mine);
        assertFalse(redisTemplate.hasKey("LOCK:l:a"));

        // a lock whose time has passed is taken over
        assertTrue(lockService.lock("l:a", String.valueOf(System.currentTimeMillis() - 1)));
        // The stored time lies in the past, so this lock succeeds and replaces the value with
        // mine.
        assertTrue(lockService.lock("l:a", mine));
        assertEquals(mine, redisTemplate.opsForValue().get("LOCK:l:a"));
        lockService.unlock("l:a", mine);
    }

    @Test
    void lockeEventRunsTheHandleOnceUnderTheLock() throws CommonException {
        // lockInfo() of the mode is the Redis key that lockeEvent locks on.
        LockMode mode = new LockMode("l:event");
        redisTemplate.delete(mode.lockInfo());
        AtomicInteger runs = new AtomicInteger();
        LockHandle<LockMode> handle = m -> {
            // The handle checks that the lock key exists while it runs, which proves the handle
            // runs under the lock.
            assertTrue(redisTemplate.hasKey(m.lockInfo()));
            runs.incrementAndGet();
        };
        lockService.lockeEvent(new JHLockEvent(mode, handle));
        assertEquals(1, runs.get());
        assertFalse(redisTemplate.hasKey(mode.lockInfo()));

        // released even when the handle fails
        assertThrows(SystemException.class, () -> lockService.lockeEvent(new JHLockEvent(mode, m -> {
            throw new SystemException("boom");
        })));
        assertFalse(redisTemplate.hasKey(mode.lockInfo()));

        // held by another server: the handle does not run
        redisTemplate.opsForValue().set(mode.lockInfo(), "other-server");
        lockService.lockeEvent(new JHLockEvent(mode, handle));
        // The count stays at 1, so the handle did not run while the key held a foreign value.
        assertEquals(1, runs.get());
        redisTemplate.delete(mode.lockInfo());
    }

    @Test
    void lockeEventRefusesIncompleteEvents() {
        // This handle fails the test if it ever runs. Each case below must be rejected before the
        // handle is called.
        LockHandle<LockMode> handle = m -> fail("must not run");
        // A SystemException is thrown for a null event, a null handle, a blank lock name and a
        // null mode.
        assertThrows(SystemException.class, () -> lockService.lockeEvent(null));
        assertThrows(SystemException.class, () -> lockService.lockeEvent(new JHLockEvent(new LockMode("l:x"), null)));
        assertThrows(SystemException.class, () -> lockService.lockeEvent(new JHLockEvent(new LockMode(" "), handle)));
        assertThrows(SystemException.class, () -> lockService.lockeEvent(new JHLockEvent(null, handle)));
    }
}
