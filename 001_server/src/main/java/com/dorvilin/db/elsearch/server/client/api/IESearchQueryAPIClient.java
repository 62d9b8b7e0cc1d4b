/*
 * Holds the RestHighLevelClient handed to its constructor; T and M pass straight through to
 * BaseAPICommonClient as entity and result types.
 */
package com.dorvilin.db.elsearch.server.client.api;

import com.dorvilin.db.elsearch.server.base.BaseAPICommonClient;

import org.elasticsearch.client.RestHighLevelClient;

/**
 *@Description 查询API
 */
public class IESearchQueryAPIClient<T,M> extends BaseAPICommonClient<T,M> {

    private RestHighLevelClient restHighLevelClient;

    public IESearchQueryAPIClient(RestHighLevelClient restHighLevelClient) {
        this.restHighLevelClient = restHighLevelClient;
    }
}
