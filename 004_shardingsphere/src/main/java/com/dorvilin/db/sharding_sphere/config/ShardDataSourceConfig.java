/*
 * Receives the properties under the annotated prefix: the shard connection list, the logic-table
 * and sharding-column maps, and the mapper location pattern. DataSourceConfig reads all four to
 * build the sharded data source, the table rules and the MyBatis session factory.
 */
package com.dorvilin.db.sharding_sphere.config;

import com.dorvilin.db.sharding_sphere.base.ShardDataSourceContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "com.ysscale.shard")
public class ShardDataSourceConfig {
    /**
     * Starts empty, not null, so DataSourceConfig's emptiness checks report a clear SQLException
     * when nothing is bound.
     */
    private List<ShardDataSourceContext> contexts = new ArrayList<>() ;
    /**
     * Maps each logic table name to its actual data nodes expression, and each key also becomes a
     * binding-group entry.
     */
    private Map<String ,String>  logictable = new HashMap<>();
    /**
     * Maps a sharding column to an inline expression, and only the entry iterated last becomes the
     * default database strategy.
     */
    private Map<String ,String>  shardingcolumn = new HashMap<>();

    /**
     * Has no default, so the property must be set for the session factory to find mapper files.
     */
    private String mapperSources;

    public List<ShardDataSourceContext> getContexts() {
        return contexts;
    }

    public void setContexts(List<ShardDataSourceContext> contexts) {
        this.contexts = contexts;
    }

    public String getMapperSources() {
        return mapperSources;
    }

    public void setMapperSources(String mapperSources) {
        this.mapperSources = mapperSources;
    }

    public Map<String, String> getLogictable() {
        return logictable;
    }

    public void setLogictable(Map<String, String> logictable) {
        this.logictable = logictable;
    }

    public Map<String, String> getShardingcolumn() {
        return shardingcolumn;
    }

    public void setShardingcolumn(Map<String, String> shardingcolumn) {
        this.shardingcolumn = shardingcolumn;
    }
}
