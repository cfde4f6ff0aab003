package com.zalberia.store.andserver.processor.generator;

import android.annotation.SuppressLint;
import android.content.Context;

import app.server.RouteConfig;
import b.i.a.j.a_2;
import b.i.a.j.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Supplies adapters per group; only the "default" group is filled, holding one RouteConfig.
 */
@SuppressWarnings("unchecked")
public final class AdapterRegister implements a_2 {

    @SuppressLint("UseSparseArrays")
    private Map<String, List<b.i.a.h.j.a_2>> mMap = new HashMap<>();

    public AdapterRegister() {
        /* default adapter */
        List<b.i.a.h.j.a_2> defaultList = new ArrayList<>();

        defaultList.add(new RouteConfig());
        mMap.put("default", defaultList);
    }

    @Override
    public void onRegister(Context context, String group, b_2 register) {
        // A group without its own list still gets the default adapters.
        List<b.i.a.h.j.a_2> collectList = mMap.get(group);
        if (collectList == null) {
            collectList = new ArrayList<>();
        }

        // Default adapters are added after the group's own, so they reach register.e last.
        List<b.i.a.h.j.a_2> defaultList = mMap.get("default");
        if (defaultList != null && !defaultList.isEmpty()) {
            collectList.addAll(defaultList);
        }

        if (!collectList.isEmpty()) {
            for (b.i.a.h.j.a_2 adapter : collectList) {
                register.e(adapter);
            }
        }
    }

}
