/*
 * Around-advice closure for SportRedDialogFragment clicks. run ignores its argument and passes the
 * stored fragment, view and join point, in that order, to handleClick.
 */
package com.brivalio.v.show.plays.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SportRedClickClosure extends AroundClosure {
  public SportRedClickClosure(Object[] args) {
    super(args);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    SportRedDialogFragment.handleClick((SportRedDialogFragment)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
