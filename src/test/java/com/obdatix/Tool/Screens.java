package com.obdatix.Tool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Test helper: drives the app's screens the way a user does. */
public final class Screens {
  private Screens() {}

  public static MainActivity home() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /** Taps tab, then row of the home list, and opens the screen that the tap starts. */
  @SuppressWarnings("unchecked")
  public static <T extends Activity> T open(int tab, int row) {
    MainActivity home = home();
    home.findViewById(tab).performClick();
    ListView list = home.findViewById(R.id.a);
    list.performItemClick(null, row, row);
    return (T) started(home);
  }

  /** Builds the activity that from last started, with the intent it was started with. */
  public static Activity started(Activity from) {
    Intent next = shadowOf(from).getNextStartedActivity();
    try {
      Class<? extends Activity> cls =
          Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
      return Robolectric.buildActivity(cls, next).setup().get();
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  public static void click(Activity a, int id) {
    a.findViewById(id).performClick();
  }

  public static void type(Activity a, int id, CharSequence text) {
    ((EditText) a.findViewById(id)).setText(text);
  }

  public static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /** Opens the list behind button and taps the item called name. */
  public static void pick(Activity a, int button, String name) {
    click(a, button);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ListView list = dialog.getListView();
    for (int i = 0; i < list.getCount(); i++) {
      if (name.equals(list.getItemAtPosition(i).toString())) {
        shadowOf(dialog).clickOnItem(i);
        return;
      }
    }
    throw new AssertionError(name + " is not offered");
  }

  /** Presses a dialog's button and lets its handler run. */
  public static void press(AlertDialog dialog, int which) {
    dialog.getButton(which).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Presses button and lets the main looper run until the worker thread that the press starts has
   * ended, so that everything it sent is shown: its handler carries one shared text.
   */
  public static void work(Activity a, int button) {
    Set<Thread> before = Thread.getAllStackTraces().keySet();
    click(a, button);
    Set<Thread> workers = new HashSet<>(Thread.getAllStackTraces().keySet());
    workers.removeAll(before);
    until(() -> workers.stream().noneMatch(Thread::isAlive));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Types input, presses button and returns what the output box shows once the work is done. */
  public static String run(Activity a, String input, int button) {
    type(a, R.id.v, input);
    type(a, R.id.ah, "");
    work(a, button);
    return text(a, R.id.ah);
  }

  /** Lets the main looper run until condition holds, for five seconds at most. */
  public static boolean until(BooleanSupplier condition) {
    for (int i = 0; i < 500; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) return true;
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        return false;
      }
    }
    return false;
  }

  /** The text of the newest toast, the tool screens' own view or a plain one. */
  public static String toast() {
    Toast toast = ShadowToast.getLatestToast();
    if (toast == null) return null;
    if (toast.getView() != null && toast.getView().findViewById(R.id.ay) != null)
      return ((TextView) toast.getView().findViewById(R.id.ay)).getText().toString();
    return ShadowToast.getTextOfLatestToast();
  }

  /** Presses button and returns the toast it leads to. */
  public static String toastOf(Activity a, String input, int button) {
    ShadowToast.reset();
    type(a, R.id.v, input);
    work(a, button);
    return toast();
  }
}
