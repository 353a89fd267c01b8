/*
 * Adapts each JqGame call to MiCommplatform and the fusion server. It copies the game's callback
 * from JqGame into a static field, or wraps it, and then hands the work to ChannelManager or
 * InitActivity, which later report through those fields. The fields are static and replaced on
 * every call, so only the most recent init, login or pay is reported to. isLoggedIn is the only
 * state the real-name methods read.
 */
package com.belvenor.jqgamesdk.common;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.belvenor.jqgamesdk.bean.cp.AuthInfo;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.channel.ChannelManager;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.init.InitActivity;
import com.belvenor.jqgamesdk.result.ICallBack;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.utils.ParamsBuilder;
import com.belvenor.jqgamesdk.utils.ResourceUtils;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Runs each JqGame call on this channel and keeps the callbacks and the login state that
 * ChannelManager and InitActivity report to.
 */
public class CallbackRegistry {
    private static final String TAG = "CallbackRegistry";

    /**
     * Null until init has run.
     */
    public static String miAppKey;
    /**
     * No method of this class clears it, and a failed login leaves it as it was.
     */
    public static boolean isLoggedIn;
    public static ICallBack<String> initCallback;
    public static ICallBack<LoginInfo> loginCallback;
    public static ICallBack<String> payCallback;

    /**
     * 初始化小米SDK，再打开启动页完成融合服务器初始化
     */
    public static void init(Activity activity) {
        // Assigned before InitActivity starts, because that screen reports the init result through
        // this field.
        initCallback = JqGame.sIResultInit;
        miAppKey = GameConfig.appKey;
        MiCommplatform.getInstance().init(activity, GameConfig.appId, miAppKey, new NoOpInitProcessListener());
        activity.startActivity(new Intent(activity, InitActivity.class));
    }

    /**
     * A successful login marks the player logged in before the game hears of it.
     */
    public static void login(Activity activity) {
        // Read once here, so the callback the game had set for this login still gets the result
        // even if JqGame's field changes before the reply.
        final IResult<LoginInfo> gameCallback = JqGame.sIResultLoginInfo;
        loginCallback = new ICallBack<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo result) {
                // Example: a game that calls checkRealNameAuthStatus inside this onSuccess already
                // receives AuthInfo with verified true.
                isLoggedIn = true;
                gameCallback.onSuccess(result);
            }

            @Override
            public void onFail(String error) {
                gameCallback.onFail(error);
            }
        };
        ChannelManager.getInstance().login(activity);
    }

    /**
     * This channel's login admits verified accounts only, so a logged-in player is verified.
     */
    public static void realNameAuthentication() {
        // If the string resource is missing, getResId gives id 0 and getString then throws
        // Resources.NotFoundException, so no callback is made.
        if (isLoggedIn) {
            JqGame.sIResultRealName.onSuccess(ResourceUtils.getString(ResourceUtils.getResId("real_name_verified", "string")));
        } else {
            JqGame.sIResultRealName.onFail(ResourceUtils.getString(ResourceUtils.getResId("please_login_first", "string")));
        }
    }

    public static void checkRealNameAuthStatus() {
        // Always reports success: before any login the game gets {verified=false}, and onFail is
        // never called.
        JqGame.sIResultCheckRealName.onSuccess(new AuthInfo(isLoggedIn));
    }

    public static void pay(Activity activity, PaymentInfo info) {
        // Replaced on every pay, so ChannelManager reports to the callback of the latest pay call.
        payCallback = JqGame.sIResultPay;
        ChannelManager.getInstance().pay(info);
    }

    /**
     * 上报角色信息，结果只记日志
     */
    public static void commitRoleInfo(RoleInfo info) {
        // The result never reaches the game. onNext logs the head's response code, and onError
        // logs network failures and error HTTP statuses.
        RetrofitUtils.getInstance().commitRoleInfo(ParamsBuilder.getInstance().roleInfoParams(info), new Observer<ResultContent<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<Object> resultContent) {
                Log.i(TAG, "commitRoleInfo: " + resultContent.getHead().getResponseCode());
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "commitRoleInfo: ", e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public static void exit(Activity activity) {
        ChannelManager.getInstance().exitGame(activity);
    }

    /**
     * Does exactly what logout does: both only ask ChannelManager to notify a logout.
     */
    public static void switchAccount() {
        ChannelManager.getInstance().notifyLogout();
    }

    public static void logout() {
        ChannelManager.getInstance().notifyLogout();
    }
}
