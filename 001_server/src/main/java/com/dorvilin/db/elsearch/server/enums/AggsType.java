/*
 * Aggregation kinds sum, min, max, count and avg as lowercase constants.
 */
package com.dorvilin.db.elsearch.server.enums;

/**
 * @Description aggs 数据聚合key
 */
public enum AggsType {
    /**
     * 总和
     */
    sum,
    /**
     * 最小值
     */
    min,
    /**
     * 最大值
     */
    max,

    count,
    avg;

}
