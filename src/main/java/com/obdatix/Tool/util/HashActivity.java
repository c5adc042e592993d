/*
 * Runs the message-digest tool screen. The name picked from the list goes straight to
 * MessageDigest.getInstance, the input bytes are hashed and shown as hex, and a name the runtime
 * lacks or any other failure returns getBug's text instead. Only the encrypt button a5 starts the
 * worker thread, which has no decode direction.
 */
package com.obdatix.Tool.util;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.obdatix.Tool.R;

import java.security.MessageDigest;

// Hash算法系列加密
public class HashActivity extends UtilActivity {
  {
    setActivity(this);
  }
  //核心方法
  //重写方法
  @Override
  public Object MainAlgorithm(String type) {
    try {
      // A digest has no way back, so there is only the one direction.
      return Byte2Hex(MessageDigest.getInstance(type).digest(getTextBytes()));
    } catch (Exception e) {
      return getBug(e);
    }
  }
  //系统方法
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("Hash");
    setButton("算法", "", "加密", "");
    // These are provider algorithm names. For example, "abc" under MD5 gives
    // 900150983cd24fb0d6963f7d28e17f72.
    setAllAlgorithm(new String[]{"MD5", "SHA1", "SHA224", "SHA256", "SHA384", "SHA512"});
    setToolImage(true, true, true, true, false);
  }
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.a3:
        AlgorithmListDialog("", getAllAlgorithm(), getAlgorithmIndex());
        break;
      case R.id.a5:
        super.onClick(v);
        new Thread(this).start();
        break;
      default:
        super.onClick(v);
        break;
    }
  }
  @Override
  public void run() {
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
