/*
 * Serializable topic record like RecommendApp but without download addresses, defaulting to empty
 * strings and -1.
 */
package com.melbedex.store.bean;

import java.io.Serializable;

public class RecommendSpecial implements Serializable {
    public String showName = "";
    public String appIcon = "";
    public String showIcon = "";
    public Long typeId = -1L;
    public Integer type = -1;
}
