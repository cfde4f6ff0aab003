/*
 * Empty class with no state or behaviour of its own.
 */
package com.melbedex.store.bean;

public class Footer {
}
