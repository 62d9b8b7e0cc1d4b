/*
 * Contract for storing, reading and removing a Certinfo under a dirSign path, with saving
 * reporting success as a boolean.
 */
package com.dorvilin.component._interface;

import com.dorvilin.component._interface.entity.Certinfo;

/**
 * 微信支付证书存储, dirSign 为 (业务标签, key)
 */
public interface PayCertUtilsService {

    boolean saveWxCertInfo(Certinfo certinfo, String... dirSign);

    Certinfo getWxCertInfo(String... dirSign);

    void removeWxCertInfo(String... dirSign);
}
