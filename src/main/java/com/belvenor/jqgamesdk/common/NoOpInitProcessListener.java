/*
 * Xiaomi game-center init-process listener whose two callbacks do nothing, so both events are
 * ignored.
 */
package com.belvenor.jqgamesdk.common;

import com.xiaomi.gamecenter.sdk.OnInitProcessListener;

import java.util.List;

final class NoOpInitProcessListener implements OnInitProcessListener {

    @Override
    public void finishInitProcess(List<String> list, int code) {

    }

    @Override
    public void onMiSplashEnd() {

    }

}
