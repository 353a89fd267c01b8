/* Part of the game-center stand-in: see MiCommplatform. */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
