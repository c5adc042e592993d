/*
 * Converts the input text to upper case when encoding and to lower case when decoding. The work
 * runs on a worker thread that a click on a5 or a6 starts, and the result reaches the output field
 * through the handler.
 */
package com.obdatix.Tool.util;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.obdatix.Tool.R;

public class DxxActivity extends UtilActivity {
  {
    setActivity(this);
  }
  //核心方法
  //重写方法
  @Override
  public Object MainAlgorithm(String type) {
    // The bytes are turned back into a string with the platform default charset, and the case
    // change uses the default locale.
    String str = new String(getTextBytes());
    return (isDecode() ? str.toLowerCase() : str.toUpperCase());
  }
  //功能实现方法
  @Override
  public boolean isCopy() {
    return true;
  }
  //系统方法
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("LargeSmallWrite");
    setAllAlgorithm(new String[]{"DxxActivity"});
    setButton("", "", "大写", "小写");
    setToolImage(true, true, true, false, false);
  }
  @Override
  public void onClick(View v) {
    // Only a5 and a6 start work, but every click still reaches super.onClick, which sets decode
    // before the worker reads it.
    super.onClick(v);
    switch (v.getId()) {
      case R.id.a5:
      case R.id.a6:
        new Thread(this).start();
        break;
    }
  }
  @Override
  public void onDialogResult2(int id, String res) {
    super.onDialogResult2(id, res);
    setToolImage(true, true, true, false, false);
  }
  @Override
  public void run() {
    // Follows the same worker flow as the other tools: prepare a looper, then either call Main2 in
    // RW mode or post Main's result through the handler.
    Looper.prepare();
    HandlerMessage handler = getHandler();
    if (isRWMode()) {
      Main2();
    } else {
      handler.setMessage(Main());
      handler.sendEmptyMessage(HandlerMessage.setEditText);
    }
  }
}
