package com.dorvilin.example.mapper;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * The example's sharded table t_order; statements in mapper/OrderMapper.xml.
 */
public interface OrderMapper {

    int insert(@Param("userId") int userId, @Param("name") String name);

    List<Map<String, Object>> selectAll();
}
