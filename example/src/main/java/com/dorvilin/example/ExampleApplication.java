/*
 * Wires an Elasticsearch REST client from the example.elasticsearch properties into an
 * ESearchContext. It imports the Redis, MyBatis and ShardingSphere configurations and scans the
 * example's mappers. One CommandLineRunner receives the verify-code service, the order mapper and
 * the search context, and does all the work once at startup. main then closes the context and
 * exits the process.
 */
package com.dorvilin.example;

import com.dorvilin.common.model.db.Page;
import com.dorvilin.component._interface.VerifyCodeSaveService;
import com.dorvilin.db.elsearch.client.model.geo.GeoDistanceInput;
import com.dorvilin.db.elsearch.server.client.ESearchBuilder;
import com.dorvilin.db.elsearch.server.client.context.ESearchContext;
import com.dorvilin.db.mybatis.MybatisConfiguration;
import com.dorvilin.db.mybatis.util.PackageMySQLPageInfo;
import com.dorvilin.db.redis.RedisConfiguration;
import com.dorvilin.db.sharding_sphere.ShardingSphereConfiguration;
import com.dorvilin.example.mapper.OrderMapper;
import com.github.pagehelper.PageHelper;

import java.util.List;
import java.util.Map;

import lombok.Data;

import org.apache.http.HttpHost;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.support.WriteRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.client.indices.CreateIndexRequest;
import org.elasticsearch.client.indices.GetIndexRequest;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.sort.SortBuilders;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

/**
 * A service that uses the four parts: it saves and reads back a verify code (Redis), inserts two
 * rows into the sharded t_order and prints them as a Page (ShardingSphere, MyBatis, PageHelper),
 * indexes two places and runs a geo-distance search (Elasticsearch), then exits.
 */
@SpringBootApplication
@Import({RedisConfiguration.class, MybatisConfiguration.class, ShardingSphereConfiguration.class})
@MapperScan("com.dorvilin.example.mapper")
public class ExampleApplication {

    public static void main(String[] args) {
        // SpringApplication.exit closes the context after the runner returns. The code it gives
        // back becomes the exit status of the process.
        System.exit(SpringApplication.exit(SpringApplication.run(ExampleApplication.class, args)));
    }

    // close runs when the context shuts down and releases the REST client's connections.
    @Bean(destroyMethod = "close")
    public RestHighLevelClient restHighLevelClient(@Value("${example.elasticsearch.host}") String host,
                                                   @Value("${example.elasticsearch.port}") int port) {
        return new RestHighLevelClient(RestClient.builder(new HttpHost(host, port)));
    }

    @Bean
    public ESearchContext eSearchContext(RestHighLevelClient client) {
        return new ESearchBuilder().builder(client);
    }

    @Bean
    public CommandLineRunner run(VerifyCodeSaveService verifyCodeSaveService, OrderMapper orderMapper, ESearchContext context) {
        return args -> {
            // Stores code "4321" for the number with a lifetime argument of 5. The next line reads
            // it back.
            verifyCodeSaveService.saveCode("13800000000", "4321", 5);
            System.out.println("verify code: " + verifyCodeSaveService.getCode("13800000000", true));

            orderMapper.insert(1, "book");
            orderMapper.insert(2, "pen");
            // PageHelper pages the next query on this thread, so startPage must come directly
            // before selectAll. It asks for page 1 with 10 rows.
            PageHelper.startPage(1, 10);
            Page<Map<String, Object>> page = PackageMySQLPageInfo.packageInfo(orderMapper.selectAll());
            System.out.println("orders: total " + page.getTotal() + ", page " + page.getNowPage() + " of " + page.getPageNumber()
                    + ", page size " + page.getPageSize() + ", rows " + List.copyOf(page.getRows()));

            RestHighLevelClient client = context.getClient();
            // The index is created only when it is missing, with location mapped as geo_point so
            // the geo-distance sort and search can work. Later runs reuse the index.
            if (!client.indices().exists(new GetIndexRequest("places"), RequestOptions.DEFAULT)) {
                client.indices().create(new CreateIndexRequest("places")
                        .mapping(Map.of("properties", Map.of("location", Map.of("type", "geo_point")))), RequestOptions.DEFAULT);
            }
            // The ids are fixed, so a rerun overwrites the two documents instead of adding copies.
            client.index(new IndexRequest("places").id("1").source(Map.of("name", "Tiananmen",
                    "location", Map.of("lat", 39.9087, "lon", 116.3975))), RequestOptions.DEFAULT);
            client.index(new IndexRequest("places").id("2").source(Map.of("name", "Summer Palace",
                    "location", Map.of("lat", 39.9999, "lon", 116.2755))).setRefreshPolicy(WriteRequest.RefreshPolicy.IMMEDIATE), RequestOptions.DEFAULT);
            // The search centre and a distance of 5, which the printout labels as kilometres.
            GeoDistanceInput input = new GeoDistanceInput();
            input.setLatitude(39.9042);
            input.setLongitude(116.4074);
            input.setDistance(5d);
            // Hits are sorted by distance from the same point that the input gives.
            SearchRequest request = new SearchRequest("places").source(new SearchSourceBuilder()
                    .sort(SortBuilders.geoDistanceSort("location", input.getLatitude(), input.getLongitude())));
            List<Place> near = context.getIeSearchGeoDistanceQueryAPIClient()
                    .searchGeoDistance(request, Place.class, null, false, input);
            System.out.println("places within 5 km: " + near);
        };
    }

    // Target type of the search hits. name matches the indexed source field.
    @Data
    public static class Place {
        private String name;
        private Double distance;
    }
}
