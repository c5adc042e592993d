/*
 * Base Activity for a family of text and file encoding tools. It builds one shared screen with an
 * input box, an output box, optional KEY and IV inputs and a row of tool buttons, and it keeps
 * every user choice in the "Util" SharedPreferences file under keys prefixed with the concrete
 * class name. main() runs MainAlgorithm on the input text, and Main2 runs it on the file or folder
 * named by the input, writing the result back over each file; both keep the input and result bytes
 * so the copy dialog can export them as text, Base64 or hex. Progress and errors travel through a
 * HandlerMessage as ToastShow or setEditText messages. setActivity must run before anything that
 * touches activity, activityName or the handler, and setKEYEditText/setIVEditText must run before
 * getKEYBytes/getIVBytes.
 */
package com.obdatix.Tool.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdatix.Tool.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * One Activity acts as its own listener for the main input's text changes, for the algorithm, code
 * and copy dialogs, and for Runnable; the matching callbacks below tell the three dialogs apart by
 * comparing the dialog reference.
 */
@SuppressWarnings("ALL")
public class UtilActivity extends Activity implements Runnable,TextWatcher,DialogInterface.OnClickListener{
    /**
     * Set by setActivity to the concrete class name and prepended to every preference key, so each
     * tool keeps its own algorithm, KEY, IV and mode values inside the shared "Util" file.
     */
    public String activityName;
    //EditText和LinearLayout一起用 以便于特殊需要使用的时候
    public KEY KEY;
    public IV IV;
    
    /**
     * The instance passed to setActivity; dialogs, toasts, animations and permission checks use it
     * as their Context.
     */
    private UtilActivity activity;
    private EditText edit,edit2,edit3,edit4;
    private LinearLayout linear,linear2,linear3,linear4,linear5;
    private Button button,button2,button3,button4;
    private ImageView image,image2,image3,image4,image5;
    private RelativeLayout UpperTool,ToolImage,ToolImage2,ToolImage3,ToolImage4,ToolImage5,ToolImage6;
    private TextView textview,textview2;
    private SharedPreferences SP;
    private ClipboardManager clipboard;
    
    /**
     * True when the input box holds a file path rather than text; it is flipped only by the
     * path-mode tool button, and Copy then skips the format dialog.
     */
    private boolean rwMode;
    private String DialogResultName="",DialogResult2Name="";
    private int DialogResultIndex=0,DialogResult2Index=0;
    /**
     * Null until setKEYText/setIVText run; getKEYBytes and getIVBytes call toString on them, so
     * the matching setKEYEditText/setIVEditText call must come first.
     */
    private CharSequence KEYText,IVText;
    private boolean isOpenIv,isOpenKey;
    /**
     * textResultBytes starts as an empty array, so opening the copy dialog before any run copies
     * an empty string, empty Base64 or empty hex instead of failing.
     */
    private byte[] textBytes,textResultBytes=new byte[0];
    private boolean decode;
    private AlertDialog AlgorithmListDialog,CodeListDialog,CopyDialog,Diydialog;
    private String[] AlgorithmListName,CodeListName;
    /**
     * Updated before each file is processed so the error report in Main2 can name the file that
     * was being handled when the exception occurred.
     */
    private File WaitingFile;
    private HandlerMessage handler;
    
    /**
     * Watches the IV input: it switches the field and its layout between the empty and non-empty
     * background colors, keeps the optional length counter current, and saves every edit.
     */
    public class IV implements TextWatcher{
        private LinearLayout layout;
        private EditText edit;
        private TextView text;
        public IV(LinearLayout layout,EditText edit,TextView text){
            this.layout=layout;
            this.edit=edit;
            this.text=text;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the outer IV field, not this instance's own fields; setIV always stores the
            // newly built instance in that field, so the two are the same object once it is
            // registered.
            if(s.length()==0){
                IV.edit.setBackgroundColor(0xFF009688);
                IV.layout.setBackgroundColor(0xFF009688);
            }else{
                IV.edit.setBackgroundColor(0xFF008D7F);
                IV.layout.setBackgroundColor(0xFF008D7F);
            }
            if(IV.text!=null){
                int length=s.length();
                String text;
                // With byte counting on, the counter shows the encoded length instead of the
                // character count; for example "é" counts as 1 character but 2 bytes under UTF-8.
                if(isByteCounter()){
                    if(length==0)text="0";
                    else text=String.valueOf(s.toString().getBytes().length);
                }else text=String.valueOf(length);
                IV.text.setText(text);
                if(s.length()==0)IV.text.setBackgroundColor(0xFF009688);
                else IV.text.setBackgroundColor(0xFF008D7F);
            }
            // Runs on every keystroke, so the in-memory IV and the stored preference never lag
            // behind the field.
            setText(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        /**
         * Stores the text both in IVText, which getIVBytes reads, and under activityName+"IV",
         * which setIVEditText reloads on the next start.
         */
        private void setText(CharSequence text){
            setIVText(text);
            SP.edit().putString(activityName+"IV", text.toString()).apply();
        }
    }
    /**
     * Same behavior as IV, applied to the KEY field, the KEYText value and the activityName+"KEY"
     * preference.
     */
    public class KEY implements TextWatcher{
        private LinearLayout layout;
        private EditText edit;
        private TextView text;
        public KEY(LinearLayout layout,EditText edit,TextView text){
            this.layout=layout;
            this.edit=edit;
            this.text=text;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(s.length()==0){
                KEY.edit.setBackgroundColor(0xFF009688);
                KEY.layout.setBackgroundColor(0xFF009688);
            }else{
                KEY.edit.setBackgroundColor(0xFF008D7F);
                KEY.layout.setBackgroundColor(0xFF008D7F);
            }
            // The counter view is null when setKEY was called without one, which happens when
            // setKeyCounter returns false.
            if(KEY.text!=null){
                int length=s.length();
                String text;
                if(isByteCounter()){
                    if(length==0)text="0";
                    else text=String.valueOf(s.toString().getBytes().length);
                }else text=String.valueOf(length);
                KEY.text.setText(text);
                if(s.length()==0)KEY.text.setBackgroundColor(0xFF009688);
                else KEY.text.setBackgroundColor(0xFF008D7F);
            }
            setText(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        /**
         * Keeps KEYText, which getKEYBytes reads, in step with the stored preference, so reopening
         * the tool restores the last key.
         */
        private void setText(CharSequence text){
            setKEYText(text);
            SP.edit().putString(activityName+"KEY", text.toString()).apply();
        }
    }

    //执行算法后短暂暂停
    public String Main(){
        // Returns the output text, a stack trace, or null when a check in main failed; in that
        // last case a toast message has already been sent through the handler.
        String str=main();
        try{
            // Waits 100 ms after the run before returning, giving the handler's queued toast or
            // text message a short head start on whatever the caller does with the result.
            Thread.sleep(100);
        }catch(InterruptedException e){}
        return str;
    }

    /**
     * File mode: the input box must hold exactly one existing path. A single file is transformed
     * in place, and for a folder each direct child file is transformed in place.
     */
    public void Main2(){
        HandlerMessage handler=getHandler();
        try{
            String text=getText().trim();
            if(text.length()==0){
                handler.setMessage("路径为空");
                handler.sendEmptyMessage(HandlerMessage.ToastShow);
            }else if(text.split("\n").length!=1){
                handler.setMessage("不支持多路径");
                handler.sendEmptyMessage(HandlerMessage.ToastShow);
            }else{
                File file=new File(text);
                if(!file.exists()){
                    handler.setMessage("路径不存在");
                    handler.sendEmptyMessage(HandlerMessage.ToastShow);
                }else if(isEnCodeMode()&&getCodeType().length()==0){
                    handler.setMessage("类型为空");
                    handler.sendEmptyMessage(HandlerMessage.ToastShow);
                }else{
                    handler.setMessage("正在写入中...");
                    handler.prependMessage("————————————————————");
                    handler.sendEmptyMessage(HandlerMessage.setEditText);
                    // A folder is not walked recursively; main2(File[]) handles only its direct
                    // children.
                    if(file.isFile())main2(file);
                    else main2(file.listFiles());
                    // Sent only after every file succeeded; the first exception skips it and lands
                    // in the catch below instead.
                    handler.prependMessage("写入完成");
                    handler.sendEmptyMessage(HandlerMessage.setEditText);
                }
            }
        }catch(Exception e){
            // A ToastShow message first, then a 100 ms wait before the stack trace follows as a
            // setEditText message.
            handler.setMessage("Bug：Hello");
            handler.sendEmptyMessage(HandlerMessage.ToastShow);
            try{
                Thread.sleep(100);
            }catch(InterruptedException e1){}
            handler.setMessage(getBug(e));
            handler.prependMessage("文件->"+WaitingFile);
            handler.sendEmptyMessage(HandlerMessage.setEditText);
        }
    }
    
    /**
     * Text mode: checks for input, then for a chosen algorithm, then for a code type when
     * encoding. It runs MainAlgorithm on the input's bytes and returns the result as a String,
     * while the raw result bytes are kept for the copy dialog.
     */
    private String main(){
        String text = null;
        HandlerMessage handler=getHandler();
        try{
            String algorithmType=getAlgorithmType();
            text=getText();
            if(text==null||text.length()==0){
                handler.setMessage("内容为空");
                handler.sendEmptyMessage(HandlerMessage.ToastShow);
                // Returning null signals the caller that nothing ran and that the reason went out
                // as a toast.
                text=null;
            }else if(algorithmType==null||algorithmType.length()==0){
                handler.setMessage("你还没选算法呢");
                handler.sendEmptyMessage(HandlerMessage.ToastShow);
                text=null;
            }else if(isEnCodeMode()&&getCodeType().length()==0){
                handler.setMessage("类型为空");
                handler.sendEmptyMessage(HandlerMessage.ToastShow);
                text=null;
            }else{
                // Uses the platform default charset, which is UTF-8 on Android, so MainAlgorithm
                // sees the UTF-8 bytes of the input text.
                setTextBytes(text.getBytes());
                Object obj=MainAlgorithm(algorithmType);
                // MainAlgorithm may return either a byte[] or a String. A byte array becomes text
                // through the default charset; a String is kept as the text and its bytes become
                // the copy source.
                if(obj.getClass().isArray()){
                    byte[] byt=(byte[])obj;
                    setTextResultBytes(byt);
                    text=new String(byt);
                } else {
                    text=(String)obj;
                    setTextResultBytes(text.getBytes());
                }
            }
        }catch(Exception e){
            // Any failure, including a null result from MainAlgorithm, shows up as the stack trace
            // text in place of output.
            text=getBug(e);
        }
        return text;
    }

    /**
     * Reads the whole file into memory, transforms it, and overwrites the same file with the
     * result, then reports the path and elapsed milliseconds.
     */
    private void main2(File file)throws Exception{
        WaitingFile=file;
        long t=System.currentTimeMillis();
        byte[] bytes=ReadBytes(file);
        setTextBytes(bytes);
        Object obj=MainAlgorithm(getAlgorithmType());
        // A String result is written as its default-charset bytes; a byte[] result is written
        // unchanged.
        byte[] bb=!obj.getClass().isArray()?((String)obj).getBytes():(byte[])obj;
        WriteBytes(file,bb);
        HandlerMessage handler=getHandler();
        handler.prependMessage("写入成功："+file.getPath());
        handler.prependMessage("耗时："+(System.currentTimeMillis()-t)+"ms");
        handler.prependMessage("————————————————————");
        handler.sendEmptyMessage(HandlerMessage.setEditText);
    }
    
    /**
     * Files are processed in listFiles order; a subfolder is reported as a failure and skipped,
     * while an exception from any file stops the whole loop.
     */
    private void main2(File[] list)throws Exception{
        for(int i=0;i<list.length;++i){
            File cach=list[i];
            if(cach.isFile())main2(cach);
            else{
                HandlerMessage handler=getHandler();
                handler.prependMessage("写入失败："+cach.getPath());
                handler.prependMessage("原因：写入对象是文件夹");
                handler.prependMessage("————————————————————");
                handler.sendEmptyMessage(HandlerMessage.setEditText);
            }
        }
    }
    
    /**
     * Returns the asset's content as one string, or null when opening or reading fails for any
     * reason.
     */
    public String getAssetsFileText(String fileName){
        String text=null;
        try{
            InputStream in=getAssets().open(fileName);
            text=ReadString(in);
        }catch(Exception e){
        }
        return text;
    }

    /**
     * Copies the stream in 1024-byte chunks into memory and returns the complete file content; the
     * whole file must fit in memory.
     */
    public byte[] ReadBytes(File file)throws Exception{
        InputStream in=new FileInputStream(file);
        ByteArrayOutputStream out=new ByteArrayOutputStream();
        byte[] bytes=new byte[1024];
        int index;
        while((index=in.read(bytes))!=-1){
            out.write(bytes,0,index);
        }
        out.flush();
        in.close();
        return out.toByteArray();
    }

    /**
     * FileOutputStream truncates the file before writing, so the old content is replaced, not
     * appended to.
     */
    private void WriteBytes(File file,byte[] bb)throws Exception{
        FileOutputStream fos=new FileOutputStream(file);
        fos.write(bb);
        fos.close();
    }

    /**
     * readLine drops line terminators and the lines are joined with nothing between them, so
     * "a\nb" comes back as "ab".
     */
    private String ReadString(InputStream in)throws Exception{
        StringBuilder builder=new StringBuilder();
        InputStreamReader isr=new InputStreamReader(in,"UTF-8");
        BufferedReader br=new BufferedReader(isr);
        String line;
        while((line=br.readLine())!=null){
            builder.append(line);
        }
        br.close();
        return builder.toString();
    }
    
    /**
     * Lowercase digits, so Byte2Hex produces output like "ff" rather than "FF".
     */
    private static final char[] HEX_TABLE={
            '0','1','2','3','4','5',
            '6','7','8','9','a','b','c','d','e','f'
    };
    
    //通用弹窗
    public void Toast(String text){
        // Shows the message in a custom layout, briefly, anchored to the bottom of the screen and
        // lifted 100 pixels.
        Toast toast=new Toast(activity);
        View view1=LayoutInflater.from(activity).inflate(R.drawable.at, null);
        TextView toastText=(TextView)view1.findViewById(R.id.ay);
        toastText.setText(text);
        toast.setView(view1);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM,0,100);
        toast.show();
    }

    //显示自定义布局的弹窗
    private void DiyDialog(int layoutResID){
        // The dialog is kept in Diydialog so onRequestPermissionsResult can dismiss it once
        // permission is granted.
        Diydialog=new AlertDialog.Builder(activity)
            .setView(LayoutInflater.from(activity).inflate(layoutResID,null))
            .show();
    }
    
    /**
     * Each byte becomes two characters, high nibble first. For byte -1 the sign-extended int is
     * 0xFFFFFFFF; &0xF0 then >>>4 gives 15 and &0xF gives 15, so the result is "ff", and
     * {0x68,0x69} gives "6869".
     */
    public String Byte2Hex(byte[] byt){
        char[] bytes=new char[byt.length<<1];
        int index=0;
        for(int index2=0;index2< byt.length;index2++){
            int byte0=byt[index2];
            bytes[index++]=HEX_TABLE[(byte0&0xF0)>>>4];
            bytes[index++]=HEX_TABLE[byte0&0xF];
        }
        return new String(bytes);
    }

    /**
     * Reads two hex digits per byte; Integer.valueOf("ff",16) is 255 and byteValue() turns it into
     * -1. An odd final character is ignored, so "abc" yields one byte, 0xab.
     */
    public static byte[] Hex2Byte(String str){
        byte[] ret=new byte[str.length()/2];
        for (int i=0;i<ret.length;i++){
            ret[i]=Integer.valueOf(str.substring(2*i,2*i+2),16).byteValue();
        }
        return ret;
    }

    //获取异常的堆栈信息
    public String getBug(Exception e){
        // Returns the full printed stack trace, which main and Main2 show as output text.
        StringWriter sw=new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.getBuffer().toString();
    }
    
    /**
     * In path mode, or when isCopy is true, the output text is copied straight away; otherwise a
     * dialog offers four formats, and onClick(DialogInterface,int) handles the choice.
     */
    private void Copy(){
        if(rwMode||isCopy()){
            clipboard.setText(edit2.getText().toString());
            Toast("已复制到剪贴板");
        }else{
            CopyDialog=new AlertDialog.Builder(activity)
                .setItems(new String[]{"编辑框内容(string)","字节内容(byte)","字节内容(base64)","字节内容(hex)"},this)
                .setTitle("复制")
                .show();
        }
    }

    //选择算法
    public void AlgorithmListDialog(String title,String[] list,int inititem){
        // The list is kept so onClick can turn the chosen index back into a name; inititem is the
        // preselected row, and -1 preselects nothing.
        AlgorithmListName=list;
        AlgorithmListDialog=new AlertDialog.Builder(activity)
            .setTitle(title.length()==0?"算法":title)
            .setSingleChoiceItems(list,inititem,this)
            .show();
    }

    //编码配置
    public void CodeListDialog(String title,String[] list,int inititem){
        // A null list falls back to three fixed choices, and the chosen name becomes
        // getCodeType().
        if(list==null)list=new String[]{"No","Base","Hex"};
        CodeListName=list;
        CodeListDialog=new AlertDialog.Builder(activity)
            .setTitle(title.length()==0?"编码":title)
            .setSingleChoiceItems(list,inititem,this)
            .show();
    }

    //设置按钮
    public void setButton(String text,String text2,String text3,String text4){
        // An empty label leaves that button as it was, so only the buttons given text are made
        // visible here.
        if(text.length()!=0){
            button.setText(text);
            button.setVisibility(View.VISIBLE);
        }
        if(text2.length()!=0){
            button2.setText(text2);
            button2.setVisibility(View.VISIBLE);
        }
        if(text3.length()!=0){
            button3.setText(text3);
            button3.setVisibility(View.VISIBLE);
        }
        if(text4.length()!=0){
            button4.setText(text4);
            button4.setVisibility(View.VISIBLE);
        }
    }

    //首次保存算法列表
    public void setAllAlgorithm(String[] list){
        // Runs only when no list has been stored yet, so a list saved on an earlier start is never
        // overwritten.
        if(SP.getString(activityName+"Algorithm",null)==null){
            StringBuilder builder=new StringBuilder();
            // Names are joined with a trailing "-", for example {"A","B"} becomes "A-B-"; no name
            // should itself contain "-".
            for(int i=0;i<list.length;++i)
                builder.append(list[i]).append("-");
            String str=builder.toString();
            SP.edit().putString(activityName+"Algorithm",str).apply();
            // With exactly one algorithm it is selected automatically, which also stores it as the
            // chosen name and index.
            if(list.length==1)
                onDialogResult(0,list[0]);
       }
    }
    
    //获取所有算法，按可见性设置过滤
    public String[] getAllAlgorithm(){
        // An "Algorithm2" entry, when present, is used instead of the list written by
        // setAllAlgorithm.
        String str=SP.getString(activityName+"Algorithm2","");
        if(str.length()==0)str=SP.getString(activityName+"Algorithm","");
        // split drops trailing empty strings, so "A-B-" yields {"A","B"}.
        String[] algorithms = str.split("-");
        try{
            // 如果有可见性设置就进一步处理
            String Visibility = SP.getString(activityName+"AlgorithmVisibility",null);
            // The visibility setting is a JSON object mapping each algorithm name to a boolean.
            if (Visibility != null){
                // 解析json object
                JSONObject json = new JSONObject(Visibility);
                // 定义一个列表 用来存放解析后的结果
                List<String> list = new ArrayList<>();
                // 遍历
                for (String k : algorithms){
                    // getBoolean throws when a name has no boolean entry, so one missing name
                    // drops the whole filter and the catch returns the unfiltered list.
                    if(json.getBoolean(k))list.add(k);
                }

                // 只保留可见的算法
                algorithms = list.toArray(new String[list.size()]);
            }
        }catch (Exception err) {
            // 解析json过程中存在问题 则使用初始解析结果
        }
        return algorithms;
    }

    //获取选择的算法索引
    public int getAlgorithmIndex(){
        return DialogResultIndex;
    }

    //获取选择的算法
    public String getAlgorithmType(){
        return DialogResultName;
    }
    
    //获取编码类型
    public String getCodeType(){
        return DialogResult2Name;
    }
    
    //获取选择的编码索引
    public int getCodeIndex(){
        return DialogResult2Index;
    }

    //设置当前活动
    public void setActivity(UtilActivity activity){
        // Must run before other calls: it sets the Context used by dialogs and toasts, the
        // preference key prefix, and the handler used by main and Main2.
        this.activity=activity;
        activityName=activity.getClass().getName();
        handler=new HandlerMessage(activity);
    }

    //设置输入框内容
    public void setEditText(String text){
        edit.setText(text);
    }
    
    //水平平移动画
    private void ViewMove(View v,float start,float end,long duration){
        // Moves horizontally only, from start to end pixels on X, and leaves the view's real
        // position unchanged.
        TranslateAnimation trAnim=new TranslateAnimation(start,end,0,0);
        trAnim.setDuration(duration);
        v.startAnimation(trAnim);
    }

    //设置输出框内容
    public void setEditText2(String text){
        edit2.setText(text);
    }

    //获取输出框内容
    public String getText2(){
        return edit2.getText().toString();
    }

    /**
     * Every tool animation reuses this same animation resource; the swap action starts a single
     * instance on three views together.
     */
    private Animation getAnimation(){
        return AnimationUtils.loadAnimation(activity,R.drawable.as);
    }
    
    public boolean isDecode(){
        return decode;
    }
    
    /**
     * Returns false here, which turns off the code-type checks in main and Main2 unless a subclass
     * returns true.
     */
    public boolean isEnCodeMode(){
        return false;
    }
    
    public void setIV(LinearLayout layout,EditText edit){
        IV=new IV(layout,edit,null);
    }
    
    public void setIV(LinearLayout layout,EditText edit,TextView text){
        IV=new IV(layout,edit,text);
    }
    
    public void setKEY(LinearLayout layout,EditText edit){
        KEY=new KEY(layout,edit,null);
    }
    
    public void setKEY(LinearLayout layout,EditText edit,TextView text){
        KEY=new KEY(layout,edit,text);
    }
    
    public KEY getKEY(){
        return KEY;
    }
    
    public IV getIV(){
        return IV;
    }
    
    public HandlerMessage getHandler(){
        return handler;
    }
    
    public void setKEYText(CharSequence text){
        KEYText=text;
    }
    
    public void setIVText(CharSequence text){
        IVText=text;
    }
    
    //读取KEY，读文件模式下若为存在的文件则读取文件内容
    public byte[] getKEYBytes(){
        // Without file-read mode the key is simply the default-charset bytes of the text.
        String text=KEYText.toString();
        byte[] bytes=text.getBytes();
        // In file-read mode, KEY text naming an existing regular file is replaced by that file's
        // bytes; if the read fails, the text bytes are used instead.
        if(SP.getBoolean(activityName+"ReadFileMode",false)){
            File file=new File(text);
            if(file.exists()&&file.isFile()){
                try{
                    bytes=ReadBytes(file);
                }catch(Exception e){}
            }
        }
        return bytes;
    }
    
    //读取IV，读文件模式下若为存在的文件则读取文件内容
    public byte[] getIVBytes(){
        String text=IVText.toString();
        byte[] bytes=text.getBytes();
        // Same rule as getKEYBytes, applied to the IV text.
        if(SP.getBoolean(activityName+"ReadFileMode",false)){
            File file=new File(text);
            if(file.exists()&&file.isFile()){
                try{
                    bytes=ReadBytes(file);
                }catch(Exception e){}
            }
        }
        return bytes;
    }
    
    //保存选择的算法
    public void onDialogResult(int index,String name){
        // Updates the in-memory choice and persists it under AlgorithmName and AlgorithmIndex,
        // which onCreate reads back on the next start.
        setAlgorithmIndex(index);
        setAlgorithmType(name);
        SP.edit().putString(activityName+"AlgorithmName",name).putInt(activityName+"AlgorithmIndex",index).apply();
    }

    /**
     * Same as onDialogResult for the code choice, persisted under CodeName and CodeIndex.
     */
    public void onDialogResult2(int index,String name){
        setCodeIndex(index);
        setCodeType(name);
        SP.edit().putString(activityName+"CodeName",name).putInt(activityName+"CodeIndex",index).apply();
    }

    //保存结果
    public void setAlgorithmIndex(int index){
        DialogResultIndex=index;
    }

    //保存结果
    public void setAlgorithmType(String text){
        DialogResultName=text;
    }
    
    //保存结果
    public void setCodeIndex(int index){
        DialogResult2Index=index;
    }

    //保存结果
    public void setCodeType(String text){
        DialogResult2Name=text;
    }

    @Override
    public void run(){}

    //SharedPreferences
    public int getSPInt(String key,int defValue){
        // These helpers prefix keys with activityName, so the same key string used by two tools
        // maps to two separate entries.
        return SP.getInt(activityName+key,defValue);
    }

    public String getSPString(String key,String str){
        return SP.getString(activityName+key,str);
    }

    public void setSPInt(String key,int index){
        SP.edit().putInt(activityName+key,index).apply();
    }

    public void setSPString(String key,String str){
        SP.edit().putString(activityName+key,str).apply();
    }

    public boolean isCopy(){
        return false;
    }
    
    private byte[] getTextResultBytes(){
        return textResultBytes;
    }
    
    public boolean isByteCounter(){
        return false;
    }
    
    private void setTextResultBytes(byte[] byt){
        textResultBytes=byt;
    }
    
    @Override
    public void onClick(DialogInterface dialog,int which){
        String str=null;
        if(dialog==AlgorithmListDialog){
            dialog.dismiss();
            onDialogResult(which,AlgorithmListName[which]);
        }
        if(dialog==CodeListDialog){
            dialog.dismiss();
            onDialogResult2(which,CodeListName[which]);
        }
        if(dialog==CopyDialog){
            // The copy rows are, in order, the output box text, the result bytes as a String, the
            // result bytes as Base64, and the result bytes as hex.
            byte[] byt=getTextResultBytes();
            switch(which){
                case 0:
                    str=edit2.getText().toString();
                    break;
                case 1:
                    str=new String(byt);
                    break;
                case 2:
                    // Base64.DEFAULT breaks lines every 76 characters; removing "\n" gives one
                    // line, for example "hi" becomes "aGk=".
                    str=Base64.encodeToString(byt,Base64.DEFAULT).replace("\n","");
                    break;
                case 3:
                    str=Byte2Hex(byt);
                    break;
            }
            clipboard.setText(str);
            Toast("已复制到剪贴板");
        }
    }

    /**
     * Dispatches on the clicked view's id: copy, copy input, path mode, letter case, editable
     * output, swap, clear, paste, encode or decode direction, file-read mode, close, and
     * permission request.
     */
    public void onClick(View view){
        Editable str;
        switch(view.getId()){
            case R.id.a8:
                Copy();
                break;
            case R.id.r:
                clipboard.setText(edit.getText().toString());
                Toast("已复制到剪贴板");
                break;
            case R.id.p:
                // Path mode needs write storage permission; without it a custom dialog appears and
                // the mode is left unchanged.
                if(PackageManager.PERMISSION_GRANTED!=activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    DiyDialog(R.drawable.k);
                    break;
                }else if(rwMode){
                    rwMode=false;
                    image.setImageResource(R.drawable.ah);
                    edit.setHint("请输入要编码的文本");
                }else{
                    rwMode=true;
                    image.setImageResource(R.drawable.ai);
                    edit.setHint("请输入要编码的文件路径");
                }
                // The animation runs only on an empty input, so the hint change stays visible to
                // the user.
                if(edit.getText().toString().length()==0)edit.startAnimation(getAnimation());
                break;
            case R.id.ad:
                String text = edit2.getText().toString();
                String lower = text.toLowerCase();
                // Text that equals its lowercase form is uppercased, otherwise lowercased: "Ab"
                // becomes "ab" and then "AB"; "123" is unchanged either way.
                if (text.equals(lower)) {
                    edit2.setText(text.toUpperCase());
                    image3.setImageResource(R.drawable.aa);
                }else {
                    edit2.setText(lower);
                    image3.setImageResource(R.drawable.a_);
                }
                image3.startAnimation(getAnimation());
                break;
            case R.id.ab:
                // getFocusable returns an int constant; making the output focusable again also
                // needs focus in touch mode and a focus request before it can be edited.
                if (edit2.getFocusable() == View.NOT_FOCUSABLE) {
                    edit2.setFocusable(true);
                    edit2.setFocusableInTouchMode(true);
                    edit2.requestFocus();
                    image2.setImageResource(R.drawable.a9);
                }else {
                    edit2.setFocusable(false);
                    image2.setImageResource(R.drawable.a8);
                }
                break;
            case R.id.aa:
                // Both Editables are read before either setText call, then the input and output
                // contents are swapped.
                str=edit.getText();
                Editable str2=edit2.getText();
                edit.setText(str2);
                edit2.setText(str);
                Animation animation=getAnimation();
                edit.startAnimation(animation);
                edit2.startAnimation(animation);
                image3.startAnimation(animation);
                image3.setImageResource(R.drawable.ab);
                break;
            case R.id.t:
                edit.setText("");
                break;
            case R.id.s:
                // Pastes the first clip item's text; with an empty clipboard nothing changes.
                ClipData data=clipboard.getPrimaryClip();
                if(data!=null){
                    edit.setText(data.getItemAt(0).getText());
                }
                break;
            case R.id.a5:
                // The same ids are bound to button3 and button4 in onCreate; they only set the
                // decode flag that isDecode reports.
                decode=false;
                break;
            case R.id.a6:
                decode=true;
                break;
            case R.id.a9:
                // File-read mode also requires write storage permission and shows the same dialog
                // without it.
                if(PackageManager.PERMISSION_GRANTED!=activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    DiyDialog(R.drawable.k);
                    break;
                }
                String key=activityName+"ReadFileMode";
                boolean bool=SP.getBoolean(key,false);
                SharedPreferences.Editor editor=SP.edit();
                // The icon reflects the new state about to be stored, matching the icon that
                // setToolImage picks for the saved value.
                image4.setImageResource(bool?R.drawable.a1:R.drawable.a2);
                editor.putBoolean(key,!bool).apply();
                break;
            case R.id.n:
                finish();
                break;
            case R.id.ax:
                // Request code 1 is the only code handled in onRequestPermissionsResult.
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                break;
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        switch(requestCode){
            case 1:
                // Only the first result is inspected, since the request asks for one permission.
                switch(grantResults[0]){
                    case PackageManager.PERMISSION_GRANTED:
                        Toast("授权成功,重置后生效");
                        // Closes the permission dialog that DiyDialog opened before the request
                        // was made.
                        Diydialog.dismiss();
                        break;
                    case PackageManager.PERMISSION_DENIED:
                        Toast("授权失败");
                        break;
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence p1,int p2,int p3,int p4){}

    @Override
    public void onTextChanged(CharSequence s,int start,int before,int count){
        // Two background colors tell an empty input apart from a filled one; the KEY and IV
        // watchers use the same pair.
        if(s.length()==0){
            edit.setBackgroundColor(0xFF009688);
            linear.setBackgroundColor(0xFF009688);
        }else{
            edit.setBackgroundColor(0xFF008D7F);
            linear.setBackgroundColor(0xFF008D7F);
        }
    }

    @Override
    public void afterTextChanged(Editable p1){}
    
    private String getText(){
        return edit.getText().toString();
    }

    public void OpenIVLayout(){
        // Slides the IV layout in from 1000 pixels to the right over 1000 ms, and only when it is
        // hidden, so repeated calls don't restart the motion.
        if(linear4.getVisibility()==View.GONE){
            linear4.setVisibility(View.VISIBLE);
            ViewMove(linear4,1000,0,1000);
        }
    }
    
    public void CloseIVLayout(){
        linear4.setVisibility(View.GONE);
    }

    public Object MainAlgorithm(String type){
        // The base implementation returns a fixed String; main shows it as output, and file mode
        // would write its bytes into the file.
        return "How did you come here?";
    }

    public void setTextBytes(byte[] bytes){
        textBytes=bytes;
    }
    
    public byte[] getTextBytes(){
        return textBytes;
    }
    
    public boolean setIvCounter(){
        return false;
    }
    
    public boolean setKeyCounter(){
        return false;
    }

    public void setDIYToolImage(int resourcesID){
        // Zero is never a valid Android resource id, so it means that no custom tool image is
        // shown.
        if(resourcesID==0)return;
        ToolImage6.setVisibility(View.VISIBLE);
        image5.setImageResource(resourcesID);
    }
    
    public LinearLayout setDiyButtonLayout(int visibility){
        // Returns the layout so callers can add their own buttons; onCreate hides it by default.
        linear5.setVisibility(visibility);
        return linear5;
    }

    //设置工具按钮的可见性，配置变化时播放动画
    public void setToolImage(boolean copy,boolean swap,boolean editable,boolean letterCase,boolean readFile){
        ToolImage.setVisibility(copy?View.VISIBLE:View.GONE);
        ToolImage2.setVisibility(swap?View.VISIBLE:View.GONE);
        ToolImage3.setVisibility(editable?View.VISIBLE:View.GONE);
        ToolImage4.setVisibility(letterCase?View.VISIBLE:View.GONE);
        ToolImage5.setVisibility(readFile?View.VISIBLE:View.GONE);

        // Only the first four flags are compared, for example "[true, false, true, true]". A
        // change to readFile alone does not replay the animation.
        String str=Arrays.toString(new boolean[]{copy,swap,editable,letterCase});
        String key=activityName+"ToolImage";
        // Sets the file-read icon from the stored mode every time, independent of whether the
        // animation plays.
        image4.setImageResource(SP.getBoolean(activityName+"ReadFileMode",false)?R.drawable.a2:R.drawable.a1);

        if(!str.equals(SP.getString(key,""))){
            SP.edit().putString(key,str).apply();
            linear2.startAnimation(getAnimation());
        }
    }

    public boolean isRWMode(){
        return rwMode;
    }

    public void setRWModeClose(boolean value){
        // false leaves the upper tool bar as it is; the bar is never made visible again here.
        if(value)UpperTool.setVisibility(View.GONE);
    }

    //设置标题栏文字
    @Override
    public void setTitle(CharSequence text){
        // With the window title removed in onCreate, titles go to the layout's own text view.
        TextView titleText=(TextView)findViewById(R.id.o);
        titleText.setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // Android requires requestWindowFeature before setContentView, so this has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        final String xmlName="Util";
        // One preference file is shared by every tool; keys are separated per tool by the
        // activityName prefix.
        SP=getSharedPreferences(xmlName,Context.MODE_PRIVATE);
        setContentView(R.layout.d);
        linear=(LinearLayout)findViewById(R.id.u);
        linear2=(LinearLayout)findViewById(R.id.a7);
        linear3=(LinearLayout)findViewById(R.id.w);
        linear4=(LinearLayout)findViewById(R.id.z);
        linear5=(LinearLayout)findViewById(R.id.a2);
        UpperTool=(RelativeLayout)findViewById(R.id.p);
        edit=(EditText)findViewById(R.id.v);
        edit.addTextChangedListener(this);
        edit2=(EditText)findViewById(R.id.ah);
        edit3=(EditText)findViewById(R.id.x);
        edit4=(EditText)findViewById(R.id.a0);
        button=(Button)findViewById(R.id.a3);
        button2=(Button)findViewById(R.id.a4);
        button3=(Button)findViewById(R.id.a5);
        button4=(Button)findViewById(R.id.a6);
        image=(ImageView)findViewById(R.id.q);
        image2=(ImageView)findViewById(R.id.ac);
        image3=(ImageView)findViewById(R.id.ae);
        image4=(ImageView)findViewById(R.id.a_);
        image5=(ImageView)findViewById(R.id.ag);
        ToolImage=(RelativeLayout)findViewById(R.id.a8);
        ToolImage2=(RelativeLayout)findViewById(R.id.aa);
        ToolImage3=(RelativeLayout)findViewById(R.id.ab);
        ToolImage4=(RelativeLayout)findViewById(R.id.ad);
        ToolImage5=(RelativeLayout)findViewById(R.id.a9);
        ToolImage6=(RelativeLayout)findViewById(R.id.af);
        textview=(TextView)findViewById(R.id.y);
        textview2=(TextView)findViewById(R.id.a1);
        clipboard=(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        
        // These keys use activityName, so setActivity must already have run; otherwise
        // concatenation builds keys starting with "null" that never match the saved choices. The
        // indexes default to -1, meaning nothing is preselected.
        setAlgorithmType(SP.getString(activityName+"AlgorithmName",""));
        setAlgorithmIndex(SP.getInt(activityName+"AlgorithmIndex",-1));
        setCodeType(SP.getString(activityName+"CodeName",""));
        setCodeIndex(SP.getInt(activityName+"CodeIndex",-1));
        
        setDiyButtonLayout(View.GONE);
    }

    public void setKEYEditText(String hintText){
        if(hintText.length()==0)hintText="KEY";
        linear3.setVisibility(View.VISIBLE);
        edit3.setHint(hintText);
        String text;
        edit3.setText(text=SP.getString(activityName+"KEY",""));
        // The input loses one line of height to make room for the KEY row; setIVEditText does the
        // same, so calling both removes two lines.
        edit.setMaxLines(edit.getMaxLines()-1);
        edit.setMinLines(edit.getMinLines()-1);
        // The counter starts from the saved text, counting bytes or characters in the same way as
        // the KEY watcher.
        if(setKeyCounter()){
            textview.setVisibility(View.VISIBLE);
            int length;
            if(isByteCounter()){
                if(text.length()==0)length=0;
                else length=text.getBytes().length;
            }else length=text.length();
            textview.setText(String.valueOf(length));
            setKEY(linear3,edit3,textview);
        }else setKEY(linear3,edit3);
        // The counter view is colored even when it stays hidden, so it is already consistent if it
        // is shown later.
        if(text.length()==0){
            edit3.setBackgroundColor(0xFF009688);
            linear3.setBackgroundColor(0xFF009688);
            textview.setBackgroundColor(0xFF009688);
        }else {
            edit3.setBackgroundColor(0xFF008D7F);
            linear3.setBackgroundColor(0xFF008D7F);
            textview.setBackgroundColor(0xFF008D7F);
        }
        // The watcher is attached after the saved text has been loaded, so that load does not fire
        // it; setKEYText is therefore called explicitly afterwards to fill KEYText.
        edit3.addTextChangedListener(getKEY());
        setKEYText(SP.getString(activityName+"KEY",""));
        isOpenKey=true;
        
    }

    /**
     * Mirror of setKEYEditText for the IV row: it loads the saved IV, optionally shows the
     * counter, attaches the IV watcher after loading, and fills IVText.
     */
    public void setIVEditText(String hintText){
        if(hintText.length()==0)hintText="IV";
        linear4.setVisibility(View.VISIBLE);
        edit4.setHint(hintText);
        String text=SP.getString(activityName+"IV","");
        edit4.setText(text);
        edit.setMaxLines(edit.getMaxLines()-1);
        edit.setMinLines(edit.getMinLines()-1);
        if(setIvCounter()){
            textview2.setVisibility(View.VISIBLE);
            int length;
            if(isByteCounter()){
                if(text.length()==0)length=0;
                else length=text.getBytes().length;
            }else length=text.length();
            textview2.setText(String.valueOf(length));
            setIV(linear4,edit4,textview2);
        }else setIV(linear4,edit4);
        if(text.length()==0){
            edit4.setBackgroundColor(0xFF009688);
            linear4.setBackgroundColor(0xFF009688);
            textview2.setBackgroundColor(0xFF009688);
        }else {
            edit4.setBackgroundColor(0xFF008D7F);
            linear4.setBackgroundColor(0xFF008D7F);
            textview2.setBackgroundColor(0xFF008D7F);
        }
        edit4.addTextChangedListener(getIV());
        setIVText(SP.getString(activityName+"IV",""));
        isOpenIv=true;
        
    }
}
