/*
 * Shows an about screen with the app version and reacts to taps on its rows. Two rows open web
 * pages through a view intent, one shows the change log, and one shows a feedback dialog with an
 * email address. The activity is itself that dialog's button listener, so both buttons come back
 * to onClick(DialogInterface, int), where only the positive button acts, copying the address to
 * the clipboard and confirming with a toast.
 */
package com.obdatix.Tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class WeiActivity extends Activity implements DialogInterface.OnClickListener
{
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e);
		setTitle("关于");
		((TextView)findViewById(R.id.ai)).setText(getVersion());
	}
	public void onClick(View view)
	{
		// Ids without a case are ignored.
		switch (view.getId())
		{
			case R.id.ak:
				Jump("https://group.example/join?code=000000");
				break;
			case R.id.aj:
				Jump("https://forum.example/profile?uid=0");
				break;
			case R.id.al:
				dialog();
				break;
			case R.id.am:
				new AlertDialog.Builder(this).setTitle("更新内容").setMessage("1.0\n" +
																		 "推翻旧代码重写").show();
				break;
		}
	}
	private void Jump(String url)
	{
		// The URL goes to whichever app handles ACTION_VIEW for it.
		Uri uri = Uri.parse(url);
		Intent it = new Intent();
		it.setAction(Intent.ACTION_VIEW);
		it.setData(uri);
		startActivity(it);
	}
	private static final String email = "feedback@mail.example";
	private void dialog()
	{
		new AlertDialog.Builder(this).setTitle("意见反馈").setMessage("Email：" + email).setPositiveButton("复制", this).setNegativeButton("关闭", this).show();
	}
	/**
	 * Reads versionName for this app's own package; if that lookup throws NameNotFoundException,
	 * the preset fallback tag is returned instead.
	 */
	private String getVersion()
	{
		String tag = "Version:\ufffd";
		try
		{
			tag = "Version:" + getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{}
		return tag;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The negative button has no case, so tapping it only closes the dialog.
		switch (which)
		{
			case DialogInterface.BUTTON_POSITIVE:
				((ClipboardManager)getSystemService(CLIPBOARD_SERVICE)).setText(email);
				Toast.makeText(this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
