/*
 * Robolectric tests of the BASE, Code and Hash screens, rows 0, 1 and 6 of home tab b. For each
 * algorithm they pick it in the a3 dialog, compare the encoded form of a fixed input and check
 * that decoding it gives the input back. They then feed malformed input and expect the output box
 * to show an exception's text.
 */
package com.obdatix.Tool;

import static com.obdatix.Tool.Screens.*;
import static org.junit.Assert.*;

import com.obdatix.Tool.util.BaseActivity;
import com.obdatix.Tool.util.CodeActivity;
import com.obdatix.Tool.util.HashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** BASE, Code and Hash, each opened from its home row. */
@RunWith(RobolectricTestRunner.class)
public class CodecToolsTest {
  /**
   * The algorithm name is the assertion message, so a failure names the member that broke.
   */
  private static void roundTrip(android.app.Activity screen, String algorithm, String plain, String coded) {
    pick(screen, R.id.a3, algorithm);
    assertEquals(algorithm, coded, run(screen, plain, R.id.a5));
    assertEquals(algorithm, plain, run(screen, coded, R.id.a6));
  }

  @Test
  public void baseEncodesAndDecodesEachMember() {
    BaseActivity base = open(R.id.b, 0);
    roundTrip(base, "Base64", "Hello", "SGVsbG8=");
    roundTrip(base, "Base32", "Hello", "JBSWY3DP");
    // Hex of the bytes of Hello: H is 0x48, e 0x65, l 0x6C and o 0x6F, written in uppercase.
    roundTrip(base, "Base16", "Hello", "48656C6C6F");
    // Decoding text that is not hex throws, and the screen shows the stack trace instead of
    // output.
    assertTrue(run(base, "not base16!", R.id.a6).contains("Exception"));
  }

  @Test
  public void codeEncodesAndDecodesEachMember() {
    CodeActivity code = open(R.id.b, 1);
    // 你 is the three UTF-8 bytes E4 BD A0, printed as signed bytes: -28, -67, -96.
    roundTrip(code, "Byte", "Hi 你", "[72, 105, 32, -28, -67, -96]");
    // URLEncoder turns the space into + and percent-encodes each UTF-8 byte of 你.
    roundTrip(code, "Url", "Hi 你", "Hi+%E4%BD%A0");
    roundTrip(code, "Unicode", "Hi 你", "\\u0048\\u0069\\u0020\\u4f60");
    pick(code, R.id.a3, "Byte");
    // x fails Byte.parseByte, and CodeActivity returns getBug's text, which names the exception.
    assertTrue(run(code, "[72, x]", R.id.a6).contains("NumberFormatException"));
  }

  @Test
  public void hashShowsTheDigestInHex() {
    HashActivity hash = open(R.id.b, 6);
    pick(hash, R.id.a3, "MD5");
    // The MD5, SHA-1 and SHA-256 digests of "abc" are the standard test vectors, shown here as
    // lowercase hex.
    assertEquals("900150983cd24fb0d6963f7d28e17f72", run(hash, "abc", R.id.a5));
    pick(hash, R.id.a3, "SHA1");
    assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", run(hash, "abc", R.id.a5));
    pick(hash, R.id.a3, "SHA256");
    assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", run(hash, "abc", R.id.a5));
  }
}
