/*
 * Part of the TV stand-in. On a device the app's reflection reaches every class of the runtime: Gson, serialising a
 * bean (AppInfo) that has a Drawable field, walks into the Drawable's WeakReference. The JDK that runs Robolectric
 * walls java.base off from such reflection unless the package is opened, so the TV opens it, as a device would have it.
 */
package tv;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;

final class JavaBaseAccess {
    private JavaBaseAccess() {
    }

    /** Opens these java.base packages to reflection from every class loader's unnamed module (JDK 9+; a no-op on 8). */
    static void open(String... packages) {
        Class<?> moduleClass;
        try {
            moduleClass = Class.forName("java.lang.Module");
        } catch (ClassNotFoundException e) {
            return;
        }
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            Field implLookup = MethodHandles.Lookup.class.getDeclaredField("IMPL_LOOKUP");
            Object base = unsafeClass.getMethod("staticFieldBase", Field.class).invoke(unsafe, implLookup);
            long offset = (Long) unsafeClass.getMethod("staticFieldOffset", Field.class).invoke(unsafe, implLookup);
            MethodHandles.Lookup lookup = (MethodHandles.Lookup) unsafeClass.getMethod("getObject", Object.class, long.class)
                    .invoke(unsafe, base, offset);
            MethodHandle addOpens = lookup.findVirtual(moduleClass, "implAddOpensToAllUnnamed",
                    MethodType.methodType(void.class, String.class));
            Object javaBase = Class.class.getMethod("getModule").invoke(Object.class);
            for (String p : packages) addOpens.invoke(javaBase, p);
        } catch (Throwable e) {
            throw new IllegalStateException("cannot open java.base packages", e);
        }
    }
}
