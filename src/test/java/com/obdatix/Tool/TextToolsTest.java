/*
 * Robolectric tests of the nine tools on home tab d, one per row: simplified/traditional Chinese,
 * letter case, replace, time, ASCII, smali to regex, float to hex, string to number and radix
 * conversion. Most of them type into v, press a5 or a6 and read the output box ah through
 * Screens.run. The last two also react to their seek bars. The radix tool converts as soon as its
 * input changes, with no button.
 */
package com.obdatix.Tool;

import static com.obdatix.Tool.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.SeekBar;

import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The second list's tools, each opened from its home row. */
@RunWith(RobolectricTestRunner.class)
public class TextToolsTest {
  /**
   * Reads the text the af button copied to the clipboard.
   */
  private static String clip(Activity a) {
    return ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
  }

  @Test
  public void jfConvertsSimplifiedAndTraditional() {
    Activity jf = open(R.id.d, 0);
    assertEquals("簡體中文測試", run(jf, "简体中文测试", R.id.a5));
    assertEquals("简体中文测试", run(jf, "簡體中文測試", R.id.a6));
  }

  @Test
  public void dxxChangesCase() {
    Activity dxx = open(R.id.d, 1);
    assertEquals("HELLO WORLD", run(dxx, "Hello World", R.id.a5));
    assertEquals("hello world", run(dxx, "Hello World", R.id.a6));
  }

  @Test
  public void replaceLiteralAndRegex() {
    Activity replace = open(R.id.d, 2);
    type(replace, R.id.x, "o.");
    type(replace, R.id.a0, "_");
    pick(replace, R.id.a3, "default");
    // Literal mode replaces each "o.": foo. gives fo_, boo. gives bo_ and bo. gives b_.
    assertEquals("fo_ bo_ b_", run(replace, "foo. boo. bo.", R.id.a5));
    pick(replace, R.id.a3, "Regex");
    // As a regex, o. matches o and any next character: "oo" in foo and boo, and "o." in bo.
    assertEquals("f_. b_. b_", run(replace, "foo. boo. bo.", R.id.a5));
    type(replace, R.id.x, "x*"); // each empty match takes the new text once
    // x* matches the empty text before a, between a and b, and at the end, which makes three
    // matches: _a_b_.
    assertEquals("_a_b_", run(replace, "ab", R.id.a5));
  }

  @Test
  public void timeConvertsBothWaysAndFillsNow() {
    Activity time = open(R.id.d, 3);
    pick(time, R.id.a3, "yyyy_MM_dd HH:mm:ss");
    String ms = run(time, "2020-01-02 03:04:05", R.id.a5);
    // Only the shape of the result is checked, thirteen digits of milliseconds; converting it back
    // must give the same text.
    assertTrue(ms, ms.matches("\\d{13}"));
    assertEquals("2020-01-02 03:04:05", run(time, ms, R.id.a6));
    pick(time, R.id.a3, "yyyy_MM_dd");
    // Encodes and decodes in one line; the date-only pattern must survive the round trip.
    assertEquals("2020-01-02", run(time, run(time, "2020-01-02", R.id.a5), R.id.a6));
    click(time, R.id.af);
    // af fills the input box with the current time in the picked pattern.
    assertTrue(text(time, R.id.v).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
  }

  @Test
  public void asciiBothFormats() {
    Activity ascii = open(R.id.d, 4);
    pick(ascii, R.id.a3, "default");
    // H is 72 and i is 105. The default format lists the codes in brackets with no spaces, and &#
    // writes each one as a numeric entity.
    assertEquals("[72,105]", run(ascii, "Hi", R.id.a5));
    assertEquals("Hi", run(ascii, "[72,105]", R.id.a6));
    pick(ascii, R.id.a3, "&#");
    assertEquals("&#72;&#105;", run(ascii, "Hi", R.id.a5));
    assertEquals("Hi", run(ascii, "&#72;&#105;", R.id.a6));
  }

  @Test
  public void smaliToRegexMatchesItsInput() {
    Activity regex = open(R.id.d, 5);
    String smali = "const/4 v0, 0x1\n"
        + "invoke-static {v0}, La/B;->c(I)Z\n"
        + "move-result v1\n"
        + "if-eqz v1, :cond_0\n"
        + "const-string v2, \"a b.c\"";
    // Registers become .*, literals after 0x become .*, special characters are escaped, line
    // breaks become \s+, and the const-string register becomes a capture group.
    String pattern = run(regex, smali, R.id.a5);
    assertEquals("const/4 .*, 0x.*\\s+invoke-static \\{.*\\}, La/B;->c\\(I\\)Z\\s+move-result .*\\s+"
        + "if-eqz .*, :cond_.*\\s+const-string (.*), \\\"a b\\.c\\\"", pattern);
    // Because registers are wildcards, the pattern still matches after v2 is renamed to v7.
    assertTrue(Pattern.compile(pattern).matcher(smali.replace("v2", "v7")).find());
  }

  @Test
  public void floatToHexBothWaysAndSmaliCopy() {
    Activity f = open(R.id.d, 6);
    pick(f, R.id.a3, "Double");
    // 1.5 as a double has exponent 0x3ff and only the top mantissa bit set, giving
    // 3ff8000000000000.
    assertEquals("3ff8000000000000", run(f, "1.5", R.id.a5));
    click(f, R.id.af);
    // For 1.5, af copies a const-wide/high16 line for v0, with an L suffix on the literal.
    assertEquals("const-wide/high16 v0, 0x3ff8000000000000L", clip(f));
    assertEquals("1.5", run(f, "3ff8000000000000", R.id.a6));
    assertEquals("-2.0", run(f, run(f, "-2.0", R.id.a5), R.id.a6));
    pick(f, R.id.a3, "Float");
    // As a float, 1.5 is 0x3f800000 for the exponent plus 0x400000 for the .5 bit: 3fc00000. In
    // the other direction, bf800000 is -1.0.
    assertEquals("3fc00000", run(f, "1.5", R.id.a5));
    click(f, R.id.af);
    assertEquals("const/high16 v0, 0x3fc00000", clip(f));
    assertEquals("-1.0", run(f, "bf800000", R.id.a6));
  }

  @Test
  public void strToHexUsesTheRadixOnTheBar() {
    Activity hex = open(R.id.d, 7);
    // At the starting radix, the bytes of AB, 0x4142, read as one number are 65*256+66 = 16706.
    assertEquals("16706", run(hex, "AB", R.id.a5));
    ((SeekBar) hex.findViewById(R.id.ap)).setProgress(16);
    // Moving the bar converts the existing input again without a press, so AB now shows as 4142.
    assertEquals("进制：16进制", text(hex, R.id.ao));
    assertEquals("4142", text(hex, R.id.ah));
    assertEquals("AB", run(hex, "4142", R.id.a6));
    // The UTF-8 bytes of Chinese text survive the round trip.
    assertEquals("中文", run(hex, run(hex, "中文", R.id.a5), R.id.a6));
  }

  @Test
  public void radixConvertsLiveWithTwoBars() {
    Activity radix = open(R.id.d, 8);
    type(radix, R.id.v, "255");
    // Typing alone converts: 255 in radix 10 is ff in radix 16.
    assertEquals("ff", text(radix, R.id.ah));
    ((SeekBar) radix.findViewById(R.id.as)).setProgress(2);
    // Setting the as bar to 2 makes the output binary: 11111111.
    assertEquals("11111111", text(radix, R.id.ah));
    ((SeekBar) radix.findViewById(R.id.ap)).setProgress(8);
    // Setting the ap bar to 8 reads the input as octal: 2*64+5*8+5 = 173, which is 10101101 in
    // binary.
    assertEquals("10101101", text(radix, R.id.ah));
    type(radix, R.id.v, "9");
    // 9 is not an octal digit, so the tool shows 无法转换 instead of a number.
    assertEquals("无法转换", text(radix, R.id.ah));
  }
}
