/*
 * Sends phone-detection queries to a replaceable IDeviceType kept in a static field, which starts
 * as DeviceTypeDefaultImpl.
 */
package androidx.leanback.util;

import android.content.Context;

public class DeviceTypeHandler {
    private static IDeviceType sDeviceType = new DeviceTypeDefaultImpl();

    private DeviceTypeHandler() {
    }

    private static IDeviceType getDeviceType() {
        // Passing null to setDeviceType is allowed, because the default implementation is
        // recreated here on the next query.
        if (sDeviceType == null) {
            sDeviceType = new DeviceTypeDefaultImpl();
        }
        return sDeviceType;
    }

    public static boolean isPhoneDevice(Context context) {
        return getDeviceType().isPhoneDevice(context);
    }

    public static void setDeviceType(IDeviceType sDeviceType) {
        DeviceTypeHandler.sDeviceType = sDeviceType;
    }
}
