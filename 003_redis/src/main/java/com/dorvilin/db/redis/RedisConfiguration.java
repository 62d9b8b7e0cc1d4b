/*
 * Enables component scanning of this package and scheduling, and supplies a fallback key-expiry
 * listener bean that only logs each message at debug level.
 */
package com.dorvilin.db.redis;

import com.dorvilin.db.redis.invalid.RedisKeyExpireListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.Message;
import org.springframework.scheduling.annotation.EnableScheduling;

@ComponentScan
@Configuration
@EnableScheduling
public class RedisConfiguration {

    private static final Logger log = LoggerFactory.getLogger(RedisConfiguration.class);

    @Bean
    @ConditionalOnMissingBean
    public RedisKeyExpireListener expireListener() {
        return new RedisKeyExpireListener() {
            @Override
            public void onMessage(Message message, byte[] pattern, String expiredKey) {
                // Only the raw message is logged; the pattern and expiredKey arguments are not
                // used.
                log.debug("onMessage >>{}", message.toString());
            }
        };
    }
 }
