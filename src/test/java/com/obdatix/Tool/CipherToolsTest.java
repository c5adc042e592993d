/*
 * Robolectric tests that open the AES, DES, RC4 and RSA screens from rows 2 to 5 of the first home
 * tab. They fill the key and IV boxes, pick the output format in a4 and the mode in a3, and check
 * that encrypting with a5 and then decrypting with a6 gives the plain text back. Where the output
 * is fixed, the ciphertext is compared as well. The RSA case makes a fresh key pair each run and
 * writes it to DER files in a temporary folder, so only its round trip is checked.
 */
package com.obdatix.Tool;

import static com.obdatix.Tool.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.obdatix.Tool.util.RsaActivity;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AES, DES, RC4 and RSA, each opened from its home row. */
@RunWith(RobolectricTestRunner.class)
public class CipherToolsTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Fills the KEY box x and, when iv is not null, the IV box a0; a null iv leaves the earlier IV
   * text in place.
   */
  private static void keys(Activity screen, String key, String iv) {
    type(screen, R.id.x, key);
    if (iv != null) type(screen, R.id.a0, iv);
  }

  /**
   * A null coded skips the exact comparison for output that differs from run to run.
   * assertNotEquals makes sure the screen did not just echo the input.
   */
  private static void roundTrip(Activity screen, String plain, String coded) {
    String out = run(screen, plain, R.id.a5);
    if (coded != null) assertEquals(coded, out);
    assertNotEquals(plain, out);
    assertEquals(plain, run(screen, out, R.id.a6));
  }

  @Test
  public void aesEncryptsAndDecryptsWithKeyAndIv() {
    Activity aes = open(R.id.b, 2);
    keys(aes, "0123456789abcdef", "fedcba9876543210");
    pick(aes, R.id.a4, "Base");
    pick(aes, R.id.a3, "AES/CBC/Pkcs5Padding");
    // z is the IV row, shown for CBC because that mode takes an IV.
    assertEquals(View.VISIBLE, aes.findViewById(R.id.z).getVisibility());
    roundTrip(aes, "Hello AES", "zxJSt0BTVGRCAuHOrU/SaQ==");
    // a 24-byte key still zero-fills the text to whole 16-byte blocks
    keys(aes, "0123456789abcdef01234567", null);
    pick(aes, R.id.a3, "AES/ECB/NoPadding");
    // ECB takes no IV, so its row is hidden
    assertEquals(View.GONE, aes.findViewById(R.id.z).getVisibility());
    pick(aes, R.id.a4, "Hex");
    // The 20 ASCII bytes of the input fill up to 32, two 16-byte blocks, and 32 bytes in hex are
    // 64 characters.
    assertEquals(64, run(aes, "a text of twenty-one", R.id.a5).length());
  }

  @Test
  public void desEncryptsAndDecryptsWithKeyAndIv() {
    Activity des = open(R.id.b, 3);
    keys(des, "12345678", "abcdefgh");
    pick(des, R.id.a4, "Hex");
    pick(des, R.id.a3, "DES/ECB/Pkcs5Padding");
    // PKCS5 pads the 9 bytes of Hello DES to 16, one pair of 8-byte DES blocks, which is the 32
    // hex characters expected.
    roundTrip(des, "Hello DES", "e9167aa16c791f5b0072b98577787088");
    pick(des, R.id.a4, "Base");
    pick(des, R.id.a3, "DES/CBC/ISO10126Padding");
    roundTrip(des, "Hello DES CBC", null);
  }

  @Test
  public void rc4EncryptsAndDecrypts() {
    Activity rc4 = open(R.id.b, 4);
    keys(rc4, "Key", null);
    pick(rc4, R.id.a4, "Hex");
    // RC4 is a stream cipher, so the 9 plaintext bytes give 9 cipher bytes, the 18 hex characters
    // expected.
    roundTrip(rc4, "Plaintext", "bbf316e8d940af0ad3");
  }

  @Test
  public void rsaRunsBothWaysWithKeysFromDerFiles() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    // A 1024-bit key gives 128-byte RSA blocks. The 300-byte text below cannot fit in one, so the
    // round trip passes only if the screen copes with more than one block.
    generator.initialize(1024);
    KeyPair pair = generator.generateKeyPair();
    File pub = folder.newFile("public.der"), pri = folder.newFile("private.der");
    Files.write(pub.toPath(), pair.getPublic().getEncoded());
    Files.write(pri.toPath(), pair.getPrivate().getEncoded());
    StringBuilder text = new StringBuilder();
    while (text.length() < 300) text.append("RSA block test ");
    String plain = text.substring(0, 300);

    RsaActivity rsa = open(R.id.b, 5);
    // Grants the storage permission before file mode is used.
    shadowOf(rsa.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    click(rsa, R.id.a9); // read-file mode: KEY and IV name DER files
    keys(rsa, pub.getPath(), pri.getPath());
    pick(rsa, R.id.a4, "Base");
    pick(rsa, R.id.a3, "PublicKey加密,PrivateKey解密");
    roundTrip(rsa, plain, null);
    // The second choice reverses the roles, encrypting with the private key and decrypting with
    // the public one.
    pick(rsa, R.id.a3, "PrivateKey加密,PublicKey解密");
    roundTrip(rsa, plain, null);
  }
}
