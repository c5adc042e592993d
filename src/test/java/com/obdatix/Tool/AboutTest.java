/*
 * Robolectric test of the about screen, opened through the home menu item b0. It checks the
 * version label and checks that the two link views fire ACTION_VIEW intents with their addresses.
 * It also checks that confirming the feedback dialog copies the contact address to the clipboard
 * and shows a toast, and that the last view opens a dialog titled with the update notes heading.
 */
package com.obdatix.Tool;

import static com.obdatix.Tool.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 关于, opened from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
  @Test
  public void versionLinksFeedbackAndNotes() {
    MainActivity home = home();
    shadowOf(home).clickMenuItem(R.id.b0);
    WeiActivity about = (WeiActivity) started(home);
    assertEquals("Version:1.0", text(about, R.id.ai));

    click(about, R.id.ak);
    // getNextStartedActivity takes the intent off the queue, so each click's intent is read
    // straight after that click.
    Intent link = shadowOf(about).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, link.getAction());
    assertEquals("https://group.example/join?code=000000", link.getDataString());
    click(about, R.id.aj);
    assertEquals("https://forum.example/profile?uid=0", shadowOf(about).getNextStartedActivity().getDataString());

    click(about, R.id.al);
    AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
    // press idles the main looper, so the dialog's listener has already run when the clipboard is
    // read.
    press(feedback, DialogInterface.BUTTON_POSITIVE);
    ClipboardManager clip = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("feedback@mail.example", clip.getPrimaryClip().getItemAt(0).getText().toString());
    // toast() reads the newest toast, whether it uses the tool screens' own view or the plain one.
    assertEquals("已复制到剪贴板", toast());

    click(about, R.id.am);
    assertEquals("更新内容", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
  }
}
