/*
 * Turns pasted Dalvik assembly lines into one regular expression that matches the same code while
 * letting registers, labels and constant values vary. MainAlgorithm splits the text on newlines.
 * Regex then sorts each trimmed line by its opcode prefix and hands it to Const, Field,
 * ifStatement, invoke or exceptionPattern, or escapes it directly, joining the pieces with \s+.
 * Several builders put a capture group around the first register only on the last line, so a match
 * can report that register. run() sends the pattern back to the text field through the handler on
 * the worker thread.
 */
package com.obdatix.Tool.util;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.obdatix.Tool.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexActivity extends UtilActivity {

    public RegexActivity() {
        setActivity(this);
    }

    /**
     * Builds the pattern for a const line, e.g. "const/4 v0, 0x1" gives "const/4 .*, 0x.*". On the
     * last line the register becomes a capture group. Tokens come from splitting on whitespace, so
     * strings[2] is the value after "vN,"; a string literal, which may hold spaces, runs from its
     * first quote to the end of the line.
     */
    private String Const(String strLine, boolean isEnd) {

        StringBuffer strRegex = new StringBuffer();

        String[] strings = strLine.split("\\s+");

        // strings[0] is the opcode as written, such as const/4 or const-string, and it is kept
        // literally.
        strRegex.append(strings[0]);//add const

        if (isEnd) {

            strRegex.append(" (.*), ");

        } else {

            strRegex.append(" .*, ");
        }

        //处理const-class
        if (strings[0].startsWith("const-class")) {

            //替换字符串
            strRegex.append(strings[2].replace("$", "\\$"));
            //处理const-string
        } else if (strings[0].startsWith("const-string")) {

            strRegex.append("\\\"");
            //去除字符串两边的双引号
            String strData = strLine.substring(strLine.indexOf("\""));

            // strData still holds both quotes, so an empty literal has length 2 and yields just
            // \"\". For "a.b" (length 5), the inner a.b is escaped to a\.b.
            if (strData.length() > 2) {

                strRegex.append(Escape(strData.substring(1, strData.length() - 1)));
            }
            //添加结尾的双引号
            strRegex.append("\\\"");
            //剩余一些其他情况const data,0x3
        } else if (strings[strings.length - 1].contains("-")) {

            //const -x 的负数
            strRegex.append("-0x.*");
        } else {

            strRegex.append("0x.*");
        }

        return strRegex.toString();
    }

    /**
     * Backslash is escaped first, because escaping it later would double the backslashes just
     * added for the other characters. Slashes, quotes, semicolons and hyphens are left as they
     * are.
     */
    private String Escape(String strCode) {

        //先考虑正则转义字符
        // \^$.[]|()?*+{}等等
        //不考虑/

        return strCode.replace("\\", "\\\\")
                .replace("$", "\\$")
                .replace("*", "\\*")
                .replace("+", "\\+")
                .replace(".", "\\.")
                .replace("?", "\\?")
                .replace("^", "\\^")
                .replace("|", "\\|")
                .replace("(", "\\(")
                .replace(")", "\\)")
                .replace("{", "\\{")
                .replace("}", "\\}")
                .replace("[", "\\[")
                .replace("]", "\\]");
    }

    private String Field(String strLine, boolean isEnd) {

        StringBuffer strRegex = new StringBuffer();

        String[] strings = strLine.split("\\s+");

        String strField = "";

        //获取第一个空格之前的字符,判断s,i的不同
        strRegex.append(strings[0]);

        //添加空格
        strRegex.append(" ");

        if (strLine.startsWith("s")) {

            if (isEnd) {

                strRegex.append("(.*), ");
            } else {
                strRegex.append(".*, ");
            }

            //获取第二个空格之前的字符
            strField = strings[2];

        } else {

            if (isEnd) {

                strRegex.append("(.*), .*, ");
            } else {
                strRegex.append(".*, .*, ");
            }

            //获取第三个空格之前的字符
            strField = strings[3];
        }

        //添加第二个字段,转义[
        strField = strField.replace("[", "\\[");

        //防止$
        strField = strField.replace("$", "\\$");


        strRegex.append(strField);

        return strRegex.toString();
    }


    private String ifStatement(String strLine) {

        StringBuffer strRegex = new StringBuffer();

        String[] strings = strLine.split("\\s+");

        strRegex.append(strings[0]);//添加goto, if-xx

        // goto/16 and goto/32 also start with goto, and they keep their suffix through strings[0].
        if (strLine.startsWith("goto")) {//处理跳转 goto :goto_26

            strRegex.append(" :goto_.*");

        } else if (!strings[0].contains("z")) {//处理对比if-eq v0,v1,:cond_b

            strRegex.append(" .*, .*, :cond_.*");

        } else {//处理空对比:cond_17

            strRegex.append(" .*, :cond_.*");

        }

        return strRegex.toString();
    }


    private String Regex(String[] lines) {

        //组装结果
        StringBuffer strRegex = new StringBuffer();

        boolean isEnd;

        //逐行分析匹配
        for (int i = 0; i < lines.length; ++i) {

            //最后一行可以等V
            if (i == lines.length - 1) {

                // isEnd follows the array index, not the kept lines. If the last array element is
                // later skipped as too short, no line gets a capture group.
                isEnd = true;
            } else {
                isEnd = false;
            }

            // Trimming removes indentation and the trailing \r of CRLF text. After that, lines of
            // five characters or fewer, blank ones included, add nothing.
            String strLine = lines[i].trim();

            //忽略空行
            if (strLine.length() > 5) {

                //先过滤方法
                if (strLine.startsWith("invoke-")) {

                    strRegex.append(invoke(strLine));

                    //过滤new对象
                } else if (strLine.startsWith("new-instance")) {
                    //new-instance v0, LXx;

                    strRegex.append("new-instance .*, ");

                    // Token 2 is the class descriptor, e.g. LFoo$Bar; in new-instance v0,
                    // LFoo$Bar;. It is escaped so that $ and other symbols match literally.
                    String[] strings = strLine.split("\\s+");

                    String strData = Escape(strings[2]);

                    strRegex.append(strData);

                } else if (strLine.startsWith("iget")
                        || strLine.startsWith("iput")
                        || strLine.startsWith("sget")
                        || strLine.startsWith("sput")) {

                    strRegex.append(Field(strLine, isEnd));

                } else if (strLine.startsWith("const")) {

                    strRegex.append(Const(strLine, isEnd));

                } else if (strLine.startsWith("if-") || strLine.startsWith("goto")) {//if判断
                    strRegex.append(ifStatement(strLine));

                } else if (strLine.startsWith("move-result")) {//处理移动v跳转

                    String[] strings = strLine.split("\\s+");

                    // The exact opcode is kept (move-result-object and so on). Its single register
                    // is a wildcard, or the capture group on the last line.
                    strRegex.append(strings[0]);

                    if (isEnd) {
                        strRegex.append(" (.*)");
                    } else {
                        strRegex.append(" .*");
                    }
                } else if (strLine.startsWith(":try_start_") ||
                        strLine.startsWith(":try_end_") ||
                        strLine.startsWith(":catch_") ||
                        strLine.startsWith(".catch")) {

                    strRegex.append(exceptionPattern(strLine));

                } else {
                    //如果是.注释行
                    if (!strLine.startsWith(".")) {

                        //处理寄存器+-
                        Matcher matcher = Pattern.compile("[v|p](?:\\d{2}|\\d)").matcher(strLine);

                        // Registers such as v0, p1 or v12 are first swapped for placeholder text
                        // that Escape leaves untouched and are then turned into .*, so return v0
                        // becomes return .*. Each replace swaps every copy of the matched name in
                        // the line.
                        while (matcher.find()) {
                            strLine = strLine.replace(matcher.group(), "寄存器占位");
                        }

                        //先转义
                        strLine = Escape(strLine);

                        //把寄存器占位换成通配
                        strRegex.append(strLine.replace("寄存器占位", ".*"));

                    } else {

                        // Any other line starting with a dot becomes \..*, which matches any
                        // directive.
                        strRegex.append("\\..*");
                    }
                }

                // Joining lines with \s+ lets the pattern span the line breaks and indentation
                // between instructions.
                strRegex.append("\\s+");
            }
        }

        //清除末尾的空格
        String strData = strRegex.toString();

        //因为最后会多一个\s+ 要减去,否则匹配不到
        if (strData.endsWith("\\s+")) {

            // Drops the trailing "\s+", which is 3 characters, e.g. "goto :goto_.*\s+" becomes
            // "goto :goto_.*". An empty output is left unchanged.
            strData = strData.substring(0, strData.length() - 3);
        }

        return strData;
    }

    /**
     * The three label kinds keep only their prefix, so any label number matches. A .catch line
     * keeps its directive and its escaped exception class, and the three labels inside and after
     * the braces become wildcards.
     */
    private String exceptionPattern(String Line) {

        StringBuffer strRegex = new StringBuffer();

        String[] strings = Line.split("\\s+");

        //:try_start_0

        //处理异常开头

        if (Line.startsWith(":try_start_")) {

            strRegex.append(":try_start_.*");
            //:try_end_0
        } else if (Line.startsWith(":try_end_")) {

            strRegex.append(":try_end_.*");
            //:catch_1
        } else if (Line.startsWith(":catch_")) {

            strRegex.append(":catch_.*");
            //   .catch Ljava/lang/Throwable; {:try_start_0 .. :try_end_0} :catch_1
        } else {

            // For example, .catch Ljava/lang/Exception; {:try_start_0 .. :try_end_0} :catch_1
            // gives .catch Ljava/lang/Exception; \{:try_start_.* \.\. :try_end_.*\} :catch_.*.
            strRegex.append(strings[0]).append(" ");

            //转义
            String className = strings[1];

            className = Escape(className);

            strRegex.append(className).append(" \\{:try_start_.* \\.\\. :try_end_.*\\} :catch_.*");
        }

        return strRegex.toString();
    }

    private String invoke(String strLine) {

        StringBuffer strRegex = new StringBuffer();

        String[] strings = strLine.split("\\s+");

        //invoke-方式 添加第一个
        strRegex.append(strings[0]).append(" ");

        //{}  判断参数为空
        if (strings[1].length() == 3) {

            // A second token of exactly three characters is read as the empty list {}, and is
            // matched literally. Any other token gives \{.*\}, so the argument registers may
            // differ.
            strRegex.append("\\{\\}, ");
        } else {

            strRegex.append("\\{.*\\}, ");
        }

        //方法结尾,防止$
        String strData = strings[strings.length - 1];

        // The last token is the method reference, e.g. La;->b(I)V, escaped so that its
        // parentheses, dots and $ match literally.
        strData = Escape(strData);

        strRegex.append(strData);

        return strRegex.toString();

    }

    @Override
    public boolean isCopy() {
        return true;
    }

    @Override
    public Object MainAlgorithm(String algorithm) {

        //获取TextEditText中的内容,读取到字节数组中
        String strSour = new String(getTextBytes());

        // Splitting on \n alone also handles CRLF text, because Regex trims each line.
        return Regex(strSour.split("\n"));
    }

    @Override
    public void onClick(View view) {

        // super.onClick runs for every button before the switch; the two run buttons then also
        // start the worker thread.
        super.onClick(view);

        switch (view.getId()) {

            case R.id.a5:
            case R.id.a6: {//运行算法按钮

                new Thread(this).start();
            }
        }
    }

    //自定义的初始化过程
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTitle("Regex");

        setButton("", "", "正则", "");

        //关闭文件模式
        setRWModeClose(true);

        // MainAlgorithm ignores the algorithm name, so this single entry only fills the list.
        setAllAlgorithm(new String[]{"RegexActivity"});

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

        // Each click starts a new Thread, so Looper.prepare() runs once per thread, as Looper
        // allows, and gives this worker its own Looper.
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
