/*
 * Converts a map of Double amounts into the BigDecimal map held by HIncrementEntity; the longer
 * constructors chain to the shorter ones, then set timeOut and timeUnit.
 */
package com.dorvilin.db.redis.entity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.util.CollectionUtils;

@Data
@NoArgsConstructor
public class DoubleHIncrementEntity extends HIncrementEntity{


    public DoubleHIncrementEntity(Map<String, Double> kv) {
        // A null or empty map leaves kv null.
        if(!CollectionUtils.isEmpty(kv)){
            Map<String, BigDecimal> skv = new HashMap<>();
            kv.forEach((k,v)->{
                // new BigDecimal(double) keeps the exact binary value, so 0.1 is stored as
                // 0.1000000000000000055511151231257827021181583404541015625; a null value fails on
                // unboxing.
                skv.put(k,new BigDecimal(v));
            });
            super.setKv(skv);
        }
    }

    public DoubleHIncrementEntity(Map<String, Double> kv, long timeOut) {
        this(kv);
        super.setTimeOut(timeOut);
    }

    public DoubleHIncrementEntity(Map<String, Double> kv, long timeOut,TimeUnit timeUnit) {
        this(kv,timeOut);
        super.setTimeUnit(timeUnit);
    }
}
