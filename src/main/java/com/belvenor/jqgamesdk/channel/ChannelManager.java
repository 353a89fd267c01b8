/*
 * Bridges the game to the Xiaomi game-center SDK and to a backend reached through RetrofitUtils,
 * using a single shared instance. Login runs in two stages: miLogin returns a Xiaomi uid and
 * session, fusionLogin exchanges them with the backend, and the outcome is written to GameConfig
 * and reported to CallbackRegistry.loginCallback. Payment runs the other way round: the backend
 * first creates an order, then its order id and notify URL fill a MiBuyInfo for miUniPay, and the
 * result goes to CallbackRegistry.payCallback. login stores the activity that startMiPay later
 * uses, so a payment relies on login having been called first.
 */
package com.belvenor.jqgamesdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvenor.jqgamesdk.app.JqApplication;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.common.CallbackRegistry;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.fusion.body.ResultAddOrderBody;
import com.belvenor.jqgamesdk.fusion.body.ResultFusionLoginBody;
import com.belvenor.jqgamesdk.result.ICallBack;
import com.belvenor.jqgamesdk.result.OnExitListener;
import com.belvenor.jqgamesdk.result.SwitchAccountListener;
import com.belvenor.jqgamesdk.utils.ParamsBuilder;
import com.belvenor.jqgamesdk.utils.ResourceUtils;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * ChannelManager 统一管理单渠道（小米）各方法，对外统一提供登录、支付、退出等接口
 */
public class ChannelManager {
    /**
     * Volatile so that the double-checked locking in getInstance cannot hand another thread a
     * partly built instance.
     */
    private static volatile ChannelManager instance;

    /**
     * Set only by login and read by startMiPay as the host for the Xiaomi payment screen; it is
     * null until login runs.
     */
    Activity activity;

    private ChannelManager() {
    }

    public void initSdk() {

    }

    /**
     * 退出游戏
     */
    public void exitGame(final Activity activity) {
        // The Xiaomi exit dialog reports through onExit; only code 10001 shuts the app down, and
        // any other code leaves it running.
        MiCommplatform.getInstance().miAppExit(CallbackRegistry.miAppKey, new OnExitListner() {
            @Override
            public void onExit(int code) {
                if (code == 10001) {
                    // The game's exit listener is told first, before all activities are finished
                    // and the process is killed, because nothing runs after killProcess.
                    OnExitListener exitListener = JqGame.sOnExitListener;
                    if (exitListener != null) {
                        exitListener.onExit();
                    }
                    ((JqApplication) activity.getApplication()).finishAllActivity();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    public void onActivityResult(Activity activity, int requestCode, int result, Intent data) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void pay(final PaymentInfo paymentInfo) {
        // The order is created on the backend before any Xiaomi call. Only response code "00000"
        // goes on to the Xiaomi payment; any other code, or an error from the request, ends in
        // notifyPayFailed with the pay_fail text.
        RetrofitUtils.getInstance().addOrder(ParamsBuilder.getInstance().addOrderParams(paymentInfo), new Observer<ResultContent<ResultAddOrderBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultAddOrderBody> resultContent) {
                String responseCode = resultContent.getHead().getResponseCode();
                switch (responseCode) {
                    case "00000":
                        MiBuyInfo miBuyInfo = buildBuyInfo(paymentInfo, resultContent.getBody());
                        startMiPay(miBuyInfo);
                        break;
                    default:
                        String failMessage = ResourceUtils.getString(ResourceUtils.getResId("pay_fail", "string"));
                        notifyPayFailed(failMessage);
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                String failMessage = ResourceUtils.getString(ResourceUtils.getResId("pay_fail", "string"));
                notifyPayFailed(failMessage);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private MiBuyInfo buildBuyInfo(PaymentInfo paymentInfo, ResultAddOrderBody resultAddOrderBody) {
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        // The backend's order id and notify URL go into the Xiaomi order, not the game's own bill
        // number.
        miBuyInfo.setCpOrderId(resultAddOrderBody.getOrderId());
        miBuyInfo.setCpUserInfo(resultAddOrderBody.getNotifyUrl());
        // The amount string is parsed and cast to int, which drops any fraction, so "1.0" becomes
        // 1.
        miBuyInfo.setAmount((int) Double.parseDouble(paymentInfo.getOrderAmount()));

        Bundle extraBundle = new Bundle();
        // 余额
        extraBundle.putString("balance", "0");
        // vip等级
        extraBundle.putString("vip", "vip0");
        // 角色等级
        extraBundle.putString("lv", paymentInfo.getRoleLevel());
        // 工会
        extraBundle.putString("partyName", paymentInfo.getPartyName());
        // 角色
        extraBundle.putString("roleName", paymentInfo.getRoleName());
        // 角色ID
        extraBundle.putString("roleId", paymentInfo.getRoleId());
        // 所在服务器
        extraBundle.putString("serverName", paymentInfo.getServerName());

        miBuyInfo.setExtraInfo(extraBundle);
        return miBuyInfo;
    }

    private void startMiPay(MiBuyInfo miBuyInfo) {
        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                // Code 0 reports success, while -18006 and -18004 end with neither callback
                // called. Any other code is reported as a failure.
                switch (code) {
                    case 0:
                        // 支付成功
                        String successMessage = ResourceUtils.getString(ResourceUtils.getResId("pay_success", "string"));
                        notifyPaySucceeded(successMessage);
                        break;
                    case -18006:
                    case -18004:
                        break;
                    default:
                        // 支付失败
                        String failMessage = ResourceUtils.getString(ResourceUtils.getResId("pay_fail", "string"));
                        notifyPayFailed(failMessage);
                        break;
                }
            }
        });
    }

    /**
     * Success reaches the game only through the registered pay callback, with no toast, unlike the
     * failure path.
     */
    private void notifyPaySucceeded(String successMessage) {
        ICallBack<String> payCallback = CallbackRegistry.payCallback;
        if (payCallback != null) {
            payCallback.onSuccess(successMessage);
        }
    }

    private void notifyPayFailed(String failMessage) {
        // Failure is shown to the player as a toast even when no pay callback is registered.
        ToastUtils.show(failMessage);

        ICallBack<String> payCallback = CallbackRegistry.payCallback;
        if (payCallback != null) {
            payCallback.onFail(failMessage);
        }
    }

    /**
     * 重置登录状态，并通知游戏账户已经注销
     */
    public void notifyLogout() {
        // Login state is cleared before the listener runs, so the listener sees the logged-out
        // values.
        resetLoginState();
        SwitchAccountListener switchAccountListener = JqGame.sSwitchAccountListener;
        if (switchAccountListener != null) {
            switchAccountListener.onLogout();
        }
    }

    /**
     * Fields are set to "" rather than null. gameToken and isFloatDisabled are not changed.
     */
    private void resetLoginState() {
        CallbackRegistry.isLoggedIn = false;
        GameConfig.accessToken = "";
        GameConfig.sessionId = "";
        GameConfig.accountName = "";
    }

    public static ChannelManager getInstance() {
        // Double-checked locking: the unlocked check keeps later calls free of locking, and the
        // second check inside the lock stops two threads that both saw null from each creating an
        // instance.
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * 登录接口
     */
    public void login(Activity activity) {
        this.activity = activity;
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                switch (code) {
                    case 0:
                        // String.valueOf turns the Xiaomi uid into text for the backend request.
                        String uid = String.valueOf(accountInfo.getUid());
                        String sessionId = accountInfo.getSessionId();
                        fusionLogin(uid, sessionId);
                        break;
                    // -18006 only shows a toast, and no login callback is called for it.
                    case -18006:
                        ToastUtils.show("正在执行，不要重复操作");
                        break;
                    default:
                        // 登录失败
                        String failMessage = ResourceUtils.getString(ResourceUtils.getResId("login_fail", "string"));
                        notifyLoginFailed(failMessage);
                        break;
                }
            }
        });
    }

    private void notifyLoginFailed(String failMessage) {
        // The account name, token and session are blanked before the callback, so credentials from
        // an earlier login do not survive a failure.
        GameConfig.accountName = "";
        GameConfig.accessToken = "";
        GameConfig.sessionId = "";

        ICallBack<LoginInfo> loginCallback = CallbackRegistry.loginCallback;
        if (loginCallback != null) {
            loginCallback.onFail(failMessage);
        }
    }

    /**
     * 融合接口-登录
     *
     * @param uid       用户id
     * @param sessionId 登录凭证
     */
    private void fusionLogin(String uid, final String sessionId) {
        RetrofitUtils.getInstance().fusionLogin(ParamsBuilder.getInstance().fusionLoginParams(uid, sessionId), new Observer<ResultContent<ResultFusionLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultFusionLoginBody> resultContent) {
                String responseCode = resultContent.getHead().getResponseCode();
                // 成功0，失败1~3，其他返回码不处理
                int result = -1;
                switch (responseCode) {
                    case "00000":
                        result = 0;
                        break;
                    case "30047":
                        result = 1;
                        break;
                    case "30010":
                        result = 2;
                        break;
                    case "30002":
                        result = 3;
                        break;
                }
                switch (result) {
                    case 0:
                        ResultFusionLoginBody loginBody = resultContent.getBody();
                        String uid = loginBody.getUid();
                        String userName = loginBody.getUserName();
                        String token = loginBody.getToken();
                        onLoginSucceeded(uid, userName, token);
                        break;
                    case 1:
                        String loginFailMessage = ResourceUtils.getString(ResourceUtils.getResId("login_fail", "string"));
                        ToastUtils.show(loginFailMessage);
                        notifyLoginFailed(loginFailMessage);
                        break;
                    case 2:
                        String requestFailMessage = ResourceUtils.getString(ResourceUtils.getResId("request_params_error", "string"));
                        ToastUtils.show(requestFailMessage);
                        notifyLoginFailed(requestFailMessage);
                        break;
                    case 3:
                        // The closed-account text is a format string filled with the support phone
                        // and email from GameConfig.
                        String accountCloseMessage = ResourceUtils.getString(ResourceUtils.getResId("your_account_has_been_closed", "string"),
                                GameConfig.supportPhone, GameConfig.supportEmail);
                        ToastUtils.show(accountCloseMessage);
                        notifyLoginFailed(accountCloseMessage);
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any error from the request is handled like "30047": the login_fail text is shown
                // as a toast and reported to the login callback.
                String failMessage = ResourceUtils.getString(ResourceUtils.getResId("login_fail", "string"));
                ToastUtils.show(failMessage);
                notifyLoginFailed(failMessage);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void onLoginSucceeded(String uid, String userName, String token) {
        // The token is stored even when no login callback is registered, and the uid and token
        // reach the game together as a LoginInfo.
        GameConfig.accessToken = token;
        LoginInfo loginInfo = new LoginInfo(uid, token);
        ICallBack<LoginInfo> loginCallback = CallbackRegistry.loginCallback;
        if (loginCallback != null) {
            GameConfig.sessionId = userName;
            loginCallback.onSuccess(loginInfo);
        }
    }

    // 以下方法在此渠道为空实现
    public void onBootstrap() {

    }

    public void onCreate(Activity activity) {

    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {

    }

    public void onPause(Activity activity) {

    }

    public void onStop(Activity activity) {

    }

    public void onRestart(Activity activity) {

    }

    public void onDestroy(Activity activity) {
    }
}
