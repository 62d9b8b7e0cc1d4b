package com.dorvilin.component._interface;

/**
 * 验证码存储
 */
public interface VerifyCodeSaveService {

    /**
     * @param saveTime 保存时长 (分钟)
     */
    boolean saveCode(String MRN, String code, int saveTime);

    /**
     * @param clear 读取后是否删除
     */
    String getCode(String MRN, boolean clear);

    boolean clear();
}
