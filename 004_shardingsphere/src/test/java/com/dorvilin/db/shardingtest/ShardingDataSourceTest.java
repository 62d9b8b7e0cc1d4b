/*
 * Checks ShardingSphere routing over two physical MariaDB databases, ds0 and ds1, each holding
 * t_order_0 and t_order_1. Rows go in through the logical mapper, and raw JDBC then looks them up
 * in the expected database and table. A transaction that fails must leave no row behind. Removing
 * a required sharding property must stop startup with a given root-cause message. The schema is
 * created and emptied once before all tests.
 */
package com.dorvilin.db.shardingtest;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.dorvilin.db.sharding_sphere.ShardingSphereConfiguration;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

@SpringBootTest(classes = ShardTestApp.class)
class ShardingDataSourceTest {

    @Autowired
    OrderMapper mapper;
    @Autowired
    PlatformTransactionManager tx;

    /**
     * Connects straight to physical database ds0 or ds1, bypassing sharding, so the test can see
     * where a row really landed.
     */
    static Connection physical(long ds) throws Exception {
        return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/ds" + ds, "dorvilin", "dorvilin");
    }

    @BeforeAll
    static void schema() throws Exception {
        // Creates both tables in both databases if they are missing and empties them, so the
        // checks below start from empty tables.
        for (int ds = 0; ds < 2; ds++) {
            try (Connection c = physical(ds)) {
                for (int t = 0; t < 2; t++) {
                    c.createStatement().execute("CREATE TABLE IF NOT EXISTS t_order_" + t
                            + " (id BIGINT PRIMARY KEY, user_id INT, name VARCHAR(20))");
                    c.createStatement().execute("DELETE FROM t_order_" + t);
                }
            }
        }
    }

    static Map<String, Object> insert(OrderMapper mapper, int userId) {
        // A mutable map is needed because the insert writes the generated id back into it as "id".
        // Map.of would be immutable.
        Map<String, Object> row = new HashMap<>(Map.of("userId", userId, "name", "n" + userId));
        mapper.insert(row);
        return row;
    }

    @Test
    void insertsRouteByUserIdAndIdModulo() throws Exception {
        for (int userId = 1; userId <= 4; userId++) {
            long id = (Long) insert(mapper, userId).get("id");
            // The user id picks the database and the id picks the table. For example, user 3 with
            // id 10 is expected in ds1.t_order_0.
            try (Connection c = physical(userId % 2);
                 PreparedStatement ps = c.prepareStatement("SELECT user_id FROM t_order_" + id % 2 + " WHERE id = ?")) {
                ps.setLong(1, id);
                ResultSet rs = ps.executeQuery();
                assertThat(rs.next()).isTrue();
                assertThat(rs.getInt(1)).isEqualTo(userId);
            }
            // Read back through the logical mapper, the id yields exactly that one user id.
            assertThat(mapper.userIds(id)).containsExactly(userId);
        }
    }

    @Test
    void failedTransactionRollsBack() {
        // An array holds the id so the lambda can write it and the code after the transaction can
        // read it.
        long[] id = new long[1];
        assertThatThrownBy(() -> new TransactionTemplate(tx).executeWithoutResult(s -> {
            id[0] = (Long) insert(mapper, 7).get("id");
            assertThat(mapper.userIds(id[0])).containsExactly(7);
            throw new IllegalStateException("fail");
        })).hasMessage("fail");
        // The rollback removed the row, so the logical lookup finds nothing.
        assertThat(mapper.userIds(id[0])).isEmpty();
    }

    @ParameterizedTest
    @CsvSource({"contexts,shard dataSource not found", "logictable,shard logic table is empty",
            "shardingcolumn,shard sharding column is empty"})
    void missingSettingStopsStartup(String dropped, String message) throws Exception {
        // Each case drops every property whose name contains the given word and starts a context
        // with only the sharding configuration. It expects startup to fail with the matching
        // root-cause message.
        Properties p = PropertiesLoaderUtils.loadAllProperties("application.properties");
        new ApplicationContextRunner().withUserConfiguration(ShardingSphereConfiguration.class)
                .withPropertyValues(p.stringPropertyNames().stream().filter(k -> !k.contains(dropped))
                        .map(k -> k + "=" + p.getProperty(k)).toArray(String[]::new))
                .run(ctx -> assertThat(ctx.getStartupFailure()).hasRootCauseMessage(message));
    }
}
