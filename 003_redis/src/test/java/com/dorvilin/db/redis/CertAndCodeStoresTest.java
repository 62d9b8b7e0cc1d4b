/*
 * Checks the Redis-backed stores for access tokens, payment certificates and verification codes
 * through their Spring beans, reading key TTLs straight from the template inherited from
 * RedisTestSupport. The tests pin the key layout, with dirSign parts joined as wx:app1, and the
 * expiry each store applies.
 */
package com.dorvilin.db.redis;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvilin.component._interface.AccountCertUtilsService;
import com.dorvilin.component._interface.PayCertUtilsService;
import com.dorvilin.component._interface.VerifyCodeSaveService;
import com.dorvilin.component._interface.entity.Certinfo;
import com.dorvilin.db.redis.config.SaveConfig;
import com.ysscale.framework.domain.WxAccessToken;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class CertAndCodeStoresTest extends RedisTestSupport {

    @Autowired
    AccountCertUtilsService accountCert;
    @Autowired
    PayCertUtilsService payCert;
    @Autowired
    VerifyCodeSaveService verifyCode;
    @Autowired
    SaveConfig saveConfig;

    long ttlSeconds(String key) {
        return redisTemplate.getExpire(key, TimeUnit.SECONDS);
    }

    @Test
    void accessTokenSavedReadAndRemoved() {
        WxAccessToken token = new WxAccessToken();
        token.setExpires_in(7200);
        accountCert.saveAccesstoken(token, "wx", "app1");
        assertEquals(token, accountCert.getAccesstoken("wx", "app1"));
        // A 7200 second token is kept a little shorter: the TTL must fall between 7180 and 7190.
        assertTrue(ttlSeconds("wx:app1") > 7180 && ttlSeconds("wx:app1") <= 7190);
        // A single dirSign part is not enough: nothing is written under wx.
        accountCert.saveAccesstoken(token, "wx");
        assertFalse(redisTemplate.hasKey("wx"));
        accountCert.removeAccesstoken("wx", "app1");
        assertNull(accountCert.getAccesstoken("wx", "app1"));
    }

    @Test
    void payCertInBothSaveModes() {
        Certinfo cert = new Certinfo();
        cert.setExpireTime(new Date(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(90)));
        assertTrue(payCert.saveWxCertInfo(cert, "cert", "mch1"));
        assertEquals(cert, payCert.getWxCertInfo("cert", "mch1"));
        // By default the TTL ignores the certificate's expireTime and exceeds 364 days.
        assertTrue(ttlSeconds("cert:mch1") > TimeUnit.DAYS.toSeconds(364));

        // Switched on, the TTL follows expireTime 90 minutes ahead, landing between 88 and 90
        // minutes; finally restores the shared SaveConfig bean.
        saveConfig.setWxCertSaveType(true);
        try {
            assertTrue(payCert.saveWxCertInfo(cert, "cert", "mch1"));
        } finally {
            saveConfig.setWxCertSaveType(false);
        }
        long ttl = ttlSeconds("cert:mch1");
        assertTrue(ttl > 88 * 60 && ttl <= 90 * 60);

        // Saving with one dirSign part or a null cert reports false; reading with three parts
        // finds nothing.
        assertFalse(payCert.saveWxCertInfo(cert, "cert"));
        assertFalse(payCert.saveWxCertInfo(null, "cert", "mch1"));
        assertNull(payCert.getWxCertInfo("cert", "mch1", "extra"));
        payCert.removeWxCertInfo("cert");
        assertNotNull(payCert.getWxCertInfo("cert", "mch1"));
        payCert.removeWxCertInfo("cert", "mch1");
        assertNull(payCert.getWxCertInfo("cert", "mch1"));
    }

    @Test
    void verifyCodeReadWithAndWithoutClear() {
        // Five minutes gives a TTL above 290 seconds under VERIFYCODE:13800000000.
        assertTrue(verifyCode.saveCode("13800000000", "4321", 5));
        assertTrue(ttlSeconds("VERIFYCODE:13800000000") > 290);
        assertEquals("4321", verifyCode.getCode("13800000000", false));
        // Reading with clear true returns the code and deletes it, so the next read is null.
        assertEquals("4321", verifyCode.getCode("13800000000", true));
        assertNull(verifyCode.getCode("13800000000", false));
    }
}
