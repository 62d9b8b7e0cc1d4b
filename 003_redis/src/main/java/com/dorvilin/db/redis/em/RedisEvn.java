/*
 * Three constants: Standalone, Sentinel and Cluster, with no other behavior.
 */
package com.dorvilin.db.redis.em;

public enum RedisEvn {
    Standalone,
    Sentinel,
    Cluster
}
