/*
 * Boot application for the sharding tests. It imports the ShardingSphere configuration and scans
 * OrderMapper's package for MyBatis mappers.
 */
package com.dorvilin.db.shardingtest;

import com.dorvilin.db.sharding_sphere.ShardingSphereConfiguration;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

@SpringBootApplication
@Import(ShardingSphereConfiguration.class)
@MapperScan(basePackageClasses = OrderMapper.class)
public class ShardTestApp {
}
