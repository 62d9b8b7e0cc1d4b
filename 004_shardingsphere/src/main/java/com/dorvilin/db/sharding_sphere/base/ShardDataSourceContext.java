/*
 * Holds one shard's JDBC connection settings plus the name it is registered under. Each setter
 * returns the same instance, so the values can be filled in one chained expression.
 */
package com.dorvilin.db.sharding_sphere.base;

public class ShardDataSourceContext implements Cloneable {

    private String driverClassName ;
    private String url ;
    private String username ;
    private String password ;
    /**
     * Becomes the key of the data source map that DataSourceConfig hands to ShardingSphere, so the
     * sharding expressions refer to this value as a data source name.
     */
    private String tableName ;

    public String getUrl() {
        return url;
    }

    /**
     * Static factory that starts a setter chain, such as create().setUrl(u).setUsername(n).
     */
    public static ShardDataSourceContext create(){
        return new ShardDataSourceContext();
    }

    public ShardDataSourceContext setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public ShardDataSourceContext setUsername(String username) {
        this.username = username;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public ShardDataSourceContext setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getDriverClassName() {
        return driverClassName;
    }

    public ShardDataSourceContext setDriverClassName(String driverClassName) {
        this.driverClassName = driverClassName;
        return this;
    }

    public String getTableName() {
        return tableName;
    }

    public ShardDataSourceContext setTableName(String tableName) {
        this.tableName = tableName;
        return this;
    }
}
