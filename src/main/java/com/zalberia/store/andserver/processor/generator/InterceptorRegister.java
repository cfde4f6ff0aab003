package com.zalberia.store.andserver.processor.generator;

import android.annotation.SuppressLint;
import android.content.Context;

import app.server.RequestLogger;
import b.i.a.h.c_2;
import b.i.a.j.a_2;
import b.i.a.j.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Supplies interceptors per group; only "default" is filled, holding one RequestLogger.
 */
@SuppressWarnings("unchecked")
public final class InterceptorRegister implements a_2 {

    @SuppressLint("UseSparseArrays")
    private Map<String, List<c_2>> mMap = new HashMap<>();

    public InterceptorRegister() {
        /* default interceptor */
        List<c_2> defaultList = new ArrayList<>();

        defaultList.add(new RequestLogger());
        mMap.put("default", defaultList);
    }

    @Override
    public void onRegister(Context context, String group, b_2 register) {
        // A group without its own list still gets the default interceptors.
        List<c_2> collectList = mMap.get(group);
        if (collectList == null) {
            collectList = new ArrayList<>();
        }

        // Defaults are added after the group's entries, so they reach register.b last, in list
        // order.
        List<c_2> defaultList = mMap.get("default");
        if (defaultList != null && !defaultList.isEmpty()) {
            collectList.addAll(defaultList);
        }

        if (!collectList.isEmpty()) {
            for (c_2 interceptor : collectList) {
                register.b(interceptor);
            }
        }
    }

}
