/*
 * As searchGeoDistancePage fills it, nowPage is a row offset: page 3 with limit 10 gives 20.
 */
package com.dorvilin.db.elsearch.server.repository;

import java.util.List;

import lombok.Data;

/**
 * 分页查询结果
 */
@Data
public class PageList<T> {

    /**
     * 最后一条命中的排序值 (search_after 翻页用)
     */
    private Object[] sortValues;

    private Integer nowPage;

    private int pageSize;

    private List<T> rows;
}
