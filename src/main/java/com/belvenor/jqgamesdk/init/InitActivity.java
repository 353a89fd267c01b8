/*
 * Startup screen that runs SDK initialisation. On create it shows a full-screen splash animation
 * and, at the same time, gets a device id into GameConfig.gameToken and sends an init request,
 * asking for phone-state permission first when needed. The server reply selects a path: closed
 * server, forced update, optional update, or normal. Every path reports one result to
 * CallbackRegistry.initCallback, except the forced update, which waits for its dialog button. The
 * activity finishes only after both the result has been reported and the splash has ended,
 * whichever happens last.
 */
package com.belvenor.jqgamesdk.init;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.base.BaseActivity;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultInitBody;
import com.belvenor.jqgamesdk.common.CallbackRegistry;
import com.belvenor.jqgamesdk.utils.DeviceUtils;
import com.belvenor.jqgamesdk.utils.ParamsBuilder;
import com.belvenor.jqgamesdk.utils.ResourceUtils;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class InitActivity extends BaseActivity {
    /**
     * The two flags are set once each, by the report methods and by the splash end listener;
     * finishIfReady needs both.
     */
    private boolean resultReported = false;
    private boolean splashEnded = false;

    /**
     * Back is ignored, so the user cannot leave before a result is reported.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourceUtils.getResId("activity_init", "layout"));
        ((WebView) findViewById(ResourceUtils.getResId("web_view", "id"))).setWebViewClient(new ApkLinkWebViewClient(this));
        // 处理读取设备信息权限
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 must match the check in onRequestPermissionsResult; in this branch
            // the init request waits for the permission reply so the token is set first.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        } else {
            // Permission already granted: read the id at once and store "" when it is null or
            // empty.
            String imei = DeviceUtils.getDeviceId();
            //保存设备标识
            GameConfig.gameToken = TextUtils.isEmpty(imei) ? "" : imei;
            requestInit();
        }

        // The splash starts on both branches and runs alongside the init request rather than after
        // it.
        showSplash();

        MiCommplatform.getInstance().onUserAgreed(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, and that case is treated like
        // a denial; any outcome other than a grant clears the token.
        if (1 == requestCode && grantResults.length > 0
                && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            String imei = DeviceUtils.getDeviceId();
            //保存设备标识
            GameConfig.gameToken = TextUtils.isEmpty(imei) ? "" : imei;
        } else {
            //未授权时设备标识置空
            GameConfig.gameToken = "";
        }
        // Init is requested whether or not permission was granted.
        requestInit();
    }

    private void requestInit() {
        RetrofitUtils.getInstance().init(ParamsBuilder.getInstance().build(), new Observer<ResultContent<ResultInitBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultInitBody> resultContent) {
                // "00000" continues to handleInitResult. "30046" shows the banned message and
                // reports failure; any other code reports failure.
                String code = resultContent.getHead().getResponseCode();
                switch (code) {
                    case "00000":
                        handleInitResult(resultContent.getBody());
                        return;
                    case "30046":
                        ToastUtils.show(ResourceUtils.getResId("player_is_banned", "string"));
                        reportFailure();
                        return;
                    default:
                        reportFailure();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network and parsing errors end the same way as a non-success response code.
                reportFailure();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The checks run in order, so a closed server wins over any update flag: closeState "1" with
     * updateState "2" opens closeUrl and reports failure, and no dialog appears. Forced update
     * returns without reporting, leaving the result to the dialog button. Optional update applies
     * the config at once while the dialog waits. Any other updateState value applies the config
     * and reports success.
     */
    private void handleInitResult(ResultInitBody body) {
        //是否关服  1停服 0默认
        if ("1".equals(body.getCloseState())) {
            openUrl(body.getCloseUrl());
            reportFailure();
            return;
        }
        //是否需要强制更新 2强制更新
        if ("2".equals(body.getUpdateState())) {
            showForceUpdateDialog(body.getUpdateUrl());
            return;
        }
        //是否需要弹窗更新  1弹窗更新 0则不用
        if ("1".equals(body.getUpdateState())) {
            showUpdateDialog(body.getUpdateUrl());
            applyConfig(body);
            return;
        }
        applyConfig(body);
        reportSuccess();
    }

    /**
     * Values are copied into static GameConfig as received; the float window counts as disabled
     * only for an exact "1", so null or "0" leave it enabled.
     */
    private void applyConfig(ResultInitBody body) {
        //悬浮窗开关
        GameConfig.isFloatDisabled = "1".equals(body.getIsFloatDisable());
        //客服qq配置
        GameConfig.supportEmail = body.getLinkQq();
        //客服电话
        GameConfig.supportPhone = body.getLinkTel();
    }

    /**
     * Package-private so ApkLinkWebViewClient can call it. The intent names the browser component
     * explicitly, and lets the system choose only where that browser is missing.
     */
    final void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Clearing the component turns the intent into an implicit one, so the system picks
            // any activity that can view the URI.
            startActivity(intent.setComponent(null));
        }
    }

    /**
     * The callback fires before the flag is set, so the caller learns the result even while the
     * splash is still playing; finishing still waits for the splash.
     */
    private void reportFailure() {
        CallbackRegistry.initCallback.onFail(
                ResourceUtils.getString(ResourceUtils.getResId("init_fail", "string")));
        resultReported = true;
        finishIfReady();
    }

    private void reportSuccess() {
        CallbackRegistry.initCallback.onSuccess(ResourceUtils.getString(ResourceUtils.getResId("init_success", "string")));
        resultReported = true;
        finishIfReady();
    }

    /**
     * A non-cancelable dialog plus the ignored back press leave the update button as the only way
     * out; it opens the link and reports failure rather than success.
     */
    private void showForceUpdateDialog(final String url) {
        new AlertDialog.Builder(this)
                .setTitle(ResourceUtils.getResId("update_title", "string"))
                .setCancelable(false)
                .setPositiveButton(ResourceUtils.getResId("update", "string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUrl(url);
                        reportFailure();
                    }
                })
                .create()
                .show();
    }

    /**
     * Both buttons report success; the update button opens the link first. The config was already
     * applied by the caller before this dialog appeared.
     */
    private void showUpdateDialog(final String url) {
        new AlertDialog.Builder(this)
                .setTitle(ResourceUtils.getResId("update_title", "string"))
                .setCancelable(false)
                .setPositiveButton(ResourceUtils.getResId("update", "string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUrl(url);
                        reportSuccess();
                    }
                })
                .setNegativeButton(ResourceUtils.getResId("cancel", "string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reportSuccess();
                    }
                })
                .create()
                .show();
    }

    private void showSplash() {
        final FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        final View splashView = LayoutInflater.from(this).inflate(
                ResourceUtils.getResId("anim_splash", "layout"), decorView, false);
        // Returning true consumes every touch, so the views beneath get no input while the splash
        // covers them.
        splashView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        decorView.addView(splashView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Animator animator = AnimatorInflater.loadAnimator(this, ResourceUtils.getResId("splash", "animator"));
        animator.setTarget(splashView);
        // onAnimationEnd also runs when the animator is cancelled, so the splash is removed and
        // splashEnded is set in either case.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                decorView.removeView(splashView);
                splashEnded = true;
                finishIfReady();
            }
        });
        animator.start();
    }

    private void finishIfReady() {
        // The first of the two events to arrive finds the other flag false and does nothing; the
        // second one finishes. For example, a result at 1 s with the splash ending at 3 s finishes
        // at 3 s. The isFinishing check stops finish being called again once the activity is
        // already closing.
        if (!isFinishing() && resultReported && splashEnded) {
            finish();
        }
    }
}
