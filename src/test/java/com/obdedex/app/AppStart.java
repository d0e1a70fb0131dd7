package com.obdedex.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.net.Socket;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start runner (not a test): mvn -o -q test -Dtest=AppStart -Dactions="type account demo; click loginBtn".
 * Starts the stand-in server when nothing answers on 17101, launches the launcher activity, follows the
 * started activities and prints each screen after start-up and after each action.
 * Actions: type &lt;id&gt; &lt;text&gt; | click &lt;id or text&gt; | pick &lt;listId&gt; &lt;row&gt; | back.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    static class Entry { ActivityController<?> c; Activity a; Entry parent; int req; boolean resumed; }
    static class Exit extends SecurityException { Exit() { super("System.exit"); } }

    final List<Entry> stack = new ArrayList<>();
    Application app;
    int toastsSeen;
    boolean exited;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        startServer();
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission p) { }
            @Override public void checkExit(int status) { throw new Exit(); }
        });
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            start(launch, null, -1);
            settle();
            show("start");
            for (String action : System.getProperty("actions", "").split(";")) {
                if (action.trim().isEmpty() || exited) continue;
                System.out.println("\n>>> " + action.trim());
                act(action.trim());
                settle();
                if (!exited) show(action.trim());
            }
        } finally {
            System.setSecurityManager(old);
        }
    }

    void startServer() throws Exception {
        try (Socket s = new Socket("127.0.0.1", 17101)) {
            return;
        } catch (java.io.IOException e) {
            // nothing answers: start the stand-in in this JVM
        }
        try {
            Class.forName("standin.StandInServer").getMethod("start").invoke(null);
        } catch (ClassNotFoundException e) {
            System.out.println("(no standin.StandInServer yet; running without a server)");
        }
    }

    Entry top() { return stack.isEmpty() ? null : stack.get(stack.size() - 1); }

    void start(Intent intent, Entry parent, int req) {
        if (intent.getComponent() == null) { System.out.println("--> (external) " + intent); return; }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("--> missing activity " + intent.getComponent().getClassName()); return;
        }
        System.out.println("--> start " + cls.getSimpleName() + (req >= 0 ? " (for result " + req + ")" : ""));
        Entry below = top();
        if (below != null && below.resumed) { below.c.pause(); below.resumed = false; }
        Entry e = new Entry();
        e.parent = parent; e.req = req;
        e.c = Robolectric.buildActivity(cls, intent).setup();
        e.a = (Activity) e.c.get();
        e.resumed = true;
        stack.add(e);
        if (below != null && !below.a.isFinishing()) below.c.stop();
    }

    /** Runs the main looper in 16 ms steps (drawing frames, letting real time pass) until the screen is quiet. */
    void settle() {
        long quietMs = Long.getLong("quiet", 1500), maxMs = Long.getLong("maxWait", 8000);
        long t0 = System.currentTimeMillis(), lastChange = t0;
        int sameSteps = 0;
        String last = null;
        while (!exited) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                follow();
                draw();
                Thread.sleep(16);
            } catch (Exit e) {
                exited = true;
                System.out.println("--> app exited (System.exit)");
                return;
            } catch (InterruptedException e) {
                return;
            } catch (RuntimeException e) {
                exited = true;
                System.out.println("--> app crashed:");
                e.printStackTrace(System.out);
                return;
            }
            String now = dump();
            long t = System.currentTimeMillis();
            if (!now.equals(last)) { last = now; lastChange = t; sameSteps = 0; }
            if (++sameSteps * 16 > quietMs && t - lastChange > quietMs || t - t0 > maxMs) return;
        }
    }

    void follow() {
        Entry top = top();
        if (top != null) {
            List<IntentForResult> started = new ArrayList<>();
            IntentForResult r;
            while ((r = shadowOf(top.a).getNextStartedActivityForResult()) != null) started.add(0, r);
            while (shadowOf(app).getNextStartedActivity() != null) { }
            for (IntentForResult s : started) start(s.intent, top, s.requestCode);
        }
        for (Entry e : new ArrayList<>(stack)) {
            if (!e.a.isFinishing()) continue;
            System.out.println("--> finish " + e.a.getClass().getSimpleName());
            if (e.resumed) e.c.pause();
            e.c.stop().destroy();
            stack.remove(e);
            if (e.parent != null && e.req >= 0 && stack.contains(e.parent)) {
                shadowOf(e.parent.a).callOnActivityResult(e.req, shadowOf(e.a).getResultCode(), shadowOf(e.a).getResultIntent());
            }
        }
        Entry t = top();
        if (t != null && !t.resumed) { t.c.resume(); t.resumed = true; }
        if (stack.isEmpty()) { exited = true; System.out.println("--> no activity left"); }
    }

    void draw() {
        Entry t = top();
        if (t == null) return;
        View decor = t.a.getWindow().getDecorView();
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    View root() {
        Dialog d = dialog();
        if (d != null) return d.getWindow().getDecorView();
        return top() == null ? null : top().a.getWindow().getDecorView();
    }

    String dump() {
        StringBuilder sb = new StringBuilder();
        Entry t = top();
        if (t == null) return "";
        sb.append("== ").append(t.a.getClass().getSimpleName()).append('\n');
        walk(t.a.getWindow().getDecorView(), sb);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) continue;
            sb.append("-- dialog ").append(d.getClass().getSimpleName()).append('\n');
            walk(d.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    void show(String after) {
        System.out.print(dump());
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            System.out.println("-- toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"));
        }
    }

    String idName(View v) {
        if (v.getId() <= 0) return "";
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return ""; }
    }

    void walk(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof Spinner) {
            sb.append("  [").append(idName(v)).append("] ").append(((Spinner) v).getSelectedItem()).append('\n');
        } else if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            Adapter ad = list.getAdapter();
            int n = ad == null ? 0 : ad.getCount();
            sb.append("  list ").append(idName(v)).append(" (").append(n).append(" rows)\n");
            for (int i = 0; i < n && i < 40; i++) {
                StringBuilder row = new StringBuilder();
                texts(ad.getView(i, null, (ViewGroup) v), row);
                sb.append("    ").append(i).append(":").append(row).append('\n');
            }
        } else if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String text = tv.getText().toString().trim();
            String mark = v instanceof EditText ? "edit " : v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? "(x) " : "( ) ") : "";
            if (text.isEmpty() && v instanceof EditText && tv.getHint() != null) text = "(" + tv.getHint() + ")";
            if (!text.isEmpty() || !mark.isEmpty()) sb.append("  [").append(idName(v)).append("] ").append(mark).append(text).append('\n');
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            boolean pager = v.getClass().getName().contains("ViewPager");
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (pager && c.getLeft() != v.getScrollX()) continue;
                walk(c, sb);
            }
        }
    }

    void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            String s = ((TextView) v).getText().toString().trim();
            if (!s.isEmpty()) sb.append(" ").append(s.replace('\n', ' ')).append(" |");
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    View find(View v, String key, boolean byText) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (byText ? v instanceof TextView && ((TextView) v).getText().toString().trim().equals(key) : key.equals(idName(v))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), key, byText);
                if (f != null) return f;
            }
        }
        return null;
    }

    View findAny(String key) {
        View r = root();
        View v = find(r, key, false);
        if (v == null && top() != null) v = find(top().a.getWindow().getDecorView(), key, false);
        if (v == null) v = find(r, key, true);
        return v;
    }

    void act(String action) {
        String[] w = action.split("\\s+", 3);
        try {
            switch (w[0]) {
                case "type": ((TextView) findAny(w[1])).setText(w.length > 2 ? w[2] : ""); break;
                case "back": back(); break;
                case "pick": {
                    AdapterView<?> list = (AdapterView<?>) findAny(w[1]);
                    int row = Integer.parseInt(w[2]);
                    View child = list.getChildAt(row - list.getFirstVisiblePosition());
                    if (child == null) child = list.getAdapter().getView(row, null, list);
                    list.performItemClick(child, row, list.getAdapter().getItemId(row));
                    break;
                }
                case "click": {
                    String key = action.substring(5).trim();
                    View v = findAny(key);
                    if (v == null) clickRowText(key); else clickView(v);
                    break;
                }
                default: System.out.println("unknown action: " + action);
            }
        } catch (Exit e) {
            exited = true;
            System.out.println("--> app exited (System.exit)");
        } catch (RuntimeException e) {
            System.out.println("action failed: " + e);
            e.printStackTrace(System.out);
        }
    }

    /** Clicks the view or its nearest clickable ancestor; a plain list row gets an item click. */
    void clickView(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.isClickable() || p.hasOnClickListeners()) { p.performClick(); return; }
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                list.performItemClick(p, pos, list.getAdapter().getItemId(pos));
                return;
            }
        }
        v.performClick();
    }

    void clickRowText(String key) {
        View r = root();
        List<View> lists = new ArrayList<>();
        collectLists(r, lists);
        for (View lv : lists) {
            AdapterView<?> list = (AdapterView<?>) lv;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                View v = find(row, key, true);
                if (v != null) {
                    for (; v != row; v = (View) v.getParent()) if (v.isClickable() || v.hasOnClickListeners()) { v.performClick(); return; }
                    if (row.hasOnClickListeners()) row.performClick(); else list.performItemClick(row, i, list.getAdapter().getItemId(i));
                    return;
                }
            }
        }
        System.out.println("no view with id or text: " + key);
    }

    void collectLists(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof AdapterView) out.add(v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectLists(((ViewGroup) v).getChildAt(i), out);
    }

    void back() {
        Dialog d = dialog();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        if (d != null) { d.dispatchKeyEvent(down); d.dispatchKeyEvent(up); }
        else if (top() != null) { top().a.dispatchKeyEvent(down); top().a.dispatchKeyEvent(up); }
    }
}
