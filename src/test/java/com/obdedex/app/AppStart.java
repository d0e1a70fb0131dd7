/*
 * Drives the app as a scripted session. run starts StandInServer when nothing answers on port
 * 17101, and swaps the SecurityManager so System.exit becomes an Exit exception. It then launches
 * the launcher activity and applies each action in turn. After start-up and after each action,
 * settle steps the main looper, follow keeps its own stack of ActivityControllers in step with the
 * activities the app starts and finishes, and show prints the resulting screen. findAny locates
 * views by id name or text, trying a showing dialog before the activity.
 */
package com.obdedex.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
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
 * Start runner, not a test (a plain mvn test skips it):
 * mvn -o -q test -Dtest=AppStart -Dactions="type account demo; type password 123456; click tv_risk; click 同意; click loginBtn"
 * Starts the stand-in server when nothing answers on 17101, launches the launcher activity, follows
 * the activities it starts and prints the screen after start-up and after each action.
 * Actions (;-separated): type ID TEXT | click ID-or-TEXT | pick LIST-ID ROW | back | focus ID |
 * touch ID X Y (pixels within the view) | shot FILE (PNG of the screen, needs
 * -Drobolectric.graphicsMode=NATIVE).
 * -Dquiet=ms (default 1500) and -DmaxWait=ms (8000) bound the wait after each action; a showing
 * ProgressDialog keeps it waiting up to maxWait.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * One activity on the simulated back stack: its controller and instance, the entry that
     * started it with the request code (-1 when no result is wanted), and whether it is resumed
     * now.
     */
    static class Entry { ActivityController<?> c; Activity a; Entry parent; int req; boolean resumed; }
    /**
     * Thrown from checkExit, so System.exit unwinds the app instead of ending the test JVM; settle
     * and act catch it.
     */
    static class Exit extends SecurityException { Exit() { super("System.exit"); } }

    final List<Entry> stack = new ArrayList<>();
    Application app;
    /**
     * Index into the shown toasts; show prints only those past it, so each toast is printed once.
     */
    int toastsSeen;
    boolean exited;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A successful connect means a server is already listening; any IOException starts
        // StandInServer, looked up by class name.
        try (Socket s = new Socket("127.0.0.1", 17101)) {
            // a server answers already
        } catch (java.io.IOException e) {
            Class.forName("standin.StandInServer").getMethod("start").invoke(null);
        }
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {   // the app's exit path calls System.exit
            // Every other permission is allowed, so only exit is stopped; the old manager comes
            // back in finally even when an action throws.
            @Override public void checkPermission(Permission p) { }
            @Override public void checkExit(int status) { throw new Exit(); }
        });
        try {
            start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
            settle();
            show();
            for (String action : System.getProperty("actions", "").split(";")) {
                if (action.trim().isEmpty() || exited) continue;
                System.out.println("\n>>> " + action.trim());
                // Split into at most three words, so the third keeps its spaces: type account demo
                // user types "demo user".
                act(action.trim().split("\\s+", 3));
                settle();
                if (!exited) show();
            }
        } finally {
            System.setSecurityManager(old);
        }
    }

    Entry top() { return stack.isEmpty() ? null : stack.get(stack.size() - 1); }

    void start(Intent intent, Entry parent, int req) throws ClassNotFoundException {
        // Intents without a component, such as a share chooser, are printed but not started.
        if (intent.getComponent() == null) { System.out.println("--> (outside the app) " + intent); return; }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("--> start " + cls.getSimpleName() + (req >= 0 ? " (for result " + req + ")" : ""));
        Entry below = top();
        // Lifecycle order as on a device: the lower activity pauses, the new one is set up through
        // resume, then the lower one stops unless it is already finishing.
        if (below != null && below.resumed) { below.c.pause(); below.resumed = false; }
        Entry e = new Entry();
        e.parent = parent; e.req = req;
        e.c = Robolectric.buildActivity(cls, intent).setup();
        e.a = (Activity) e.c.get();
        e.resumed = true;
        stack.add(e);
        if (below != null && !below.a.isFinishing()) below.c.stop();
    }

    /** Idles the main looper in 16 ms steps, drawing a frame and letting real time pass, until the screen is quiet. */
    void settle() {
        long quietMs = Long.getLong("quiet", 1500), maxMs = Long.getLong("maxWait", 8000);
        long t0 = System.currentTimeMillis(), lastChange = t0;
        int sameSteps = 0;
        String last = null;
        while (!exited) {
            try {
                // Each step advances the looper clock 16 ms and also sleeps 16 ms of real time, so
                // work on other threads can finish between steps.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                follow();
                draw();
                Thread.sleep(16);
            } catch (Exit e) {
                exited = true;
                System.out.println("--> app exited (System.exit)");
            } catch (Exception e) {
                exited = true;
                System.out.println("--> app crashed:");
                e.printStackTrace(System.out);
            }
            String now = dump();
            long t = System.currentTimeMillis();
            if (!now.equals(last)) { last = now; lastChange = t; sameSteps = 0; }
            boolean waiting = dialog() instanceof android.app.ProgressDialog; // a request in flight: keep waiting
            // && binds before ||: returns after both more than quietMs of unchanged steps (94
            // steps of 16 ms is 1504 with the default) and of wall time with no ProgressDialog
            // showing, or once maxMs has passed in total.
            if (++sameSteps * 16 > quietMs && t - lastChange > quietMs && !waiting || t - t0 > maxMs) return;
        }
    }

    /** Starts the activities the app asked for, finishes those that called finish() and hands back their results. */
    void follow() throws ClassNotFoundException {
        Entry top = top();
        if (top != null) {
            List<IntentForResult> started = new ArrayList<>();
            IntentForResult r;
            while ((r = shadowOf(top.a).getNextStartedActivityForResult()) != null) started.add(0, r);
            // Starts recorded on the application are discarded; only those recorded on the top
            // activity are followed.
            while (shadowOf(app).getNextStartedActivity() != null) { }
            for (IntentForResult s : started) start(s.intent, top, s.requestCode);
        }
        // Iterates over a copy because finished entries are removed; a result reaches the entry
        // that started it only while that entry is still on the stack.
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
        // Whichever entry is on top after the removals is resumed once; the resumed flag keeps a
        // second resume from happening.
        if (t != null && !t.resumed) { t.c.resume(); t.resumed = true; }
        if (stack.isEmpty()) { exited = true; System.out.println("--> no activity left"); }
    }

    /** support-v4 r7's ViewPager only moves to a new page while it is drawn. */
    void draw() {
        View decor = top() == null ? null : top().a.getWindow().getDecorView();
        // Skipped until the decor has been laid out with a non-zero size, since a zero-sized
        // bitmap cannot be created.
        if (decor != null && decor.getWidth() > 0 && decor.getHeight() > 0) {
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest showing dialog first, so one opened over another wins.
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    View root() {
        // Actions target a showing dialog when there is one, otherwise the top activity.
        return dialog() != null ? dialog().getWindow().getDecorView() : top() == null ? null : top().a.getWindow().getDecorView();
    }

    String dump() {
        if (top() == null) return "";
        StringBuilder sb = new StringBuilder("== " + top().a.getClass().getSimpleName() + "\n");
        walk(top().a.getWindow().getDecorView(), sb);
        List<Dialog> seen = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog listed twice is dumped once.
            if (!d.isShowing() || seen.contains(d) || !seen.add(d)) continue;
            sb.append("-- dialog ").append(d.getClass().getSimpleName()).append('\n');
            walk(d.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    void show() {
        System.out.print(dump());
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            // The toast text is read from the shadow's field by reflection.
            System.out.println("-- toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"));
        }
    }

    String idName(View v) {
        // No id, or one without a resource entry, gives an empty name, printed as [].
        if (v.getId() <= 0) return "";
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return ""; }
    }

    /** Visible texts with their id names in tree order; lists print their adapter rows; a pager only its current page. */
    void walk(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            Adapter ad = list.getAdapter();
            int n = ad == null ? 0 : ad.getCount();
            sb.append("  list ").append(idName(v)).append(" (").append(n).append(" rows)\n");
            for (int i = 0; i < n && i < 60; i++) {
                StringBuilder row = new StringBuilder();
                walk(ad.getView(i, null, (ViewGroup) v), row);
                // At most 60 rows, each built fresh and flattened onto one line with its [id] and
                // edit prefixes removed: "  [name] edit Alice" becomes "Alice".
                sb.append("    ").append(i).append(": ").append(row.toString().replaceAll("(?m)^  \\[\\w*\\] (edit )?", "").trim().replace("\n", " | ")).append('\n');
            }
        } else if (v instanceof TextView) {
            String text = ((TextView) v).getText().toString().trim();
            // EditTexts are marked edit, and checkable buttons (x) or ( ) by checked state; an
            // empty EditText prints its hint in parentheses instead.
            String mark = v instanceof EditText ? "edit " : v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? "(x) " : "( ) ") : "";
            if (text.isEmpty() && v instanceof EditText && ((TextView) v).getHint() != null) text = "(" + ((TextView) v).getHint() + ")";
            if (!text.isEmpty() || !mark.isEmpty()) sb.append("  [").append(idName(v)).append("] ").append(mark).append(text).append('\n');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (onPage(v, ((ViewGroup) v).getChildAt(i))) walk(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The first visible view whose id name (or text) equals key; list views are searched in their laid-out rows. */
    View find(View v, String key, boolean byText) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // Text mode compares the trimmed text; id mode compares the resource entry name.
        if (byText ? v instanceof TextView && ((TextView) v).getText().toString().trim().equals(key) : key.equals(idName(v))) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i), f = onPage(v, c) ? find(c, key, byText) : null;
            if (f != null) return f;
        }
        return null;
    }

    /** A pager's child counts only while it is the page shown. */
    static boolean onPage(View parent, View child) {
        // Any class whose name contains ViewPager shows a child only when the child's left edge
        // equals its scroll offset: at scrollX 720 with 720-wide pages, only the second page
        // counts.
        return !parent.getClass().getName().contains("ViewPager") || child.getLeft() == parent.getScrollX();
    }

    View findAny(String key) {
        View v = find(root(), key, false);
        // An id missing from the dialog is also looked for in the activity; text is tried last,
        // and only within root().
        if (v == null && top() != null) v = find(top().a.getWindow().getDecorView(), key, false);
        return v != null ? v : find(root(), key, true);
    }

    void act(String[] w) {
        try {
            switch (w[0]) {
                // The rest of the line becomes the text; "type account" alone clears the field.
                case "type": ((TextView) findAny(w[1])).setText(w.length > 2 ? w[2] : ""); break;
                case "pick": {
                    AdapterView<?> list = (AdapterView<?>) findAny(w[1]);
                    int row = Integer.parseInt(w[2]);
                    // Uses the laid-out row when it is on screen; otherwise one is built from the
                    // adapter.
                    View child = list.getChildAt(row - list.getFirstVisiblePosition());
                    list.performItemClick(child != null ? child : list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
                    break;
                }
                case "click": {
                    // A two-word key is rejoined from the split, so text with a space still
                    // matches.
                    String key = w.length > 2 ? w[1] + " " + w[2] : w[1];
                    // Cleared so click falls back to rowList only when this search itself found an
                    // off-screen row.
                    rowList = null;
                    View v = findAny(key);
                    // Falls back to the rows of every adapter, including rows not laid out.
                    if (v == null) v = findInRows(root(), key);
                    if (v == null) System.out.println("no view with id or text: " + key); else click(v);
                    break;
                }
                case "focus": findAny(w[1]).requestFocus(); break;
                case "touch": {
                    View v = findAny(w[1]);
                    String[] xy = w[2].split("\\s+");
                    long t = SystemClock.uptimeMillis();
                    for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                        // A tap at view-local pixels X Y: a down then an up at the same time and
                        // place.
                        v.dispatchTouchEvent(MotionEvent.obtain(t, t, a, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
                    }
                    break;
                }
                case "shot": {
                    View decor = top().a.getWindow().getDecorView();
                    Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(b);
                    decor.draw(c);
                    if (dialog() != null) {   // a dialog sits centred over the dimmed screen
                        View d = dialog().getWindow().getDecorView();
                        // Dims the screen and draws the dialog's decor centred over it.
                        c.drawColor(0x99000000);
                        c.translate((b.getWidth() - d.getWidth()) / 2f, (b.getHeight() - d.getHeight()) / 2f);
                        d.draw(c);
                    }
                    try (FileOutputStream out = new FileOutputStream(w[1])) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
                    System.out.println("saved " + new File(w[1]).getAbsolutePath());
                    break;
                }
                case "back":
                    for (int a : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                        if (dialog() != null) dialog().dispatchKeyEvent(new KeyEvent(a, KeyEvent.KEYCODE_BACK));
                        else top().a.dispatchKeyEvent(new KeyEvent(a, KeyEvent.KEYCODE_BACK));
                    }
                    break;
                default: System.out.println("unknown action: " + String.join(" ", w));
            }
        } catch (Exit e) {
            exited = true;
            System.out.println("--> app exited (System.exit)");
        } catch (Exception e) {
            System.out.println("action failed: " + e);
            e.printStackTrace(System.out);
        }
    }

    /** A row not laid out (off screen) is built from the adapter; rowList/rowPos remember where it came from. */
    AdapterView<?> rowList;
    /**
     * Set by findInRows for the last row it matched; click reads them.
     */
    int rowPos;

    View findInRows(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Each row is built fresh and searched by text only; the first match records its
                // list and position.
                View row = list.getAdapter().getView(i, null, list), f = find(row, key, true);
                if (f != null) { rowList = list; rowPos = i; return f; }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i), f = onPage(v, c) ? findInRows(c, key) : null;
            if (f != null) return f;
        }
        return null;
    }

    /** Clicks the view or its nearest clickable ancestor; in a plain list row that is an item click. */
    void click(View v) {
        // Walks up through parents to the first clickable view, or to a view whose parent is an
        // AdapterView, which gets an item click at its position instead.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.isClickable() || p.hasOnClickListeners()) { p.performClick(); return; }
            AdapterView<?> list = p.getParent() instanceof AdapterView ? (AdapterView<?>) p.getParent() : null;
            int pos = list != null ? list.getPositionForView(p) : -1;
            // An off-screen row built by findInRows has no parent, so its list and position come
            // from rowList and rowPos.
            if (list == null && p.getParent() == null && rowList != null) { list = rowList; pos = rowPos; }
            if (list != null) { list.performItemClick(p, pos, list.getAdapter().getItemId(pos)); return; }
        }
    }
}
