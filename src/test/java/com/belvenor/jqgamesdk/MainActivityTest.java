/*
 * Each test starts from the state Phone's startDemo leaves (server listening, MainActivity
 * launched, init run) and drives the app by pressing MainActivity's buttons by label. It then
 * checks four kinds of result: what reached the server through FusionServer.received, the static
 * GameConfig and CallbackRegistry fields, the text views, and the latest toast. A press that
 * starts network work is followed by settle(). MiCommplatform answers inside the call and io work
 * runs in place, so assertions made after settle() see the final state. Any test that needs a user
 * id or token must log in first, since startDemo resets CallbackRegistry.isLoggedIn to false.
 */
package com.belvenor.jqgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.belvenor.jqgamesdk.bean.cp.AuthInfo;
import com.belvenor.jqgamesdk.common.CallbackRegistry;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import fusionserver.FusionServer;

/** The jobs as the demo host runs them, against the fusion server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Phone {

    /**
     * Settles after the press so the login request and any activity it starts have finished before
     * the caller asserts.
     */
    private void login() {
        press(main, "login");
        settle();
    }

    @Test
    public void startsFromTheLauncherAndInitReportsToTheDemo() {
        // No login has happened yet, so the login info view is still empty.
        assertEquals("", text(main, "login_info_tv"));
        // startDemo's settle() already ran InitActivity to its end, so the one stored in init is
        // finishing.
        assertTrue(init.get().isFinishing());
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginShowsTheServersTokenAndSetsTheUserId() {
        login();
        // The token is read back from GameConfig rather than predicted, because the server builds
        // it from System.nanoTime().
        String token = GameConfig.accessToken;
        // The user id the app keeps must equal the uid it sent in the login request.
        assertEquals(FusionServer.received.get("login").get("uid"), MainActivity.userId);
        assertEquals("CurrentToken:" + token, text(main, "current_token_tv"));
        assertEquals("LoginInfo:{uid=" + MainActivity.userId + ", token=" + token + "}", text(main, "login_info_tv"));
        assertTrue(CallbackRegistry.isLoggedIn);
    }

    @Test
    public void payAfterLoginSendsTheOrderAndTheUnpaidAnswerFails() {
        login();
        press(main, "pay");
        settle();
        Map<String, String> order = FusionServer.received.get("addOrder");
        assertEquals("1.0", order.get("orderAmount"));
        assertEquals(MainActivity.userId, order.get("uid"));
        assertEquals(GameConfig.accessToken, order.get("accessToken"));
        // MiCommplatform answers PAY_UNPAID, as startDemo set it, so the app reports failure even
        // though addOrder was sent first.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commitRoleInfoSendsTheLoggedInUid() {
        login();
        press(main, "commitRoleInfo");
        settle();
        Map<String, String> role = FusionServer.received.get("role");
        assertEquals(MainActivity.userId, role.get("uid"));
        assertEquals("KC-1", role.get("gameServerId"));
    }

    /**
     * Shared by the logout and switch-account tests; the listener is set only after login, so the
     * login itself cannot trigger it.
     */
    private void assertLogsOutThrough(String button) {
        login();
        final boolean[] loggedOut = {false};
        // isLoggedIn is read at the moment the game is told, so this proves the login flag was
        // reset before the listener ran.
        JqGame.setSwitchAccountListener(() -> loggedOut[0] = CallbackRegistry.isLoggedIn == false);
        // No settle() follows: the listener call and the clearing of the three GameConfig fields
        // must all happen inside the click for the checks below to hold.
        press(main, button);
        assertTrue(loggedOut[0]);
        assertEquals("", GameConfig.accessToken);
        assertEquals("", GameConfig.sessionId);
        assertEquals("", GameConfig.accountName);
    }

    @Test
    public void logoutResetsTheLoginAndTellsTheGame() {
        assertLogsOutThrough("logout");
    }

    @Test
    public void switchAccountResetsTheLoginAndTellsTheGame() {
        assertLogsOutThrough("switchAccount");
    }

    @Test
    public void backExitsOnlyWhenThePlayerConfirms() {
        // With an exit code other than EXIT_CONFIRMED, back must neither finish the activity nor
        // kill the process.
        MiCommplatform.getInstance().setCodes(0, MiCommplatform.PAY_UNPAID, 10002);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        MiCommplatform.getInstance().setCodes(0, MiCommplatform.PAY_UNPAID, MiCommplatform.EXIT_CONFIRMED);
        final boolean[] exited = {false};
        // exited becomes true only if the game's callback runs while main is not yet finishing, so
        // the callback comes before finish() and the kill.
        JqGame.exit(main, () -> exited[0] = !main.isFinishing());
        assertTrue(exited[0]);
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void realNameAnswersFromTheLoginState() {
        Result<String> realName = new Result<>();
        Result<AuthInfo> status = new Result<>();
        JqGame.realNameAuthentication(realName);
        JqGame.checkRealNameAuthStatus(status);
        // Before login, realNameAuthentication answers through onFail.
        assertEquals("请先登录", realName.fail);
        // checkRealNameAuthStatus still answers onSuccess before login, with an unverified
        // AuthInfo.
        assertFalse(status.success.isVerified());

        login();
        JqGame.realNameAuthentication(realName);
        JqGame.checkRealNameAuthStatus(status);
        assertEquals("已实名认证", realName.success);
        assertTrue(status.success.isVerified());

        press(main, "logout");
        // success is cleared so the next check shows whether the call after logout answered
        // onSuccess at all; fail keeps its earlier value and is not checked again.
        realName.success = null;
        JqGame.realNameAuthentication(realName);
        JqGame.checkRealNameAuthStatus(status);
        assertNull(realName.success);
        assertFalse(status.success.isVerified());
    }
}
