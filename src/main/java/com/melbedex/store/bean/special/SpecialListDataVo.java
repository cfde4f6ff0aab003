/*
 * Serializable page of topic list items, with the current page, page size, total count and total
 * pages.
 */
package com.melbedex.store.bean.special;

import java.io.Serializable;
import java.util.List;

public class SpecialListDataVo implements Serializable {
    public Integer currPage;
    public Integer pageSize;
    public Integer totalCount;
    public Integer totalPage;
    public List<SpecialListItemVo> list;
}
