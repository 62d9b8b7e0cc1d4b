/*
 * Lombok data holder; as the paging test fills it, 5 rows at 2 per page give pageNumber 3.
 */
package com.dorvilin.common.model.db;

import java.util.List;

import lombok.Data;

/**
 * 分页结果: 总条数、当前页数据、当前页码、每页条数、总页数
 */
@Data
public class Page<T> {

    private long total;
    private List<T> rows;
    private int nowPage;
    private int pageSize;
    private int pageNumber;
}
