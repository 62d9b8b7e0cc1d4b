/*
 * Factory step: subclasses turn a RestHighLevelClient into an ESearchContext through builder, as
 * ESearchBuilder does.
 */
package com.dorvilin.db.elsearch.server.client.config;

import com.dorvilin.db.elsearch.server.client.context.ESearchContext;

import org.elasticsearch.client.RestHighLevelClient;

/**
 *@Description ESearch 配置及容器对象创建类
 */
public abstract class ESearchConfiguration {
    public abstract ESearchContext builder(RestHighLevelClient client);
}
