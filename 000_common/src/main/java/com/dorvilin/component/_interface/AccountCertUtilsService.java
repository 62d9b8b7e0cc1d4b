package com.dorvilin.component._interface;

import com.ysscale.framework.domain.WxAccessToken;

/**
 * 微信 access_token 存储, dirSign 为 (业务标签, key)
 */
public interface AccountCertUtilsService {

    WxAccessToken getAccesstoken(String... dirSign);

    void saveAccesstoken(WxAccessToken accesstoken, String... dirSign);

    void removeAccesstoken(String... dirSign);
}
