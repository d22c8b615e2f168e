/*
 * Holds a DpRewardCircleView, the clicked view and the join point in its state array, and when run
 * passes them to DpRewardCircleView.onClickImpl and returns null.
 */
package com.brivalio.dpreward.show.ui.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewAdviceClosure extends AroundClosure {
    public ViewAdviceClosure(Object[] args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = this.state;
        DpRewardCircleView circleView = (DpRewardCircleView) state[0];
        View view = (View) state[1];
        DpRewardCircleView.onClickImpl(circleView, view, (JoinPoint) state[2]);
        return null;
    }
}
