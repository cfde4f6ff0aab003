package com.zalberia.store.andserver.processor.generator;

import android.annotation.SuppressLint;
import android.content.Context;

import app.server.RequestLogger;
import com.yanzhenjie.andserver.framework.HandlerInterceptor;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Supplies interceptors per group; only "default" is filled, holding one RequestLogger.
 */
@SuppressWarnings("unchecked")
public final class InterceptorRegister implements OnRegister {

    @SuppressLint("UseSparseArrays")
    private Map<String, List<HandlerInterceptor>> mMap = new HashMap<>();

    public InterceptorRegister() {
        /* default interceptor */
        List<HandlerInterceptor> defaultList = new ArrayList<>();

        defaultList.add(new RequestLogger());
        mMap.put("default", defaultList);
    }

    @Override
    public void onRegister(Context context, String group, Register register) {
        // A group without its own list still gets the default interceptors.
        List<HandlerInterceptor> collectList = mMap.get(group);
        if (collectList == null) {
            collectList = new ArrayList<>();
        }
        // A copy, so the stored lists (the default one too) don't take the defaults on each call
        collectList = new ArrayList<>(collectList);

        // Defaults are added after the group's entries, so they reach register.addInterceptor last, in list
        // order.
        List<HandlerInterceptor> defaultList = mMap.get("default");
        if (defaultList != null && !defaultList.isEmpty()) {
            collectList.addAll(defaultList);
        }

        if (!collectList.isEmpty()) {
            for (HandlerInterceptor interceptor : collectList) {
                register.addInterceptor(interceptor);
            }
        }
    }

}
