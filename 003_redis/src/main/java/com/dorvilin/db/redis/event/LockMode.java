/*
 * Serializable lock descriptor with a sign, defaulting to "JH-LOCKE-SIGN", and a key; lockInfo
 * joins the two into one identifier.
 */
package com.dorvilin.db.redis.event;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

/**
 * 锁配置
 */
@ToString
@Data
public class LockMode implements Serializable {

    /**
     * 锁标识
     */
    private String lockSign = "JH-LOCKE-SIGN";

    /**
     * 锁key
     */
    private String lockKey;

    public LockMode(String lockKey) {
        this.lockKey = lockKey;
    }

    /**
     * Joins sign and key with "--", so key "order:1" with the default sign gives
     * "JH-LOCKE-SIGN--order:1".
     */
    public String lockInfo(){
        return lockSign+"--"+lockKey;
    }

    public LockMode() {
    }

    public LockMode(String lockSign,String lockKey) {
        this.lockSign = lockSign;
        this.lockKey = lockKey;
    }
}
