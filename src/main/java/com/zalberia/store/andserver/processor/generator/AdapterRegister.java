package com.zalberia.store.andserver.processor.generator;

import android.annotation.SuppressLint;
import android.content.Context;

import app.server.RouteConfig;
import com.yanzhenjie.andserver.framework.handler.HandlerAdapter;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Supplies adapters per group; only the "default" group is filled, holding one RouteConfig.
 */
@SuppressWarnings("unchecked")
public final class AdapterRegister implements OnRegister {

    @SuppressLint("UseSparseArrays")
    private Map<String, List<HandlerAdapter>> mMap = new HashMap<>();

    public AdapterRegister() {
        /* default adapter */
        List<HandlerAdapter> defaultList = new ArrayList<>();

        defaultList.add(new RouteConfig());
        mMap.put("default", defaultList);
    }

    @Override
    public void onRegister(Context context, String group, Register register) {
        // A group without its own list still gets the default adapters.
        List<HandlerAdapter> collectList = mMap.get(group);
        if (collectList == null) {
            collectList = new ArrayList<>();
        }
        // A copy, so the stored lists (the default one too) don't take the defaults on each call
        collectList = new ArrayList<>(collectList);

        // Default adapters are added after the group's own, so they reach register.addAdapter last.
        List<HandlerAdapter> defaultList = mMap.get("default");
        if (defaultList != null && !defaultList.isEmpty()) {
            collectList.addAll(defaultList);
        }

        if (!collectList.isEmpty()) {
            for (HandlerAdapter adapter : collectList) {
                register.addAdapter(adapter);
            }
        }
    }

}
