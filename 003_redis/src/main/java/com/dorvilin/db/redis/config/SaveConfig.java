/*
 * Binds one flag from com.dorvilin.redis.save (wxCertSaveType, bound through Spring's relaxed
 * naming) into a configuration bean, and it stays false when the property is absent.
 */
package com.dorvilin.db.redis.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "com.dorvilin.redis.save")
@Data
public class SaveConfig {

    private boolean wxCertSaveType = false;

}
