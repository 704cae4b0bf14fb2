/*
 * Static, lazily filled cache of one Provider chosen by type; the constructor is private, so the
 * class is used only through getProvider.
 */
package com.sydetec.dailycast.zeus.player.cache;

import com.google.common.base.Preconditions;

public class ProviderFactory {
    private ProviderFactory() {
        Preconditions.checkArgument(true, "Not Support Construct");
    }

    private static volatile Provider cachedProvider;
    /**
     * Double-checked locking on a volatile field. The first call that gets a non-null provider
     * fixes it, and later calls return it whatever type they pass. Type 1 yields the HTTP
     * provider; other types yield null, which is not cached, so a later call can still create one.
     */
    public static Provider getProvider(int type) {
        if (cachedProvider == null) {
            synchronized (ProviderFactory.class) {
                if (cachedProvider == null) {
                    cachedProvider = createProvider(type);
                }
            }
        }
        return cachedProvider;
    }

    private static Provider createProvider(int providerType) {
        Provider result = null;
        switch (providerType) {
            case 1: // HTTP
                result = new HttpClientProvider<>();
                break;
            default:
                break;
        }
        return result;
    }
}
