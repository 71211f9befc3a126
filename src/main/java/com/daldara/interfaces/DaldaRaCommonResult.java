package com.daldara.interfaces;

/**
 * Result of an SDK step that either succeeds or fails, each with a message.
 */
public interface DaldaRaCommonResult {
    void onSuccess(String info);

    /**
     * From checkUrlEnable, info is empty when no host answered.
     */
    void onFailed(String info);
}
