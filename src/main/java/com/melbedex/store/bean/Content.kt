package com.melbedex.store.bean

/**
 * Holder of the nested widget bean that TypeSeven lists. Nothing in the app fills these.
 */
class Content {
    class DataBean {
        class WidgetsBean
    }
}
