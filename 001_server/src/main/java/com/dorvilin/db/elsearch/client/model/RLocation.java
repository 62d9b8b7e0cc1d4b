package com.dorvilin.db.elsearch.client.model;

import lombok.Data;

/**
 * 文档 location 字段 (geo_point) 的经纬度
 */
@Data
public class RLocation {

    private double lat;

    private double lon;
}
