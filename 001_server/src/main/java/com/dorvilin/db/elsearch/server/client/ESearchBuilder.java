/*
 * Concrete configuration whose builder wraps the given RestHighLevelClient in a new
 * ESearchContext, passing itself along, so every call yields a fresh context.
 */
package com.dorvilin.db.elsearch.server.client;

import com.dorvilin.db.elsearch.server.client.config.ESearchConfiguration;
import com.dorvilin.db.elsearch.server.client.context.ESearchContext;

import org.elasticsearch.client.RestHighLevelClient;

/**
 *@Description ESearch客户端构建
 */
public class ESearchBuilder extends ESearchConfiguration {


    @Override
    public ESearchContext builder(RestHighLevelClient client) {
        return new ESearchContext(this, client);
    }
}
