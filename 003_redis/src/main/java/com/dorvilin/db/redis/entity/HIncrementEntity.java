/*
 * Holds a map of names to BigDecimal amounts plus a timeout and time unit, with Lombok generating
 * accessors, equality and the no-arg and all-field constructors.
 */
package com.dorvilin.db.redis.entity;

import com.ysscale.framework.entity.JHObject;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class HIncrementEntity extends JHObject {

    private Map<String,BigDecimal> kv;
    /**
     * Stays 0 unless set; the one- and two-argument constructors leave timeUnit null.
     */
    private long timeOut = 0;
    private TimeUnit timeUnit;

    public HIncrementEntity(Map<String, BigDecimal> kv) {
        this.kv = kv;
    }

    public HIncrementEntity(Map<String, BigDecimal> kv, long timeOut) {
        this.kv = kv;
        this.timeOut = timeOut;
    }
}
