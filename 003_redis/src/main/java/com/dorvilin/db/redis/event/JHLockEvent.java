/*
 * Bundles a LockMode, which names the lock, with the LockHandle to run under it; the expiry
 * listener builds one per expired key.
 */
package com.dorvilin.db.redis.event;

import lombok.Data;
import lombok.ToString;

/**
 * 锁事件对象  由业务封装
 */
@ToString
@Data
public class JHLockEvent {

    /**
     * 锁配置
     */
    private LockMode mode;

    /**
     * 锁事件
     */
    private LockHandle handle;

    public JHLockEvent() {

    }

    public JHLockEvent(LockMode mode, LockHandle handle) {
        this.mode = mode;
        this.handle = handle;
    }
}
