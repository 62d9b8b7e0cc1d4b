package com.dorvilin.db.redis;

import com.dorvilin.db.redis.invalid.RedisKeyExpireListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;
import org.springframework.context.event.EventListener;
import org.springframework.data.redis.connection.Message;
import org.springframework.data.redis.core.RedisKeyExpiredEvent;
import org.springframework.stereotype.Component;

/**
 * The host application of the tests: imports the part as a service does and brings its own
 * expiry listener, which records each expired key it is handed, and listens for the expiry
 * events published to the application.
 */
@SpringBootApplication
@Import(RedisConfiguration.class)
public class RedisTestApplication {

    @Component
    public static class ExpiredKeys implements RedisKeyExpireListener {
        public final BlockingQueue<String> keys = new LinkedBlockingQueue<>();

        @Override
        public void onMessage(Message message, byte[] pattern, String expiredKey) {
            keys.add(expiredKey);
        }

        public final BlockingQueue<String> events = new LinkedBlockingQueue<>();

        @EventListener
        public void onEvent(RedisKeyExpiredEvent<?> event) {
            events.add(new String((byte[]) event.getSource()));
        }
    }
}
