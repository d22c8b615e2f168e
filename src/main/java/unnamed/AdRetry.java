package unnamed;

import com.garrilix.ad.msdk.AdSdk;

/**
 * Prepares a fresh ad load after the backend asked for one ("reLoad"): the ad SDK is set up again.
 */
public final class AdRetry {
    private static final AdRetry INSTANCE = new AdRetry();

    private AdRetry() {
    }

    public static AdRetry getInstance() {
        return INSTANCE;
    }

    public void retry() {
        AdSdk.reset();
    }
}
