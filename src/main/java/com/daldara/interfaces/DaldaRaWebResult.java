package com.daldara.interfaces;

/**
 * Answer of a web request: the body, or null when the host could not be reached.
 */
public interface DaldaRaWebResult {
    /**
     * DaldaRaWebApi.get delivers this on the main thread, so views may be touched here.
     */
    void result(String res);
}
