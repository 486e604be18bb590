package com.belvarel.amongus.mod.util;

/**
 * Stand-in for the decoder of the config page's address. The {@code url} string hides that address
 * and it is not decoded here: decrypt always fails, so SplashActivity takes its "bad URL" path
 * straight to the main screen.
 */
public class UrlResolver {

    /**
     * The key is ignored.
     */
    public UrlResolver(String key) {
    }

    public String decrypt(String encoded) {
        // Always throws, whatever the input.
        throw new UnsupportedOperationException("the config address is not decoded");
    }
}
