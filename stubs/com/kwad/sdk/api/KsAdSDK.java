// Stand-in for the Kuaishou (KS) ad SDK, which is not served: hands out the loader that loads no ad.
package com.kwad.sdk.api;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
