package com.obdatix.Tool.util;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.obdatix.Tool.R;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;

// Byte,Url,Unicode转码
public class CodeActivity extends UtilActivity {
  {
    setActivity(this);
  }
  //特有的方法
  /**
   * "Hi" gives "[72, 105]", as Arrays.toString prints the UTF-8 bytes, and back.
   */
  private Object Byte(String str) throws Exception {
    if (!isDecode()) return Arrays.toString(str.getBytes("UTF-8"));
    String[] list = str.replace("[", "").replace("]", "").split(",");
    byte[] bytes = new byte[list.length];
    for (int i = 0; i < list.length; i++) {
      bytes[i] = Byte.parseByte(list[i].trim());
    }
    return bytes;
  }
  private String Url(String str) throws Exception {
    return isDecode() ? URLDecoder.decode(str, "UTF-8") : URLEncoder.encode(str, "UTF-8");
  }
  /**
   * Each char becomes \\uXXXX with four lowercase hex digits: "Hi" gives "\\u0048\\u0069".
   */
  private String Unicode(String str) {
    StringBuilder builder = new StringBuilder();
    if (isDecode()) {
      String[] list = str.split("\\\\u");
      // The text before the first \\u is kept as it is.
      builder.append(list[0]);
      for (int i = 1; i < list.length; i++) {
        builder.append((char) Integer.parseInt(list[i], 16));
      }
    } else {
      for (int i = 0; i < str.length(); i++) {
        builder.append(String.format("\\u%04x", (int) str.charAt(i)));
      }
    }
    return builder.toString();
  }
  //核心方法
  //重写方法
  @Override
  public Object MainAlgorithm(String type) {
    String str = new String(getTextBytes());
    try {
      switch (type) {
        case "Byte":
          return Byte(str);
        case "Url":
          return Url(str);
        case "Unicode":
          return Unicode(str);
      }
    } catch (Exception e) {
      // A malformed input shows its stack trace in place of output.
      return getBug(e);
    }
    return str;
  }
  //系统方法
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("Code");
    setButton("算法", "", "编码", "解码");
    setAllAlgorithm(new String[]{"Byte", "Url", "Unicode"});
    setToolImage(true, true, true, false, false);
  }
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.a3:
        AlgorithmListDialog("", getAllAlgorithm(), getAlgorithmIndex());
        break;
      case R.id.a5:
      case R.id.a6:
        // decode is set by super.onClick before the worker reads it.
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
