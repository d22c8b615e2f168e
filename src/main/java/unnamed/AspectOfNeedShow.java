package unnamed;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Around advice for the dialogs' click handlers; it applies the single-click rule of ClickAspect.
 */
public class AspectOfNeedShow {
    private static final AspectOfNeedShow INSTANCE = new AspectOfNeedShow();

    public static AspectOfNeedShow aspectOf() {
        return INSTANCE;
    }

    public Object aroundClick(ProceedingJoinPoint joinPoint) {
        return ClickAspect.aspectOf().aroundClick(joinPoint);
    }
}
