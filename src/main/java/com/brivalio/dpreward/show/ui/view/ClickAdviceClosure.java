/*
 * Holds the drama view, the clicked view and the join point in its state array, and when run
 * passes them to DpRewardDramaView.handleClick and returns null.
 */
package com.brivalio.dpreward.show.ui.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickAdviceClosure extends AroundClosure {
    public ClickAdviceClosure(Object[] args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = this.state;
        DpRewardDramaView dramaView = (DpRewardDramaView) state[0];
        View view = (View) state[1];
        DpRewardDramaView.handleClick(dramaView, view, (JoinPoint) state[2]);
        return null;
    }
}
