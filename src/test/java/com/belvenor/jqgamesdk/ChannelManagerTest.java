/*
 * Drives login and payment through JqGame on the Robolectric phone and checks the outcome for each
 * result code. MiCommplatform.setCodes sets the codes the game center answers with for login, pay
 * and exit, in that order, and FusionServer.settings sets the fusion server's codes. Result keeps
 * the last success and fail it got, so tests reset them between cases.
 */
package com.belvenor.jqgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.common.CallbackRegistry;
import com.belvenor.jqgamesdk.common.JqGame;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import fusionserver.FusionServer;

/** Login's and payment's outcomes, as ChannelManager's comments give them. */
@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest extends Phone {
    private final Result<LoginInfo> login = new Result<>();
    private final Result<String> pay = new Result<>();

    private void login() {
        JqGame.login(main, login);
        settle();
    }

    private void pay(String amount) {
        PaymentInfo info = new PaymentInfo();
        info.setOrderAmount(amount);
        info.setCpBillNo("B" + System.nanoTime());
        JqGame.pay(main, info, pay);
        settle();
    }

    /**
     * Searches the MiCommplatform log for a miUniPay line. Because of the spaces around the
     * amount, "6" matches " amount 6 " but not " amount 16 " or " amount 6.99 ".
     */
    private static boolean paymentStarted(String amount) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MiCommplatform")) {
            if (item.msg.startsWith("miUniPay") && item.msg.contains(" amount " + amount + " ")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void gameCenterLoginCodes() {
        MiCommplatform.getInstance().setCodes(-18006, MiCommplatform.PAY_UNPAID, MiCommplatform.EXIT_CONFIRMED);
        login();
        // The first code only shows a toast, and the game's login callback hears nothing.
        assertEquals("正在执行，不要重复操作", ShadowToast.getTextOfLatestToast());
        assertNull(login.fail);

        MiCommplatform.getInstance().setCodes(-102, MiCommplatform.PAY_UNPAID, MiCommplatform.EXIT_CONFIRMED);
        login();
        assertEquals("登录失败", login.fail);
        assertFalse(CallbackRegistry.isLoggedIn);
    }

    @Test
    public void serverLoginCodes() {
        String[][] cases = {{"30047", "登录失败"}, {"30010", "请求参数错误"},
                {"30002", "您的账号已被封停，请联系客服：电话 400-000-0000，邮箱 800000001"}, {"12345", null}};
        for (String[] c : cases) {
            FusionServer.settings.setProperty("login.code", c[0]);
            login.fail = null;
            // The toast count is taken before each login, so the next assert can demand exactly
            // one new toast with a failure and none without. Each case's code serves as the assert
            // message.
            int toasts = ShadowToast.shownToastCount();
            login();
            assertEquals(c[0], c[1], login.fail);
            assertEquals(c[0], c[1] == null ? toasts : toasts + 1, ShadowToast.shownToastCount());
        }
        // With the server down, login fails just as it does for the server's failure code, and no
        // success or login state is left behind.
        server.stop(0);
        login();
        assertEquals("登录失败", login.fail);
        assertNull(login.success);
        assertFalse(CallbackRegistry.isLoggedIn);
    }

    @Test
    public void gameCenterPayCodes() {
        login();
        MiCommplatform.getInstance().setCodes(0, 0, MiCommplatform.EXIT_CONFIRMED);
        pay("6.99");
        assertEquals("支付成功", pay.success);
        // The amount "6.99" reaches the game center as 6.
        assertTrue(paymentStarted("6"));

        // For these two pay codes the game hears neither success nor failure.
        for (int code : new int[]{-18006, -18004}) {
            MiCommplatform.getInstance().setCodes(0, code, MiCommplatform.EXIT_CONFIRMED);
            pay.success = null;
            pay("1.0");
            assertNull(pay.success);
            assertNull(pay.fail);
        }
    }

    @Test
    public void orderFailuresDoNotStartThePayment() {
        login();
        FusionServer.settings.setProperty("addOrder.code", "30001");
        pay("2");
        assertEquals("支付失败", pay.fail);

        server.stop(0);
        pay.fail = null;
        pay("3");
        assertEquals("支付失败", pay.fail);
        // Neither a rejected order nor an unreachable server lets the payment reach the game
        // center.
        assertFalse(paymentStarted("2") || paymentStarted("3"));
    }
}
