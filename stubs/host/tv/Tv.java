/*
 * Stand-in for the Android TV and its remote control: Robolectric runs the app, this class presses the keys.
 * It starts the backend stand-in, launches the app as the TV's launcher does, follows the screens the app opens,
 * and prints each screen (view classes, ids and texts). Used by the start command (tv.Start) and by the tests.
 *
 * Steps (the start command takes them separated by ';'):
 *   launch                         start the app from its launcher entry
 *   install PACKAGE CODE NAME [LABEL]   put a launchable app of this version code and name on the TV, as `adb install` does
 *   start Activity [-a action] [--es k v] [--el k n] [--ei k n] [--ez k b] [--d uri]   as `am start` does
 *   wait S                         let S seconds pass (network answers, timers)
 *   click T / longclick T          T is #id or a text shown on the screen
 *   key NAME                       a remote key, e.g. DPAD_DOWN, DPAD_CENTER, BACK, 5
 *   type #id TEXT                  type into a text field
 *   back                           the remote's Back key
 *   screen                         print the screen
 * Each step also prints the toasts it showed ([toast]) and the intents it handed to the system ([system], with their
 * data); a screen shows the text of a QR code ([qr]) and the picture a carousel shows ([picture]).
 * The TV's alarm service fires the app's alarms when they are due.
 */
package tv;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.youth.banner.Banner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

public final class Tv {
    public final BackendServer backend;
    public final List<Intent> systemIntents = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final StringBuilder log = new StringBuilder();
    private int toastsSeen;

    public Tv() throws Exception {
        // FileProvider keeps each authority's folders in a static cache, but every test's app has new folders
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        backend = BackendServer.start();
        System.setProperty("store.baseUrl", backend.baseUrl() + "/");
        System.setProperty("store.updateHost", "localhost");   // the backend stand-in's host, named so that the version check's redirect shows
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getPath(), 1 << 20, 1 << 20, 1 << 20);
        ShadowStatFs.registerStats(Environment.getDataDirectory().getPath(), 1 << 20, 1 << 20, 1 << 20);
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public Tv launch() {
        push(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        return settle();
    }

    /** Puts a launchable app of this version code and name on the TV, as {@code adb install} does. */
    public Tv install(String pkg, int versionCode, String versionName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = versionName;
        info.setLongVersionCode(versionCode);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        return this;
    }

    public Tv start(Intent intent) {
        push(intent);
        return settle();
    }

    /** Lets {@code seconds} pass on the TV: background work runs in real time, the main thread's clock follows. */
    public Tv waitFor(double seconds) {
        for (long t = 0; t < seconds * 1000; t += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            fireDueAlarm();
            settle();
        }
        return this;
    }

    /** The TV's alarm service: sends the app's next alarm once it is due. */
    private void fireDueAlarm() {
        ShadowAlarmManager alarms = shadowOf(app().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        if (next == null) return;
        boolean wallClock = next.getType() == AlarmManager.RTC || next.getType() == AlarmManager.RTC_WAKEUP;
        if (next.getTriggerAtMs() <= (wallClock ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) alarms.fireAlarm(next);
    }

    /** Waits up to {@code seconds} until a view matching {@code target} shows. */
    public View waitUntil(String target, double seconds) {
        for (long t = 0; t <= seconds * 1000; t += 100) {
            View v = find(target);
            if (v != null) return v;
            waitFor(0.1);
        }
        throw new AssertionError("not on the screen: " + target + "\n" + screen());
    }

    public Tv click(String target) {
        View v = need(target);
        View c = v;
        while (c != null && !c.hasOnClickListeners()) c = c.getParent() instanceof View ? (View) c.getParent() : null;
        if (c != null) {
            c.requestFocus();
            c.performClick();
        } else {
            v.requestFocus();
            key("DPAD_CENTER");
        }
        return settle();
    }

    public Tv longClick(String target) {
        View v = need(target);
        while (v != null && !v.isLongClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) throw new AssertionError("nothing to long-press at " + target);
        v.requestFocus();
        v.performLongClick();
        return settle();
    }

    public Tv key(String name) {
        int code = KeyEvent.keyCodeFromString(name.startsWith("KEYCODE_") ? name : "KEYCODE_" + name);
        Dialog d = dialog();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent e = new KeyEvent(action, code);
            boolean used = false;
            if (d != null) used = d.dispatchKeyEvent(e);
            else if (top() != null) used = top().dispatchKeyEvent(e);
            // an arrow nothing used moves the focus, as the TV's window does
            int dir = arrow(code);
            View focused = d != null ? d.getWindow().getDecorView().findFocus() : top() != null ? top().getWindow().getDecorView().findFocus() : null;
            if (!used && action == KeyEvent.ACTION_DOWN && dir != 0 && focused != null) {
                View next = focused.focusSearch(dir);
                if (next != null) next.requestFocus(dir);
            }
        }
        return settle();
    }

    private static int arrow(int code) {
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_UP: return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN: return View.FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT: return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT: return View.FOCUS_RIGHT;
            default: return 0;
        }
    }

    public Tv back() {
        return key("BACK");
    }

    public Tv type(String target, String text) {
        View v = need(target);
        ((EditText) v).setText(text);
        return settle();
    }

    public View find(String target) {
        List<View> roots = new ArrayList<>();
        for (Dialog d : shownDialogs()) roots.add(d.getWindow().getDecorView());
        if (top() != null) roots.add(top().getWindow().getDecorView());
        for (View r : roots) {
            View v = find(r, target);
            if (v != null) return v;
        }
        return null;
    }

    private View need(String target) {
        View v = find(target);
        if (v == null) throw new AssertionError("not on the screen: " + target + "\n" + screen());
        return v;
    }

    /** The first visible view under v matching target (#id or a shown text). */
    public static View find(View v, String target) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (target.startsWith("#") ? target.substring(1).equals(idName(v))
                : v instanceof TextView && target.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), target);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() >>> 24 != 0x7f) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private List<Dialog> shownDialogs() {
        List<Dialog> list = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) list.add(0, d);
        return list;
    }

    public Dialog dialog() {
        List<Dialog> list = shownDialogs();
        return list.isEmpty() ? null : list.get(0);
    }

    /** The screen as the TV shows it: dialogs first, then the activity, one line per visible view. */
    public String screen() {
        StringBuilder s = new StringBuilder();
        for (Dialog d : shownDialogs()) {
            s.append("[dialog ").append(d.getClass().getSimpleName()).append("]\n");
            dump(d.getWindow().getDecorView(), 1, s);
        }
        if (top() != null) {
            s.append("[").append(top().getClass().getSimpleName()).append("]\n");
            dump(top().getWindow().getDecorView(), 1, s);
        }
        return s.toString();
    }

    private void dump(View v, int depth, StringBuilder s) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        boolean leaf = !(v instanceof ViewGroup) || ((ViewGroup) v).getChildCount() == 0;
        if (id != null || (text != null && text.length() > 0) || leaf || v.isFocused()) {
            for (int i = 0; i < depth; i++) s.append("  ");
            s.append(v.getClass().getSimpleName());
            if (id != null) s.append(" #").append(id);
            if (text != null && text.length() > 0) s.append(" \"").append(text).append('"');
            if (v.isFocused()) s.append(" [focused]");
            String qr = qrText(v), picture = v instanceof Banner ? carouselItem(v) : null;
            if (qr != null) s.append(" [qr] ").append(qr);
            if (picture != null) s.append(" [picture] ").append(picture);
            s.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, s);
        }
    }

    /** The text of the QR code an image view shows, or null when it shows none. */
    public static String qrText(View v) {
        if (!(v instanceof ImageView) || !(((ImageView) v).getDrawable() instanceof BitmapDrawable)) return null;
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        try {
            return new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    /** The picture a carousel (banner) shows now: its current item's data. */
    public static String carouselItem(View v) {
        Banner<?, ?> banner = (Banner<?, ?>) v;
        return banner.getAdapter() == null ? null : String.valueOf(banner.getAdapter().getRealData(banner.getCurrentItem()));
    }

    /** Runs what is due on the main thread, opens the screens the app started and closes the finished ones. */
    public Tv settle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app()).getNextStartedActivity();
            boolean changed = false;
            if (next != null) {
                ComponentName c = next.getComponent();
                if (c != null && c.getPackageName().equals(app().getPackageName())) push(next);
                else {
                    systemIntents.add(next);
                    log.append("[system] ").append(next).append(next.getData() != null ? " data=" + next.getDataString() : "").append('\n');
                }
                changed = true;
            }
            if (!stack.isEmpty() && top().isFinishing()) {
                ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                done.pause().stop().destroy();
                if (!stack.isEmpty()) stack.get(stack.size() - 1).start().resume();
                changed = true;
            }
            if (!changed) break;
        }
        List<Toast> toasts = shadowOf(app()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++)
            log.append("[toast] ").append((String) ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text")).append('\n');
        return this;
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent) {
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** One step of the start command's language (see the file header). */
    public void step(String step) {
        String[] w = step.trim().split("\\s+", 2);
        String arg = w.length > 1 ? w[1].trim() : "";
        switch (w[0]) {
            case "launch": launch(); break;
            case "install": { String[] a = arg.split("\\s+", 4); install(a[0], Integer.parseInt(a[1]), a[2], a.length > 3 ? a[3] : a[0]); break; }
            case "start": start(intentOf(arg)); break;
            case "wait": waitFor(Double.parseDouble(arg)); break;
            case "click": click(arg); break;
            case "longclick": longClick(arg); break;
            case "key": key(arg); break;
            case "type": { String[] a = arg.split("\\s+", 2); type(a[0], a.length > 1 ? a[1] : ""); break; }
            case "back": back(); break;
            case "screen": break;
            default: throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    private Intent intentOf(String arg) {
        String[] a = arg.split("\\s+");
        String cls = a[0].contains(".") ? a[0] : "com.melbedex.store.activity." + a[0];
        Intent i = new Intent().setClassName(app(), cls);
        for (int k = 1; k + 1 < a.length; k += 3) {
            if (a[k].equals("--d")) { i.setData(Uri.parse(a[k + 1])); k--; continue; }
            if (a[k].equals("-a")) { i.setAction(a[k + 1]); k--; continue; }
            String key = a[k + 1], v = k + 2 < a.length ? a[k + 2] : "";
            switch (a[k]) {
                case "--es": i.putExtra(key, v); break;
                case "--el": i.putExtra(key, Long.parseLong(v)); break;
                case "--ei": i.putExtra(key, Integer.parseInt(v)); break;
                case "--ez": i.putExtra(key, Boolean.parseBoolean(v)); break;
                default: throw new IllegalArgumentException("unknown option " + a[k]);
            }
        }
        return i;
    }

    public String takeLog() {
        String s = log.toString();
        log.setLength(0);
        return s;
    }

    public void close() {
        while (!stack.isEmpty()) stack.remove(stack.size() - 1).pause().stop().destroy();
        backend.stop();
    }
}
