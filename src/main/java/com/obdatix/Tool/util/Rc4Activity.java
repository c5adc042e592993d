/*
 * Encrypts and decrypts text with the RC4 stream cipher, keyed by the bytes from the key field.
 * The run buttons start this activity on a new thread, and run() passes the result of Main() to
 * the handler for the text field unless isRWMode() is set. MainAlgorithm runs RC4 when the
 * algorithm name is RC4. Encoding ciphers the raw text and renders it as Base64, hex or plain
 * text; decoding first parses the text in that same code type and returns raw bytes.
 */
package com.obdatix.Tool.util;

import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.obdatix.Tool.R;

public class Rc4Activity extends UtilActivity {


    public Rc4Activity() {
        setActivity(this);
    }

    /**
     * Returns a String when encoding and a byte[] when decoding, which is why the return type is
     * Object.
     */
    private Object RC4(byte[] sour) {

        if (isDecode()) {
            return Rc4Decode(sour);
        } else {
            return Rc4Encode(sour);
        }

    }

    /**
     * The output is the input XORed with a keystream, so the same call both encrypts and decrypts.
     * The key must be non-empty, because with zero bytes key[0] throws.
     */
    private byte[] Rc4(byte[] sour) {

        //获得密钥
        byte[] key = getKEYBytes();
        byte[] s = new byte[256];
        // Key scheduling starts s as the identity permutation 0..255, and every step swaps two
        // entries, so s stays a permutation; the & 0xFF turns Java's signed bytes into 0..255
        // before they are used as indexes.
        for (int i = 0; i < 256; i++) {
            s[i] = (byte) i;
        }
        for (int i = 0, j = 0, k = 0; i < 256; i++) {
            j = ((key[k] & 0xFF) + (s[i] & 0xFF) + j) & 0xFF;
            byte tmp = s[i];
            s[i] = s[j];
            s[j] = tmp;
            k = (k + 1) % key.length;
        }
        byte[] byte_s = new byte[sour.length];
        // For keystream generation, x and y walk the table and wrap at 256, with one swap per
        // byte. The entry at s[s[x]+s[y]] masks the matching input byte, so the output is as long
        // as the input.
        for (int x = 0, y = 0, i = 0; i < byte_s.length; i++) {
            x = (x + 1) & 0xFF;
            y = ((s[x] & 0xFF) + y) & 0xFF;
            byte tmp = s[x];
            s[x] = s[y];
            s[y] = tmp;
            byte_s[i] = (byte) (s[((s[x] & 0xFF) + (s[y] & 0xFF)) & 0xFF] ^ sour[i]);
        }
        return byte_s;

    }


    private byte[] Rc4Decode(byte[] sour) {

        String strCode = getCodeType();

        if (strCode.equals("Base")) {

            // Base64.decode throws IllegalArgumentException on malformed Base64. Any other code
            // type uses the text bytes as they are.
            sour = Base64.decode(sour, Base64.DEFAULT);

        } else if (strCode.equals("Hex")) {

            sour = Hex2Byte(new String(sour));
        }

        return Rc4(sour);
    }


    private String Rc4Encode(byte[] sour) {

        byte[] b = Rc4(sour);

        String strCode = getCodeType();

        if (strCode.equals("Base")) {

            // Base64.DEFAULT breaks lines every 76 characters; removing the newlines keeps the
            // result on one line.
            return Base64.encodeToString(b, Base64.DEFAULT).replace("\n", "");

        } else if (strCode.equals("Hex")) {

            return Byte2Hex(b);
        }

        // The raw cipher bytes are decoded with the platform charset, so bytes that are not valid
        // in it come out as replacement characters.
        return new String(b);
    }

    @Override
    public boolean isEnCodeMode() {
        return true;
    }

    @Override
    public Object MainAlgorithm(String algorithm) {

        byte[] bytSour = getTextBytes();

        if (algorithm.equals("RC4")) {

            return RC4(bytSour);
        }

        // Any other algorithm name gives this fixed text instead of a result.
        return ":)";
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.a4: {

                CodeListDialog("", null, getCodeIndex());

                break;
            }

            case R.id.a5:
            case R.id.a6: {//运行算法按钮

                // super.onClick sets decode before the worker reads it.
                super.onClick(view);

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

        setTitle("RC4");

        setButton("", "编码", "加密", "解密");

        setAllAlgorithm(new String[]{"RC4"});

        setToolImage(true, true, true, false, true);

        setKEYEditText("");
    }


    //Dialog回调过来的事件
    @Override
    public void onDialogResult2(int index, String strDialog) {

        super.onDialogResult2(index, strDialog);

        //判断是否更新密钥输入框,只有密钥输入框是字节格式的时候
        setToolImage(true, true, true, strDialog.equals("Hex"), true);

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

    @Override
    public boolean setKeyCounter() {
        return true;
    }
}
