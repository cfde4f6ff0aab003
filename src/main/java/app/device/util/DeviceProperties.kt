/*
 * Gathers device facts into a readable text report: Build constants, display size in pixels, IMEI,
 * CPU core count from sysfs, CPU maximum frequency read through a cat process, and the hardware
 * name from /proc/cpuinfo. buildReport calls these getters and DeviceStorage in a fixed order,
 * then joins their values into one string of labeled sections. The only shared state is cpuFilter,
 * which getCpuCount uses. The helpers that read files catch their read failures and return null, 1
 * or N/A instead of throwing.
 */
package app.device.util

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log
import java.io.BufferedReader
import java.io.File
import java.io.FileFilter
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale

object DeviceProperties {

    fun getBoard(): String {
        return Build.BOARD
    }

    fun getBrand(): String {
        return Build.BRAND
    }

    fun getFingerprint(): String {
        return Build.FINGERPRINT
    }

    fun getDevice(): String {
        return Build.DEVICE
    }

    fun getManufacturer(): String {
        return Build.MANUFACTURER
    }

    fun getSdkInt(): Int {
        return Build.VERSION.SDK_INT
    }

    fun getRelease(): String {
        return Build.VERSION.RELEASE
    }

    fun getDisplay(): String {
        return Build.DISPLAY
    }

    fun getModel(): String {
        return Build.MODEL
    }

    fun getProduct(): String {
        return Build.PRODUCT
    }

    fun getHost(): String {
        return Build.HOST
    }

    fun getSerial(): String {
        return Build.SERIAL
    }

    fun getId(): String {
        return Build.ID
    }

    fun getUser(): String {
        return Build.USER
    }

    fun getBuildHardware(): String {
        return Build.HARDWARE
    }

    fun getHardware(): String? {
        var ret: String? = null
        // Scans /proc/cpuinfo line by line and stops at the first line containing "Hardware". The
        // trimmed text after its first colon is returned, so "Hardware\t: abc" gives "abc". Null
        // is returned when no such line exists or the file can't be read.
        try {
            val fr = FileReader("/proc/cpuinfo")
            val br = BufferedReader(fr)
            var text: String? = br.readLine()
            while (text != null) {
                if (text.contains("Hardware")) {
                    ret = text.substringAfter(":").trim()
                    // A value of exactly "placeholder" is reported as null, the same as a missing
                    // line.
                    ret = if (ret != "placeholder") ret else null
                    break
                }
                text = br.readLine()
            }
            br.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return ret
    }

    fun getScreenWidth(context: Context): Int {
        // Both sizes come from the resources' display metrics and are in pixels, not
        // density-independent units.
        val dm = context.resources.displayMetrics
        return dm.widthPixels
    }

    fun getScreenHeight(context: Context): Int {
        val dm = context.resources.displayMetrics
        return dm.heightPixels
    }


    fun getImei(context: Context): String {
        var imei = "UnKnown"
        // This call is not guarded, so any exception it throws reaches the caller, including
        // buildReport. A null device id is replaced by "UnKnown".
        val telephonyManager: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val deviceId: String? = telephonyManager.getDeviceId()
        if (deviceId != null) {
            imei = deviceId
        }

        return imei

    }


    /** @return CPU核的数量，默认返回1 */
    fun getCpuCount(): Int {
        // API levels up to GINGERBREAD_MR1 always report a single core without reading sysfs.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
            return 1;
        try {
            val path:String = "/sys/devices/system/cpu/";
            val dir = File(path)
            // Counts the entries under /sys/devices/system/cpu that pass cpuFilter. When listFiles
            // returns null, reading size throws NullPointerException, which is caught below and
            // turned into 1.
            val files = dir.listFiles(cpuFilter)
            return files.size
        } catch  (e: SecurityException) {
            return 1
        } catch(e: NullPointerException) {
            return 1
        }
    }

    /**
     * Reads cpu0's maximum frequency through cat and scales it by 1000 per step, rounding up to
     * one decimal. Example: 1500000 becomes 1500, then "1.5GHZ"; 998400 becomes 998.4, giving
     * "998.4MHZ".
     */
    fun getCpuMaxFreq(): String {
        var result = "N/A";
        try
        {
            val cmd = arrayOf("/system/bin/cat",
                "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq")
            val pb = ProcessBuilder(*cmd)
            val process = pb.start()
            val inStream = process.getInputStream()
            var re = ByteArray(24)
            // Cleared so that only the process output is parsed. On an IOException the result is
            // reset to N/A.
            result = ""
            while (inStream.read(re) != -1) {
                result = result + String(re)
            }
            inStream.close()
            process.destroy()
        }
        catch (e: IOException) {
            e.printStackTrace();
            result = "N/A"
        }
        // strips whitespace and control characters such as the unused zero bytes of the buffer
        result = result.trim { it <= ' ' }
        val khz = result.toIntOrNull()
        if (khz != null) {
            // the value is given in kHz
            val frequency = result.toInt() / 1000f;
            val format = DecimalFormat("0.#")
            format.roundingMode = RoundingMode.UP
            // The GHz form is used only above 1000 MHz. Exactly 1000000 kHz gives 1000 MHz, which
            // prints "1000MHZ".
            if (frequency > 1000f)
                result = "${format.format(frequency/ 1000)}GHZ"
            else
                result = "${format.format(frequency)}MHZ"
        }else
            result+="KHZ"

        return result
    }


    fun buildReport(context: Context): String {
        var stringBuilder = StringBuilder()

        // Builds the sections in the order of the calls, each as a blank line, the label, a
        // newline and two tabs, then the value. Because getImei is called first, an exception from
        // it stops the whole report.
        stringBuilder
            .append("\n\n1. IMEI:\n\t\t")
            .append(getImei(context))


            .append("\n\n2. 设备宽度:\n\t\t")
            .append(getScreenWidth(context))

            .append("\n\n3. 设备高度:\n\t\t")
            .append(getScreenHeight(context))


            .append("\n\n4. 是否有内置SD卡:\n\t\t")
            .append(DeviceStorage.hasInternalSdCard())

            .append("\n\n5. RAM 信息:\n\t\t")
            .append(DeviceStorage.getRamInfo(context))

            .append("\n\n6. 内部存储信息\n\t\t")
            .append(DeviceStorage.getStorageInfo(context,0))

            .append("\n\n7. SD卡 信息:\n\t\t")
            .append(DeviceStorage.getStorageInfo(context,1))






            .append("\n\n\n10. 系统默认语言:\n\t\t")
            .append(getLanguage())

            .append("\n\n11. 硬件序列号(设备名):\n\t\t")
            .append(getSerial())

            .append("\n\n12. 手机型号:\n\t\t")
            .append(getModel())

            .append("\n\n13. 生产厂商:\n\t\t")
            .append(getManufacturer())

            .append("\n\n14. 手机Fingerprint标识:\n\t\t")
            .append(getFingerprint())

            .append("\n\n15. Android 版本:\n\t\t")
            .append(getRelease())

            .append("\n\n16. Android SDK版本:\n\t\t")
            .append(getSdkInt())

            .append("\n\n17. 安全patch 时间:\n\t\t")
            .append(Build.VERSION.SECURITY_PATCH)

            .append("\n\n19. 版本类型:\n\t\t")
            .append(Build.TYPE)

            .append("\n\n20. 用户名:\n\t\t")
            .append(getUser())

            .append("\n\n21. 产品名:\n\t\t")
            .append(getProduct())

            .append("\n\n22. ID:\n\t\t")
            .append(getId())

            .append("\n\n23. 显示ID:\n\t\t")
            .append(getDisplay())

            .append("\n\n24. 硬件名:\n\t\t")
            .append(getBuildHardware())

            .append("\n\n25. 产品名:\n\t\t")
            .append(getDevice())

            .append("\n\n26. Bootloader:\n\t\t")
            .append(Build.BOOTLOADER)

            .append("\n\n27. 主板名:\n\t\t")
            .append(getBoard())

            .append("\n\n28. CodeName:\n\t\t")
            .append(Build.VERSION.CODENAME)

            .append("\n\n29. 语言支持:\n\t\t")
            .append(logLocales())

        return stringBuilder.toString()

    }



    /** Accepts file names made of "cpu" followed only by digits. */
    private val cpuFilter = FileFilter { pathname ->
        val path = pathname.name
        // Each character after the "cpu" prefix must be an ASCII digit, so "cpu0" and "cpu12" pass
        // while "cpufreq" and "cpuidle" do not.
        if (path.startsWith("cpu")) {
            val length = path.length
            for (i in 3..length - 1) {
                if (!(path[i] in '0'..'9')) {
                    return@FileFilter false
                }
            }
            return@FileFilter true
        }
        false
    }

    fun getLanguage(): String {
        // Returns only the language code of the default locale, for example "zh" without a region.
        return Locale.getDefault().getLanguage()
    }

    fun logLocales(): String {
        // Writes a fixed list of Locale constants to the log at error level. This has no effect on
        // the returned value.
        Log.e("zhangsan", "Local:" + Locale.GERMAN)
        Log.e("zhangsan", "Local:" + Locale.ENGLISH)
        Log.e("zhangsan", "Local:" + Locale.US)
        Log.e("zhangsan", "Local:" + Locale.CHINESE)
        Log.e("zhangsan", "Local:" + Locale.TAIWAN)
        Log.e("zhangsan", "Local:" + Locale.FRANCE)
        Log.e("zhangsan", "Local:" + Locale.FRENCH)
        Log.e("zhangsan", "Local:" + Locale.GERMANY)
        Log.e("zhangsan", "Local:" + Locale.ITALIAN)
        Log.e("zhangsan", "Local:" + Locale.JAPAN)
        Log.e("zhangsan", "Local:" + Locale.JAPANESE)


        // Formats every available locale as one bracketed, comma-separated list, for example "[en,
        // en_US, ...]".
        return Locale.getAvailableLocales().contentToString()
    }

}
