package com.dorvilin.db.sharding_sphere.sharding;

import java.util.Collection;

import org.apache.shardingsphere.api.sharding.standard.PreciseShardingAlgorithm;
import org.apache.shardingsphere.api.sharding.standard.PreciseShardingValue;

/**
 * Routes a row to the table whose suffix is its id modulo the number of available tables, so id
 * 7 over t_order_0 and t_order_1 lands in t_order_1.
 */
public class PreciseModuloShardingTableAlgorithm implements PreciseShardingAlgorithm<Long> {

    @Override
    public String doSharding(Collection<String> availableTargetNames, PreciseShardingValue<Long> shardingValue) {
        String suffix = "_" + shardingValue.getValue() % availableTargetNames.size();
        for (String each : availableTargetNames) {
            if (each.endsWith(suffix)) {
                return each;
            }
        }
        throw new UnsupportedOperationException("no table for " + shardingValue);
    }
}
