package androidx.leanback.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public class DeviceTypeDefaultImpl implements IDeviceType {
    /**
     * Reports not-a-phone only when status is 5 (full) and plugged is 1 (AC). A missing sticky
     * intent gives -1 for both, so it counts as a phone.
     */
    private static boolean checkBatteryIsPhone(Context cxt) {
        boolean isAcCharging;
        try {
            Intent intent = cxt.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            int status = intent != null ? intent.getIntExtra("status", -1) : -1;
            boolean isCharging = status == 5;
            int plugged = intent != null ? intent.getIntExtra("plugged", -1) : -1;
            if (plugged == 1) {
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
            return false;
        }
    }

    private static boolean checkScreenIsPhone(Context cxt) {
        boolean z = false;
        try {
            Display display = ((WindowManager) cxt.getSystemService("window")).getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            // Diagonal in inches from pixels over dpi per axis. For example, 1080x2340 at 400 dpi
            // gives sqrt(2.7² + 5.85²) ≈ 6.44, which is under 6.5 and so counts as a phone.
            double screenInches = Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2.0d) + Math.pow(dm.heightPixels / dm.ydpi, 2.0d));
            LeanbackLogger.log("checkScreenIsPhone screenInches:" + screenInches);
            if (screenInches < 6.5d) {
                z = true;
            }
            return z;
        } catch (Throwable e) {
            LeanbackLogger.log("checkScreenIsPhone exp:" + Log.getStackTraceString(e));
            return false;
        }
    }

    private static boolean checkScreenLayoutIsPhone(Context cxt) {
        boolean z = false;
        try {
            // 15 masks the screen-size bits. Values 0 to 3 (undefined, small, normal, large) count
            // as a phone, and xlarge does not.
            int screenLayoutMode = cxt.getResources().getConfiguration().screenLayout & 15;
            LeanbackLogger.log("checkScreenLayoutIsPhone screenLayoutMode:" + screenLayoutMode);
            if (screenLayoutMode <= 3) {
                z = true;
            }
            return z;
        } catch (Throwable e) {
            LeanbackLogger.log("checkScreenLayoutIsPhone exp:" + Log.getStackTraceString(e));
            return false;
        }
    }

    private static boolean checkTelephonyIsPhone(Context cxt) {
        boolean z = false;
        try {
            int phoneType = ((TelephonyManager) cxt.getSystemService("phone")).getPhoneType();
            LeanbackLogger.log("checkTelephonyIsPhone phoneType:" + phoneType);
            // Any phone type other than 0 (none) counts as a phone.
            if (phoneType != 0) {
                z = true;
            }
            return z;
        } catch (Throwable e) {
            LeanbackLogger.log("checkTelephonyIsPhone exp:" + Log.getStackTraceString(e));
            return false;
        }
    }

    private static boolean checkUIModeTypeIsPhone(Context context) {
        boolean z = false;
        try {
            int uiModeType = ((UiModeManager) context.getSystemService("uimode")).getCurrentModeType();
            LeanbackLogger.log("checkUIModeTypeIsPhone uiModeType:" + uiModeType);
            // Only UI mode type 4 (television) rules the device out.
            if (uiModeType != 4) {
                z = true;
            }
            return z;
        } catch (Throwable e) {
            LeanbackLogger.log("checkUIModeTypeIsPhone exp:" + Log.getStackTraceString(e));
            return false;
        }
    }

    @Override // androidx.leanback.util.IDeviceType
    public boolean isPhoneDevice(Context context) {
        // All five checks must pass. Evaluation stops at the first false, so later checks and
        // their logging are skipped.
        return checkScreenIsPhone(context) && checkScreenLayoutIsPhone(context) && checkUIModeTypeIsPhone(context) && checkTelephonyIsPhone(context) && checkBatteryIsPhone(context);
    }
}
