package unnamed;

import com.garrilix.common.bean.AppConfigBean;

/**
 * The app config last answered by the backend; defaults until the first answer.
 */
public final class AppConfigHolder {
    public static AppConfigBean config = new AppConfigBean();

    private AppConfigHolder() {
    }
}
