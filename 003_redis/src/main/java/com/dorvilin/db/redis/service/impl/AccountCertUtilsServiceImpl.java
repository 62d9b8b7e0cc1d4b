/*
 * Caches an access token object in Redis through RedisHandleService, using the first element of
 * dirSign as the directory and the second as the key; reads and removes go through the same pair.
 */
package com.dorvilin.db.redis.service.impl;

import com.dorvilin.component._interface.AccountCertUtilsService;
import com.dorvilin.db.redis.service.RedisHandleService;
import com.ysscale.framework.domain.WxAccessToken;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountCertUtilsServiceImpl implements AccountCertUtilsService {

    private static final Logger log = LoggerFactory.getLogger(AccountCertUtilsServiceImpl.class);

    @Autowired
    private RedisHandleService redisHandleService ;

    @Override
    public WxAccessToken getAccesstoken(String... dirSign) {
        return (WxAccessToken) redisHandleService.getKeyValue(dirSign[0], dirSign[1]);
    }

    @Override
    public void saveAccesstoken(WxAccessToken accesstoken,String... dirSign) {
        if(Objects.isNull(accesstoken) || Objects.isNull(dirSign)  || dirSign.length !=2) return;
        // The lifetime is the token's expires_in minus 10 seconds, e.g. 7200 becomes 7190, so the
        // cached copy lapses before the token does.
        redisHandleService.addKeyValue(dirSign[0],dirSign[1],accesstoken,accesstoken.getExpires_in() - 10, TimeUnit.SECONDS);
    }

    @Override
    public void removeAccesstoken(String... dirSign) {
        // With only two arguments, this call resolves to the varargs removeHashKey overload with
        // an empty hash-key array.
        redisHandleService.removeHashKey(dirSign[0],dirSign[1]);
    }




}
