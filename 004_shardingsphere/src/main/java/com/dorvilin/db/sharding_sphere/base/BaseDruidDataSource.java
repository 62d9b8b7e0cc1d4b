package com.dorvilin.db.sharding_sphere.base;

import com.alibaba.druid.pool.DruidDataSource;

/**
 * Druid pool that also carries its data source name in the sharding map (tableName).
 */
public class BaseDruidDataSource extends DruidDataSource {

    private String tableName;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
