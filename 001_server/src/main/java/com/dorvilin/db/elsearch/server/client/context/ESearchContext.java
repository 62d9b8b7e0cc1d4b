/*
 * Bundles one RestHighLevelClient with five API wrappers built around it: basics, query,
 * statistics, index and geo-distance. All wrappers are created eagerly in the constructor and
 * share that single client, so anything done to the client affects every wrapper. The getters hand
 * out those same instances on every call and never build new ones.
 */
package com.dorvilin.db.elsearch.server.client.context;

import com.dorvilin.db.elsearch.server.client.api.IESearchBasicsAPIClient;
import com.dorvilin.db.elsearch.server.client.api.IESearchGeoDistanceQueryAPIClient;
import com.dorvilin.db.elsearch.server.client.api.IESearchIndexAPIClient;
import com.dorvilin.db.elsearch.server.client.api.IESearchQueryAPIClient;
import com.dorvilin.db.elsearch.server.client.api.IESearchStatisticsAPIClient;
import com.dorvilin.db.elsearch.server.client.config.ESearchConfiguration;

import org.elasticsearch.client.RestHighLevelClient;

/**
 *@Description ESearch客户端 上下文容器
 *  ESearch客户端 容器对象  持有 ESearch客户端  及 ESearch客户端 相关的API
 */
public class ESearchContext {

    // 常规基础API 支持常规ESearch API
    private IESearchBasicsAPIClient ieSearchBasics;

    /**
     * Each wrapper field is set exactly once, in the constructor.
     */
    private IESearchQueryAPIClient ieSearchQueryAPIClient;

    private IESearchStatisticsAPIClient ieSearchStatisticsAPIClient;

    private IESearchIndexAPIClient ieSearchIndexAPIClient;

    private IESearchGeoDistanceQueryAPIClient ieSearchGeoDistanceQueryAPIClient;

    // ESearch客户端
    public RestHighLevelClient client;

    /**
     * 容器创建时 持有的API 和 ESearch客户端对象
     * @param client ESearch客户端
     */
    public ESearchContext(ESearchConfiguration eSearchConfiguration, RestHighLevelClient client) {
        // The client is stored first and then handed as is to each wrapper, so all of them send
        // requests through this one instance.
        this.client = client;
        ieSearchBasics = new IESearchBasicsAPIClient(client);
        ieSearchQueryAPIClient = new IESearchQueryAPIClient(client);
        ieSearchStatisticsAPIClient = new IESearchStatisticsAPIClient(client);
        ieSearchIndexAPIClient = new IESearchIndexAPIClient(client);
        ieSearchGeoDistanceQueryAPIClient = new IESearchGeoDistanceQueryAPIClient(client);
    }


    /**
     * 获取ESearch客户端基本功能API
     * @return ESearch客户端基本功能API
     */
    public IESearchBasicsAPIClient getIeSearchBasics() {
        return ieSearchBasics;
    }

    /**
     * 获取ESearch客户端查询功能API
     * @return ESearch客户端查询功能API
     */
    public IESearchQueryAPIClient getIeSearchQueryAPIClient() {
        return ieSearchQueryAPIClient;
    }

    /**
     * 获取ESearch客户端统计功能API
     * @return ESearch客户端统计功能API
     */
    public IESearchStatisticsAPIClient getIeSearchStatisticsAPIClient() {
        return ieSearchStatisticsAPIClient;
    }

    /**
     * 获取ESearch客户端对象
     * @return ESearch客户端对象
     */
    public RestHighLevelClient getClient() {
        // Returns the same client the wrappers use; the field is also public, so callers can read
        // it directly.
        return client;
    }

    /**
     * 获取索引的API
     * @return 索引API
     */
    public IESearchIndexAPIClient getIeSearchIndexAPIClient() {
        return ieSearchIndexAPIClient;
    }

    /**
     * 地理位置相关接口
     * @return 地理位置查询API
     */
    public IESearchGeoDistanceQueryAPIClient getIeSearchGeoDistanceQueryAPIClient() {
        return ieSearchGeoDistanceQueryAPIClient;
    }
}
