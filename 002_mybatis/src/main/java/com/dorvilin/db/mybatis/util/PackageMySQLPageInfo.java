/*
 * Wraps a query result list in the project's Page model, copying the total, current page, page
 * size and page count from PageHelper's PageInfo.
 */
package com.dorvilin.db.mybatis.util;

import com.github.pagehelper.PageInfo;
import com.dorvilin.common.model.db.Page;
import com.ysscale.framework.utils.JSONUtils;

import java.util.List;

public class PackageMySQLPageInfo {

    private PackageMySQLPageInfo() {
    }

    public static <T> Page<T> packageInfo(List<T> list) {
        // Pass the list returned directly by the paged query, since PageInfo reads the paging
        // numbers from that list.
        PageInfo<T> info = new PageInfo<>(list);

        Page<T> page = new Page<>();
        page.setTotal(info.getTotal());
        page.setRows(list);
        page.setNowPage(info.getPageNum());
        page.setPageSize(info.getPageSize());
        page.setPageNumber(info.getPages());

        return page;
    }

    public static <T> Page<T> packageInfo(List list, Class<T> clazz) {
        PageInfo info = new PageInfo(list);

        Page<T> page = new Page<>();
        page.setTotal(info.getTotal());
        // JSONUtils converts the rows to clazz, while the counts still come from the original
        // list.
        page.setRows(JSONUtils.listToList(list, clazz));
        page.setNowPage(info.getPageNum());
        page.setPageSize(info.getPageSize());
        page.setPageNumber(info.getPages());

        return page;
    }


    public static <T> Page<T> packageInfo(List list, List<T> clazz) {
        PageInfo info = new PageInfo(list);

        Page<T> page = new Page<>();
        page.setTotal(info.getTotal());
        // Rows are taken from the second list as given, so callers map entities themselves while
        // the counts stay tied to the queried list.
        page.setRows(clazz);
        page.setNowPage(info.getPageNum());
        page.setPageSize(info.getPageSize());
        page.setPageNumber(info.getPages());

        return page;
    }
}
