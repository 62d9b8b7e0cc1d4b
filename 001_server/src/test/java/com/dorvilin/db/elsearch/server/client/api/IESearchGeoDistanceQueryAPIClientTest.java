/*
 * Integration test that starts a one-node Elasticsearch cluster on a fixed local port, indexes
 * four places due north of (30, 120), and drives IESearchGeoDistanceQueryAPIClient built through
 * ESearchBuilder. Each query sorts by geo distance from that centre, optionally by tag as well,
 * and the assertions pin down how the client trims hits by radius, skips hits whose sort values
 * contain null, turns sort values into km distances and reports paging fields. The cluster, client
 * and index are shared static state created once in start and torn down in stop.
 */
package com.dorvilin.db.elsearch.server.client.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.elasticsearch.client.RequestOptions.DEFAULT;

import com.dorvilin.db.elsearch.client.model.PageQuery;
import com.dorvilin.db.elsearch.client.model.geo.GeoDistanceInput;
import com.dorvilin.db.elsearch.server.client.ESearchBuilder;
import com.dorvilin.db.elsearch.server.repository.PageList;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Data;
import org.apache.http.HttpHost;
import org.codelibs.elasticsearch.runner.ElasticsearchClusterRunner;
import org.elasticsearch.action.bulk.BulkRequest;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.support.WriteRequest;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.client.indices.CreateIndexRequest;
import org.elasticsearch.common.geo.GeoDistance;
import org.elasticsearch.common.unit.DistanceUnit;
import org.elasticsearch.common.xcontent.XContentType;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.sort.SortBuilders;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * 真实 ES 7.10.2 单节点 (127.0.0.1:9251); 文档在中心点 (30,120) 正北 1/2/3/8 公里: a c b d, c 没有 tag
 */
class IESearchGeoDistanceQueryAPIClientTest {

    static ElasticsearchClusterRunner runner;
    static RestHighLevelClient client;
    /**
     * Client under test, built by ESearchBuilder from the same RestHighLevelClient that setup uses
     * to create and fill the index.
     */
    static IESearchGeoDistanceQueryAPIClient<Place, Object> geo;

    @Data
    public static class Place {
        private String name;
        private Double distance;
    }

    @BeforeAll
    static void start() throws Exception {
        // surefire 开启 -ea; ES 7.10 的 OsProbe 在 cgroup v2 上断言失败, 只对 ES 关闭断言
        ClassLoader.getSystemClassLoader().setPackageAssertionStatus("org.elasticsearch", false);
        runner = new ElasticsearchClusterRunner();
        // The fixed port 9251 must match the HttpHost below; single-node discovery lets one node
        // elect itself, and a fresh temp directory keeps runs from sharing data.
        runner.onBuild((n, s) -> { s.put("http.port", "9251"); s.put("discovery.type", "single-node"); s.put("network.host", "127.0.0.1"); })
              .build(ElasticsearchClusterRunner.newConfigs().basePath(Files.createTempDirectory("es").toString()).numOfNode(1).clusterName("es"));
        // Waits for at least yellow health before any index request is sent.
        runner.ensureYellow();
        client = new RestHighLevelClient(RestClient.builder(new HttpHost("127.0.0.1", 9251)));
        geo = new ESearchBuilder().builder(client).getIeSearchGeoDistanceQueryAPIClient();
        // location must be mapped as geo_point for geo-distance sorting, and tag as keyword so it
        // can be sorted on.
        client.indices().create(new CreateIndexRequest("place").mapping(
                "{\"properties\":{\"location\":{\"type\":\"geo_point\"},\"tag\":{\"type\":\"keyword\"}}}", XContentType.JSON), DEFAULT);
        // IMMEDIATE refresh makes the documents searchable as soon as the bulk call returns, so
        // the tests need no wait.
        BulkRequest bulk = new BulkRequest().setRefreshPolicy(WriteRequest.RefreshPolicy.IMMEDIATE);
        for (Object[] d : new Object[][]{{"a", 1}, {"c", 2}, {"b", 3}, {"d", 8}}) {
            // Copied into a HashMap because Map.of is immutable and tag is added afterwards.
            Map<String, Object> doc = new HashMap<>(Map.of("name", d[0], "location", Map.of("lat", lat((int) d[1]), "lon", 120.0)));
            if (!"c".equals(d[0]))
                doc.put("tag", "x");
            bulk.add(new IndexRequest("place").source(doc));
        }
        client.bulk(bulk, DEFAULT);
    }

    @AfterAll
    static void stop() throws Exception {
        client.close();
        runner.close();
        runner.clean();
    }

    /** 中心点正北 km 公里处的纬度 */
    static double lat(int km) {
        // Floating division, so lat(3) is about 30.02698 rather than a truncated 30.
        return 30 + km / 111.19508;
    }

    /** 按到中心点距离排序; byTag 时再按 tag 排序, 缺 tag 的 c 排序值为 null */
    static SearchRequest request(boolean byTag) {
        SearchSourceBuilder src = new SearchSourceBuilder().size(100).sort(SortBuilders.geoDistanceSort("location", 30, 120));
        if (byTag)
            src.sort(SortBuilders.fieldSort("tag"));
        return new SearchRequest("place").source(src);
    }

    /**
     * The centre matches the sort origin in request; limit is fixed at 10.
     */
    static GeoDistanceInput input(double km, int page) {
        GeoDistanceInput in = new GeoDistanceInput();
        in.setDistance(km);
        in.setLatitude(30);
        in.setLongitude(120);
        in.setPageQuery(new PageQuery());
        in.getPageQuery().setPage(page);
        in.getPageQuery().setLimit(10);
        return in;
    }

    static List<String> names(List<Place> rows) {
        return rows.stream().map(Place::getName).collect(Collectors.toList());
    }

    @Test
    void searchGeoDistance() throws Exception {
        // 半径恰为 b 的距离: a 保留, b (等于半径) 与 d (超出) 丢弃, c 在半径内但排序值含 null 被跳过
        double atB = GeoDistance.ARC.calculate(30, 120, lat(3), 120, DistanceUnit.KILOMETERS);
        // Radius is computed with the ARC formula so it lands on b's distance, testing that a hit
        // exactly on the radius is excluded.
        List<Place> kept = geo.searchGeoDistance(request(true), Place.class, Place.class, false, input(atB, 1));
        assertEquals(List.of("a"), names(kept));
        // distance is filled in kilometres, whereas the raw sort values below stay in metres.
        assertEquals(1, kept.get(0).getDistance(), 0.01);
        // 不限半径: 全部保留; resultClass 为 null 时按实体类转换
        kept = geo.searchGeoDistance(request(false), Place.class, null, true, input(1, 1));
        assertEquals(List.of("a", "c", "b", "d"), names(kept));
        assertEquals(8, kept.get(3).getDistance(), 0.01);
    }

    @Test
    void searchGeoDistancePage() throws Exception {
        // 第 1 页: nowPage 0, pageSize 10; 5 公里内 a c b, sortValues 为最后保留的 b 的 (米), 不是 d 的
        PageList<Place> page = geo.searchGeoDistancePage(request(false), input(5, 1), Place.class, null, false);
        assertEquals(0, page.getNowPage());
        assertEquals(10, page.getPageSize());
        assertEquals(List.of("a", "c", "b"), names(page.getRows()));
        // The first sort value is the geo distance in metres, compared within 5.
        assertEquals(3000, (Double) page.getSortValues()[0], 5);
        // 第 3 页 (limit 10): nowPage 为前两页的偏移 20, pageSize 10; 不限半径时最后一条为 d
        page = geo.searchGeoDistancePage(request(false), input(5, 3), Place.class, null, true);
        assertEquals(20, page.getNowPage());
        assertEquals(10, page.getPageSize());
        // All four documents come back on page 3 too; only nowPage reflects the offset.
        assertEquals(4, page.getRows().size());
        assertEquals(8000, (Double) page.getSortValues()[0], 5);
    }
}
