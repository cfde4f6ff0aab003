/*
 * Wraps a list of Content.DataBean.WidgetsBean entries behind a getter and setter; the list stays
 * null until it is set.
 */
package com.melbedex.store.bean;

import java.util.List;

public class TypeSeven {


    private List<Content.DataBean.WidgetsBean> widgetsBeanList;

    public List<Content.DataBean.WidgetsBean> getWidgetsBeanList() {
        return widgetsBeanList;
    }

    public void setWidgetsBeanList(List<Content.DataBean.WidgetsBean> widgetsBeanList) {
        this.widgetsBeanList = widgetsBeanList;
    }
}
