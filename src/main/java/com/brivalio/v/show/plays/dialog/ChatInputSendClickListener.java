/*
 * Click handler for the chat send button. onClick wraps the call in an AspectJ join point and
 * closure and hands them to AspectOfNeedShow.aroundClick, and handleClick runs only when that
 * advice proceeds. handleClick sends non-empty input through the dialog's OnSendListener and
 * dismisses, or shows a hint toast when the input is empty.
 */
package com.brivalio.v.show.plays.dialog;

import android.text.TextUtils;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import unnamed.AspectOfNeedShow;
import unnamed.ToastUtils;

class ChatInputSendClickListener implements View.OnClickListener {
  private static JoinPoint.StaticPart onClickStaticPart = null;
  final ChatInputDialog dialog;
  
  static {
    // Builds the static join point once, when the class loads, before any click.
    initJoinPoints();
  }
  
  ChatInputSendClickListener(ChatInputDialog dialog) {
    this.dialog = dialog;
  }
  
  private static void initJoinPoints() {
    Factory factory = new Factory("ChatInputDialog.java", ChatInputSendClickListener.class);
    onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.brivalio.v.show.plays.dialog.ChatInputDialog$2", "android.view.View", "v", "", "void"), 77);
  }
  
  static final void handleClick(ChatInputSendClickListener clickListener, View view, JoinPoint joinPoint) {
    // Only empty text is rejected; text made only of spaces is sent.
    if (!TextUtils.isEmpty(clickListener.dialog.inputField.getText().toString())) {
      ChatInputDialog dialog = clickListener.dialog;
      dialog.listener.onSend(dialog.inputField.getText().toString());
      clickListener.dialog.dismiss();
    } else {
      ToastUtils.show("说点什么吧～～");
    }
  }
  
  @Override
  public void onClick(View view) {
    JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
    AspectOfNeedShow aspectOfNeedShow = AspectOfNeedShow.aspectOf();
    Object[] args = {this, view, joinPoint};
    aspectOfNeedShow.aroundClick(new ChatInputClickClosure(args).linkClosureAndJoinPoint(69648));
  }
}
