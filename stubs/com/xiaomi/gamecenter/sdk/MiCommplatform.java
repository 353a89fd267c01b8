/*
 * Stand-in for the game center's SDK (sign-in, billing and the exit dialog), which is not served:
 * it only lets the channel code run. Login answers code 0 with a stand-in account, payment answers
 * unpaid and exit answers that the user confirmed; only a test's own call sets another code.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    /** The payment did not go through. */
    public static final int PAY_UNPAID = -18003;
    /** The player confirmed the exit. */
    public static final int EXIT_CONFIRMED = 10001;

    private static MiCommplatform instance;

    private final long uid = 1 + new Random().nextInt(Integer.MAX_VALUE);
    private int loginCode = 0;
    private int payCode = PAY_UNPAID;
    private int exitCode = EXIT_CONFIRMED;

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    /** For tests only: the codes that login, payment and exit answer from now on. */
    public void setCodes(int loginCode, int payCode, int exitCode) {
        this.loginCode = loginCode;
        this.payCode = payCode;
        this.exitCode = exitCode;
    }

    public void init(Context context, String appId, String appKey, OnInitProcessListener listener) {
        Log.i(TAG, "init: " + appId);
        listener.finishInitProcess(new ArrayList<String>(), 0);
        listener.onMiSplashEnd();
    }

    public void onUserAgreed(Activity activity) {
        Log.i(TAG, "onUserAgreed");
    }

    /**
     * In this stub the listener is called before miLogin returns, with a new random session id
     * each time; the real SDK answers later, after its own login flow.
     */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        MiAccountInfo account = loginCode == 0 ? new MiAccountInfo(uid, UUID.randomUUID().toString()) : null;
        Log.i(TAG, "miLogin: " + loginCode);
        listener.finishLoginProcess(loginCode, account);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay: order " + buyInfo.getCpOrderId() + " amount " + buyInfo.getAmount() + " -> " + payCode);
        listener.finishPayProcess(payCode);
    }

    /**
     * In this stub the set code goes to the listener at once; the real SDK first shows its exit
     * dialog and answers with the player's choice.
     */
    public void miAppExit(String appKey, OnExitListner listener) {
        Log.i(TAG, "miAppExit: " + exitCode);
        listener.onExit(exitCode);
    }
}
