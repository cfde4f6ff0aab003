package com.zalberia.store.andserver.processor.generator;

import android.annotation.SuppressLint;
import android.content.Context;

import app.server.ServerConfig;
import b.i.a.h.h.c_2;
import b.i.a.h.m.e_2;
import b.i.a.j.a_2;
import b.i.a.j.b_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one config per group; only "default" is filled, with a ServerConfig.
 */
@SuppressWarnings("unchecked")
public final class ConfigRegister implements a_2 {

    @SuppressLint("UseSparseArrays")
    private Map<String, c_2> mMap = new HashMap<>();

    public ConfigRegister() {
        /* default config */
        c_2 config = new ServerConfig();
        mMap.put("default", config);
    }

    @Override
    public void onRegister(Context context, String group, b_2 register) {
        // A group's own config replaces the default rather than adding to it.
        c_2 config = mMap.get(group);
        if (config == null) {
            config = mMap.get("default");
        }

        if (config != null) {
            // config.a runs on settings before settings.d() and settings.c() are read.
            b.i.a.h.h.a_2 settings = b.i.a.h.h.a_2.e();
            config.a(context, settings);
            List<e_2> routes = settings.d();
            // A null or empty route list skips the loop, but settings.c() still goes to
            // register.a.
            if (routes != null && !routes.isEmpty()) {
                for (e_2 route : routes) {
                    register.e(route);
                }
            }
            register.a(settings.c());
        }
    }

}
