/*
 * Serializable topic list entry; unlike SpecialDetailDataVo.SpecialTopic, its id is a Long and its
 * delFlag an Integer rather than strings.
 */
package com.melbedex.store.bean.special;

import java.io.Serializable;

public class SpecialListItemVo implements Serializable {
    public Long id;
    public String name;
    public String topicDesc;
    public Integer type;
    public String pics;
    public String background;
    public String sequenceNo;
    public String createTime;
    public String updateTime;
    public Integer delFlag;
}
