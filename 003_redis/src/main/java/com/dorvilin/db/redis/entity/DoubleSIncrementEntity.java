/*
 * Wraps a Double amount as a BigDecimal and passes it, with an optional timeout and unit, to the
 * SIncrementEntity constructors.
 */
package com.dorvilin.db.redis.entity;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class DoubleSIncrementEntity extends SIncrementEntity {

    public DoubleSIncrementEntity(Double val) {
        // A null val fails on unboxing, and NaN or infinity throws NumberFormatException.
        super(new BigDecimal(val));
    }

    public DoubleSIncrementEntity(Double val, long timeOut) {
        super(new BigDecimal(val),timeOut);
    }

    public DoubleSIncrementEntity(Double val, long timeOut,TimeUnit timeUnit) {
        super(new BigDecimal(val),timeOut,timeUnit);
    }

}
