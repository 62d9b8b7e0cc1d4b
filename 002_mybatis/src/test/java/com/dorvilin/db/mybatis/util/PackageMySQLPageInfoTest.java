/*
 * Integration test that checks the three PackageMySQLPageInfo.packageInfo overloads on a real
 * paged MyBatis query. Schema setup talks to two MariaDB databases, ds0 and ds1, each with tables
 * t_page_0 and t_page_1, while the Spring context supplies the ShardingSphere and MyBatis
 * configuration. Five rows are inserted and PageHelper asks for page 2 of size 2.
 */
package com.dorvilin.db.mybatis.util;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.dorvilin.common.model.db.Page;
import com.dorvilin.db.mybatis.MybatisConfiguration;
import com.dorvilin.db.mybatis.filter.PageMapper;
import com.dorvilin.db.sharding_sphere.ShardingSphereConfiguration;
import com.github.pagehelper.PageHelper;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;

@SpringBootTest(classes = PackageMySQLPageInfoTest.App.class)
class PackageMySQLPageInfoTest {

    @SpringBootApplication
    @Import({ShardingSphereConfiguration.class, MybatisConfiguration.class})
    static class App {
    }

    public static class Row {
        public long id;
        public int userId;
        public String name;
    }

    @Autowired
    PageMapper mapper;

    @BeforeAll
    static void schema() throws Exception {
        // Two databases times two tables; each table is emptied first so the total counts only the
        // five rows inserted here.
        for (int ds = 0; ds < 2; ds++) {
            try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/ds" + ds, "dorvilin", "dorvilin")) {
                for (int t = 0; t < 2; t++) {
                    c.createStatement().execute("CREATE TABLE IF NOT EXISTS t_page_" + t
                            + " (id BIGINT PRIMARY KEY, user_id INT, name VARCHAR(20))");
                    c.createStatement().execute("DELETE FROM t_page_" + t);
                }
            }
        }
    }

    @Test
    void packagesSecondPageOfFive() {
        for (int userId = 1; userId <= 5; userId++) {
            mapper.insert(userId, "n" + userId);
        }
        // startPage takes effect on the next query, so it must sit directly before selectAll; page
        // 2 of size 2 over five rows gives total 5 and three pages.
        PageHelper.startPage(2, 2);
        List<Map<String, Object>> list = mapper.selectAll();
        List<String> given = List.of("given");

        Page<Map<String, Object>> plain = PackageMySQLPageInfo.packageInfo(list);
        Page<Row> typed = PackageMySQLPageInfo.packageInfo(list, Row.class);
        Page<String> other = PackageMySQLPageInfo.packageInfo(list, given);

        for (Page<?> page : List.of(plain, typed, other)) {
            assertThat(page).extracting(Page::getTotal, Page::getNowPage, Page::getPageSize, Page::getPageNumber)
                    .containsExactly(5L, 2, 2, 3);
        }
        // The plain overload keeps the very list instance as rows.
        assertThat(plain.getRows()).isSameAs(list).extracting(m -> m.get("userId")).containsExactly(3, 4);
        // The typed overload converts each map to a Row; id is checked against the generated value
        // read from the map.
        assertThat(typed.getRows()).extracting(r -> r.id, r -> r.userId, r -> r.name)
                .containsExactly(tuple(list.get(0).get("id"), 3, "n3"), tuple(list.get(1).get("id"), 4, "n4"));
        // The list overload keeps the given rows while the page numbers still come from the paged
        // query list.
        assertThat(other.getRows()).isSameAs(given);
    }
}
