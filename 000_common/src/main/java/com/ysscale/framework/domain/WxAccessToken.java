/*
 * Lombok generates accessors, equals and hashCode for the expiry field.
 */
package com.ysscale.framework.domain;

import lombok.Data;

/**
 * 微信 access_token，expires_in 为有效秒数
 */
@Data
public class WxAccessToken {

    private int expires_in;
}
