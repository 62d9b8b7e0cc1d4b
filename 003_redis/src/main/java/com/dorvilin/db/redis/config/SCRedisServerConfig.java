/*
 * Spring binds name from com.dorvilin.redis.server.name through the Lombok setter; if the property
 * is absent the field keeps the RuntimeMXBean name evaluated when the bean is constructed.
 */
package com.dorvilin.db.redis.config;

import java.lang.management.ManagementFactory;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * 本服务实例标识: 锁事件加锁时写入锁 key 的值，默认为 JVM 的 pid@host，不可为空
 */
@Configuration
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "com.dorvilin.redis.server")
@Data
public class SCRedisServerConfig {

    private String name = ManagementFactory.getRuntimeMXBean().getName();

}
