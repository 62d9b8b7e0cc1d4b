/*
 * Holds a single BigDecimal amount with a timeout and time unit; Lombok generates accessors,
 * equality and the no-arg and all-field constructors.
 */
package com.dorvilin.db.redis.entity;

import com.ysscale.framework.entity.JHObject;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SIncrementEntity extends JHObject {

    private BigDecimal val;

    /**
     * Stays 0 unless set; the one- and two-argument constructors leave timeUnit null.
     */
    private long timeOut = 0;

    private TimeUnit timeUnit;

    public SIncrementEntity(BigDecimal val) {
        this.val = val;
    }

    public SIncrementEntity(BigDecimal val, long timeOut) {
        this.val = val;
        this.timeOut = timeOut;
    }
}
