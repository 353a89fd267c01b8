package com.belvenor.jqgamesdk.result;

/**
 * Account switch from the float ball; this channel has none, so nothing is called on it.
 */
public interface SwitchAccountForFloatBallListener {
}
