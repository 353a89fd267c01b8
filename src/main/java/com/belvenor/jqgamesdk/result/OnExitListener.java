/*
 * Single-method hook that takes no arguments, and its void return gives the game no way to report
 * back.
 */
package com.belvenor.jqgamesdk.result;

/**
 * Called when the player confirmed the exit, before the process is killed.
 */
public interface OnExitListener {
    void onExit();
}
