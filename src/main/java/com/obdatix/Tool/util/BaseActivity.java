/*
 * Runs the Base64, Base32 and Base16 tool screen. onCreate sets the title, buttons and algorithm
 * names, and a press of the encode or decode button starts a worker thread that runs run. run
 * either calls Main2 or puts Main's result into the shared handler and asks it to fill the output
 * box. MainAlgorithm picks the codec by name and returns text when encoding and raw bytes when
 * decoding; an unknown name gives the input back unchanged.
 */
package com.obdatix.Tool.util;

import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.obdatix.Tool.R;

import org.apache.commons.codec.binary.Base16;
import org.apache.commons.codec.binary.Base32;

// Base算法系列编码
public class BaseActivity extends UtilActivity {
  {
    // The instance initializer registers this screen with the base class before onCreate runs.
    setActivity(this);
  }
  //核心方法
  //重写方法
  @Override
  public Object MainAlgorithm(String type) {
    byte[] bytes = getTextBytes();
    // Encoding returns text; decoding returns the raw bytes. A bad input throws, and main() shows
    // the stack trace.
    switch (type) {
      case "Base64":
        // Base64.DEFAULT wraps long output over several lines; removing the newlines keeps the
        // result on one line, e.g. Hello gives SGVsbG8=.
        return isDecode() ? Base64.decode(bytes, Base64.DEFAULT) : Base64.encodeToString(bytes, Base64.DEFAULT).replace("\n", "");
      case "Base32":
        return isDecode() ? new Base32().decode(bytes) : new Base32().encodeAsString(bytes);
      case "Base16":
        return isDecode() ? new Base16().decode(bytes) : new Base16().encodeAsString(bytes);
    }
    return bytes;
  }
  //系统方法
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("BASE");
    setButton("算法", "", "编码", "解码");
    setAllAlgorithm(new String[]{"Base64", "Base32", "Base16"});
    setToolImage(true, true, true, false, false);
  }
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // a3 opens the algorithm picker with the current choice marked.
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
    // Code on this worker thread may create handlers or toasts, and those need a Looper on the
    // thread.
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
