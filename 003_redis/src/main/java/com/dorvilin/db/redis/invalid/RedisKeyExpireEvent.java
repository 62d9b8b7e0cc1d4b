/*
 * Adapts one expiry notification to LockHandle. The constructor stores the message, pattern,
 * expired key and target listener. doLockEvent forwards them unchanged to
 * RedisKeyExpireListener.onMessage and ignores the LockMode it is given.
 */
package com.dorvilin.db.redis.invalid;

import com.dorvilin.db.redis.event.LockHandle;
import com.dorvilin.db.redis.event.LockMode;
import com.ysscale.framework.exception.CommonException;

import org.springframework.data.redis.connection.Message;

/**
 * redis失效事件锁处理
 */
public class RedisKeyExpireEvent implements LockHandle<LockMode> {

    private Message message;

    private byte[] pattern;

    private String expiredKey;

    private RedisKeyExpireListener redisKeyExpireListener;

    public RedisKeyExpireEvent(Message message, byte[] pattern, String expiredKey, RedisKeyExpireListener redisKeyExpireListener) {
        this.message = message;
        this.pattern = pattern;
        this.expiredKey = expiredKey;
        this.redisKeyExpireListener = redisKeyExpireListener;
    }

    @Override
    public void doLockEvent(LockMode lockMode) throws CommonException {
        // Passes the same arguments as the unlocked path, so the listener sees identical input
        // whether or not locking is on.
        redisKeyExpireListener.onMessage(message,pattern,expiredKey);
    }
}
