package com.dorvilin.db.redis.service.impl;

import com.dorvilin.component._interface.VerifyCodeSaveService;
import com.dorvilin.db.redis.service.IRedisApplicationService;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 采用redis存储验证码
 */

@Service
public class VerifyCodeSaveServiceImpl implements VerifyCodeSaveService {

    /**
     * Business tag that keeps verification codes in their own key space, with the MRN as the key.
     */
    private static final String VERIFYCODE = "VERIFYCODE";

    @Autowired
    private IRedisApplicationService redisApplicationService;

    @Override
    public boolean saveCode(String MRN, String code, int saveTime) {
        // saveTime is in minutes. Always returns true; a failure from Redis would surface only as
        // an exception.
        redisApplicationService.addKeyValue(VERIFYCODE, MRN, code, saveTime, TimeUnit.MINUTES);
        return true;
    }

    @Override
    public String getCode(String MRN, boolean clear) {
        // With clear, GETSET takes the code and empties it in one step, so of two callers at once
        // only one gets it; the emptied key is then deleted. This gives one-time use when the
        // caller asks for it.
        Object code = clear ? redisApplicationService.getAndSet(VERIFYCODE, MRN, null) : redisApplicationService.getKeyValue(VERIFYCODE, MRN);
        if (clear) {
            redisApplicationService.removeKeyValue(VERIFYCODE, MRN);
        }
        return (String) code;
    }

    @Override
    public boolean clear() {
        // Deletes nothing; it only reports success.
        return true;
    }


}
