/*
 * Test mapper: insert binds userId and name through @Param, selectAll returns each row as a column
 * map.
 */
package com.dorvilin.db.mybatis.filter;

import java.util.List;
import java.util.Map;
import org.apache.ibatis.annotations.Param;

public interface PageMapper {
    int insert(@Param("userId") int userId, @Param("name") String name);

    List<Map<String, Object>> selectAll();
}
