package com.daldara.interfaces;

/**
 * Handed in by the SDK's caller to hear of what the player does on the SDK's screens.
 */
public interface DaldaRaCallBack {
    /**
     * Called when the player logs out or switches account in the user center.
     */
    void onLogoutSuccess();
}
