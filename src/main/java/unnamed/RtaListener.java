/*
 * Receives RtaChecker's answer: a bean that may be null, or the failure's message.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrilix.common.bean.RtaIsTargetBean;

/**
 * Result of {@link RtaChecker#check()}.
 */
public interface RtaListener {
    void onRtaResult(@Nullable RtaIsTargetBean bean);

    void onRtaError(@NonNull String msg);
}
