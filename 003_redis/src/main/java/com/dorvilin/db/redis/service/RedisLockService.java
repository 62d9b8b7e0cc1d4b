package com.dorvilin.db.redis.service;

import com.dorvilin.db.redis.event.JHLockEvent;
import com.ysscale.framework.exception.CommonException;

/**
 * Distributed lock contract keyed by a string. The value is a millisecond timestamp (current time
 * plus timeout) that is used to detect expired locks.
 */
public interface RedisLockService {

    /**
     * 加锁
     *
     * @param key
     * @param value: 当前时间+超时时间
     * @return 是否获取到锁
     */
    boolean lock(String key, String value);

    /**
     * 解锁
     *
     * @param key
     * @param value
     */
    void unlock(String key, String value);


    /**
     * 锁事件
     * @param lockEvent
     * @throws CommonException
     */
    void lockeEvent(JHLockEvent lockEvent) throws CommonException;
}
