/*
 * Stores the RestHighLevelClient passed to its constructor in a private field, parameterised by
 * the entity type T and result type M of its base class.
 */
package com.dorvilin.db.elsearch.server.client.api;

import com.dorvilin.db.elsearch.server.base.BaseAPICommonClient;

import org.elasticsearch.client.RestHighLevelClient;

/**
 *@Description 常规基础API
 */
public class IESearchBasicsAPIClient<T,M> extends BaseAPICommonClient<T,M> {

    private RestHighLevelClient restHighLevelClient;

    public IESearchBasicsAPIClient(RestHighLevelClient restHighLevelClient) {
        this.restHighLevelClient = restHighLevelClient;
    }
}
