/*
 * Sends the agree event to StatisticsHelper with the application instance; the private constructor
 * keeps it static-only.
 */
package unnamed;

import com.garrilix.common.app.CommonApplication;

/**
 * Analytics of the agreement dialog.
 */
public final class AgreementTracker {
    private AgreementTracker() {
    }

    public static void trackAgree() {
        StatisticsHelper.getInstance().trackEvent(CommonApplication.instance, "count_xieyi_agree");
    }
}
