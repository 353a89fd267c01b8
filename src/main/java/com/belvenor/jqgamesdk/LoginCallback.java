/*
 * On a successful login, writes the login details and token into the owning activity's text views
 * and saves the uid in MainActivity.userId, which pay and commitRoleInfo later read.
 */
package com.belvenor.jqgamesdk;

import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.result.IResult;

class LoginCallback implements IResult<LoginInfo> {
    final MainActivity activity;

    LoginCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void handleLoginInfo(LoginInfo loginInfo) {
        activity.loginInfoView.setText("LoginInfo:" + loginInfo.toString());
        activity.tokenView.setText("CurrentToken:" + loginInfo.getToken());
        MainActivity.userId = loginInfo.getUid();
    }

    @Override
    public void onSuccess(LoginInfo result) {
        handleLoginInfo(result);
    }

    @Override
    public void onFail(String error) {

    }
}
