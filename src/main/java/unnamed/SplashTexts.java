package unnamed;

import android.content.Context;

import com.garrilix.splash.R;

/**
 * Texts of the splash and agreement screens.
 */
public final class SplashTexts {
    private SplashTexts() {
    }

    /** "加载中 N%" under the progress bar. */
    public static CharSequence getProgressText(Context context, int progress) {
        return context.getString(R.string.splash_progress_text, progress);
    }

    public static CharSequence getAgreementText(Context context) {
        return context.getText(R.string.splash_agreement_text);
    }
}
