/*
 * Provides two Redis locking schemes. lock and unlock use a "LOCK:"-prefixed key whose value is an
 * expiry time in milliseconds, so a lock whose time has passed can be taken over. lockeEvent
 * claims mode.lockInfo() with this server's name, runs the handler only when that key was
 * previously empty, and then deletes it.
 */
package com.dorvilin.db.redis.service.impl;

import com.dorvilin.db.redis.config.SCRedisServerConfig;
import com.dorvilin.db.redis.event.JHLockEvent;
import com.dorvilin.db.redis.event.LockHandle;
import com.dorvilin.db.redis.event.LockMode;
import com.dorvilin.db.redis.pipeliend.StringRedisPipelinedService;
import com.dorvilin.db.redis.service.RedisLockService;
import com.ysscale.framework.exception.CommonException;
import com.ysscale.framework.exception.SystemException;
import com.ysscale.framework.utils.JSONUtils;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class RedisLockServiceImpl implements RedisLockService {


    private static final Logger log = LoggerFactory.getLogger(RedisLockServiceImpl.class);

    private static final String DRIECTORY = "LOCK:";


    @Autowired
    private RedisTemplate redisTemplate;
    @Autowired
    private StringRedisPipelinedService redisPipelinedService;
    @Autowired
    private SCRedisServerConfig redisServerConfig;


    @Override
    public boolean lock(String key, String value) {
        key = DRIECTORY + key;
        // A true result means the key was absent, so this caller now holds it.
        if (redisTemplate.opsForValue().setIfAbsent(key, value)) {
            return true;
        }
        // 避免死锁
        String currentVal =  (String)redisTemplate.opsForValue().get(key);
        // 判断锁超时 - 防止原来的操作异常，没有运行解锁操作，防止死锁
        if (StringUtils.isNotBlank(currentVal) && Long.parseLong(currentVal) < System.currentTimeMillis()) {
            String oldVal = (String)redisTemplate.opsForValue().getAndSet(key, value);
            // 比较时间戳，如果其他副本已经设置过了，则返回失败
            return StringUtils.isNotEmpty(oldVal) && oldVal.equals(currentVal);
        }
        return false;
    }

    @Override
    public void unlock(String key, String value) {
        key = DRIECTORY + key;
        String currentVal = (String) redisTemplate.opsForValue().get(key);
        // Comparing values stops a caller whose lock was taken over from deleting the new holder's
        // key.
        if (StringUtils.isNotBlank(currentVal) && currentVal.equals(value)) {
            redisTemplate.opsForValue().getOperations().delete(key);
        }
    }

    @Override
    public void lockeEvent(JHLockEvent lockEvent) throws CommonException {
        if (Objects.isNull(lockEvent)) throw new SystemException("锁事件不能为空");
        LockHandle handle = lockEvent.getHandle();
        LockMode mode = lockEvent.getMode();
        if (Objects.isNull(handle)) throw new SystemException("锁执行器不能为空");
        if (Objects.isNull(mode) || StringUtils.isBlank(mode.getLockKey())) throw new SystemException("锁标识不能为空");
        log.debug("开始执行锁事件，执行器 -> {}，参数 ->{},", handle.getClass().toString(), JSONUtils.objectToJson(mode));
        boolean isLocked = false;
        try {
            // 加分布式锁
            if(Objects.nonNull(redisPipelinedService.getAndSet(mode.lockInfo(), redisServerConfig.getName()))){
                log.error("执行锁事件 Key: {}, 加锁失败", mode.lockInfo());
                return;
            }
            isLocked = true;
            // 执行事件
            handle.doLockEvent(mode);
        } finally {
            // isLocked is set only after the claim succeeds, so a failed claim never deletes
            // another holder's key.
            if (isLocked) {
                redisPipelinedService.delete(mode.lockInfo());
                log.debug("结束事件执行，释放锁 ->{}", mode.lockInfo());
            }
        }
    }



}
