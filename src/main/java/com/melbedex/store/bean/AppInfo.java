/*
 * Plain mutable record of one app entry, filled field by field or by one of three constructors
 * that copy from raw values, a RecommendApp or a RecommendSpecial; toString prints only the name,
 * package, icon and the two flags.
 */
package com.melbedex.store.bean;

import android.graphics.drawable.Drawable;

public class AppInfo {
    public String name;
    public String packageName;
    public String icoUrl;
    public String apkDownloadAddress;
    public String backupDownloadAddress;
    /**
     * typeId, versionCode and type start at -1 until a constructor or caller sets them.
     */
    public Long typeId = -1L;
    public int versionCode = -1;
    public int type = -1;
    public Drawable icon;
    public boolean isRom;
    public boolean isUser;
    public String versionName;//版本名称

    @Override
    public String toString() {
        return "AppInfo{" +
                "name='" + name + '\'' +
                ", packageName='" + packageName + '\'' +
                ", icon=" + icon +
                ", isRom=" + isRom +
                ", isUser=" + isUser +
                '}';
    }

    public AppInfo() {
    }

    public AppInfo(String appIcon, String showName, String apkDownloadAddress, int typeId, int type) {
        this.icoUrl = appIcon;
        this.name = showName;
        this.apkDownloadAddress = apkDownloadAddress;
        this.typeId = (long) typeId;
        this.type = type;
    }

    /**
     * Copies the backup address but leaves apkDownloadAddress null; rApp.type is an Integer, so a
     * null there throws NullPointerException on unboxing.
     */
    public AppInfo(RecommendApp rApp) {
        this.icoUrl = rApp.showIcon;
        this.name = rApp.showName;
        this.backupDownloadAddress = rApp.backupDownloadAddress;
        this.typeId = rApp.typeId;
        this.type = rApp.type;
    }

    /**
     * Leaves both download addresses null; the same unboxing rule applies to rApp.type.
     */
    public AppInfo(RecommendSpecial rApp) {
        this.icoUrl = rApp.showIcon;
        this.name = rApp.showName;
        this.typeId = rApp.typeId;
        this.type = rApp.type;
    }
}
