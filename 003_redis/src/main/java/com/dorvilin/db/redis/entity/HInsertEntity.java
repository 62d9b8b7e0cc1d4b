/*
 * Carries key1, a map of key2 names to values of any type, and a timeout with its unit; Lombok
 * supplies accessors and the no-arg and all-field constructors.
 */
package com.dorvilin.db.redis.entity;

import com.ysscale.framework.entity.JHObject;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class HInsertEntity extends JHObject {

    private String key1;
    private Map<String,Object> key2Vals;

    /**
     * Stays 0 unless set; the two- and three-argument constructors leave timeUnit null.
     */
    private long timeOut = 0;
    private TimeUnit timeUnit;

    public HInsertEntity(String key1, Map<String, Object> key2Vals) {
        this.key1 = key1;
        this.key2Vals = key2Vals;
    }

    public HInsertEntity(String key1, Map<String, Object> key2Vals, long timeOut) {
        this.key1 = key1;
        this.key2Vals = key2Vals;
        this.timeOut = timeOut;
    }
}
