/*
 * Robolectric tests of the settings screen, checked against the AES algorithm list. One test drags
 * the third row of the sort dialog to the top by its handle, saves and checks the new order, then
 * resets and checks that the first order is back. The other hides the first algorithm by tapping
 * its row in the hide dialog and shows it again. aesAlgorithms reads the list from a newly opened
 * AES screen each time, so every check sees what was stored. Settings only offer a tool's
 * algorithms after that screen has been opened once, as the first toast shows.
 */
package com.obdatix.Tool;

import static com.obdatix.Tool.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.obdatix.Tool.UI.DragListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 设置: sorting and hiding a tool's algorithms, seen on the AES screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
  /**
   * The first three entries of the AES list before any sorting.
   */
  private static final String ECB7 = "AES/ECB/Pkcs7Padding", ECB5 = "AES/ECB/Pkcs5Padding",
      ECB_ISO = "AES/ECB/ISO10126Padding";

  /** Opens the AES screen from home and returns the items its algorithm list offers. */
  private static List<String> aesAlgorithms() {
    // AES is row 2 of tab b.
    Activity aes = open(R.id.b, 2);
    click(aes, R.id.a3);
    ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
    List<String> items = new ArrayList<>();
    for (int i = 0; i < list.getCount(); i++) items.add(list.getItemAtPosition(i).toString());
    return items;
  }

  /** Opens 设置 from the home menu, taps row (sort or hide) and picks AES; returns its dialog. */
  private static AlertDialog settingsDialog(int row) {
    MainActivity home = home();
    shadowOf(home).clickMenuItem(R.id.az);
    Activity settings = started(home);
    click(settings, row);
    // Item 2 of the tool dialog is AES.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // The rows may not be laid out at once; waiting until there are more than two children makes
    // the getChildAt(0) to getChildAt(2) calls below valid.
    until(() -> ((ListView) shadowOf(dialog).getView()).getChildCount() > 2);
    return dialog;
  }

  /**
   * Builds one single-pointer event at x, y in the view's coordinates and dispatches it. The event
   * is then recycled, because obtain takes it from a shared pool.
   */
  private static void touch(View view, int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }

  @Test
  public void dragSortsAndResetRestores() {
    List<String> stored = aesAlgorithms();
    assertEquals(Arrays.asList(ECB7, ECB5, ECB_ISO), stored.subList(0, 3));

    AlertDialog sort = settingsDialog(R.id.l);
    DragListView list = (DragListView) shadowOf(sort).getView();
    View third = list.getChildAt(2), handle = third.findViewById(R.id.au);
    // x is the middle of the handle, and each y is 5 pixels below a row's top, so every point
    // falls inside the intended row.
    float x = handle.getLeft() + handle.getWidth() / 2f;
    touch(list, MotionEvent.ACTION_DOWN, x, third.getTop() + 5);
    // Down on row 2 starts the drag. Moving to row 1 swaps rows 2 and 1, and moving to row 0 swaps
    // 1 and 0. ECB_ISO ends up first, followed by ECB7 and ECB5, which is the order checked after
    // saving.
    touch(list, MotionEvent.ACTION_MOVE, x, list.getChildAt(1).getTop() + 5);
    touch(list, MotionEvent.ACTION_MOVE, x, list.getChildAt(0).getTop() + 5);
    touch(list, MotionEvent.ACTION_UP, x, list.getChildAt(0).getTop() + 5);
    // a drag outside the handle moves no row
    touch(list, MotionEvent.ACTION_DOWN, 5, third.getTop() + 5);
    touch(list, MotionEvent.ACTION_MOVE, 5, list.getChildAt(0).getTop() + 5);
    touch(list, MotionEvent.ACTION_UP, 5, list.getChildAt(0).getTop() + 5);
    // The positive button saves the order and shows 设置成功.
    press(sort, DialogInterface.BUTTON_POSITIVE);
    assertEquals("设置成功", toast());
    assertEquals(Arrays.asList(ECB_ISO, ECB7, ECB5), aesAlgorithms().subList(0, 3));

    // The neutral button resets the stored order.
    press(settingsDialog(R.id.l), DialogInterface.BUTTON_NEUTRAL);
    assertEquals("重置成功", toast());
    assertEquals(stored, aesAlgorithms());
  }

  @Test
  public void tappedRowsHideAndShowAgain() {
    MainActivity home = home();
    shadowOf(home).clickMenuItem(R.id.az);
    // In a fresh app the AES screen has not been opened yet, so picking AES only shows a toast.
    click(started(home), R.id.l);
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
    assertEquals("请先进入此算法页面后再操作", toast());

    // Opening the AES screen once lets the settings offer its algorithms.
    aesAlgorithms();
    ListView rows = (ListView) shadowOf(settingsDialog(R.id.m)).getView();
    View first = rows.getChildAt(0);
    rows.performItemClick(first, 0, 0);
    // The first tap marks the row with drawable y and drops ECB7 from the AES list. A second tap
    // on the same row brings it back in first place.
    assertEquals(R.drawable.y, shadowOf(((android.widget.ImageView) first.findViewById(R.id.aw)).getDrawable()).getCreatedFromResId());
    assertFalse(aesAlgorithms().contains(ECB7));
    rows.performItemClick(first, 0, 0);
    assertEquals(ECB7, aesAlgorithms().get(0));
  }
}
