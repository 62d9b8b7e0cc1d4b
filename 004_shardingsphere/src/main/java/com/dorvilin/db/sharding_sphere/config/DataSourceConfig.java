/*
 * Builds the application's sharded DataSource from bound properties and wires MyBatis and
 * transactions onto it. Each shard context becomes a BaseDruidDataSource keyed by its table name.
 * Each logic-table entry becomes a table rule with snowflake id generation and a binding-group
 * entry. The last sharding-column entry sets the default database strategy, and tables are split
 * by id through a modulo algorithm. The session factory and transaction manager both call
 * dataSource(), which Spring's proxying of @Configuration classes resolves to the one singleton
 * bean.
 */
package com.dorvilin.db.sharding_sphere.config;

import com.dorvilin.db.sharding_sphere.base.BaseDruidDataSource;
import com.dorvilin.db.sharding_sphere.base.ShardDataSourceContext;
import com.dorvilin.db.sharding_sphere.sharding.PreciseModuloShardingTableAlgorithm;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.shardingsphere.api.config.sharding.KeyGeneratorConfiguration;
import org.apache.shardingsphere.api.config.sharding.ShardingRuleConfiguration;
import org.apache.shardingsphere.api.config.sharding.TableRuleConfiguration;
import org.apache.shardingsphere.api.config.sharding.strategy.InlineShardingStrategyConfiguration;
import org.apache.shardingsphere.api.config.sharding.strategy.StandardShardingStrategyConfiguration;
import org.apache.shardingsphere.shardingjdbc.api.ShardingDataSourceFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.util.CollectionUtils;

@Configuration
@EnableConfigurationProperties({ShardDataSourceConfig.class})
public class DataSourceConfig {

    @Autowired
    private ShardDataSourceConfig shardDataSourceConfig ;

    // Copies every bound context into a new BaseDruidDataSource, keeping list order. An empty
    // context list stops startup with SQLException instead of producing a sharding source with no
    // shards.
    public List<BaseDruidDataSource>  createDataSource () throws SQLException{
        List<BaseDruidDataSource> dataSourceList = new ArrayList<>();
        List<ShardDataSourceContext> shardDataSourceContexts = shardDataSourceConfig.getContexts();
        if(CollectionUtils.isEmpty(shardDataSourceContexts)){
            throw new SQLException("shard dataSource not found");
        }
        shardDataSourceContexts.forEach(s->{
            BaseDruidDataSource result = new BaseDruidDataSource();
            result.setDriverClassName(s.getDriverClassName());
            result.setUrl(s.getUrl());
            result.setUsername(s.getUsername());
            result.setPassword(s.getPassword());
            result.setTableName(s.getTableName());
            dataSourceList.add(result);
        });
        return dataSourceList ;
    }

    @Bean
    public DataSource dataSource() throws SQLException {
        ShardingRuleConfiguration shardingRuleConfig = new ShardingRuleConfiguration() ;
        // Throws first if no logic tables are configured, so later steps can assume at least one
        // table rule exists.
        List<TableRuleConfiguration> tableRuleConfigurations = getOrderTableRuleConfiguration();
        tableRuleConfigurations.forEach(i->shardingRuleConfig.getTableRuleConfigs().add(i));
        Map<String,String> sourceConfigLogictable = shardDataSourceConfig.getLogictable();
        // Each logic table key is added as a separate entry of the binding groups collection.
        for (Map.Entry<String, String> entry : sourceConfigLogictable.entrySet()) {
            shardingRuleConfig.getBindingTableGroups().add(entry.getKey()) ;
        }
        Map<String,String> stringMap = shardDataSourceConfig.getShardingcolumn();
        // Without this check the loop below would leave no default database strategy at all.
        if(stringMap.isEmpty()){
            throw new SQLException("shard sharding column is empty");
        }
        // Each pass replaces the default database strategy. With several entries, only the one
        // iterated last takes effect. The key is the sharding column, and the value is an inline
        // expression that must evaluate to one of the data source map keys.
        for (Map.Entry<String, String> entry : stringMap.entrySet()) {
            shardingRuleConfig.setDefaultDatabaseShardingStrategyConfig(new InlineShardingStrategyConfiguration(entry.getKey(), entry.getValue()));
        }
        // Every table rule is split by the id column through PreciseModuloShardingTableAlgorithm,
        // which is the same column the snowflake key generator fills.
        shardingRuleConfig.setDefaultTableShardingStrategyConfig(new StandardShardingStrategyConfiguration("id",new PreciseModuloShardingTableAlgorithm()));
        // Empty Properties leaves all ShardingSphere runtime settings at their defaults.
        return ShardingDataSourceFactory.createDataSource(createDataSourceMap(), shardingRuleConfig, new Properties());
    }

    // Data sources keyed by their configured table name
    public Map<String,DataSource> createDataSourceMap () throws SQLException{
        // A duplicate table name overwrites the earlier entry, so a later context in list order
        // silently replaces an earlier one with the same name.
        Map<String,DataSource> result = new HashMap<>();
        List<BaseDruidDataSource> dataSourceList = createDataSource () ;
        dataSourceList.forEach(m->{
            result.put(m.getTableName(),m);
        });
        return result ;
    }


    // Turns each logic-table entry into a TableRuleConfiguration. The key is the logic table, and
    // the value is its actual data nodes expression, such as ds${0..1}.t_order${0..1}. An empty
    // map stops startup with SQLException.
    public List<TableRuleConfiguration> getOrderTableRuleConfiguration() throws SQLException {
        Map<String,String> stringMap = shardDataSourceConfig.getLogictable();
        if(stringMap.isEmpty()){
            throw new SQLException("shard logic table is empty");
        }
        List<TableRuleConfiguration> tableRuleConfigurations = new ArrayList<>();
        for (Map.Entry<String, String> entry : stringMap.entrySet()) {
            TableRuleConfiguration result = new TableRuleConfiguration(entry.getKey(),entry.getValue());
            // Each rule gets its own generator config, and all of them target the id column.
            result.setKeyGeneratorConfig(getKeyGeneratorConfiguration());
            tableRuleConfigurations.add(result);
        }
        return tableRuleConfigurations;
    }



    private static KeyGeneratorConfiguration getKeyGeneratorConfiguration() {
        // SNOWFLAKE selects ShardingSphere's built-in snowflake generator, and id is the column it
        // fills on insert.
        KeyGeneratorConfiguration result = new KeyGeneratorConfiguration("SNOWFLAKE", "id");
        return result;
    }

    @Bean
    public SqlSessionFactory sqlSessionFactoryBean() throws Exception {
        PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
        SqlSessionFactoryBean sessionFactory = new SqlSessionFactoryBean();
        // Goes through the configuration proxy, so this is the same sharding DataSource bean, not
        // a second set of connection pools.
        DataSource dataSource = dataSource();
        sessionFactory.setDataSource(dataSource);
        // Makes MyBatis report incomplete mapper statements while the factory is being built, not
        // on first use.
        sessionFactory.setFailFast(true);
        // mapperSources is a resource pattern that is expanded into every matching mapper file.
        sessionFactory.setMapperLocations(resolver.getResources(shardDataSourceConfig.getMapperSources()));
        return sessionFactory.getObject();
    }

    @Bean
    public PlatformTransactionManager transactionManager() throws SQLException {
        // Binds transactions to the same sharding DataSource that MyBatis uses, so mapper calls
        // inside one transaction share its connection.
        return new DataSourceTransactionManager(dataSource());
    }
}
