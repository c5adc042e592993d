/*
 * Runs DES encryption and decryption of the input bytes on a worker thread, using one of the
 * sixteen cipher strings listed in onCreate, such as "DES/CBC/NoPadding". A click on a5 or a6 goes
 * through super.onClick and then starts run, which calls Main, and MainAlgorithm passes the text
 * bytes to DES. When decoding, DES first decodes Base64 or hex input. It cuts or zero-fills the
 * key and IV to 8 bytes, zero-pads plaintext for NoPadding, and turns an encrypted result back
 * into Base64 or hex. The IV field is hidden for ECB and shown for the other modes whenever the
 * algorithm changes.
 */
package com.obdatix.Tool.util;

import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.obdatix.Tool.R;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// DES加解密
public class DesActivity extends UtilActivity {
  {
    setActivity(this);
  }
  //DES特有的方法
  //DES核心方法
  private Object DES(byte[] bytes, String type) {
    try {
      if (isDecode()) bytes = Decode(bytes);
      byte[] key = getKey();
      if (!isDecode()) bytes = Padding(bytes, key, type);
      Cipher cipher = Cipher.getInstance(type);
      int mode = (isDecode() ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE);
      SecretKeySpec spec = new SecretKeySpec(key, "DES");
      // Index 1 of the split is the mode. For example, "DES/ECB/Pkcs5Padding" gives "ECB", which
      // takes no IV, while CBC, CFB and OFB are given the 8-byte IV from getIv.
      if (type.split("/")[1].equals("ECB")) {
        cipher.init(mode, spec);
      } else {
        cipher.init(mode, spec, getIv());
      }
      bytes = cipher.doFinal(bytes);
      return toResult(bytes);
    } catch (Exception e) {
      return getBug(e);
    }
  }
  /**
   * Used only when decoding, because ciphertext arrives as text: "Base" reads it as Base64 and
   * "Hex" converts it with Hex2Byte. "No" or any other code type leaves the bytes as they are.
   */
  private byte[] Decode(byte[] bytes) {
    String type = getCodeType();
    if (!type.equals("No")) {
      if (type.equals("Base")) {
        bytes = Base64.decode(bytes, Base64.DEFAULT);
      } else if (type.equals("Hex")) {
        bytes = Hex2Byte(new String(bytes));
      }
    }
    return bytes;
  }
  /**
   * Zero-fills to the next multiple of the key length only for NoPadding ciphers, which reject
   * partial blocks; other padding names are left to the cipher. Example: 13 bytes with an 8-byte
   * key gives (8 - 13 % 8) % 8 = 3, so the result is 16 bytes, while 16 bytes gives (8 - 0) % 8 =
   * 0 and no copy is made.
   */
  private byte[] Padding(byte[] bytes, byte[] key, String type) {
    if (type.split("/")[2].equals("NoPadding")) {
      int bytesl = bytes.length, keyl = key.length;
      int padding = (keyl - bytesl % keyl) % keyl;
      if (padding != 0) {
        byte[] add = new byte[padding];
        byte[] bs = new byte[bytesl + padding];
        System.arraycopy(bytes, 0, bs, 0, bytes.length);
        System.arraycopy(add, 0, bs, bytes.length, add.length);
        bytes = bs;
      }
    }
    return bytes;
  }
  /**
   * Takes the first 8 bytes of the IV field; a shorter IV is filled with zeros on the right, so
   * "abc" becomes a, b, c and then five zero bytes.
   */
  private IvParameterSpec getIv() {
    byte[] IV = getIVBytes();
    if (IV.length >= 8) {
      byte[] iv = new byte[8];
      for (int i = 0; i < 8; i++) {
        iv[i] = IV[i];
      }
      return new IvParameterSpec(iv);
    } else {
      byte[] iv = new byte[8];
      for (int i = 0; i < IV.length; i++) {
        iv[i] = IV[i];
      }
      return new IvParameterSpec(iv);
    }
  }
  /**
   * Builds the 8-byte DES key the same way: longer input is cut to 8 bytes and shorter input is
   * zero-filled, so any key text length is accepted.
   */
  private byte[] getKey() {
    byte[] K = getKEYBytes();
    if (K.length >= 8) {
      byte[] key = new byte[8];
      for (int i = 0; i < 8; i++) {
        key[i] = K[i];
      }
      return key;
    } else {
      byte[] key = new byte[8];
      for (int i = 0; i < K.length; i++) {
        key[i] = K[i];
      }
      return key;
    }
  }
  /**
   * Expects the algorithm string already split on "/". A string without "/" gives one element and
   * leaves the IV layout unchanged.
   */
  private void ivlayout(String[] types) {
    if (types.length > 1) {
      if (types[1].equals("ECB")) {
        CloseIVLayout();
      } else {
        OpenIVLayout();
      }
    }
  }
  /**
   * Encrypted bytes are turned into text by code type: Base64 with newlines removed, or hex
   * through Byte2Hex. With "No", or when decoding, the raw bytes are returned.
   */
  private Object toResult(byte[] bytes) {
    if (!isDecode()) {
      String type = getCodeType();
      if (!type.equals("No")) {
        if (type.equals("Base")) {
          return Base64.encodeToString(bytes, Base64.DEFAULT).replace("\n", "");
        } else if (type.equals("Hex")) {
          return Byte2Hex(bytes);
        }
      }
    } else return bytes;
    return bytes;
  }
  //回调方法
  //底层算法实现方法
  @Override
  public Object MainAlgorithm(String type) {
    return DES(getTextBytes(), type);
  }
  //功能实现方法
  @Override
  public boolean isByteCounter() {
    return true;
  }
  @Override
  public boolean isEnCodeMode() {
    return true;
  }

  //系统方法
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("DES");
    setButton("算法", "编码", "加密", "解密");
    setKEYEditText("");
    setIVEditText("");
    // Sets IV visibility from the current algorithm, so a stored ECB choice starts with the IV
    // hidden.
    ivlayout(getAlgorithmType().split("/"));
    setAllAlgorithm(new String[]{
        "DES/ECB/Pkcs7Padding", "DES/ECB/Pkcs5Padding", "DES/ECB/ISO10126Padding", "DES/ECB/NoPadding",
        "DES/CBC/Pkcs7Padding", "DES/CBC/Pkcs5Padding", "DES/CBC/ISO10126Padding", "DES/CBC/NoPadding",
        "DES/CFB/Pkcs7Padding", "DES/CFB/Pkcs5Padding", "DES/CFB/ISO10126Padding", "DES/CFB/NoPadding",
        "DES/OFB/Pkcs7Padding", "DES/OFB/Pkcs5Padding", "DES/OFB/ISO10126Padding", "DES/OFB/NoPadding"});
    // The fourth flag follows whether the code type is "Hex"; onDialogResult2 recomputes it from
    // the newly chosen value.
    setToolImage(true, true, true, getCodeType().equals("Hex"), true);
  }
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.a3:
        AlgorithmListDialog("", getAllAlgorithm(), getAlgorithmIndex());
        break;
      case R.id.a4:
        CodeListDialog("", null, getCodeIndex());
        break;
      case R.id.a5:
      case R.id.a6:
        // super.onClick sets decode before the worker reads it.
        super.onClick(v);
        new Thread(this).start();
        break;
      default:
        super.onClick(v);
        break;
    }
  }
  @Override
  public boolean setIvCounter() {
    return true;
  }
  @Override
  public boolean setKeyCounter() {
    return true;
  }
  @Override
  public void onDialogResult(int id, String res) {
    super.onDialogResult(id, res);
    ivlayout(res.split("/"));
  }
  @Override
  public void onDialogResult2(int id, String res) {
    super.onDialogResult2(id, res);
    setToolImage(true, true, true, res.equals("Hex"), true);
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
