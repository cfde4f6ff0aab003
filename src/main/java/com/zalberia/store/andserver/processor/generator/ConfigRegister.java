/*
 * Supplies the web server configuration for a registration group. The constructor stores a
 * ServerConfig under the key default, and onRegister takes the group's WebConfig or falls back to
 * that default. It then lets the config fill a fresh Delegate, hands each resulting Website to
 * register.addAdapter, and passes the multipart settings to register.setMultipart.
 */
package com.zalberia.store.andserver.processor.generator;

import android.annotation.SuppressLint;
import android.content.Context;

import app.server.ServerConfig;
import com.yanzhenjie.andserver.framework.config.Delegate;
import com.yanzhenjie.andserver.framework.config.WebConfig;
import com.yanzhenjie.andserver.framework.website.Website;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public final class ConfigRegister implements OnRegister {

    @SuppressLint("UseSparseArrays")
    private Map<String, WebConfig> mMap = new HashMap<>();

    public ConfigRegister() {
        /* default config */
        WebConfig config = new ServerConfig();
        mMap.put("default", config);
    }

    @Override
    public void onRegister(Context context, String group, Register register) {
        // The constructor fills only the default key, so every group name resolves to the
        // ServerConfig through the fallback.
        WebConfig config = mMap.get(group);
        if (config == null) {
            config = mMap.get("default");
        }

        // config is null only when default is missing, and then nothing is registered, not even
        // the multipart settings.
        if (config != null) {
            // config.onConfig runs on settings before settings.getWebsites() and settings.getMultipart() are read.
            Delegate settings = Delegate.newInstance();
            config.onConfig(context, settings);
            List<Website> websites = settings.getWebsites();
            // A null or empty website list skips the loop, but settings.getMultipart() still goes to
            // register.setMultipart.
            if (websites != null && !websites.isEmpty()) {
                for (Website website : websites) {
                    register.addAdapter(website);
                }
            }
            register.setMultipart(settings.getMultipart());
        }
    }

}
