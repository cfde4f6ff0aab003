/*
 * Serializable recommended-app record whose strings default to empty and whose typeId and type
 * default to -1, so a fresh instance has no null fields.
 */
package com.melbedex.store.bean;

import java.io.Serializable;

public class RecommendApp implements Serializable {
    public String appIcon = "";
    public String showIcon = "";
    public String showName = "";
    public String apkDownloadAddress = "";
    public String backupDownloadAddress = "";
    public Long typeId = -1L;
    public Integer type = -1;

}
