/*
 * Converts between date text and epoch milliseconds using an ICU SimpleDateFormat pattern chosen
 * from the format list. The to-timestamp button parses the text into milliseconds, and the to-date
 * button reads milliseconds and formats them. Another button fills the text field with the current
 * time. The run buttons start this activity on a new thread, which sends the result of Main()
 * through the handler unless isRWMode() is set.
 */
package com.obdatix.Tool.util;

import android.icu.text.SimpleDateFormat;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.obdatix.Tool.R;

import java.util.Date;

public class TimeActivity extends UtilActivity {

    public TimeActivity() {

        setActivity(this);
    }


    @Override
    public Object MainAlgorithm(String algorithm) {

        String strSour = new String(getTextBytes());


        Date date;
        String strDest = "";

        // The format list stores underscores, so yyyy_MM_dd becomes the pattern yyyy-MM-dd here.
        try {

            // 创建 SimpleDateFormat 对象
            SimpleDateFormat format = new SimpleDateFormat(algorithm.replace("_", "-"));

            strDest = strSour;

            //以Long的方式转为Date
            if (isDecode()) {

                // Input must be a decimal count of milliseconds since 1970 UTC; 0 formats to
                // 1970-01-01 when the default time zone is UTC. Text that is not a number throws
                // NumberFormatException, which the catch turns into the result.
                date = new Date(Long.valueOf(strDest));

                // 输出期望的日期格式
                strDest = format.format(date);

            } else {

                // 按照指定模式将字符串解析为日期时间
                date = format.parse(strDest);

                // Parsing uses the default time zone. Text that does not fit the pattern throws
                // ParseException, which the catch turns into the result.
                strDest = String.valueOf(date.getTime());

            }

        } catch (Exception e) {

            strDest = getBug(e);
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

            // This case breaks, so super.onClick still runs after the switch, while the format and
            // run buttons return first.
            case R.id.af: {

                Date t = new Date(System.currentTimeMillis());

                SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                setEditText(s.format(t));

                break;
            }

            case R.id.a3: {

                //方式列表框 多值Dialog
                AlgorithmListDialog("格式", getAllAlgorithm(), getAlgorithmIndex());

                return;
            }

            case R.id.a5:
            case R.id.a6: {//运行算法按钮

                // super.onClick sets decode before the worker reads it.
                super.onClick(view);

                //开启新线程运行算法
                new Thread(this).start();

                return;
            }
        }

        super.onClick(view);
    }

    //自定义的初始化过程
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTitle("Time");

        setAllAlgorithm(new String[]{"yyyy_MM_dd HH:mm:ss", "yyyy_MM_dd"});

        setButton("格式", "", "转时间戳", "转日期");

        setToolImage(true, true, true, false, false);

        setDIYToolImage(R.drawable.am);

        setRWModeClose(true);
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
