/*
 * Spring configuration that picks up components in this package and registers MyBatis mappers from
 * the filter subpackage.
 */
package com.dorvilin.db.mybatis;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan
@MapperScan("com.dorvilin.db.mybatis.filter")
public class MybatisConfiguration {

}
