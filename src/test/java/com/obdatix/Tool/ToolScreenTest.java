/*
 * Drives tool screens under Robolectric and checks the behaviour they share: running input in
 * either direction, copying output, pasting, clearing, toggles, remembered settings, messages for
 * bad input, and a file mode that rewrites files in place after a storage-permission prompt.
 * Screens are opened, typed into and run through helpers from Screens. Results are read back from
 * views, toasts, the clipboard and the file system. Most tests open fresh activities, but the key
 * and choice test depends on values surviving from one opened screen to the next.
 */
package com.obdatix.Tool;

import static com.obdatix.Tool.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdatix.Tool.util.UtilActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** What every tool screen (UtilActivity) offers, tried on the screens that use it. */
@RunWith(RobolectricTestRunner.class)
public class ToolScreenTest {
  /**
   * Each test gets its own files and folders, removed afterwards, so file mode can rewrite them
   * without touching anything else.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private static ClipboardManager clipboard(Activity a) {
    return (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
  }

  /**
   * Reads only the first item of the primary clip, so a caller must have copied something first or
   * the call fails with an exception.
   */
  private static String clip(Activity a) {
    return clipboard(a).getPrimaryClip().getItemAt(0).getText().toString();
  }

  /**
   * Compares icons by the resource id Robolectric recorded when the drawable was created, so a
   * toggle's state can be checked without comparing pixels.
   */
  private static int image(Activity a, int id) {
    return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
  }

  /**
   * Decodes as UTF-8 so rewritten file content compares directly with expected strings.
   */
  private static String read(File file) throws Exception {
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  @Test
  public void sharedControls() {
    Activity dxx = open(R.id.d, 1);
    assertEquals("ABC", run(dxx, "abc", R.id.a5));
    click(dxx, R.id.a8); // isCopy: copied as it stands
    assertEquals("ABC", clip(dxx));
    assertEquals("已复制到剪贴板", toast());
    click(dxx, R.id.r);
    assertEquals("abc", clip(dxx));
    click(dxx, R.id.t);
    assertEquals("", text(dxx, R.id.v));
    // Puts known text on the clipboard so the paste step that follows has something to fill in.
    clipboard(dxx).setPrimaryClip(ClipData.newPlainText("", "pasted"));
    click(dxx, R.id.s);
    assertEquals("pasted", text(dxx, R.id.v));
    click(dxx, R.id.aa);
    assertEquals("ABC", text(dxx, R.id.v));
    assertEquals("pasted", text(dxx, R.id.ah));
    assertEquals(R.drawable.ab, image(dxx, R.id.ae));
    click(dxx, R.id.ad);
    assertEquals("PASTED", text(dxx, R.id.ah));
    assertEquals(R.drawable.aa, image(dxx, R.id.ae));
    click(dxx, R.id.ad);
    assertEquals("pasted", text(dxx, R.id.ah));
    click(dxx, R.id.ab);
    assertFalse(dxx.findViewById(R.id.ah).isFocusable());
    assertEquals(R.drawable.a8, image(dxx, R.id.ac));
    click(dxx, R.id.ab);
    assertTrue(dxx.findViewById(R.id.ah).isFocusable());
    click(dxx, R.id.n);
    assertTrue(dxx.isFinishing());

    // without isCopy the output is copied in the format picked
    Activity base = open(R.id.b, 0);
    // Nothing has run yet, so whichever copy format is chosen, the copied text is empty.
    click(base, R.id.a8); // before any run the bytes copy as nothing
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    assertEquals("", clip(base));
    pick(base, R.id.a3, "Base64");
    // "SGk=" decodes to the bytes 0x48 0x69, which read as "Hi" in text.
    assertEquals("Hi", run(base, "SGk=", R.id.a6));
    String[] picked = new String[4];
    for (int i = 0; i < 4; i++) {
      click(base, R.id.a8);
      shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
      picked[i] = clip(base);
    }
    // The same two bytes, copied in each of the four formats, give text twice, then Base64 "SGk=",
    // then hex "4869".
    assertArrayEquals(new String[] {"Hi", "Hi", "SGk=", "4869"}, picked);
  }

  @Test
  public void keyIvAndChoicesAreRememberedAndCounted() {
    Activity aes = open(R.id.b, 2);
    type(aes, R.id.x, "0123456789abcdef");
    type(aes, R.id.a0, "中文");
    assertEquals("16", text(aes, R.id.y));
    // Each of the two characters takes three bytes in UTF-8, giving 6, while the 16 ASCII
    // characters of the key give 16.
    assertEquals("6", text(aes, R.id.a1)); // bytes, not characters
    pick(aes, R.id.a3, "AES/CBC/Pkcs7Padding");
    pick(aes, R.id.a4, "Hex");
    String coded = run(aes, "remember me", R.id.a5);

    // With CBC and a fixed key and IV the output is deterministic, so an equal ciphertext from the
    // new screen shows the algorithm and encoding choices were restored as well as the key and IV.
    Activity again = open(R.id.b, 2);
    assertEquals("0123456789abcdef", text(again, R.id.x));
    assertEquals("中文", text(again, R.id.a0));
    assertEquals("16", text(again, R.id.y));
    assertEquals(coded, run(again, "remember me", R.id.a5));
  }

  @Test
  public void messagesForMissingInputAlgorithmAndEncoding() {
    Activity aes = open(R.id.b, 2);
    // The checks come in a fixed order: empty input first, then a missing algorithm, then a
    // missing encoding.
    assertEquals("内容为空", toastOf(aes, "", R.id.a5));
    assertEquals("你还没选算法呢", toastOf(aes, "text", R.id.a5));
    pick(aes, R.id.a3, "AES/ECB/Pkcs5Padding");
    assertEquals("类型为空", toastOf(aes, "text", R.id.a5));
    // In hex, "0102030405" is five bytes, which is not a multiple of the 16-byte AES block.
    pick(aes, R.id.a4, "Hex");
    // a ciphertext that is no whole block shows the cipher's error
    assertTrue(run(aes, "0102030405", R.id.a6).contains("IllegalBlockSizeException"));
  }

  @Test
  public void eachPressRunsItsOwnDirection() {
    Activity f = open(R.id.d, 6);
    pick(f, R.id.a3, "Double");
    for (int i = 0; i < 10; i++) {
      // As an IEEE 754 double, 1.5 has sign 0, exponent 1023 (0x3ff) and a fraction of .5 that
      // sets the top fraction bit, giving 0x3ff8000000000000. Ten alternating rounds show that no
      // press inherits the direction of the one before.
      assertEquals("3ff8000000000000", run(f, "1.5", R.id.a5));
      assertEquals("1.5", run(f, "3ff8000000000000", R.id.a6));
    }
  }

  @Test
  public void fileModeAsksForPermissionThenRewritesFiles() throws Exception {
    UtilActivity dxx = open(R.id.d, 1);
    click(dxx, R.id.p);
    AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
    // Clicking inside the explanation dialog is what triggers the permission request checked
    // below.
    explain.findViewById(R.id.ax).performClick();
    ShadowActivity.PermissionsRequest request = shadowOf(dxx).getLastRequestedPermission();
    assertEquals(1, request.requestCode);
    assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    shadowOf(dxx.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // Robolectric does not deliver permission results itself, so the test grants the permission
    // and calls back with the same request code 1.
    dxx.onRequestPermissionsResult(1, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
    assertEquals("授权成功,重置后生效", toast());
    assertFalse(explain.isShowing());

    // Once permission is granted, the same press switches to file mode, which the path hint and
    // changed icon confirm.
    click(dxx, R.id.p);
    assertEquals("请输入要编码的文件路径", ((EditText) dxx.findViewById(R.id.v)).getHint());
    assertEquals(R.drawable.ai, image(dxx, R.id.q));
    File file = folder.newFile("one.txt");
    Files.write(file.toPath(), "abc".getBytes());
    // A single file is rewritten in place with converted content, "abc" becoming "ABC".
    assertTrue(run(dxx, file.getPath(), R.id.a5).contains("写入完成"));
    assertEquals("ABC", read(file));

    File dir = folder.newFolder("dir");
    Files.write(new File(dir, "a.txt").toPath(), "xy".getBytes());
    new File(dir, "inner").mkdir();
    // In a folder, the regular file is rewritten, and the subfolder is reported in the same output
    // with its path and a reason.
    String out = run(dxx, dir.getPath(), R.id.a5);
    assertEquals("XY", read(new File(dir, "a.txt")));
    assertTrue(out.contains("写入失败：" + new File(dir, "inner").getPath()));
    assertTrue(out.contains("原因：写入对象是文件夹"));

    assertEquals("路径为空", toastOf(dxx, " ", R.id.a5));
    assertEquals("路径不存在", toastOf(dxx, dir.getPath() + "/none", R.id.a5));
    assertEquals("不支持多路径", toastOf(dxx, file.getPath() + "\n" + file.getPath(), R.id.a5));
  }
}
