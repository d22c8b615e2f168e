package com.brivalio.v.show.plays.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls ShowGoldDialogFragment.handleCloseClick with the state array built in onClick, in the
 * order fragment, view, join point. The run argument is ignored.
 */
public class ShowGoldClickClosure extends AroundClosure {
  public ShowGoldClickClosure(Object[] paramArrayOfObject) {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject) {
    Object[] arrayOfObject = this.state;
    ShowGoldDialogFragment.handleCloseClick((ShowGoldDialogFragment)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    return null;
  }
}
