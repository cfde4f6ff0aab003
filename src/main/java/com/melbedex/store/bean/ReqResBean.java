/*
 * Holds a request string, its response string and a logging flag; isValid is true only when both
 * strings are non-null and non-empty.
 */
package com.melbedex.store.bean;

import android.text.TextUtils;

public class ReqResBean {
    private String requestStr;
    private String responseStr;
    private boolean isPrintLog;

    public String getRequestStr() {
        return requestStr;
    }

    public String getResponseStr() {
        return responseStr;
    }

    public boolean isPrintLog() {
        return isPrintLog;
    }

    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so a whitespace-only string still counts as
        // present.
        return !TextUtils.isEmpty(getRequestStr()) && !TextUtils.isEmpty(getResponseStr());
    }

    public void setPrintLog(boolean isPrintLog) {
        this.isPrintLog = isPrintLog;
    }

    public void setRequestStr(String requestStr) {
        this.requestStr = requestStr;
    }

    public void setResponseStr(String responseStr) {
        this.responseStr = responseStr;
    }
}
