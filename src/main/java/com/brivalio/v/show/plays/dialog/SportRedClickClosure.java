package com.brivalio.v.show.plays.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls SportRedDialogFragment.handleClick with the state array built in onClick, in the order
 * fragment, view, join point. The run argument is ignored.
 */
public class SportRedClickClosure extends AroundClosure {
  public SportRedClickClosure(Object[] paramArrayOfObject) {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject) {
    Object[] arrayOfObject = this.state;
    SportRedDialogFragment.handleClick((SportRedDialogFragment)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    return null;
  }
}
