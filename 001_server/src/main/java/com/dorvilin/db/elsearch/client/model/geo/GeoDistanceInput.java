/*
 * Lombok holder; distance is a boxed Double that can stay null, while the coordinates default to
 * 0.
 */
package com.dorvilin.db.elsearch.client.model.geo;

import com.dorvilin.db.elsearch.client.model.PageQuery;

import lombok.Data;

/**
 * 地理位置查询入参: 中心点经纬度、半径 (公里) 及分页
 */
@Data
public class GeoDistanceInput {

    /**
     * 半径 (公里)
     */
    private Double distance;

    private double latitude;

    private double longitude;

    private PageQuery pageQuery;
}
