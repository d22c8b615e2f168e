package com.brivalio.v.show.plays.dialog;

import android.text.TextUtils;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import unnamed.AspectOfNeedShow;
import unnamed.ToastUtils;

/**
 * Send button listener. The click body runs only through the closure passed to
 * AspectOfNeedShow.aroundClick.
 */
class ChatInputDialog$4 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final ChatInputDialog this$0;
  
  static {
    initJoinPoints();
  }
  
  ChatInputDialog$4(ChatInputDialog paramChatInputDialog) {
    this$0 = paramChatInputDialog;
  }
  
  private static void initJoinPoints() {
    Factory factory = new Factory("ChatInputDialog.java", ChatInputDialog$4.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.brivalio.v.show.plays.dialog.ChatInputDialog$2", "android.view.View", "v", "", "void"), 77);
  }
  
  static final void handleClick(ChatInputDialog$4 clickListener, View paramView, JoinPoint paramJoinPoint) {
    // Whitespace-only text counts as non-empty and is sent. Only a zero-length field shows the
    // toast.
    if (!TextUtils.isEmpty(clickListener.this$0.inputField.getText().toString())) {
      ChatInputDialog dialog = clickListener.this$0;
      // listener must be set before a non-empty send, because it is called without a null check.
      dialog.listener.onSend(dialog.inputField.getText().toString());
      // This dismiss also hides the keyboard.
      clickListener.this$0.dismiss();
    } else {
      ToastUtils.show("说点什么吧～～");
    }
  }
  
  @Override
  public void onClick(View paramView) {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, paramView);
    AspectOfNeedShow aspectOfNeedShow = AspectOfNeedShow.aspectOf();
    Object[] args = {this, paramView, joinPoint};
    aspectOfNeedShow.aroundClick(new ChatInputClickClosure(args).linkClosureAndJoinPoint(69648));
  }
}
