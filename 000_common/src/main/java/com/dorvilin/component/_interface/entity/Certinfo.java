package com.dorvilin.component._interface.entity;

import java.util.Date;

import lombok.Data;

/**
 * 支付证书信息
 */
@Data
public class Certinfo {

    /**
     * 证书过期时间
     */
    private Date expireTime;
}
