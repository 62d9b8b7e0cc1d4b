/*
 * Both fields are primitive ints, so an unset value reads as 0.
 */
package com.dorvilin.db.elsearch.client.model;

import lombok.Data;

/**
 * 分页参数: 页码及每页条数
 */
@Data
public class PageQuery {

    private int page;

    private int limit;
}
