package com.widget.miaotu.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.APSService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.umeng.message.PushAgent;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.banner.ConvenientBanner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotification;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.UserApi;

/**
 * The host's part of the program's start: launches the manifest's launcher activity in
 * Robolectric and follows every activity started from there (results, back, finish, the
 * CLEAR_TOP / SINGLE_TOP / NEW_TASK+CLEAR_TASK flags and the manifest's singleTop / singleTask
 * launch modes; the system's permission dialog is answered by allowing; the services started are
 * run; the activity in front has the window focus), and does a person's steps on the front window
 * (activity, dialog or popup): click, type, pick a row, swipe, back, wait, and print the screen;
 * what the phone gives: the SMS inbox, the gallery and the camera, the keyboard's action key, a
 * keypad's keys, a GPS fix, a permission granted in the settings; and what outside services do: a
 * push, a tap on a notification, a login on a second phone. Time runs as for a person: waiting lets the real time and Robolectric's clock run
 * on together, so network replies and postDelayed work both come. Used from a Robolectric test
 * (StartRun, and the job tests).
 */
public final class Driver {
    private static final long SLICE_MS = 10;
    private static final long EXPECT_MS = 10000;
    private static final long FRAME_MS = 50;
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    private static final String PERMISSIONS_WHO = "@android:requestPermissions:";

    private final Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();
    private final Deque<Entry> stack = new ArrayDeque<>();
    private final PrintStream out;
    private final File screens = new File("target/screens");
    private final boolean nativeGraphics = ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE;
    private int toastsPrinted;
    private int dialogsPrinted;
    private int shots;
    /** The last request for a result that left the program (gallery, camera...), and who asked. */
    private Entry outsideAsker;
    private int outsideRequest;
    private Intent outsideIntent;
    private int galleryItems;
    /** When the last tap was (ms since the epoch): an SMS the phone reads came after it. */
    private long lastTap;
    private boolean phoneReady;
    private Location gps;
    private long gpsSent;

    public Driver(PrintStream out) {
        this.out = out;
    }

    // ---------------------------------------------------------------- activities

    /** One activity on the back stack, with what its result goes back to. */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Entry parent;
        final int requestCode;
        final Intent requestIntent;
        boolean resumed = true;
        boolean stopped;
        boolean focused;

        Entry(ActivityController<? extends Activity> controller, Entry parent, int requestCode, Intent requestIntent) {
            this.controller = controller;
            this.parent = parent;
            this.requestCode = requestCode;
            this.requestIntent = requestIntent;
        }

        Activity activity() {
            return controller.get();
        }

        void pause() {
            if (resumed) {
                controller.pause();
                resumed = false;
            }
            focus(false);
        }

        /**
         * The window's focus, as the system gives it to the window in front and takes it back.
         * Its views read the window as shown (e.g. a text field's suggestions drop down only
         * then), which Robolectric's default graphics leave hidden, undrawn.
         */
        void focus(boolean has) {
            if (focused != has) {
                focused = has;
                View decor = activity().getWindow().peekDecorView();
                Object attached = decor == null ? null : ReflectionHelpers.getField(decor, "mAttachInfo");
                if (has && attached != null) {
                    ReflectionHelpers.setField(attached, "mWindowVisibility", View.VISIBLE);
                }
                controller.windowFocusChanged(has);
            }
        }

        void stop() {
            pause();
            if (!stopped) {
                controller.stop();
                stopped = true;
            }
        }

        void resume() {
            if (stopped) {
                controller.restart();   // onRestart and onStart
                stopped = false;
            }
            if (!resumed) {
                controller.resume();
                resumed = true;
            }
        }

        void destroy() {
            stop();
            controller.destroy();
        }
    }

    /**
     * The phone turns: the system recreates the activity in front from the state it saved, as on
     * any configuration change.
     */
    public void rotate() {
        Entry top = stack.peekLast();
        top.controller.recreate();
        top.focused = false;
        top.focus(true);
        settle();
    }

    /** (Re)starts the program: closes what is open, then launches the manifest's launcher activity. */
    public void start() {
        close();
        phone();
        // Fresco as the Application sets it up can't show pictures on a desktop JVM (its native
        // memory): the host sets it up again with Java-heap memory and no native code.
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build());
        // Each test is a new install with new folders; FileProvider keeps the roots it found
        // first for the whole JVM, so it forgets them
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        ActivityInfo info = found.get(0).activityInfo;
        launch(new Intent(main).setComponent(new ComponentName(info.packageName, info.name)), null, -1);
        settle();
    }

    /**
     * Closes the program: every open activity is destroyed, the top one first, as when its process
     * ends after a run (the app keeps static state that its screens clear as they are destroyed).
     */
    public void close() {
        while (!stack.isEmpty()) {
            stack.removeLast().destroy();
        }
    }

    /** The activity in front, or null once the program has closed. */
    public Activity current() {
        Entry top = stack.peekLast();
        return top == null ? null : top.activity();
    }

    private void launch(Intent intent, Entry starter, int requestCode) {
        if (REQUEST_PERMISSIONS.equals(intent.getAction()) && starter != null) {
            answerPermissions(starter, intent, requestCode);
            return;
        }
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
            if (resolved == null || !pkg.equals(resolved.activityInfo.packageName)) {
                out.println("(leaves the program, not followed: " + intent + ")");
                if (starter != null && requestCode >= 0) {
                    outsideAsker = starter;
                    outsideRequest = requestCode;
                    outsideIntent = intent;
                }
                return;
            }
            component = new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name);
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(component.getClassName() + " is not in the build", e);
        }
        int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            launchMode = app.getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            // not in the manifest: the standard mode
        }
        int flags = intent.getFlags();
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        boolean singleTask = launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            closeAbove(null);
        }
        Entry existing = null;
        for (Entry e : stack) {
            if (e.activity().getClass() == type) {
                existing = e;
            }
        }
        Entry top = stack.peekLast();
        if (existing != null && (singleTask || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
            closeAbove(existing);
            if (singleTask || singleTop) {
                existing.pause();
                if (existing.stopped) {
                    existing.controller.restart();
                    existing.stopped = false;
                }
                existing.controller.newIntent(intent);
                existing.resume();
                return;
            }
            stack.removeLast();
            existing.destroy();
            top = stack.peekLast();
        } else if (singleTop && top != null && top.activity().getClass() == type) {
            top.pause();
            top.controller.newIntent(intent);
            top.resume();
            return;
        }
        if (top != null) {
            top.pause();
        }
        Entry started = new Entry(Robolectric.buildActivity(type, intent).setup(), starter, requestCode, intent);
        stack.addLast(started);
        if (top != null) {
            top.stop();
        }
    }

    /**
     * The system's permission dialog, answered as a person does: every permission asked for is
     * granted, and the result goes back to the activity that asked (paused while the dialog is up).
     */
    private void answerPermissions(Entry asker, Intent request, int requestCode) {
        String[] names = request.getStringArrayExtra(PERMISSION_NAMES);
        shadowOf(app).grantPermissions(names);
        out.println("(permission dialog: allowed " + String.join(", ", names) + ")");
        Intent answer = new Intent(REQUEST_PERMISSIONS)
                .putExtra(PERMISSION_NAMES, names)
                .putExtra(PERMISSION_RESULTS, new int[names.length]);   // all PERMISSION_GRANTED (0)
        asker.pause();
        shadowOf(asker.activity()).internalCallDispatchActivityResult(PERMISSIONS_WHO, requestCode, Activity.RESULT_OK, answer);
        asker.resume();
    }

    /** Closes every activity above keep (all of them when keep is null), the top one first. */
    private void closeAbove(Entry keep) {
        while (!stack.isEmpty() && stack.peekLast() != keep) {
            Entry e = stack.removeLast();
            e.activity().finish();
            e.destroy();
        }
    }

    /**
     * Runs what is due on the main loop and follows the activities: starts the ones started,
     * drops the finished ones (their results go back to the starter), until nothing changes.
     */
    public void settle() {
        ShadowApplication shadowApp = shadowOf(app);
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            ShadowActivity.IntentForResult next;
            while ((next = shadowApp.getNextStartedActivityForResult()) != null) {
                started.add(0, next);   // the shadow hands out the newest first
            }
            shadowApp.clearNextStartedActivities();
            Intent service;
            while ((service = shadowApp.getNextStartedService()) != null) {
                runService(service);
                changed = true;
            }
            Entry starter = stack.peekLast();
            for (ShadowActivity.IntentForResult s : started) {
                launch(s.intent, starter, s.requestCode);
                changed = true;
            }
            Iterator<Entry> it = stack.descendingIterator();
            List<Entry> finished = new ArrayList<>();
            while (it.hasNext()) {
                Entry e = it.next();
                if (e.activity().isFinishing() || e.activity().isDestroyed()) {
                    finished.add(e);
                }
            }
            for (Entry e : finished) {
                boolean wasTop = e == stack.peekLast();
                stack.remove(e);
                e.pause();
                Entry top = stack.peekLast();
                if (e.requestCode >= 0 && e.parent != null && stack.contains(e.parent)) {
                    ShadowActivity child = shadowOf(e.activity());
                    shadowOf(e.parent.activity()).receiveResult(e.requestIntent, child.getResultCode(),
                            parceled(child.getResultIntent(), e.parent.activity()));
                }
                if (wasTop && top != null) {
                    top.resume();
                }
                e.destroy();
                changed = true;
            }
            if (!changed) {
                Entry front = stack.peekLast();
                if (front == null || front.focused) {
                    return;
                }
                front.focus(true);   // the window in front gets the focus; what it starts is followed
            }
        }
        throw new IllegalStateException("activities keep starting and finishing");
    }

    /**
     * A service the program started, run as the system runs it (one the manifest declares):
     * created, handed the intent and, for an IntentService, left to do its work on its own thread;
     * then, once it stopped itself, destroyed.
     */
    private void runService(Intent intent) {
        if (app.getPackageManager().resolveService(intent, 0) == null) {
            return;   // not in the manifest: the system starts nothing
        }
        Class<? extends Service> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(intent.getComponent().getClassName() + " is not in the build", e);
        }
        ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
        if (service.get() instanceof IntentService) {
            Looper worker = ReflectionHelpers.getField(service.get(), "mServiceLooper");
            shadowOf(worker).idle();   // its work, on its thread
        }
        if (shadowOf(service.get()).isStoppedBySelf()) {
            service.destroy();
        }
    }

    // ---------------------------------------------------------------- time

    /**
     * Lets ms pass as a person waits: real time and Robolectric's clock run on together in small
     * slices, so replies from the network and postDelayed work both come.
     */
    public void pass(long ms) {
        runUntil(null, ms);
    }

    /** Lets time pass until the condition holds; fails after timeoutMs. */
    public void waitFor(BooleanSupplier condition, long timeoutMs) {
        if (!runUntil(condition, timeoutMs)) {
            throw new AssertionError("timed out after " + timeoutMs + " ms\n" + screen());
        }
    }

    private boolean runUntil(BooleanSupplier condition, long ms) {
        for (long passed = 0; ; passed += SLICE_MS) {
            settle();
            if (condition != null && condition.getAsBoolean()) {
                return true;
            }
            if (passed >= ms) {
                return condition == null;
            }
            try {
                Thread.sleep(SLICE_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SLICE_MS));
            gpsReport();
            if (passed % FRAME_MS == 0 && current() != null) {
                frame();
            }
        }
    }

    // ---------------------------------------------------------------- the phone

    /**
     * What a phone gives the location SDK and Robolectric leaves out, once a run: two weeks it has
     * been on (Robolectric's clock starts at 0.1 s, and the SDK hands a GPS fix on only once its
     * interval, up to 11.6 days in the app, has passed on that clock), the package's signing
     * certificate in its PackageInfo, and the SDK's own service (APSService) bound when the SDK
     * binds it, so that its Messenger reaches it.
     */
    private void phone() {
        if (phoneReady) {
            return;
        }
        phoneReady = true;
        ShadowSystemClock.advanceBy(Duration.ofDays(14));
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg);
        info.signatures = new Signature[] {new Signature(new byte[] {0x30, 0x01, 0x02, 0x03})};
        Intent bind = new Intent(app, APSService.class);
        APSService service = Robolectric.buildService(APSService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, APSService.class), service.onBind(bind));
    }

    /**
     * The phone at lat/lng (WGS-84, as a GPS receiver reports): location and the GPS provider on,
     * and from now on a fix each second of the phone's clock to whoever listens.
     */
    public void location(double lat, double lng) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(lat);
        gps.setLongitude(lng);
        gps.setAccuracy(5f);
        gps.setAltitude(50);
        Bundle extras = new Bundle();
        extras.putInt("satellites", 8);
        gps.setExtras(extras);
        gpsSent = Long.MIN_VALUE;
        gpsReport();
        settle();
    }

    /** The GPS's next fix, once a second has passed on the phone's clock since the last. */
    private void gpsReport() {
        long now = SystemClock.elapsedRealtime();
        if (gps == null || (gpsSent != Long.MIN_VALUE && now - gpsSent < 1000)) {
            return;
        }
        gpsSent = now;
        Location fix = new Location(gps);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Grants a permission (e.g. ACCESS_FINE_LOCATION) as a person does in the system's settings. */
    public void grant(String permission) {
        shadowOf(app).grantPermissions(permission.contains(".") ? permission : "android.permission." + permission);
        settle();
    }

    // ---------------------------------------------------------------- windows and views

    /** A window on the screen: an activity's, a dialog's or a popup's. */
    private static final class Window {
        final View root;
        final WindowManager.LayoutParams params;
        final String kind;

        Window(View root, WindowManager.LayoutParams params, String kind) {
            this.root = root;
            this.params = params;
            this.kind = kind;
        }

        boolean modal() {
            return (params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0;
        }
    }

    /** The windows shown over the front activity, the activity's own first. */
    private List<Window> windows() {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        List<View> views = ReflectionHelpers.getField(global, "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(global, "mParams");
        Activity activity = current();
        View decor = activity == null ? null : activity.getWindow().peekDecorView();
        List<Window> result = new ArrayList<>();
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v.getVisibility() != View.VISIBLE) {
                continue;
            }
            WindowManager.LayoutParams p = params.get(i);
            if (p.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                if (v == decor) {
                    result.clear();
                    result.add(new Window(v, p, "activity"));
                }
            } else {
                result.add(new Window(v, p, kindOf(v)));
            }
        }
        return result;
    }

    private String kindOf(View root) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow() != null && d.getWindow().peekDecorView() == root) {
                return "dialog " + name(d.getClass());
            }
        }
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.getContentView() != null && popup.getContentView().getRootView() == root) {
            return "popup";
        }
        return "window";
    }

    /** The windows a person can touch now: from the front back to the first modal one. */
    private List<Window> touchable() {
        List<Window> all = windows();
        List<Window> result = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            result.add(all.get(i));
            if (!"activity".equals(all.get(i).kind) && all.get(i).modal()) {
                break;
            }
        }
        return result;
    }

    /** The view ids of an id name: the app's and Android's (e.g. button1 of an alert). */
    private Predicate<View> idNamed(String name) {
        int own = app.getResources().getIdentifier(name, "id", pkg);
        int android = app.getResources().getIdentifier(name, "id", "android");
        if (own == 0 && android == 0) {
            throw new IllegalArgumentException("no view id named " + name);
        }
        // a name missing on one side is 0 there: views whose code sets id 0 (e.g. a pager's
        // first dot) are not named by it
        return view -> view.getId() != View.NO_ID && view.getId() != 0 && (view.getId() == own || view.getId() == android);
    }

    /** The shown view with that id in the windows a person can touch, one on the screen first. */
    public View find(String idName) {
        View v = search(idNamed(idName));
        if (v == null) {
            throw new AssertionError("#" + idName + " is not on the screen\n" + screen());
        }
        return v;
    }

    /**
     * What the shown views with that id show, in the windows a person can touch, each one on the
     * screen (e.g. the names on a list's rows in view), in order.
     */
    public List<String> texts(String idName) {
        List<View> found = new ArrayList<>();
        for (Window w : touchable()) {
            collect(w.root, idNamed(idName), found);
        }
        return shownTexts(found);
    }

    /** As texts(idName), within the shown view the first id names (e.g. one list of two that name the same rows). */
    public List<String> texts(String withinIdName, String idName) {
        List<View> found = new ArrayList<>();
        collect(find(withinIdName), idNamed(idName), found);
        return shownTexts(found);
    }

    private static List<String> shownTexts(List<View> found) {
        List<String> texts = new ArrayList<>();
        Rect rect = new Rect();
        for (View v : found) {
            if (v instanceof TextView && v.getGlobalVisibleRect(rect)) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    private View findText(String text) {
        View v = search(view -> view instanceof TextView && text.equals(((TextView) view).getText().toString().trim()));
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on the screen\n" + screen());
        }
        return v;
    }

    private View search(Predicate<View> match) {
        List<View> found = new ArrayList<>();
        for (Window w : touchable()) {
            collect(w.root, match, found);
        }
        Rect rect = new Rect();
        for (View v : found) {
            if (v.getGlobalVisibleRect(rect)) {
                return v;
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View v, Predicate<View> match, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (match.test(v)) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), match, found);
            }
        }
    }

    // ---------------------------------------------------------------- a person's steps

    public void click(String idName) {
        click(find(idName));
    }

    public void clickText(String text) {
        click(findText(text));
    }

    /** Taps the view: the touch goes to it or to the nearest clickable view around it, or its list row. */
    public void click(View view) {
        lastTap = System.currentTimeMillis();
        View target = view;
        while (!target.isClickable() && !(target.getParent() instanceof AdapterView)
                && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (!target.isEnabled()) {
            throw new AssertionError("disabled: " + describe(target) + "\n" + screen());
        }
        if (target.getParent() instanceof AdapterView && !target.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        } else {
            target.requestRectangleOnScreen(new Rect(0, 0, target.getWidth(), target.getHeight()), true);
            if (target instanceof EditText) {
                // a finger's tap on a text field puts its cursor where it lands: past the text, at its end
                target.requestFocus();
                ((EditText) target).setSelection(((EditText) target).length());
            }
            target.performClick();
        }
        settle();
    }

    public void type(String idName, String text) {
        View v = find(idName);
        if (!(v instanceof EditText)) {
            throw new AssertionError("#" + idName + " is no text field: " + describe(v));
        }
        EditText field = (EditText) v;
        field.requestFocus();
        field.setText(text);
        field.setSelection(field.getText().length());
        settle();
    }

    /**
     * Picks row n (0 first) of the list, grid or RecyclerView that the id names, or holds; a row
     * that does not listen itself is tapped at its centre, as a finger does. On a pager (or a
     * banner holding one) taps page n.
     */
    public void row(String idName, int n) {
        View named = find(idName);
        View list = named instanceof ViewPager ? null : listIn(named);
        if (list == null) {
            ViewPager pager = pagerIn(named);
            if (pager == null) {
                throw new AssertionError("#" + idName + " holds no list\n" + screen());
            }
            page(pager, n);
            return;
        }
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(n);
            if (holder == null) {
                rv.scrollToPosition(n);
                settle();
                holder = rv.findViewHolderForAdapterPosition(n);
            }
            if (holder == null) {
                throw new AssertionError("#" + idName + " has no row " + n + "\n" + screen());
            }
            if (holder.itemView.isClickable()) {
                holder.itemView.performClick();
            } else {
                tap(holder.itemView);
            }
        } else {
            AdapterView<?> av = (AdapterView<?>) list;
            if (n >= av.getCount()) {
                throw new AssertionError("#" + idName + " has " + av.getCount() + " rows, no row " + n);
            }
            av.setSelection(n);
            settle();
            View row = av.getChildAt(n - av.getFirstVisiblePosition());
            if (av.getOnItemClickListener() != null) {
                av.performItemClick(row, n, av.getItemIdAtPosition(n));
            } else {
                tap(row);
            }
        }
        settle();
    }

    /**
     * A result as the system hands it to the activity that asked: a copy through a Parcel (so the
     * finished activity's own objects are not shared), its extras read with that activity's class loader.
     */
    private static Intent parceled(Intent result, Activity to) {
        if (result == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            result.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(to.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    private static ViewPager pagerIn(View v) {
        List<View> found = new ArrayList<>();
        collect(v, p -> p instanceof ViewPager, found);
        return found.isEmpty() ? null : (ViewPager) found.get(0);
    }

    /**
     * Turns the pager to page n (in a banner, its list's item n) and taps the page as a finger does.
     */
    private void page(ViewPager pager, int n) {
        int target = n;
        for (ViewParent p = pager.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ConvenientBanner) {   // its pages go round: n counts from the shown one
                target = pager.getCurrentItem() + n - ((ConvenientBanner) p).getCurrentItem();
                break;
            }
        }
        if (pager.getAdapter() == null || target < 0 || target >= pager.getAdapter().getCount()) {
            throw new AssertionError("the pager has no page " + n + "\n" + screen());
        }
        pager.setCurrentItem(target, false);
        settle();
        tap(pager);
    }

    /** A finger's tap on the view, in the middle of the part of it that shows. */
    private void tap(View v) {
        Rect shown = new Rect();
        if (!v.getGlobalVisibleRect(shown)) {
            throw new AssertionError(describe(v) + " is not on the screen\n" + screen());
        }
        tap(v.getRootView(), shown.exactCenterX(), shown.exactCenterY());
    }

    /**
     * A finger's tap at (x, y) on the window of that root view: down and up, given to the window
     * as the screen does, so the view under the finger (and what wraps it) takes it.
     */
    private void tap(View root, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(root, down, MotionEvent.ACTION_DOWN, x, y);
        touch(root, down, MotionEvent.ACTION_UP, x, y);
        settle();
    }

    private static View listIn(View v) {
        if (v instanceof RecyclerView || v instanceof AdapterView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = listIn(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A finger drawn across the view: "left" (to the next page), "right", "up" (the content
     * scrolls on, down the list) or "down".
     */
    public void swipe(String idName, String direction) {
        View v = find(idName);
        boolean across = "left".equals(direction) || "right".equals(direction);
        if (!across && !"up".equals(direction) && !"down".equals(direction)) {
            throw new IllegalArgumentException("swipe left, right, up or down, not " + direction);
        }
        boolean forward = "left".equals(direction) || "up".equals(direction);
        float size = across ? v.getWidth() : v.getHeight();
        float from = forward ? size * 0.9f : size * 0.1f;
        float to = forward ? size * 0.1f : size * 0.9f;
        float fixed = (across ? v.getHeight() : v.getWidth()) / 2f;
        long down = SystemClock.uptimeMillis();
        touch(v, down, MotionEvent.ACTION_DOWN, across, from, fixed);
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SLICE_MS));
            touch(v, down, MotionEvent.ACTION_MOVE, across, from + (to - from) * i / 10, fixed);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));   // held still: no fling
        touch(v, down, MotionEvent.ACTION_MOVE, across, to, fixed);
        touch(v, down, MotionEvent.ACTION_UP, across, to, fixed);
        runUntil(null, 1000);   // the page or list settles
    }

    private static void touch(View v, long down, int action, boolean across, float along, float fixed) {
        touch(v, down, action, across ? along : fixed, across ? fixed : along);
    }

    private static void touch(View v, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The back key, to the front window: a popup is dismissed, a dialog cancelled, an activity left. */
    public void back() {
        List<Window> ws = windows();
        if (ws.isEmpty()) {
            throw new AssertionError("the program has closed: nothing to go back from");
        }
        Window w = ws.get(ws.size() - 1);
        long now = SystemClock.uptimeMillis();
        boolean handled = w.root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        handled |= w.root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        if (!handled && "popup".equals(w.kind)) {
            shadowOf(app).getLatestPopupWindow().dismiss();
        }
        settle();
    }

    /** Waits up to 10 s for the view to show a text that holds the given one. */
    public void expect(String idName, String text) {
        Predicate<View> named = idNamed(idName);
        BooleanSupplier shows = () -> {
            View v = search(named);
            return v instanceof TextView && ((TextView) v).getText().toString().contains(text);
        };
        if (!runUntil(shows, EXPECT_MS)) {
            throw new AssertionError("#" + idName + " does not show \"" + text + "\"\n" + screen());
        }
    }

    // ---------------------------------------------------------------- the phone's parts

    /**
     * Types into the field the code the SMS gateway sent to the phone since the last tap (on the
     * button that asks for it), as read off its inbox.
     */
    public void sms(String idName, String phone) {
        if (!runUntil(() -> UserApi.lastSmsTime(phone) >= lastTap, EXPECT_MS)) {
            throw new AssertionError("no SMS has come to " + phone + "\n" + screen());
        }
        type(idName, UserApi.lastSmsCode(phone));
    }

    /**
     * Answers the last request that left the program for a picture, as the phone's apps do: the
     * gallery (GET_CONTENT or PICK, or a chooser of them) gives the files as content URIs, several
     * in a ClipData where EXTRA_ALLOW_MULTIPLE; the camera (IMAGE_CAPTURE) writes the file to its
     * EXTRA_OUTPUT. The activity that asked gets RESULT_OK (a fragment's, through the activity's
     * request code), stopped while the other app was in front.
     */
    public void pick(String... paths) throws IOException {
        if (outsideAsker == null || !stack.contains(outsideAsker)) {
            throw new AssertionError("no request for a picture has left the program\n" + screen());
        }
        Intent request = outsideIntent;
        if (Intent.ACTION_CHOOSER.equals(request.getAction())) {
            request = request.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        Intent answer = null;
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output == null) {
                throw new AssertionError("the camera was asked for no EXTRA_OUTPUT: " + request);
            }
            try (OutputStream o = app.getContentResolver().openOutputStream(output)) {
                Files.copy(Paths.get(paths[0]), o);
            }
        } else if (Intent.ACTION_GET_CONTENT.equals(request.getAction()) || Intent.ACTION_PICK.equals(request.getAction())) {
            if (paths.length > 1 && !request.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
                throw new AssertionError("the gallery gives one picture here, not " + paths.length);
            }
            answer = new Intent();
            for (String path : paths) {
                File file = new File(path);
                if (!file.isFile()) {
                    throw new AssertionError("no picture " + path);
                }
                Uri uri = Uri.parse("content://media/external/images/media/" + ++galleryItems);
                shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
                    try {
                        return new FileInputStream(file);
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                });
                if (answer.getData() == null) {
                    answer.setData(uri);
                    answer.setClipData(ClipData.newRawUri(null, uri));
                } else {
                    answer.getClipData().addItem(new ClipData.Item(uri));
                }
            }
        } else {
            throw new AssertionError("the last request went to no gallery or camera: " + request);
        }
        out.println("(" + name(outsideAsker.activity().getClass()) + " gets the picture: " + String.join(", ", paths) + ")");
        Entry asker = outsideAsker;
        outsideAsker = null;
        asker.stop();
        asker.controller.restart();   // onRestart and onStart, then the result, then onResume
        asker.stopped = false;
        shadowOf(asker.activity()).internalCallDispatchActivityResult(null, outsideRequest, Activity.RESULT_OK, answer);
        asker.resume();
        settle();
    }

    /**
     * The keyboard's action key on the field: the editor action the field declares (where it
     * names none, as Android works it out: next or done), which TextView hands to its listener
     * and, where none takes it, turns into the Enter key's down and up; a multi-line field gets
     * the Enter key itself.
     */
    public void enter(String idName) {
        View v = find(idName);
        if (!(v instanceof TextView)) {
            throw new AssertionError("#" + idName + " is no text field: " + describe(v));
        }
        TextView field = (TextView) v;
        field.requestFocus();
        EditorInfo info = new EditorInfo();
        field.onCreateInputConnection(info);
        if ((info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            long now = SystemClock.uptimeMillis();
            field.getRootView().dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0));
            field.getRootView().dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER, 0));
        } else {
            field.onEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        }
        settle();
    }

    /** Taps the key with that label on the keypad (a KeyboardView) that the id names, as a finger does. */
    public void key(String idName, String label) {
        View v = find(idName);
        if (!(v instanceof KeyboardView)) {
            throw new AssertionError("#" + idName + " is no keypad: " + describe(v));
        }
        KeyboardView pad = (KeyboardView) v;
        for (Keyboard.Key k : pad.getKeyboard().getKeys()) {
            if (k.label != null && label.equals(k.label.toString())) {
                int[] at = new int[2];
                pad.getLocationInWindow(at);
                tap(pad.getRootView(), at[0] + pad.getPaddingLeft() + k.x + k.width / 2f, at[1] + pad.getPaddingTop() + k.y + k.height / 2f);
                return;
            }
        }
        throw new AssertionError("#" + idName + " has no key " + label);
    }

    // ---------------------------------------------------------------- outside services

    /**
     * A push, as the push service delivers it to this device: the message (JSON: "body" with
     * title, text and custom, and the app's "extra") goes through the push SDK to the app's push
     * service, which the driver then runs. As on a phone, a PendingIntent the service asks for
     * again with FLAG_UPDATE_CURRENT holds the new intent's extras alone (Robolectric's shadow
     * merges them into the old ones): the old extras of the PendingIntents made so far are set
     * aside and put back where the push posted no notification with that PendingIntent.
     */
    public void push(String json) {
        Map<PendingIntent, Bundle> earlier = new HashMap<>();
        Set<Notification> before = new HashSet<>();
        for (StatusBarNotification s : notifications()) {
            before.add(s.getNotification());
        }
        List<PendingIntent> made = ReflectionHelpers.getStaticField(ShadowPendingIntent.class, "createdIntents");
        for (PendingIntent pi : new ArrayList<>(made)) {
            if ((shadowOf(pi).getFlags() & PendingIntent.FLAG_UPDATE_CURRENT) != 0 && shadowOf(pi).getSavedIntent() != null) {
                earlier.put(pi, shadowOf(pi).getSavedIntent().getExtras());
                shadowOf(pi).getSavedIntent().replaceExtras((Bundle) null);
            }
        }
        boolean delivered = PushAgent.getInstance(app).deliver(json);
        if (delivered) {
            settle();
        }
        Set<PendingIntent> renewed = new HashSet<>();
        for (StatusBarNotification s : notifications()) {
            if (!before.contains(s.getNotification())) {
                renewed.add(s.getNotification().contentIntent);
            }
        }
        for (Map.Entry<PendingIntent, Bundle> e : earlier.entrySet()) {
            if (!renewed.contains(e.getKey())) {
                shadowOf(e.getKey()).getSavedIntent().replaceExtras(e.getValue());
            }
        }
        if (!delivered) {
            throw new AssertionError("push is not enabled on this device (HomeActivity enables it)\n" + screen());
        }
    }

    /** The notifications in the status bar, oldest first. */
    private StatusBarNotification[] notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
    }

    /**
     * Taps a notification in the status bar, by its number in the screen print (0 first) or a
     * text its title or text holds: its intent is sent (and the activity it starts followed), and
     * an auto-cancel notification goes away.
     */
    public void tapNotification(String which) {
        StatusBarNotification tapped = null;
        StatusBarNotification[] shown = notifications();
        for (int i = 0; i < shown.length && tapped == null; i++) {
            ShadowNotification n = shadowOf(shown[i].getNotification());
            if (which.equals(String.valueOf(i)) || String.valueOf(n.getContentTitle()).contains(which)
                    || String.valueOf(n.getContentText()).contains(which)) {
                tapped = shown[i];
            }
        }
        if (tapped == null) {
            throw new AssertionError("no notification " + which + "\n" + screen());
        }
        Notification n = tapped.getNotification();
        if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(tapped.getTag(), tapped.getId());
        }
        if (n.contentIntent != null) {
            try {
                n.contentIntent.send();
            } catch (PendingIntent.CanceledException e) {
                throw new AssertionError("the notification's intent is cancelled", e);
            }
        }
        settle();
    }

    /**
     * The account logged in on a second phone, outside the program under test: the app's login
     * (the password hashed as its login screen does), then the chat login with the chat name and
     * password the backend gives. The chat service tells this device's chat client.
     */
    public void otherLogin(String phone, String password) throws IOException {
        try {
            JSONObject login = new JSONObject().put("user_name", phone)
                    .put("password", YocavaHelper.strToMD5(YocavaHelper.strToMD5(password)));
            JSONObject user = post("registerAndLogin/login", login);
            post("hxRelay/login", new JSONObject().put("username", user.getString("hx_user_name"))
                    .put("password", user.getString("hx_password")));
        } catch (JSONException e) {
            throw new AssertionError("the backend's answer can't be read", e);
        }
        settle();
    }

    /**
     * The chat service's operator removes the chat user of the account with this phone, outside
     * the program under test; the chat service tells this device's chat client.
     */
    public void chatRemoved(String phone) throws IOException {
        try {
            post("hxRelay/admin/removeUser", new JSONObject().put("mobile", phone));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        settle();
    }

    /** Posts JSON to the backend stand-in's /api/PATH and gives the content of its envelope. */
    private static JSONObject post(String path, JSONObject body) throws IOException, JSONException {
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("miaotu.server") + "/api/" + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream o = http.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject envelope;
        try (InputStream in = http.getInputStream()) {
            envelope = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        if (envelope.optInt("errorNo", -1) != 0) {
            throw new AssertionError(path + " refused: " + envelope);
        }
        return envelope.optJSONObject("content");
    }

    // ---------------------------------------------------------------- the screen

    /**
     * The front window as text: each visible view's class, id name and text; then a new toast, the
     * dialogs gone since the last print and the notifications.
     */
    public String screen() {
        StringBuilder b = new StringBuilder();
        List<Window> ws = windows();
        b.append("== ");
        if (current() == null) {
            b.append("(no activity: the program has closed)\n");
            return b.toString();
        }
        Window front = ws.get(ws.size() - 1);
        List<String> names = new ArrayList<>();
        for (Entry e : stack) {
            names.add(name(e.activity().getClass()));
        }
        b.append(name(current().getClass())).append(" | front: ").append(front.kind)
                .append(" | stack: ").append(names).append('\n');
        print(front.root, 0, b);
        List<Toast> toasts = shadowOf(app).getShownToasts();
        if (toasts.size() > toastsPrinted) {
            toastsPrinted = toasts.size();
            View own = toasts.get(toasts.size() - 1).getView();
            if (ShadowToast.getTextOfLatestToast() == null && own != null) {
                // a toast with its own view: the texts in it
                List<View> texts = new ArrayList<>();
                collect(own, v -> v instanceof TextView && ((TextView) v).length() > 0, texts);
                b.append("toast:");
                for (View t : texts) {
                    b.append(" \"").append(((TextView) t).getText()).append('"');
                }
                b.append('\n');
            } else {
                b.append("toast: \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
            }
        }
        goneDialogs(b);
        StatusBarNotification[] shown = notifications();
        for (int i = 0; i < shown.length; i++) {
            ShadowNotification n = shadowOf(shown[i].getNotification());
            b.append("notification ").append(i).append(": \"").append(n.getContentTitle())
                    .append("\" \"").append(n.getContentText()).append("\"\n");
        }
        return b.toString();
    }

    /**
     * The dialogs shown since the last print and gone again (e.g. a hint over an activity that
     * finished at once), with their texts, as a person saw them pass.
     */
    private void goneDialogs(StringBuilder b) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = dialogsPrinted; i < shown.size(); i++) {
            Dialog d = shown.get(i);
            View decor = d.getWindow() == null ? null : d.getWindow().peekDecorView();
            if (!d.isShowing() && decor != null) {
                List<View> texts = new ArrayList<>();
                collect(decor, v -> v instanceof TextView && ((TextView) v).length() > 0, texts);
                b.append("dialog gone: ").append(name(d.getClass()));
                for (View t : texts) {
                    b.append(" \"").append(((TextView) t).getText()).append('"');
                }
                b.append('\n');
            }
        }
        dialogsPrinted = shown.size();
    }

    private void print(View v, int depth, StringBuilder b) {
        // a WebView shows in its place though Robolectric gives it no page and so no height
        if (v.getVisibility() != View.VISIBLE || !(v instanceof WebView) && !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            b.append("  ");
        }
        b.append(describe(v)).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), depth + 1, b);
            }
        }
    }

    private String describe(View v) {
        StringBuilder b = new StringBuilder(name(v.getClass()));
        if (v.getId() > 0) {
            try {
                String entry = app.getResources().getResourceEntryName(v.getId());
                String owner = app.getResources().getResourcePackageName(v.getId());
                b.append(" #").append("android".equals(owner) ? "android:" : "").append(entry);
            } catch (Resources.NotFoundException e) {
                // an id made at run time: no name
            }
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) {
                b.append(" \"").append(t.getText().toString().replace("\n", "\\n")).append('"');
            } else if (t.getHint() != null && t.getHint().length() > 0) {
                b.append(" hint=\"").append(t.getHint()).append('"');
            }
        }
        if (v instanceof CompoundButton) {
            b.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
        }
        if (v instanceof WebView) {   // Robolectric draws no page: what was loaded is named
            ShadowWebView web = shadowOf((WebView) v);
            ShadowWebView.LoadDataWithBaseURL html = web.getLastLoadDataWithBaseURL();
            String given = html != null ? html.data : web.getLastLoadData() != null ? web.getLastLoadData().data : null;
            if (web.getLastLoadedUrl() != null) {
                b.append(" page=").append(web.getLastLoadedUrl());
            }
            if (given != null) {   // the first line of the text the page shows, without its markup
                String text = given.replaceAll("(?is)<(head|style|script)\\b.*?</\\1>", "").replaceAll("<[^>]*>", "\n").trim();
                String line = text.split("\\s*\n\\s*", 2)[0];
                b.append(" html=\"").append(line.length() > 100 ? line.substring(0, 100) + "…" : line).append('"');
            }
        }
        if (!v.isEnabled()) {
            b.append(" (disabled)");
        }
        if (v.getContentDescription() != null && v.getContentDescription().length() > 0) {
            b.append(" desc=\"").append(v.getContentDescription()).append('"');
        }
        return b.toString();
    }

    private static String name(Class<?> type) {
        while (type.getSimpleName().isEmpty()) {
            type = type.getSuperclass();   // anonymous classes go by what they extend
        }
        return type.getSimpleName();
    }

    /**
     * Saves the screen as a person sees it under target/screens/, where Robolectric's NATIVE
     * graphics runs; null elsewhere.
     */
    public File shot(String fileName) throws IOException {
        if (!nativeGraphics) {
            return null;
        }
        Bitmap bitmap = frame();
        screens.mkdirs();
        File file = new File(screens, fileName);
        try (OutputStream o = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return file;
    }

    /**
     * Draws the screen as a device does a frame: every window, dialogs dimmed behind and placed by
     * their gravity. Robolectric draws nothing by itself, and pictures fade in and pages scroll
     * over the frames (their draw passes move them on).
     */
    private Bitmap frame() {
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        Rect screen = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (Window w : windows()) {
            if ((w.params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * w.params.dimAmount), 0, 0, 0));
            }
            Rect at = new Rect();
            int gravity = Gravity.getAbsoluteGravity(w.params.gravity, View.LAYOUT_DIRECTION_LTR);
            Gravity.apply(gravity, w.root.getWidth(), w.root.getHeight(), screen, w.params.x, w.params.y, at);
            at.offset(Math.max(0, Math.min(at.left, screen.right - at.width())) - at.left,
                    Math.max(0, Math.min(at.top, screen.bottom - at.height())) - at.top);
            int saved = canvas.save();
            canvas.translate(at.left, at.top);
            w.root.draw(canvas);
            canvas.restoreToCount(saved);
        }
        return bitmap;
    }

    // ---------------------------------------------------------------- steps files

    /**
     * Does one line of a steps file: start, click ID, clicktext TEXT, type ID TEXT, row ID N,
     * swipe ID left|right|up|down, back, wait MS, screen, shot FILE.png, expect ID TEXT, # comment;
     * and the phone's parts: sms ID PHONE (the code last sent to the phone, typed into the field),
     * pick FILE... (the gallery's or the camera's answer to the last request for a picture),
     * enter ID (the keyboard's action key on the field), key ID LABEL (a key of the keypad view);
     * and what outside services do: push JSON (a push arrives), notification N|TEXT (taps a
     * notification), otherlogin PHONE PASSWORD (the account logs in on a second phone), chatremoved
     * PHONE (the chat service's operator removes the account's chat user); location LAT LNG (the
     * phone's GPS fix), grant PERMISSION (in the system's settings).
     */
    public void step(String line) throws IOException {
        String s = line.trim();
        if (s.isEmpty() || s.startsWith("#")) {
            return;
        }
        out.println("> " + s);
        String[] w = s.split("\\s+", 3);
        String arg = w.length > 1 ? s.substring(w[0].length()).trim() : "";
        switch (w[0]) {
            case "start":
                start();
                break;
            case "click":
                click(arg);
                break;
            case "clicktext":
                clickText(arg);
                break;
            case "type":
                type(w[1], w.length > 2 ? w[2] : "");
                break;
            case "row":
                row(w[1], Integer.parseInt(w[2]));
                break;
            case "swipe":
                swipe(w[1], w.length > 2 ? w[2] : "left");
                break;
            case "back":
                back();
                break;
            case "wait":
                pass(Long.parseLong(arg));
                break;
            case "screen":
                out.print(screen());
                String png = String.format("%02d-%s.png", ++shots, current() == null ? "closed" : name(current().getClass()));
                File saved = current() == null ? null : shot(png);
                if (saved != null) {
                    out.println("(saved " + saved.getPath() + ")");
                }
                break;
            case "shot":
                File file = shot(arg);
                out.println(file == null ? "(no PNG: Robolectric's NATIVE graphics is not loaded here)" : "(saved " + file.getPath() + ")");
                break;
            case "expect":
                expect(w[1], w.length > 2 ? w[2] : "");
                break;
            case "sms":
                sms(w[1], w[2]);
                break;
            case "pick":
                pick(arg.split("\\s+"));
                break;
            case "enter":
                enter(arg);
                break;
            case "key":
                key(w[1], w[2]);
                break;
            case "push":
                push(arg);
                break;
            case "notification":
                tapNotification(arg);
                break;
            case "otherlogin":
                otherLogin(w[1], w[2]);
                break;
            case "chatremoved":
                chatRemoved(arg);
                break;
            case "location":
                location(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
                break;
            case "grant":
                grant(arg);
                break;
            case "rotate":
                rotate();
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + s);
        }
    }

    /** Does every line of a steps file, in order. */
    public void run(List<String> lines) throws IOException {
        for (String line : lines) {
            step(line);
        }
    }
}
