/*
 * The contract for deciding whether a device counts as a phone, so DeviceTypeHandler can swap
 * detection strategies.
 */
package androidx.leanback.util;

import android.content.Context;

public interface IDeviceType {
    boolean isPhoneDevice(Context context);
}
