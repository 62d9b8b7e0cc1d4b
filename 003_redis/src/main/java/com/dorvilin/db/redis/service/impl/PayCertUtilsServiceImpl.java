/*
 * Stores, reads and removes a certificate info object in Redis under a directory/key pair taken
 * from dirSign; each method returns early unless dirSign has exactly two elements. How long the
 * entry lives is chosen by SaveConfig: either until the certificate's own expiry or for a fixed
 * year.
 */
package com.dorvilin.db.redis.service.impl;

import com.dorvilin.component._interface.PayCertUtilsService;
import com.dorvilin.component._interface.entity.Certinfo;
import com.dorvilin.db.redis.config.SaveConfig;
import com.dorvilin.db.redis.service.RedisHandleService;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PayCertUtilsServiceImpl implements PayCertUtilsService {

    private static final Logger log = LoggerFactory.getLogger(PayCertUtilsServiceImpl.class);

    @Autowired
    private RedisHandleService redisHandleService ;
    @Autowired
    private SaveConfig saveConfig;

    @Override
    public boolean saveWxCertInfo(Certinfo certinfo, String... dirSign) {
        if(Objects.isNull(certinfo) || Objects.isNull(dirSign)  || dirSign.length !=2) return false;
        // When this is true, the TTL is the whole minutes left until getExpireTime, truncated by
        // integer division, e.g. 90.5 minutes away gives 90.
        if(saveConfig.isWxCertSaveType()){
            // 保存为过期时间
            int expireTime = (int) ((certinfo.getExpireTime().getTime() - System.currentTimeMillis()) / 60000);
            redisHandleService.addKeyValue(dirSign[0], dirSign[1], certinfo, expireTime, TimeUnit.MINUTES);
        }
        else {
            // Otherwise the entry is kept for 365 days, whatever the certificate's expiry is.
            redisHandleService.addKeyValue(dirSign[0], dirSign[1], certinfo, 365, TimeUnit.DAYS);
        }
        // True here means only that the argument checks passed and the write was issued.
        return true;
    }

    @Override
    public Certinfo getWxCertInfo(String... dirSign) {
        if(Objects.isNull(dirSign) || dirSign.length !=2) return null;
        return (Certinfo) redisHandleService.getKeyValue(dirSign[0], dirSign[1]);
    }

    @Override
    public void removeWxCertInfo(String... dirSign) {
        if(Objects.isNull(dirSign) || dirSign.length !=2) return;
        redisHandleService.removeHashKey(dirSign[0], dirSign[1]);
    }
}
