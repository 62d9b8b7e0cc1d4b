/*
 * Receives Redis key-expiration notifications through the Spring listener container and passes
 * each expired key to the application's RedisKeyExpireListener. RedisConfig controls the path:
 * listening must be enabled, and a non-blank prefix limits which keys get through. When invalid
 * locking is enabled, the callback is wrapped in a RedisKeyExpireEvent and run through
 * RedisLockService.lockeEvent, keyed on the expired key. Otherwise the listener is called
 * directly.
 */
package com.dorvilin.db.redis.invalid;

import com.dorvilin.db.redis.config.RedisConfig;
import com.dorvilin.db.redis.event.JHLockEvent;
import com.dorvilin.db.redis.event.LockMode;
import com.dorvilin.db.redis.service.RedisLockService;
import com.ysscale.framework.exception.CommonException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.connection.Message;
import org.springframework.data.redis.listener.KeyExpirationEventMessageListener;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;
import org.springframework.stereotype.Component;

@Component
public class RedisExpiredMessageListener extends KeyExpirationEventMessageListener {

    private static final Logger log = LoggerFactory.getLogger(RedisExpiredMessageListener.class);

    @Autowired
    private RedisConfig redisConfig;

    @Autowired
    private RedisLockService redisLockService;

    @Autowired
    private RedisKeyExpireListener redisKeyExpireListener;

    public RedisExpiredMessageListener(RedisMessageListenerContainer listenerContainer) {
        super(listenerContainer);
    }

    /**
     * 针对redis数据失效事件，进行数据处理
     *
     * @param message
     * @param pattern
     */
    @Override
    public void onMessage(Message message, byte[] pattern) {
        // Checked on every message, so handling can be switched off even while this listener stays
        // registered with the container.
        if (!redisConfig.isListenInvalid()) {
            return;
        }
        // 用户做自己的业务处理即可,注意message.toString()可以获取失效的key
        String expiredKey = message.toString();
        log.debug("失效Key:{}", expiredKey);
        // A blank key is dropped without being forwarded.
        if (StringUtils.isNotBlank(expiredKey)) {
            if (StringUtils.isNotBlank(redisConfig.getPrefix())) {
                // With prefix "app:", key "app:user:1" passes and "other:1" is ignored; a blank
                // prefix lets every key through.
                if (!expiredKey.startsWith(redisConfig.getPrefix())) {
                    return;
                }
            }
            // 开启失效锁
            if (redisConfig.isInvalidLock()) {
                try {
                    // The LockMode keeps its default sign, so the lock is identified by that sign,
                    // "--" and the expired key.
                    redisLockService.lockeEvent(new JHLockEvent(new LockMode(expiredKey), new RedisKeyExpireEvent(message, pattern, expiredKey, redisKeyExpireListener)));
                } catch (CommonException e) {
                    // A lock failure is logged and not rethrown, so it never leaves onMessage.
                    log.error("失效Key:{} 执行锁事件异常：{}",expiredKey,e.getMsg(), e);
                }
            } else {
                redisKeyExpireListener.onMessage(message,pattern,expiredKey);
            }
        }
    }

}
