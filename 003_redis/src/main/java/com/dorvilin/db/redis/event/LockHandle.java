/*
 * Callback whose doLockEvent receives the lock's LockMode and may throw CommonException.
 */
package com.dorvilin.db.redis.event;

import com.ysscale.framework.exception.CommonException;

/**
 * 锁事件
 */
public interface LockHandle<T extends LockMode> {
    void doLockEvent(T lockMode) throws CommonException;
}
