/*
 * Wraps a Long amount exactly as a BigDecimal and hands it, with an optional timeout and unit, to
 * the SIncrementEntity constructors.
 */
package com.dorvilin.db.redis.entity;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class LongSIncrementEntity extends SIncrementEntity {

    public LongSIncrementEntity(Long val) {
        // A null val throws NullPointerException on unboxing.
        super(new BigDecimal(val));
    }

    public LongSIncrementEntity(Long val, long timeOut) {
        super(new BigDecimal(val),timeOut);
    }

    public LongSIncrementEntity(Long val, long timeOut,TimeUnit timeUnit) {
        super(new BigDecimal(val),timeOut,timeUnit);
    }

}
