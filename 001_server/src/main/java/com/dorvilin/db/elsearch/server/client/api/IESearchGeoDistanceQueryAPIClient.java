/*
 * Runs a caller-built geo search against Elasticsearch and filters the hits in memory. For each
 * hit with sort values, it reads the document's location, works out the arc distance in kilometres
 * to the input point, and keeps the hit when there is no radius limit or the distance is under
 * input's distance. A kept hit gets that value under "distance". The kept source maps are turned
 * into resultClass through a fastjson round trip. The page variants also fill a PageList with
 * paging numbers and the sort values.
 */
package com.dorvilin.db.elsearch.server.client.api;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorvilin.db.elsearch.client.model.RLocation;
import com.dorvilin.db.elsearch.client.model.geo.GeoDistanceInput;
import com.dorvilin.db.elsearch.server.base.BaseAPICommonClient;
import com.dorvilin.db.elsearch.server.repository.PageList;
import com.dorvilin.db.elsearch.server.utils.IndexTools;
import com.dorvilin.db.elsearch.server.utils.math.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.common.geo.GeoDistance;
import org.elasticsearch.common.unit.DistanceUnit;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.SearchHits;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *@Description  GeoDistanceQueryAPI 地理位置相关查询操作
 */
public class IESearchGeoDistanceQueryAPIClient<T,M> extends BaseAPICommonClient<T,M>{

    private Logger logger = LoggerFactory.getLogger(getClass());
    private RestHighLevelClient restHighLevelClient;

    public IESearchGeoDistanceQueryAPIClient(RestHighLevelClient restHighLevelClient) {
        this.restHighLevelClient = restHighLevelClient;
    }

    /**
     * 用户根据经纬度 返回指定距离内所有的信息
     * @param searchRequest 查询条件
     * @param entityClass 实体对象
     * @param resultClass   结果对象
     * @return 返回指定距离内所有的信息
     * @throws Exception 调用异常
     */
    public List<T> searchGeoDistance(SearchRequest searchRequest, Class<T> entityClass, Class resultClass, boolean noRadiusLimit, GeoDistanceInput input) throws Exception {
        IndexTools.getIndexType(entityClass);
        return this.geoDistance(searchRequest, entityClass, resultClass, noRadiusLimit, input);
    }

    /**
     * 返回最近距离 所有的信息
     */
    public List<T> geoDistance(SearchRequest searchRequest, Class<T> entityClass, Class resultClass, boolean noRadiusLimit, GeoDistanceInput input) throws Exception {
        // Executes the request as given, so query, sort and size must already be set on it; this
        // method only filters the returned hits.
        SearchResponse searchResponse = restHighLevelClient.search(searchRequest, RequestOptions.DEFAULT);

        SearchHits hits = searchResponse.getHits();
        SearchHit[] searchHits = hits.getHits();
        ArrayList<Map> t = new ArrayList<>();
        Arrays.asList(searchHits).forEach(searchHit -> {
            Map<String, Object> sourceAsMap = searchHit.getSourceAsMap();
            Object[] sortValues = searchHit.getSortValues();
            // No PageList is passed here, so only t is filled and no sort values are recorded.
            setdistance(sourceAsMap, sortValues,  BigDecimal.valueOf(input.getDistance().doubleValue()) , noRadiusLimit,  t,  null, input.getLatitude(), input.getLongitude());
        });

        if (resultClass == null)
            resultClass = entityClass;
        // Serializes the kept maps to JSON and parses them back as resultClass, so the added
        // distance key only lands where resultClass has a matching property.
        List<T> ts = JSON.parseArray(JSON.toJSONString(t), resultClass);
        return ts;
    }

    /**
     * Appends one hit to t when it qualifies; tPageList may be null, and limit is compared against
     * a distance in kilometres.
     */
    private void setdistance(Map<String, Object> sourceAsMap, Object[] sortValues, BigDecimal limit, boolean noRadiusLimit, ArrayList<Map> t, PageList<T> tPageList, double latitude, double longitude) {
        // allNotNull over the array skips any hit whose sort value array is null or holds a null
        // element.
        if (ObjectUtils.allNotNull(sortValues)) {
            Object location = sourceAsMap.get("location");
            ObjectMapper mapper = new ObjectMapper();
            RLocation loc = mapper.convertValue(location, RLocation.class);
            // Great-circle distance in kilometres from the query point to the lat and lon read
            // from the document's location field.
            double bResult = GeoDistance.ARC.calculate(latitude, longitude, loc.getLat(), loc.getLon(), DistanceUnit.KILOMETERS);
            if (noRadiusLimit) {
                sourceAsMap.put("distance", bResult);
                t.add(sourceAsMap);
                // Each kept hit overwrites the page's sort values, so they end as those of the
                // last kept hit.
                if (tPageList != null)
                    tPageList.setSortValues(sortValues);
            } else {
                // Strict less-than: with distance 5, a hit at 4.2 km is kept and one at exactly
                // 5.0 km is dropped.
                if (BigDecimalUtils.is(BigDecimal.valueOf(bResult)).lt(limit)) {
                    sourceAsMap.put("distance", bResult);
                    t.add(sourceAsMap);
                    if (tPageList != null)
                        tPageList.setSortValues(sortValues);
                }
            }
        }
    }

    /**
     * 用户根据经纬度 返回指定距离内所有的信息  分页查询
     * @param searchRequest 查询条件
     * @param entityClass 实体对象
     * @param resultClass   结果对象
     * @return 用户根据经纬度 返回指定距离内所有的信息  分页查询
     * @throws Exception 调用异常
     */
    public PageList<T> searchGeoDistancePage(SearchRequest searchRequest, GeoDistanceInput input, Class<T> entityClass, Class resultClass, boolean noRadiusLimit) throws Exception {
        IndexTools.getIndexType(entityClass);
        return this.geoDistancePage(searchRequest, input, entityClass, resultClass, noRadiusLimit);
    }

    /**
     * 返回指定距离内距离最近的信息
     */
    public PageList<T> geoDistancePage(SearchRequest searchRequest, GeoDistanceInput input, Class<T> entityClass, Class resultClass, boolean noRadiusLimit) throws Exception {
        PageList<T> tPageList = new PageList<>();
        SearchResponse searchResponse = restHighLevelClient.search(searchRequest, RequestOptions.DEFAULT);

        SearchHits hits = searchResponse.getHits();
        SearchHit[] searchHits = hits.getHits();
        // nowPage is the offset of the previous pages: page 3 with limit 10 gives nowPage 20, page
        // 1 or 0 gives 0; the page size is the limit.
        Integer nowPage = input.getPageQuery().getPage() > 1 ? (input.getPageQuery().getPage() - 1) * input.getPageQuery().getLimit() : 0;
        tPageList.setNowPage(nowPage);
        tPageList.setPageSize(input.getPageQuery().getLimit());
        ArrayList<Map> t = new ArrayList<>();
        Arrays.asList(searchHits).forEach(searchHit -> {
            Map<String, Object> sourceAsMap = searchHit.getSourceAsMap();
            Object[] sortValues = searchHit.getSortValues();
            setdistance(sourceAsMap, sortValues, BigDecimal.valueOf(input.getDistance().doubleValue()) , noRadiusLimit, t, tPageList, input.getLatitude(), input.getLongitude());
        });

        if (resultClass == null)
            resultClass = entityClass;
        List<T> ts = JSON.parseArray(JSON.toJSONString(t), resultClass);
        // Rows hold only the hits that passed the filter, so they can be fewer than the hits the
        // search returned.
        tPageList.setRows(ts);
        return tPageList;
    }

}
