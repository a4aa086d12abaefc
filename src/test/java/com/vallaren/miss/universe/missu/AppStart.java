package com.vallaren.miss.universe.missu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The app's start, as the phone starts it: under Robolectric, with the server stand-in running, it launches
 * the manifest's launcher activity, follows the activities that the app starts (and hands their results
 * back), runs the services it starts, and prints what each screen shows: the activity and its visible
 * texts, fragments' and dialogs' included. It does the host's part and no more.
 * <pre>mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false</pre>
 * With -Dmissu.start.signedIn=true a new e-mail user is signed in first. AppStartTest drives the same host.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static final int TICK_MS = 50;
    private static final int SETTLED_TICKS = 20;

    /** An activity on the host's stack, and the start that made it. */
    private static final class Record {
        final ActivityController<? extends Activity> controller;
        final ShadowActivity.IntentForResult start;
        final Activity caller;
        boolean stopped;

        Record(ActivityController<? extends Activity> controller, ShadowActivity.IntentForResult start, Activity caller) {
            this.controller = controller;
            this.start = start;
            this.caller = caller;
        }
    }

    private final List<Record> mStack = new ArrayList<>();
    private PrintStream mOut;
    private String mShown = "";
    private String mPrinted = "";
    private int mSettledTicks;

    @Test
    public void start() throws Exception {
        StandInServer.start();
        mOut = System.out;
        if (Boolean.getBoolean("missu.start.signedIn")) {
            mOut.println("(signed in as " + AppTestSupport.signInNewUser().getUserEmail() + ")");
        }
        launch();
        runUntil(() -> mStack.isEmpty() || mSettledTicks > 3 * SETTLED_TICKS);
    }

    /** Starts the launcher activity of the manifest. */
    public void launch() {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName));
    }

    /** Starts the activity of the intent, as the phone does for a link or a notification's tap. */
    public void launch(Intent intent) {
        // the display draws a frame only as the clock goes on, as a phone's does: endless animations
        // (progress circles) then leave the main looper idle between frames
        ShadowChoreographer.setPaused(true);
        // a new process has no snackbar queue: one left by an earlier test would hold the next snackbar back
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "android.support.design.widget.SnackbarManager"), "sSnackbarManager", null);
        open(new ShadowActivity.IntentForResult(intent, -1));
    }

    /** The activity on top, or null once the app has no activity left. */
    public Activity top() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).controller.get();
    }

    /** The user leaves the app (the home button) and comes back to the screen on top. */
    public void leaveAndReturn() {
        mStack.get(mStack.size() - 1).controller.pause().stop().restart().resume();
    }

    /** Runs the app (main looper, its clock going on, and the host's part) until the condition holds; fails after 20 s. */
    public void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("the app did not get there in time; it shows " + mShown, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TICK_MS));
            Thread.sleep(10);
            runStartedServices();
            ShadowActivity.IntentForResult started;
            while (top() != null && (started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                open(started);
            }
            closeFinishedActivities();
            followScreen();
        }
    }

    /** Draws the top screen once, as the display draws a frame: scrolls and animations step on with it. */
    public AppStart drawFrame() {
        View screen = top().getWindow().getDecorView();
        Object attachInfo = ReflectionHelpers.getField(screen, "mAttachInfo");
        if (attachInfo != null && screen.getWidth() > 0) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        return this;
    }

    /** What the top screen shows: its visible texts, then those of its dialog. */
    public List<String> screenTexts() {
        List<String> texts = new ArrayList<>();
        if (top() != null) {
            collectTexts(top().getWindow().getDecorView(), texts);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && context != top()) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == top()) {
                collectTexts(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            CharSequence text = ((TextView) view).getText();
            if (!TextUtils.isEmpty(text)) {
                texts.add(text.toString().replace('\n', ' ').trim());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Starts the activity of an intent, as the phone does: over the one that started it, or at it (singleTop). */
    private void open(ShadowActivity.IntentForResult start) {
        printScreen();
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        ResolveInfo target = packageManager.resolveActivity(start.intent, 0);
        if (target == null || !target.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
            print("(outside the app: " + start.intent + ")");
            return;
        }
        ActivityInfo activityInfo = target.activityInfo;
        Record caller = mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
        if (caller != null && caller.controller.get().getClass().getName().equals(activityInfo.name)
                && activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            caller.controller.newIntent(start.intent);
            return;
        }
        start.intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
        if (caller != null) {
            caller.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(activityInfo.name), start.intent);
        if (caller != null && start.requestCode >= 0) {
            // started for a result, it knows its caller
            shadowOf(controller.get()).setCallingActivity(caller.controller.get().getComponentName());
        }
        Record opened = new Record(controller.setup(), start, caller == null ? null : caller.controller.get());
        mStack.add(opened);
        if (caller != null) {
            caller.controller.stop();
            caller.stopped = true;
        }
    }

    /** Closes the finished activities, handing the result of one started for a result to its caller. */
    private void closeFinishedActivities() {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            Record record = mStack.get(i);
            Activity activity = record.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            // what it started as it finished (in a result handed to it just now) opens over it
            ShadowActivity.IntentForResult started;
            while (i == mStack.size() - 1 && (started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                open(started);
            }
            boolean onTop = i == mStack.size() - 1;
            if (onTop) {
                printScreen();
            }
            if (!record.stopped) {
                record.controller.pause();
            }
            mStack.remove(i);
            if (record.start.requestCode >= 0 && record.caller != null && !record.caller.isDestroyed()) {
                shadowOf(record.caller).receiveResult(record.start.intent, shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
            }
            if (onTop && !mStack.isEmpty() && mStack.get(mStack.size() - 1).stopped) {
                Record below = mStack.get(mStack.size() - 1);
                below.controller.restart().resume();
                below.stopped = false;
            }
            if (!record.stopped) {
                record.controller.stop();
            }
            record.controller.destroy();
        }
    }

    private void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            print("(service " + name.substring(name.lastIndexOf('.') + 1) + " started)");
            try {
                Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints the top screen once it has shown the same for a while. */
    private void followScreen() {
        String shown = describeScreen();
        mSettledTicks = shown.equals(mShown) ? mSettledTicks + 1 : 0;
        mShown = shown;
        if (mSettledTicks == SETTLED_TICKS) {
            printScreen();
        }
    }

    private void printScreen() {
        String shown = describeScreen();
        if (!shown.equals(mPrinted)) {
            mPrinted = shown;
            print(shown);
        }
    }

    private String describeScreen() {
        if (top() == null) {
            return "";
        }
        StringBuilder screen = new StringBuilder("== " + top().getClass().getSimpleName());
        for (String text : screenTexts()) {
            screen.append("\n   ").append(text);
        }
        return screen.toString();
    }

    private void print(String line) {
        if (mOut != null && !line.isEmpty()) {
            mOut.println(line);
        }
    }
}
