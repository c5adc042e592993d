/*
 * Encrypts or decrypts the text field with RSA and PKCS#1 padding, reading a public key from the
 * key field and a private key from the IV field. The method index picks which key encrypts: 0
 * encrypts with the public key and decrypts with the private one, and 1 does the reverse. RSA()
 * initialises the Cipher, parses coded input when decoding, feeds the data to doFinal in blocks
 * and, when encoding, renders the output as Base64, hex or raw bytes. An exception thrown anywhere
 * in RSA() is turned into text by getBug and returned as the result.
 */
package com.obdatix.Tool.util;

import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.obdatix.Tool.R;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaActivity extends UtilActivity {

    public RsaActivity() {
        setActivity(this);
    }

    private Object RSA() {

        // Under ECB each block is handled on its own, which is why the loop below can call doFinal
        // once per block.
        try {
            // 1.获得RSA不对称加密的密码系统对象
            Cipher RSAcipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

            // 2.获得公钥私钥对象
            KeyFactory RSAfactory = KeyFactory.getInstance("RSA");

            // 3.获得公钥私钥对象,分别由公钥与私钥密钥转换得到,密钥已经为字节形式了
            PublicKey publicKey = RSAfactory.generatePublic(new X509EncodedKeySpec(getKEYBytes()));
            // Both keys are parsed on every run even though only one is used, so both fields must
            // hold valid DER bytes: X.509 SubjectPublicKeyInfo for the public key and PKCS#8 for
            // the private key. Otherwise the key parsing throws and the catch returns its text.
            PrivateKey privateKey = RSAfactory.generatePrivate(new PKCS8EncodedKeySpec(getIVBytes()));

            // 3.加密与解密过程不同
            if (isDecode()) {

                //解密不能用对应Key,只能反过来使用一方的Key
                switch (getAlgorithmIndex()) {

                    case 0: {//公钥加密,私钥解码

                        // 初始化Cipher
                        RSAcipher.init(Cipher.DECRYPT_MODE, privateKey);

                        break;
                    }

                    case 1: {//私钥加密,公钥解码

                        // 初始化Cipher
                        RSAcipher.init(Cipher.DECRYPT_MODE, publicKey);

                        break;
                    }
                }

            } else {//加密

                switch (getAlgorithmIndex()) {

                    case 0: {//公钥加密,私钥解码

                        // 初始化Cipher
                        RSAcipher.init(Cipher.ENCRYPT_MODE, publicKey);

                        break;
                    }

                    case 1: {//私钥加密,公钥解码

                        // 初始化Cipher
                        RSAcipher.init(Cipher.ENCRYPT_MODE, privateKey);

                        break;
                    }
                }
            }

            //获取正文
            byte[] bytSour = getTextBytes();

            //需要判断编码格式
            if (isDecode()) {
                String strCode = getCodeType();

                if (strCode.equals("Base")) {

                    // Input to decryption arrives as text in the chosen code type; any other type
                    // is taken as raw bytes.
                    bytSour = Base64.decode(bytSour, Base64.DEFAULT);

                } else if (strCode.equals("Hex")) {

                    bytSour = Hex2Byte(new String(bytSour));
                }
            }

            // 获取待加密内容的长度
            int inv_Len = bytSour.length;
            // 偏移量
            int offSet = 0;
            // 一次性能加密或解密的数据块长度
            int blck_Len = RSAcipher.getBlockSize();

            //建立流对象
            ByteArrayOutputStream result = new ByteArrayOutputStream();

            //缓存
            int res_Len;

            //直到加密完成
            while (inv_Len - offSet > 0) {

                // Input is cut into blocks of getBlockSize() bytes with a shorter last block, so
                // with a block size of 128, 300 bytes go as 128, 128 and 44. Each block gets its
                // own doFinal call and the outputs are appended in order. Empty input skips the
                // loop and gives an empty result.
                if (inv_Len - offSet > blck_Len) {

                    res_Len = blck_Len;

                } else {

                    res_Len = inv_Len - offSet;
                }

                // 加密或解密数据
                byte[] blockData = RSAcipher.doFinal(bytSour, offSet, res_Len);

                result.write(blockData);

                //添加偏移量
                offSet = offSet + blck_Len;
            }

            byte[] resultBytes = result.toByteArray();

            // 加密,解密完毕等于结束了
            if (isDecode()) {

                // Decrypted output is returned as raw bytes; only encryption output is coded.
                return resultBytes;

            } else {

                String strCode = getCodeType();

                if (strCode.equals("Base")) {

                    // Base64.DEFAULT wraps lines every 76 characters, so the newlines are removed
                    // to keep one line.
                    return Base64.encodeToString(resultBytes, Base64.DEFAULT).replace("\n", "");

                } else if (strCode.equals("Hex")) {

                    return Byte2Hex(resultBytes);

                } else {

                    return resultBytes;
                }

            }
        } catch (Exception e) {

            return getBug(e);
        }
    }

    @Override
    public boolean isEnCodeMode() {

        return true;
    }

    @Override
    public Object MainAlgorithm(String algorithm) {

        return RSA();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.a3: {

                // The chosen entry sets the algorithm index that RSA() reads to pick the key for
                // each direction.
                AlgorithmListDialog("方式", getAllAlgorithm(), getAlgorithmIndex());
                break;
            }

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

        setTitle("RSA");

        setButton("方式", "编码", "加密", "解密");

        setKEYEditText("公钥");

        setIVEditText("私钥");

        setAllAlgorithm(new String[]{"PublicKey加密,PrivateKey解密", "PrivateKey加密,PublicKey解密"});

        // The fourth flag follows whether the current code type is Hex, as onDialogResult2 does
        // after the user changes it.
        setToolImage(true, true, true, getCodeType().equals("Hex"), true);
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
}
