package com.dorvilin.db.elsearch.server.enums;

/**
 * @Description 数据模板  arrays
 */
public enum DataType {
    //常用于精确匹配或者分区。
    keyword_type,
    //用于全文搜索。
    text_type,
    //常用于表示纯整型数字。
    byte_type,
    //常用于表示纯整型数字。
    short_type,
    //常用于表示纯整型数字。
    integer_type,
    //常用于表示纯整型数字。
    long_type,
    //适用于表示精确度为单精度类型的浮点数字。
    float_type,
    //适用于表示精确度为双精度类型的浮点数字。
    double_type,
    //常用于表示布尔值。
    boolean_type,
    //常用于表示日期类型。
    date_type,
    //用于对象数据类型的数组可以作为嵌套类型进行索引
    nested_type,
    //用于可以接受地理位置经度和纬度。
    geo_point_type,
    //用于高精度数据
    bigdecimal_type;

}
