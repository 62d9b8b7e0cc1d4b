/*
 * Captures a RestHighLevelClient in its constructor and keeps it privately, with T and M forwarded
 * to BaseAPICommonClient as entity and result types.
 */
package com.dorvilin.db.elsearch.server.client.api;

import com.dorvilin.db.elsearch.server.base.BaseAPICommonClient;

import org.elasticsearch.client.RestHighLevelClient;

/**
 *@Description 统计API
 */
public class IESearchStatisticsAPIClient<T,M> extends BaseAPICommonClient<T,M> {

    private RestHighLevelClient restHighLevelClient;

    public IESearchStatisticsAPIClient(RestHighLevelClient restHighLevelClient) {
        this.restHighLevelClient = restHighLevelClient;
    }
}
