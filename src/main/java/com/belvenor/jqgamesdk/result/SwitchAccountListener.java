/*
 * Single-method hook with no arguments: the game learns only that the logout happened, not which
 * account comes next.
 */
package com.belvenor.jqgamesdk.result;

/**
 * Called after the account has logged out, so the game can show its login again.
 */
public interface SwitchAccountListener {
    void onLogout();
}
