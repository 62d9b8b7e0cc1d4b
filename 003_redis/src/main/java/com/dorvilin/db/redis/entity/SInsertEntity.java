package com.dorvilin.db.redis.entity;

import com.ysscale.framework.entity.JHObject;

import java.util.concurrent.TimeUnit;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Writes one value under key in a pipelined batch insert.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SInsertEntity extends JHObject {

    private String key;
    private Object val;

    /**
     * Defaults to 0 (no expiry). Without a timeUnit the timeout is taken as milliseconds.
     */
    private long timeOut = 0;
    private TimeUnit timeUnit;

    public SInsertEntity(String key, Object val) {
        this.key = key;
        this.val = val;
    }

    public SInsertEntity(String key, Object val, long timeOut) {
        this.key = key;
        this.val = val;
        this.timeOut = timeOut;
    }
}
