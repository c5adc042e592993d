/*
 * Converts text to and from lists of character codes in one of two formats: a bracketed comma list
 * or "&#n;" entities. Like the other UtilActivity screens, a convert tap sets the decode flag
 * through the base class and starts a thread whose run() posts the result of Main() to the
 * handler. MainAlgorithm reads that flag to pick the direction.
 */
package com.obdatix.Tool.util;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.obdatix.Tool.R;

public class AsciiActivity extends UtilActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle("StrToAscii");
        setAllAlgorithm(new String[]{
							"default",
							"&#"
						});
        setButton("格式","", "编码","解码");
		setToolImage(true,true,true,false,false);
    }

    public AsciiActivity()
	{
        setActivity(this);
    }

    @Override
    public boolean isCopy()
	{
        return true;
    }

    @Override
    public Object MainAlgorithm(String type)
	{
        String input = new String(getTextBytes());

        return isDecode() ?AsciiToString(input):StringToAscii(input);
    }

    private String AsciiToString(String input)
	{
        StringBuffer buffer = new StringBuffer();

        String[] list;
		// Format 1 expects input like "&#72;&#105;" and the default expects "[72,105]"; split
		// drops the trailing empty part.
		if (getAlgorithmIndex() == 1)
			list = input.replace("&#","").split(";");
		else
			list = input.replace("[", "").replace("]", "").split(",");

        // Parts are not trimmed, so "[72, 105]" fails on " 105" with NumberFormatException, and a
        // value above 65535 wraps when cast to char.
        for (int i=0; i < list.length; i++)
		{
            buffer.append((char)Integer.parseInt(list[i]));
        }
        return buffer.toString();
    }

    private String StringToAscii(String input)
	{
        StringBuffer buffer = new StringBuffer();
		int i;
		// The entity format writes "Hi" as "&#72;&#105;", one code per UTF-16 unit.
		if (getAlgorithmIndex() == 1)
		{
			for (i = 0; i < input.length(); i++)
			{
				buffer.append("&#");
				buffer.append((int)input.charAt(i));
				buffer.append(";");
			}
		}
		else
		{
			// The default format first collects "72,105,", then drops the trailing comma and wraps
			// the rest as "[72,105]".
			for (i=0; i < input.length() ; i++)
			{
				buffer.append((int)input.charAt(i));
				buffer.append(",");
			}

			input = buffer.toString();
			buffer = new StringBuffer();
			buffer.append("[");
			// With empty input the end index here is -1, so substring throws
			// StringIndexOutOfBoundsException.
			buffer.append(input.substring(0, input.length() -1));
			buffer.append("]");
		}
        return buffer.toString();
    }

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.a3:
				AlgorithmListDialog("格式", getAllAlgorithm(), getAlgorithmIndex());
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
		// The tool image flags stay the same whichever format is picked.
		setToolImage(true, true, true, false, false);
	}

	@Override
	public void run()
	{
		// A Looper must exist on this worker thread before anything on it creates a Handler or
		// Toast.
		Looper.prepare();

		HandlerMessage handler = getHandler();

		if (isRWMode())
			Main2();
		else
		{
			handler.setMessage(Main());
			handler.sendEmptyMessage(HandlerMessage.setEditText);
		}
	}
}
