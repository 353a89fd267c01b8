/*
 * Checks each init outcome: splash and success, a denied phone-state permission, failure replies,
 * a closed server, the update dialogs and apk links in the page. Settings put into
 * FusionServer.settings before a run shape the server's init reply, and FusionServer.received
 * records what the server was sent. Result keeps the last success and fail, so cases reset them.
 * runInit lets everything settle, while startInit stops short so a test can step time itself.
 */
package com.belvenor.jqgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.init.InitActivity;
import com.belvenor.jqgamesdk.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import fusionserver.FusionServer;

/** Init's outcomes, as InitActivity's comments give them. */
@RunWith(RobolectricTestRunner.class)
public class InitActivityTest extends Phone {
    private final Result<String> result = new Result<>();

    /** Runs init with this test's callback; returns the activities that InitActivity started. */
    private List<Intent> runInit() {
        JqGame.init(main, result);
        return settle();
    }

    /**
     * Takes the intent that JqGame.init fired and builds the InitActivity from it by hand, so the
     * test owns the activity's lifecycle and the looper's clock.
     */
    private ActivityController<InitActivity> startInit() {
        JqGame.init(main, result);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Not made visible yet: drawing the window runs the splash to its end.
        return Robolectric.buildActivity(InitActivity.class, intent).create().start().postCreate(null).resume();
    }

    @Test
    public void initShowsTheSplashAppliesTheConfigAndFinishes() {
        FusionServer.settings.setProperty("isFloatDisable", "1");
        ActivityController<InitActivity> init = startInit();
        ViewGroup decor = (ViewGroup) init.get().getWindow().getDecorView();
        // Two children during the splash. After two seconds one is gone and the activity is
        // finishing.
        assertEquals(2, decor.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, decor.getChildCount());
        assertTrue(init.get().isFinishing());
        assertEquals("初始化成功", result.success);
        // The device id becomes the game token, both in GameConfig and in the init request the
        // server received.
        assertEquals(DEVICE_ID, GameConfig.gameToken);
        assertEquals(DEVICE_ID, FusionServer.received.get("init").get("gameToken"));
        assertEquals("400-000-0000", GameConfig.supportPhone);
        assertEquals("800000001", GameConfig.supportEmail);
        assertTrue(GameConfig.isFloatDisabled);
    }

    @Test
    public void deniedPhoneStateSendsAnEmptyTokenAndStillInits() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // Request code 1 and the denial are passed in by hand, as the permission dialog would
        // deliver them. Init then goes on with an empty token.
        startInit().get().onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertEquals("", GameConfig.gameToken);
        assertEquals("", FusionServer.received.get("init").get("gameToken"));
        assertEquals("初始化成功", result.success);
    }

    @Test
    public void bannedDeviceServerErrorOrNoServerFails() {
        // Three failure paths, each ending in the fail message: a code with its own toast, an
        // unknown code, and no server. Result.fail is reset before each rerun so that a stale
        // value cannot pass the assert.
        FusionServer.settings.setProperty("init.code", "30046");
        runInit();
        assertEquals("该设备已被封禁", ShadowToast.getTextOfLatestToast());
        assertEquals("初始化失败", result.fail);
        assertTrue(init.get().isFinishing());

        FusionServer.settings.setProperty("init.code", "99999");
        result.fail = null;
        runInit();
        assertEquals("初始化失败", result.fail);
        assertTrue(init.get().isFinishing());

        server.stop(0);
        result.fail = null;
        runInit();
        assertEquals("初始化失败", result.fail);
    }

    @Test
    public void closedServerOpensTheCloseUrlAndFails() {
        FusionServer.settings.setProperty("closeState", "1");
        Intent browser = runInit().get(0);
        assertEquals(FusionServer.settings.getProperty("closeUrl"), browser.getDataString());
        // With the stock browser present, the intent is aimed at it explicitly.
        assertEquals("com.android.browser", browser.getComponent().getPackageName());
        assertEquals("初始化失败", result.fail);

        // Without the stock browser, the system chooses one.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities makes the shadow resolve only registered activities. Only this other
        // browser is registered, so the intent goes out without a component.
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "org.example.browser";
        other.activityInfo.name = "org.example.browser.Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(browser.getDataString())), other);
        result.fail = null;
        browser = runInit().get(0);
        assertNull(browser.getComponent());
        assertEquals("初始化失败", result.fail);
    }

    @Test
    public void updateDialogsReportWhatTheirButtonsSay() {
        // updateState "2": pressing the update button opens updateUrl, and init fails without ever
        // succeeding.
        FusionServer.settings.setProperty("updateState", "2");
        runInit();
        assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        press(init.get(), "更新");
        assertEquals(FusionServer.settings.getProperty("updateUrl"), settle().get(0).getDataString());
        assertEquals("初始化失败", result.fail);
        assertNull(result.success);

        // updateState "1": init waits on the dialog, neither succeeding nor finishing, until
        // cancel lets it succeed and finish.
        FusionServer.settings.setProperty("updateState", "1");
        runInit();
        assertNull(result.success);
        assertFalse(init.get().isFinishing());
        press(init.get(), "取消");
        settle();
        assertEquals("初始化成功", result.success);
        assertTrue(init.get().isFinishing());
    }

    @Test
    public void apkLinksInThePageOpenInTheBrowser() {
        WebView page = init.get().findViewById(ResourceUtils.getResId("web_view", "id"));
        WebViewClient client = shadowOf(page).getWebViewClient();
        // The .apk link is taken over (true) and opened as a started activity. The .html page is
        // left to the WebView (false).
        assertTrue(client.shouldOverrideUrlLoading(page, "http://localhost/game.apk"));
        assertEquals("http://localhost/game.apk", settle().get(0).getDataString());
        assertFalse(client.shouldOverrideUrlLoading(page, "http://localhost/news.html"));
    }
}
