/*
 * Static entry point for the game SDK. Each Activity lifecycle method forwards to the
 * ChannelManager singleton and then logs under one tag. Each feature method stores the caller's
 * callback in a public static field, then hands the work to CallbackRegistry. Because the fields
 * are static, only one callback of each kind is held for the whole process, and a later call
 * replaces an earlier one.
 */
package com.belvenor.jqgamesdk.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.util.Log;

import com.belvenor.jqgamesdk.channel.ChannelManager;
import com.belvenor.jqgamesdk.bean.cp.AuthInfo;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.result.OnExitListener;
import com.belvenor.jqgamesdk.result.SwitchAccountForFloatBallListener;
import com.belvenor.jqgamesdk.result.SwitchAccountListener;

public class JqGame {

    private static final String TAG = "JqGameInvoke";

    /**
     * Each field keeps the callback from the most recent call of its matching method and stays
     * null until that method runs; being public, it can be read from elsewhere after the call
     * returns.
     */
    public static IResult<String> sIResultInit;
    public static IResult<LoginInfo> sIResultLoginInfo;
    public static IResult<String> sIResultRealName;
    public static IResult<AuthInfo> sIResultCheckRealName;
    public static IResult<String> sIResultPay;

    /**
     * Set by exit and by the two setters below; these listeners stay until replaced, and null is
     * stored as given.
     */
    public static OnExitListener sOnExitListener;
    public static SwitchAccountForFloatBallListener sSwitchAccountForFloatBallListener;
    public static SwitchAccountListener sSwitchAccountListener;

    /**
     * Every lifecycle method forwards first and logs second, so the log line shows only when the
     * forwarded call returned normally.
     */
    public static void onCreate(@NonNull Activity activity) {
        ChannelManager.getInstance().onCreate(activity);
        Log.i(TAG, "onCreate: ");
    }

    public static void onRestart(@NonNull Activity activity) {
        ChannelManager.getInstance().onRestart(activity);
        Log.i(TAG, "onRestart: ");
    }

    public static void onStart(@NonNull Activity activity) {
        ChannelManager.getInstance().onStart(activity);
        Log.i(TAG, "onStart: ");
    }

    public static void onResume(@NonNull Activity activity) {
        ChannelManager.getInstance().onResume(activity);
        Log.i(TAG, "onResume: ");
    }

    public static void onPause(@NonNull Activity activity) {
        ChannelManager.getInstance().onPause(activity);
        Log.i(TAG, "onPause: ");
    }

    public static void onStop(@NonNull Activity activity) {
        ChannelManager.getInstance().onStop(activity);
        Log.i(TAG, "onStop: ");
    }

    public static void onDestroy(@NonNull Activity activity) {
        ChannelManager.getInstance().onDestroy(activity);
        Log.i(TAG, "onDestroy: ");
    }

    public static void onNewIntent(@NonNull Activity activity, @NonNull Intent intent) {
        ChannelManager.getInstance().onNewIntent(activity, intent);
        Log.i(TAG, "onNewIntent: ");
    }

    public static void onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, @NonNull Intent data) {
        ChannelManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: " + " requestCode: " + requestCode + "resultCode: " + resultCode);
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults) {

    }

    public static void onConfigurationChanged(Configuration newConfig) {

    }

    public static void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * The callback is stored before delegating, so it is already in place once the registry's work
     * starts.
     */
    public static void init(@NonNull Activity activity, IResult<String> iResult) {
        sIResultInit = iResult;
        CallbackRegistry.init(activity);
    }

    public static void setSwitchAccountForFloatBallListener(SwitchAccountForFloatBallListener listener) {
        sSwitchAccountForFloatBallListener = listener;
    }

    public static void setSwitchAccountListener(SwitchAccountListener switchAccountListener) {
        sSwitchAccountListener = switchAccountListener;
    }

    /**
     * Same order as init: store the login callback, then delegate; a second login call before the
     * first finishes overwrites the stored callback.
     */
    public static void login(@NonNull Activity activity, IResult<LoginInfo> iResult) {
        sIResultLoginInfo = iResult;
        CallbackRegistry.login(activity);
    }

    public static void realNameAuthentication(IResult<String> iResult) {
        sIResultRealName = iResult;
        CallbackRegistry.realNameAuthentication();
    }

    /**
     * Takes no Activity, unlike init, login and pay; only the callback is stored before
     * delegating.
     */
    public static void checkRealNameAuthStatus(IResult<AuthInfo> iResult) {
        sIResultCheckRealName = iResult;
        CallbackRegistry.checkRealNameAuthStatus();
    }

    /**
     * Stores the pay callback first; the PaymentInfo itself is not kept here and goes straight to
     * the registry.
     */
    public static void pay(@NonNull Activity activity, @NonNull PaymentInfo info, IResult<String> iResult) {
        sIResultPay = iResult;
        CallbackRegistry.pay(activity, info);
    }

    /**
     * Takes no callback, so no static field changes; the role info is only passed on.
     */
    public static void commitRoleInfo(@NonNull RoleInfo info) {
        CallbackRegistry.commitRoleInfo(info);
    }

    /**
     * The exit listener is stored before delegating, as with the other callbacks.
     */
    public static void exit(@NonNull Activity activity, OnExitListener listener) {
        sOnExitListener = listener;
        CallbackRegistry.exit(activity);
    }

    /**
     * No callback is stored here; listeners for account switching are registered separately
     * through the two setters above.
     */
    public static void switchAccount() {
        CallbackRegistry.switchAccount();
    }

    public static void logout() {
        CallbackRegistry.logout();
    }

    public static void sendUserOnline() {

    }

    public static void sendUserOffline() {

    }
}
