/*
 * Converts a number typed in the input field from one radix to another, each picked on its own
 * seek bar from 2 to 36. The conversion runs live rather than on a button press. Both radixes are
 * read from preferences when the custom layout is built and saved again whenever a bar moves.
 * Every text change and every bar move runs transRadix through BigInteger and writes the result to
 * the output field, or an error text when parsing fails.
 */
package com.obdatix.Tool.util;

import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdatix.Tool.R;

import java.math.BigInteger;

// 进制转换
public class HexActivity extends UtilActivity implements SeekBar.OnSeekBarChangeListener, TextWatcher {
  {
    setActivity(this);
  }
  //特有的方法
  private SeekBar seekBar;
  /**
   * Source radix, set from the first seek bar and read by both listeners.
   */
  private int progress;
  private int getprogress() {
    return progress;
  }
  private void setprogress(int progress) {
    this.progress = progress;
  }
  private TextView textview;
  private void set(int progress) {
    textview.setText("转换前：" + progress + "进制");
    this.progress = progress;
    setSPInt("Progress", progress);
  }
  private SeekBar seekBar2;
  /**
   * Target radix, set from the second seek bar.
   */
  private int progress2;
  private int getprogress2() {
    return progress2;
  }
  private void setprogress2(int progress2) {
    this.progress2 = progress2;
  }
  private TextView textview2;
  private void set2(int progress2) {
    textview2.setText("转换后：" + progress2 + "进制");
    this.progress2 = progress2;
    setSPInt("Progress2", progress2);
  }
  /**
   * Parses s in radix1 and prints it in radix2; for example, "255" from 10 to 16 gives "ff".
   * Digits beyond the source radix, an empty string, or a radix outside 2..36 make BigInteger
   * throw, and the callers catch it.
   */
  private static String transRadix(String s, int radix1, int radix2) {
    BigInteger b = new BigInteger(s, radix1);
    return b.toString(radix2);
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
    setTitle("Radix");
    setRWModeClose(true);
    setAllAlgorithm(new String[]{"HexActivity"});
    EditText editText = (EditText) findViewById(R.id.v);
    editText.addTextChangedListener(this);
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
    LinearLayout linearlayout = (LinearLayout) view.findViewById(R.id.aq);
    linearlayout.setVisibility(View.VISIBLE);
    textview = (TextView) view.findViewById(R.id.ao);
    seekBar = (SeekBar) view.findViewById(R.id.ap);
    // setMin needs API 26 or later; the range 2..36 matches the radixes BigInteger accepts.
    seekBar.setMin(2);
    seekBar.setMax(36);
    int spInt = getSPInt("Progress", 10);
    textview.setText("转换前：" + spInt + "进制");
    seekBar.setProgress(spInt);
    setprogress(spInt);
    textview2 = (TextView) view.findViewById(R.id.ar);
    seekBar2 = (SeekBar) view.findViewById(R.id.as);
    seekBar2.setMin(2);
    seekBar2.setMax(36);
    spInt = getSPInt("Progress2", 16);
    textview2.setText("转换后：" + spInt + "进制");
    seekBar2.setProgress(spInt);
    setprogress2(spInt);
    seekBar.setOnSeekBarChangeListener(this);
    seekBar2.setOnSeekBarChangeListener(this);
    return ll;
  }
  @Override
  public void onProgressChanged(SeekBar p1, int progress, boolean p3) {
    try {
      if (p1 == seekBar) {
        set(progress);
        setprogress(progress);
      } else {
        set2(progress);
        setprogress2(progress);
      }
      // After a bar moves, the current input is converted again with the new pair of radixes.
      EditText editText = (EditText) findViewById(R.id.v);
      String s = editText.getText().toString();
      setEditText2(transRadix(s, getprogress(), getprogress2()));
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
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    try {
      setEditText2(transRadix(s.toString(), getprogress(), getprogress2()));
    } catch (Exception e) {
      setEditText2("无法转换");
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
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
