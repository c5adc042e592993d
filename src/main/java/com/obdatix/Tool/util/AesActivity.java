/*
 * Encrypts or decrypts text with AES, using a mode and padding picked from a list, and relies on
 * UtilActivity for input fields, dialogs and the worker flow. A tap on encrypt or decrypt sets the
 * decode flag in the base class, then starts a thread whose run() posts the result of Main() to a
 * handler that fills the text field, unless isRWMode() holds, in which case Main2() runs instead.
 * MainAlgorithm passes the text bytes through AES(): it decodes Base64 or hex when decrypting,
 * builds a 16, 24 or 32 byte key, zero-fills for NoPadding, runs the cipher, and encodes the
 * output when encrypting. The IV field is shown only for modes other than ECB.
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

public class AesActivity extends UtilActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle("AES");
        setButton("算法","编码","加密","解密");
        setKEYEditText("");
        setIVEditText("");
        // Shows or hides the IV field for the current algorithm; "AES/CBC/NoPadding" splits into a
        // mode part of "CBC".
        ivlayout(getAlgorithmType().split("/"));
        setAllAlgorithm(new String[]{
							"AES/ECB/Pkcs7Padding",
							"AES/ECB/Pkcs5Padding",
							"AES/ECB/ISO10126Padding",
							"AES/ECB/NoPadding",
							"AES/CBC/Pkcs7Padding",
							"AES/CBC/Pkcs5Padding",
							"AES/CBC/ISO10126Padding",
							"AES/CBC/NoPadding",
							"AES/CFB/Pkcs7Padding",
							"AES/CFB/Pkcs5Padding",
							"AES/CFB/ISO10126Padding",
							"AES/CFB/NoPadding",
							"AES/OFB/Pkcs7Padding",
							"AES/OFB/Pkcs5Padding",
							"AES/OFB/ISO10126Padding",
							"AES/OFB/NoPadding",
						});
        setToolImage(true,true,true,getCodeType() .equals("Hex"),true);
    }

    private void ivlayout(String[] alg)
	{
        // Only the mode part at index 1 matters, and a name without a slash leaves the IV field as
        // it is.
        if (alg.length > 1)
		{
            if (alg[1].equals("ECB"))
			{
                CloseIVLayout();
            }
			else
			{
                OpenIVLayout();

            }
        }
    }

    public AesActivity()
	{
        // Registers this activity with the base class as soon as it is constructed.
        setActivity(this);
    }

    @Override
    public boolean isByteCounter()
	{
        return true;
    }

    @Override
    public boolean isEnCodeMode()
	{
        return true;
    }

    @Override
    public Object MainAlgorithm(String type)
	{
        return AES(getTextBytes(), type);
    }

    private Object AES(byte[] input, String algorithm)
	{
		try
		{
			// Ciphertext arrives as encoded text and has to be decoded to bytes first, while
			// plaintext bytes are used as they are.
			if (isDecode())
				input = Decode(input);

			byte[] key = getKey();

			// Zero-filling happens only when encrypting, so decrypted NoPadding output keeps those
			// trailing zeros.
			if (!isDecode())
				input = Padding(input, key, algorithm);

			Cipher cipher = Cipher.getInstance(algorithm);
			int mode = isDecode() ?Cipher.DECRYPT_MODE:Cipher.ENCRYPT_MODE;
			SecretKeySpec spec = new SecretKeySpec(key, "AES");
			
			// ECB takes no IV; every other mode gets the 16-byte IV built by getIv().
			if (algorithm.split("/")[1].equals("ECB"))
				cipher.init(mode, spec);
			else
				cipher.init(mode, spec, getIv());

			input = cipher.doFinal(input);
			
			return toResult(input);
		}
		catch (Exception e)
		{
			// Any failure, such as bad hex, a block-size mismatch or bad padding, is returned as
			// the result through getBug instead of being thrown.
			return getBug(e);
		}
	}

    private byte[] Decode(byte[] input)
	{
        switch (getCodeType())
		{
            case "Base":
                return Base64.decode(input, Base64.DEFAULT);
            case "Hex":
                return Hex2Byte(new String(input));
        }
        return input;
    }

    // With NoPadding the input is zero-filled up to a multiple of the 16-byte AES block
    private byte[] Padding(byte[] input, byte[] key, String algorithm)
	{
        // Index 2 of the algorithm name is the padding part.
        if (algorithm.split("/")[2].equals("NoPadding"))
		{
            int old = input.length;
            int blockLen = 16;
            // Example: 20 bytes with any key gives (16 - 4) % 16 = 12 zero bytes, 32 in all.
            // An exact multiple gets none.
            int last = (blockLen - (old % blockLen)) % blockLen;
            if (last != 0)
			{
                byte[] c = new byte[last];
                byte[] result = new byte[last + old];
                System.arraycopy(input, 0, result, 0, input.length);
                System.arraycopy(c, 0, result, input.length, c.length);
                input = result;
            }
        }
        return input;
    }

    /**
     * The IV is always 16 bytes: longer input is cut to its first 16 bytes, and shorter input is
     * zero-filled at the end, so "abc" gives those 3 bytes followed by 13 zeros.
     */
    private IvParameterSpec getIv()
	{
        byte[] input = getIVBytes();
        if (input.length >= 16)
		{
            byte[] bytes = new byte[16];
            for (int i=0;i < 16; i++)
			{
                bytes[i] = input[i];
            }
            return new IvParameterSpec(bytes);
        }
        else 
		{
            byte[] bytes = new byte[16];
            for (int i=0;i < input.length; i++)
			{
                bytes[i] = input[i];
            }
            return new IvParameterSpec(bytes);
        }
    }

    /**
     * The key size follows the input length: up to 16 bytes gives 16, 17 to 24 gives 24, and more
     * gives 32, with bytes past 32 dropped. For example, a 20-byte key becomes 24 bytes ending in
     * 4 zeros, a 40-byte key keeps its first 32, and an empty key is 16 zeros.
     */
    private byte[] getKey()
	{
        byte[] input = getKEYBytes();

        int keyLen = input.length;
        byte[] key;
        if (keyLen > 24)
            key =new byte[32];
		else if (keyLen > 16)
            key = new byte[24];
		else
            key = new byte[16];

		if (input.length > 32)
			keyLen = 32;
		else
			keyLen = input.length;

        for (int i = 0; i < keyLen; i++)
            key[i] = input[i];

        return key;
    }

    @Override
    public boolean setKeyCounter()
	{
        return true;
    }

    @Override
    public boolean setIvCounter()
	{
        return true;
    }

	@Override
	public void onDialogResult(int i, String str)
	{
		super.onDialogResult(i, str);

		// A new algorithm choice may switch between ECB and another mode, so the IV field is
		// updated.
		ivlayout(str.split("/"));
	}

	/**
	 * Encrypted output is encoded by the chosen code type; decrypted output, or any other code
	 * type, is returned as the raw byte array.
	 */
	private Object toResult(byte[] input)
	{
		if (!isDecode())
		{
			switch (getCodeType())
			{
				case "Base":
					// Base64.DEFAULT wraps output across lines, so the newlines are stripped.
					return Base64.encodeToString(input, Base64.DEFAULT).replace("\n","");
				case "Hex":
					return Byte2Hex(input);
			}
		}
		
        return input;
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.a3:
				AlgorithmListDialog("", getAllAlgorithm(), getAlgorithmIndex());
				break;

			case R.id.a4:
				CodeListDialog("", null, getCodeIndex());
				break;
			case R.id.a5:
			case R.id.a6:
				// super.onClick sets decode before the worker reads it.
				super.onClick(view);
				new Thread(this).start();
				break;

			default:
				super.onClick(view);
				break;
		}
	}

	@Override
	public void onDialogResult2(int i, String str)
	{
		super.onDialogResult2(i, str);

		// The tool image flags are recomputed for the new code type, with the fourth one set only
		// for Hex.
		setToolImage(true, true, true, str.equals("Hex"), true);
	}

	@Override
	public void run()
	{
		// Android requires a Looper on a thread before a Handler or Toast is created on it.
		Looper.prepare();

		HandlerMessage handler = getHandler();

		if (isRWMode())
		{
			Main2();
		}
		else
		{
			handler.setMessage(Main());
			handler.sendEmptyMessage(HandlerMessage.setEditText);
		}
	}

	
}
