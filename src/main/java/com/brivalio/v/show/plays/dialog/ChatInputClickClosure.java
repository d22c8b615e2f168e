package com.brivalio.v.show.plays.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls ChatInputDialog$4.handleClick with the state array built in onClick, in the order
 * listener, view, join point. The run argument is ignored.
 */
public class ChatInputClickClosure extends AroundClosure {
  public ChatInputClickClosure(Object[] paramArrayOfObject) {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject) {
    Object[] arrayOfObject = this.state;
    ChatInputDialog$4.handleClick((ChatInputDialog$4)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    return null;
  }
}
