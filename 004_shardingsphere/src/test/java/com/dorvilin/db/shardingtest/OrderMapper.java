/*
 * Mapper that the sharding test uses to insert rows and to read user ids back by id.
 */
package com.dorvilin.db.shardingtest;

import java.util.List;
import java.util.Map;

public interface OrderMapper {
    int insert(Map<String, Object> row);

    List<Integer> userIds(long id);
}
