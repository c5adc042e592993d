/*
 * Carries one result string from a worker thread to the UtilActivity. Workers set or extend the
 * text, then send setEditText to show it in the output field or ToastShow to show it as a toast.
 */
package com.obdatix.Tool.util;

import android.os.Handler;
import android.os.Message;

public class HandlerMessage extends Handler {
  private UtilActivity activity;
  public static final int setEditText = 0;
  public static final int ToastShow = 1;

  public HandlerMessage(UtilActivity activity) {
    this.activity = activity;
  }

  private String Message;

  public void setMessage(String Message) {
    this.Message = Message;
  }

  public String getMessage() {
    return Message;
  }

  public void prependMessage(String Messages) {
    Message = Messages + "\n" + Message;
  }

  public void addMessage(String Messages) {
    Message += "\n" + Messages;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case setEditText:
        activity.setEditText2(getMessage());
        break;
      case ToastShow:
        activity.Toast(getMessage());
        break;
    }
  }
}
