/*
 * Serializable pair of one recommended app and one topic; the constructor creates both, so neither
 * starts null.
 */
package com.melbedex.store.bean;

import java.io.Serializable;

public class RecommendConfig implements Serializable {
    public RecommendConfig() {
        this.app = new RecommendApp();
        this.topic = new RecommendSpecial();
    }

    public RecommendApp app;
    public RecommendSpecial topic;
}
