package com.dorvilin.db.elsearch.server.base;

/**
 * ESearch API 公共父类, T 为实体类型, M 为结果类型
 */
public abstract class BaseAPICommonClient<T, M> {
}
