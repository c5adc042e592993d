/*
 * Replaces text in the main field, using the key field as what to find and the IV field as the
 * replacement. Method 0 (default) replaces every literal occurrence, and method 1 (Regex) treats
 * the key as a regular expression. The run buttons start this activity on a new thread, and run()
 * passes the result of Main() to the handler for the text field unless isRWMode() is set.
 */
package com.obdatix.Tool.util;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.obdatix.Tool.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplaceActivity extends UtilActivity {

    public ReplaceActivity() {
        setActivity(this);
    }


    @Override
    public Object MainAlgorithm(String algorithm) {

        String strDest = "";
        String strSour = new String(getTextBytes());

        String strOld = new String(getKEYBytes());

        String strNew = new String(getIVBytes());

        if (getAlgorithmIndex() == 0) {

            // String.replace swaps every occurrence. An empty search string inserts the
            // replacement around every character, e.g. "ab" with "-" becomes "-a-b-".
            strDest = strSour.replace(strOld, strNew);

        } else {

            // An invalid pattern throws PatternSyntaxException, which this method does not catch.
            Pattern pattern = Pattern.compile(strOld);

            Matcher matcher = pattern.matcher(strSour);

            // Each match is replaced where it stands, once; quoteReplacement keeps strNew literal.
            strDest = matcher.replaceAll(Matcher.quoteReplacement(strNew));
        }

        return strDest;
    }

    @Override
    public boolean isCopy() {
        return true;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.a3: {

                //方式列表框 多值Dialog
                AlgorithmListDialog("方式", getAllAlgorithm(), getAlgorithmIndex());

                // Returning here means super.onClick never receives this button.
                return;
            }

            case R.id.a5:
            case R.id.a6: {//运行算法按钮

                // super.onClick sets decode before the worker reads it.
                super.onClick(view);

                //开启新线程运行算法
                new Thread(this).start();

                break;
            }

            default: {

                super.onClick(view);
                break;
            }
        }

    }

    //自定义的初始化过程
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTitle("Replace");

        setKEYEditText("替换....");

        setIVEditText("为...");

        setAllAlgorithm(new String[]{"default", "Regex"});

        setButton("方式", "", "替换", "");

        setToolImage(true, true, true, false, false);
    }

    //Dialog回调过来的事件
    @Override
    public void onDialogResult2(int index, String strDialog) {

        super.onDialogResult2(index, strDialog);

        setToolImage(true, true, true, false, false);

    }

    @Override
    public void run() {

        Looper.prepare();
        //1.获得自定义的Handler对象
        HandlerMessage myHandler = getHandler();

        // 2.先判断是否是图片转换或文件操作
        if (isRWMode()) {
            Main2();
            //3.ENCODE_MODE,DECODE_MODE的普通算法
        } else {

            myHandler.setMessage(Main());

            myHandler.sendEmptyMessage(HandlerMessage.setEditText);
        }

    }
}
