/*
 * Converts text between Simplified and Traditional Chinese using two asset files whose characters
 * line up by position. Each file is split into single characters. Every character of the source
 * table found in the input is replaced by the character at the same index in the other table.
 * Encoding maps simplified to traditional, and decoding maps traditional to simplified.
 */
package com.obdatix.Tool.util;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.obdatix.Tool.R;

public class JfActivity extends UtilActivity {
  {
    setActivity(this);
  }
  //核心方法
  //底层算法实现方法
  @Override
  public Object MainAlgorithm(String type) {
    String[] jt = getAssetsFileText("Simplified Chinese.txt").split("");//简体
    String[] ft = getAssetsFileText("Traditional Chinese.txt").split("");//繁体
    String[] text = jt;
    String[] content = ft;
    if (!isDecode()) {
      text = ft;
      content = jt;
    }
    String str = new String(getTextBytes());
    // The loop runs to the length of the simplified table, so both asset files need the same
    // number of characters; replaceAll treats each character as a regex pattern.
    for (int i = 0; i < jt.length; i++) {
      if (str.contains(content[i]))
        str = str.replaceAll(content[i], text[i]);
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
    setTitle("简繁体");
    setAllAlgorithm(new String[]{"JfActivity"});
    setButton("", "", "简体", "繁体");
    setToolImage(true, true, true, false, false);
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
