/*
 * Application hook called with each expired key, message and pattern.
 */
package com.dorvilin.db.redis.invalid;

import org.springframework.data.redis.connection.Message;

public interface RedisKeyExpireListener {

    void onMessage(Message message, byte[] pattern,String expiredKey);

}
