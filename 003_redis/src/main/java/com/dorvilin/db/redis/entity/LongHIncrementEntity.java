/*
 * Converts a map of Long amounts into the BigDecimal map held by HIncrementEntity; the longer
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
public class LongHIncrementEntity extends HIncrementEntity{



    public LongHIncrementEntity(Map<String, Long> kv) {
        // A null or empty map leaves kv null.
        if(!CollectionUtils.isEmpty(kv)){
            Map<String, BigDecimal> skv = new HashMap<>();
            kv.forEach((k,v)->{
                // BigDecimal(long) is exact; a null value throws NullPointerException when
                // unboxed.
                skv.put(k,new BigDecimal(v));
            });
            super.setKv(skv);
        }
    }

    public LongHIncrementEntity(Map<String, Long> kv, long timeOut) {
        this(kv);
        super.setTimeOut(timeOut);
    }

    public LongHIncrementEntity(Map<String, Long> kv, long timeOut, TimeUnit timeUnit) {
        this(kv,timeOut);
        super.setTimeUnit(timeUnit);
    }
}
