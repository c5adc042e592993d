/*
 * Converts between text and a number in a chosen radix. Encoding reads the input's bytes as one
 * unsigned number and prints it in the radix set on a seek bar; decoding parses the input in that
 * radix and turns the number back into text. A click on a5 or a6 runs the conversion on a worker
 * thread. Moving the bar saves the radix and, when both the input and the output already hold
 * text, converts again at once.
 */
package com.obdatix.Tool.util;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdatix.Tool.R;

import java.math.BigInteger;

public class HexStrActivity extends UtilActivity implements SeekBar.OnSeekBarChangeListener {
  {
    setActivity(this);
  }
  //特有的方法
  private int progress;
  private int getProgress() {
    return progress;
  }
  private TextView textview;
  private void set(int progress) {
    textview.setText("进制：" + progress + "进制");
    this.progress = progress;
    setSPInt("Progress", progress);
  }
  //核心方法
  private String transRadix(byte[] bytes) {
    // Encoding reads the bytes as an unsigned number, so "AB" (0x41 0x42) in radix 10 gives
    // "16706". Decoding parses the input text itself in that radix and turns the number's bytes
    // back into a string, without the zero sign byte that toByteArray puts before a number whose
    // top bit is set. Leading zero bytes are lost on the way back.
    if (isDecode()) {
      byte[] number = new BigInteger(new String(getTextBytes()), getProgress()).toByteArray();
      // The length check keeps a lone zero byte, so input "0" decodes to one zero character
      // instead of an empty string.
      int sign = number.length > 1 && number[0] == 0 ? 1 : 0;
      return new String(number, sign, number.length - sign);
    }
    return new BigInteger(1, bytes).toString(getProgress());
  }
  //重写方法
  @Override
  public Object MainAlgorithm(String type) {
    return transRadix(getTextBytes());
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
    setTitle("StrToHex");
    setAllAlgorithm(new String[]{"HexStrActivity"});
    setButton("", "", "编码", "解码");
    setToolImage(true, true, true, true, false);
  }
  @Override
  public LinearLayout setDiyButtonLayout(int visibility) {
    LinearLayout ll = super.setDiyButtonLayout(View.VISIBLE);
    EditText editText = (EditText) findViewById(R.id.v);
    editText.setMaxLines(11);
    editText.setMinLines(11);
    View view = LayoutInflater.from(this).inflate(R.layout.f, ll, false);
    ll.addView(view);
    textview = (TextView) view.findViewById(R.id.ao);
    SeekBar seekBar = (SeekBar) view.findViewById(R.id.ap);
    seekBar.setMin(2);
    seekBar.setMax(36);
    // The saved radix is applied before the listener is attached, so the first setProgress does
    // not run a conversion.
    int spInt = getSPInt("Progress", 10);
    textview.setText("进制：" + spInt + "进制");
    seekBar.setProgress(spInt);
    progress = spInt;
    seekBar.setOnSeekBarChangeListener(this);
    return ll;
  }
  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.a5:
      case R.id.a6:
        new Thread(this).start();
        break;
    }
  }
  @Override
  public void onProgressChanged(SeekBar p1, int progress, boolean p3) {
    try {
      set(progress);
      String str = new String(getTextBytes());
      // Converts again only when both fields already hold text; on an empty form, moving the bar
      // just updates the label and the stored radix.
      if (getText2() != null && getText2().length() != 0 && str.length() != 0) {
        setEditText2(transRadix(getTextBytes()));
      }
    } catch (Exception e) {
      setEditText2("无法转换");
    }
  }
  @Override
  public void onStartTrackingTouch(SeekBar p1) {

  }
  @Override
  public void onStopTrackingTouch(SeekBar p1) {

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
