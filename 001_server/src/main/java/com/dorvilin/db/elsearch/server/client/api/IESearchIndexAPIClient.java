/*
 * Keeps the RestHighLevelClient given at construction, carrying the T entity and M result type
 * parameters declared by BaseAPICommonClient.
 */
package com.dorvilin.db.elsearch.server.client.api;

import com.dorvilin.db.elsearch.server.base.BaseAPICommonClient;

import org.elasticsearch.client.RestHighLevelClient;

/**
 *@Description 索引API
 */
public class IESearchIndexAPIClient<T,M> extends BaseAPICommonClient<T,M> {

    private RestHighLevelClient restHighLevelClient;

    public IESearchIndexAPIClient(RestHighLevelClient restHighLevelClient) {
        this.restHighLevelClient = restHighLevelClient;
    }
}
