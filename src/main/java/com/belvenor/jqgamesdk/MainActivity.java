/*
 * A demo screen that drives the game SDK through JqGame. onCreate loads the layout, finds the
 * views and initializes the SDK, and button handlers start login, logout, account switch, payment
 * and role submission. The lifecycle, activity-result and new-intent callbacks are each passed to
 * JqGame after the superclass call. The static userId links the steps: LoginCallback fills it
 * after a login succeeds, and pay and commitRoleInfo copy it into their requests.
 */
package com.belvenor.jqgamesdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.result.OnExitListener;
import com.belvenor.jqgamesdk.result.SwitchAccountListener;
import com.belvenor.jqgamesdk.utils.ResourceUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

public class MainActivity extends FragmentActivity {
    TextView loginInfoView;
    TextView tokenView;

    /**
     * Static so that a LoginCallback can set it and later button handlers can read it; it belongs
     * to the class, not to one activity instance.
     */
    static String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are resolved by name at run time through ResourceUtils;
        // setContentView must come before the findViewById calls or they would return null.
        setContentView(ResourceUtils.getResId("activity_main", "layout"));
        JqGame.onCreate(this);
        loginInfoView = findViewById(ResourceUtils.getResId("login_info_tv", "id"));
        tokenView = findViewById(ResourceUtils.getResId("current_token_tv", "id"));
        TextView appInfoView = findViewById(ResourceUtils.getResId("app_info", "id"));
        initSdk();
        JqGame.setSwitchAccountListener(new SwitchAccountListener() {
            @Override
            public void onLogout() {
            }
        });
    }

    public void login(View view) {
        // Each tap creates a fresh LoginCallback bound to this activity, so it can update this
        // screen's text views.
        JqGame.login(this, new LoginCallback(this));
    }

    public void logout(View view) {
        JqGame.logout();
    }

    public void switchAccount(View view) {
        JqGame.switchAccount();
    }

    public void pay(View view) {
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setOrderAmount("1.0");
        paymentInfo.setSubject("元宝");
        paymentInfo.setRoleName("Hello");
        // The current time in milliseconds becomes the bill number, so a tap at millisecond 1234
        // gives the string "1234".
        String billNo = System.currentTimeMillis() + "";
        paymentInfo.setCpBillNo(billNo);
        // This holds whatever the last successful login stored, or null before any login.
        paymentInfo.setUid(userId);
        paymentInfo.setServerId("1");
        paymentInfo.setExtraInfo("JqGameSdk");
        paymentInfo.setRemark("remark");
        paymentInfo.setRoleLevel("5");
        paymentInfo.setRoleId("Role_001");
        paymentInfo.setPartyName("帮派");
        paymentInfo.setServerName("区服名");
        JqGame.pay(this, paymentInfo, new IResult<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("PaySuccessCall", "receive" + result);
            }

            @Override
            public void onFail(String result) {
            }
        });
    }

    public void commitRoleInfo(View view) {
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setUid(userId);
        roleInfo.setGameServerId("KC-1");
        roleInfo.setRoleLev("30");
        roleInfo.setRoleName("Hello");
        JqGame.commitRoleInfo(roleInfo);
    }

    private void initSdk() {
        JqGame.init(this, new IResult<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.show("初始化成功");
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    public void showSplash(View view) {
        // Reuses initSdk, repeating the SDK initialization with the same kind of callback.
        this.initSdk();
    }

    @Override
    public void onBackPressed() {
        // Because super is not called, the back key no longer closes the activity by default; the
        // decision to exit is handed to JqGame.exit instead.
        JqGame.exit(this, new OnExitListener() {
            @Override
            public void onExit() {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        JqGame.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JqGame.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JqGame.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JqGame.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JqGame.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JqGame.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JqGame.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JqGame.onNewIntent(this, intent);
    }
}
