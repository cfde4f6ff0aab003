/*
 * Holds a process-wide debug flag that callers set and read through static accessors.
 */
package androidx.leanback;

public class TGLeanbackLogger {
    private static boolean sDebuggable;

    public static boolean isDebuggable() {
        return sDebuggable;
    }

    public static void setDebug(boolean debuggable) {
        sDebuggable = debuggable;
    }
}
