/*
 * Converts between decimal floating-point text and the hex form of its IEEE 754 bit pattern, for a
 * double or a float chosen from the type list. Encoding parses the number and prints its raw bits
 * in hex; decoding parses the hex and rebuilds the number. The af click wraps the current hex
 * output in a Smali constant instruction and copies it to the clipboard.
 */
package com.obdatix.Tool.util;

import android.os.Bundle;
import android.os.Looper;
import android.text.ClipboardManager;
import android.view.View;

import com.obdatix.Tool.R;

// 浮点数与十六进制转换
public class FloatActivity extends UtilActivity {
  {
    setActivity(this);
  }
  //特有的方法
  private String Double(String str) {
    // Example: "1.5" gives the bits 0x3FF8000000000000, printed as "3ff8000000000000". Decoding
    // reads the hex as unsigned, so patterns with the top bit set, such as negative numbers, still
    // parse.
    if (!isDecode()) {
      return Long.toHexString(Double.doubleToLongBits(Double.parseDouble(str)));
    } else return String.valueOf(Double.longBitsToDouble(Long.parseUnsignedLong(str, 16)));
  }
  /**
   * Example: "1.5" gives "3fc00000". Decoding goes through Long.parseLong and an int cast, so
   * 8-digit hex above 7fffffff, such as "bf800000" for -1.0, keeps its sign bit.
   */
  private String Float(String str) {
    if (!isDecode()) {
      return Integer.toHexString(Float.floatToIntBits(Float.parseFloat(str)));
    } else return String.valueOf(Float.intBitsToFloat((int) Long.parseLong(str, 16)));
  }
  //核心方法
  //重写方法
  @Override
  public Object MainAlgorithm(String type) {
    String str = new String(getTextBytes());
    if (type.equals("Double")) {
      str = Double(str);
    } else if (type.equals("Float")) {
      str = Float(str);
    }
    return str;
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
    setTitle("FloatToHex");
    setRWModeClose(true);
    setButton("类型", "", "十六进制", "浮点数");
    setAllAlgorithm(new String[]{"Double", "Float"});
    setDIYToolImage(R.drawable.p);
    setToolImage(true, true, true, false, false);
  }
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.a3:
        AlgorithmListDialog("类型", getAllAlgorithm(), getAlgorithmIndex());
        break;
      case R.id.a5:
      case R.id.a6:
        super.onClick(v);
        new Thread(this).start();
        break;
      case R.id.af:
        String str = getText2();
        if (str != null && str.length() != 0) {
          if (!isDecode()) {
            // Hex longer than 10 characters is taken as a 64-bit double pattern and gets the wide
            // form with an L suffix; shorter hex gets the 32-bit form.
            if (str.length() > 10) {
              str = "const-wide/high16 v0, 0x" + str + "L";
            } else {
              str = "const/high16 v0, 0x" + str;
            }
            ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clip.setText(str);
            Toast("已复制Smali代码");
          }
        }
        break;
      default:
        super.onClick(v);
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
