/*
 * Serializable response envelope holding an error code, a message and a list of ApiConfig entries
 * behind plain getters and setters; errCode starts at 0, and msg and data start null until set.
 */
package com.melbedex.store.bean.special;

import com.melbedex.store.bean.ApiConfig;

import java.io.Serializable;
import java.util.List;

public class ApiConfigResponse implements Serializable {

    private int errCode;

    private String msg;

    private List<ApiConfig> data;

    public List<ApiConfig> getData() {
        return data;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(List<ApiConfig> data) {
        this.data = data;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
