/*
 * Decides whether the running device counts as a phone by combining five separate checks on screen
 * diagonal, screen layout size, UI mode, telephony and battery state. isPhoneDevice needs every
 * check to report a phone and stops at the first that does not, so later checks, including the
 * battery lookup, run only when earlier ones pass. Each check catches any Throwable, logs it
 * through LeanbackLogger and returns false, so a failing system query makes the whole answer
 * not-a-phone. The checks share no state and read fresh system values on each call.
 */
package androidx.leanback.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public class DeviceTypeDefaultImpl implements IDeviceType {
    /**
     * Reports not-a-phone only when the battery is full and plugged into AC. A missing sticky
     * intent gives -1 for both, so it counts as a phone.
     */
    private static boolean checkBatteryIsPhone(Context context) {
        boolean isAcCharging;
        try {
            // Registering a null receiver for the battery action registers nothing and just
            // returns the last sticky battery intent, or null if there is none.
            Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int status = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) : -1;
            // Only a full status counts, so a battery that is plugged in but still charging leaves
            // this false and the device is treated as a phone.
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_FULL;
            int plugged = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) : -1;
            if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
                isAcCharging = true;
            } else {
                isAcCharging = false;
            }
            LeanbackLogger.log("checkBatteryIsPhone isCharging:" + isCharging + ",isAcCharging:" + isAcCharging);
            if (isCharging && isAcCharging) {
                return false;
            }
            return true;
        } catch (Throwable e) {
            LeanbackLogger.log("checkBatteryIsPhone exp:" + Log.getStackTraceString(e));
            // A failure here means not-a-phone, unlike a missing intent, which means phone.
            return false;
        }
    }

    private static boolean checkScreenIsPhone(Context context) {
        boolean isPhone = false;
        try {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            // Each axis is pixels over dots per inch, and the diagonal follows from Pythagoras:
            // 1080 by 2340 pixels at 400 dpi gives 2.7 and 5.85 inches, about 6.44 diagonal, which
            // is under 6.5 and so counts as a phone.
            double screenInches = Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2.0d) + Math.pow(dm.heightPixels / dm.ydpi, 2.0d));
            LeanbackLogger.log("checkScreenIsPhone screenInches:" + screenInches);
            if (screenInches < 6.5d) {
                isPhone = true;
            }
            return isPhone;
        } catch (Throwable e) {
            LeanbackLogger.log("checkScreenIsPhone exp:" + Log.getStackTraceString(e));
            return false;
        }
    }

    private static boolean checkScreenLayoutIsPhone(Context context) {
        boolean isPhone = false;
        try {
            // Sizes up to large (undefined, small, normal, large) count as a phone, and xlarge does
            // not.
            int screenLayoutMode = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            LeanbackLogger.log("checkScreenLayoutIsPhone screenLayoutMode:" + screenLayoutMode);
            if (screenLayoutMode <= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                isPhone = true;
            }
            return isPhone;
        } catch (Throwable e) {
            LeanbackLogger.log("checkScreenLayoutIsPhone exp:" + Log.getStackTraceString(e));
            return false;
        }
    }

    private static boolean checkTelephonyIsPhone(Context context) {
        boolean isPhone = false;
        try {
            // If the telephony service lookup yields null, this call throws and the catch below
            // turns that into false.
            int phoneType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType();
            LeanbackLogger.log("checkTelephonyIsPhone phoneType:" + phoneType);
            // Any phone type other than none counts as a phone.
            if (phoneType != TelephonyManager.PHONE_TYPE_NONE) {
                isPhone = true;
            }
            return isPhone;
        } catch (Throwable e) {
            LeanbackLogger.log("checkTelephonyIsPhone exp:" + Log.getStackTraceString(e));
            return false;
        }
    }

    private static boolean checkUIModeTypeIsPhone(Context context) {
        boolean isPhone = false;
        try {
            int uiModeType = ((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE)).getCurrentModeType();
            LeanbackLogger.log("checkUIModeTypeIsPhone uiModeType:" + uiModeType);
            // Only the television UI mode type rules the device out.
            if (uiModeType != Configuration.UI_MODE_TYPE_TELEVISION) {
                isPhone = true;
            }
            return isPhone;
        } catch (Throwable e) {
            LeanbackLogger.log("checkUIModeTypeIsPhone exp:" + Log.getStackTraceString(e));
            return false;
        }
    }

    @Override // androidx.leanback.util.IDeviceType
    public boolean isPhoneDevice(Context context) {
        // For example, a 10-inch tablet fails the first check, so no layout, UI mode, telephony or
        // battery query is made and the result is false.
        return checkScreenIsPhone(context) && checkScreenLayoutIsPhone(context) && checkUIModeTypeIsPhone(context) && checkTelephonyIsPhone(context) && checkBatteryIsPhone(context);
    }
}
