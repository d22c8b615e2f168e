package com.brivalio.v.show.plays.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls ChatInputSendClickListener.handleClick with the state array built in onClick, in the
 * order listener, view, join point. The run argument is ignored.
 */
public class ChatInputClickClosure extends AroundClosure {
  public ChatInputClickClosure(Object[] args) {
    super(args);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    ChatInputSendClickListener.handleClick((ChatInputSendClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
