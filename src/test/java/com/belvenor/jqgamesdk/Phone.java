/*
 * Base for the Robolectric tests. Before each test it starts the fusion server, launches
 * MainActivity from the app's launcher intent and keeps the activities that the start's init
 * opened. Requests the app makes on RxJava's io scheduler run on the calling thread through the
 * trampoline, so one settle() after a press is enough to see their answers. Tests drive the app
 * only through press() and settle(). settle() keeps the last InitActivity in a static field that
 * outlives the test instance. The server is stopped after each test so that the next start can
 * bind the same port from the properties file again.
 */
package com.belvenor.jqgamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belvenor.jqgamesdk.common.CallbackRegistry;
import com.belvenor.jqgamesdk.init.InitActivity;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.utils.ResourceUtils;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import fusionserver.FusionServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * A phone under Robolectric for the start and the tests: the fusion server's stand-in on loopback,
 * requests run in place of the io thread, and every InitActivity that is started is run.
 */
abstract class Phone {
    /**
     * TelephonyManager reports this id; startDemo grants READ_PHONE_STATE so the app may read it.
     */
    static final String DEVICE_ID = "860000000000001";

    /** The InitActivity that settle() ran last. */
    static ActivityController<InitActivity> init;

    HttpServer server;
    MainActivity main;
    /** The activities other than InitActivity that the start's init started. */
    List<Intent> startedAtStart;

    /**
     * Starts the server with its own settings, sets the phone up (READ_PHONE_STATE granted, a device
     * id), then the demo host from the launcher, and lets its init finish.
     */
    @Before
    public void startDemo() throws IOException {
        // io work then runs on the thread that subscribes, so HTTP calls finish inside the press
        // or settle() that started them.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The flag is static and would otherwise carry over from the previous test.
        CallbackRegistry.isLoggedIn = false;
        // The MiCommplatform singleton outlives each test and a test may have changed its codes,
        // so they are reset to login 0, unpaid payment and confirmed exit.
        MiCommplatform.getInstance().setCodes(0, MiCommplatform.PAY_UNPAID, MiCommplatform.EXIT_CONFIRMED);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        // Cleared before the server starts, so received holds only this test's requests.
        FusionServer.received.clear();
        server = FusionServer.start();
        // The launcher intent starts MainActivity with the action and category the app declares
        // for its entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Init must finish before any test presses a button, so its activities run here; the
        // others are kept for tests that inspect them.
        startedAtStart = settle();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Runs what is posted and lets the splash end; an InitActivity that was started is created and
     * run too, and destroyed once it finishes. Returns the other activities that were started.
     */
    static List<Intent> settle() {
        List<Intent> started = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        // Each round runs the main looper, tears down a finished InitActivity, then takes one
        // started intent; the loop ends when no started intent is left.
        for (Intent intent; ; ) {
            // idleFor advances Robolectric's clock by two seconds, so messages posted with a delay
            // up to that length run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // isDestroyed keeps an InitActivity that was already torn down in an earlier round
            // from being taken down a second time.
            if (init != null && init.get().isFinishing() && !init.get().isDestroyed()) {
                init.pause().stop().destroy();
            }
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // handled only once.
            if ((intent = shadowOf(app).getNextStartedActivity()) == null) {
                return started;
            }
            // An intent without a component never counts as InitActivity and goes to the returned
            // list.
            if (InitActivity.class.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
                // setup() takes it through create, start and resume; whatever it posts runs in the
                // next round's idle.
                init = Robolectric.buildActivity(InitActivity.class, intent).setup();
            } else {
                started.add(intent);
            }
        }
    }

    /** Clicks the button labelled name: on the showing dialog if there is one, else on the activity. */
    static void press(Activity activity, String name) {
        // The latest dialog may come from an earlier press and be dismissed already, so it is used
        // only while it still shows.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Window window = dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow();
        // getTouchables includes only enabled clickable views under visible parents, so a disabled
        // or hidden button is not found.
        for (View view : window.getDecorView().getTouchables()) {
            // Buttons are matched by their visible label, and the first match is clicked.
            if (view instanceof Button && name.contentEquals(((Button) view).getText())) {
                view.performClick();
                return;
            }
        }
        // A label with no matching button fails the test instead of doing nothing.
        throw new IllegalArgumentException("no button " + name);
    }

    static String text(Activity activity, String id) {
        // The view id is looked up by its resource name, so tests pass the same names the layout
        // uses.
        TextView view = activity.findViewById(ResourceUtils.getResId(id, "id"));
        return view.getText().toString();
    }

    /** A game's callback that keeps what it was told. */
    static class Result<T> implements IResult<T> {
        /**
         * Each callback overwrites only its own field, so after several calls success and fail may
         * come from different calls; tests clear them by hand.
         */
        T success;
        String fail;

        @Override
        public void onSuccess(T result) {
            success = result;
        }

        @Override
        public void onFail(String error) {
            fail = error;
        }
    }
}
