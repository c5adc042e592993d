/*
 * Robolectric tests of the home screen. The tab views b, d and f switch list a between the first
 * tab's seven tools, BASE to Hash, and the second tab's nine, 简繁体转换 to 进制转换. Tapping a row starts
 * that row's activity, and the menu items az and b0 start settings and about. title reads a row's
 * label by asking the adapter for a new row view, so it works whether or not that row is on
 * screen.
 */
package com.obdatix.Tool;

import static com.obdatix.Tool.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.obdatix.Tool.util.BaseActivity;
import com.obdatix.Tool.util.HexActivity;
import com.obdatix.Tool.util.HashActivity;
import com.obdatix.Tool.util.JfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
  private static String title(MainActivity home, int row) {
    ListView list = home.findViewById(R.id.a);
    // A null convertView makes the adapter build a new row view.
    return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.j)).getText().toString();
  }

  @Test
  public void tabsSwitchListsAndRowsOpenTheirTools() {
    MainActivity home = home();
    ListView list = home.findViewById(R.id.a);
    // The first tab's list is the one shown at start.
    assertEquals(7, list.getAdapter().getCount());
    assertEquals("BASE", title(home, 0));
    assertEquals("Hash", title(home, 6));

    click(home, R.id.d);
    assertEquals(9, list.getAdapter().getCount());
    assertEquals("简繁体转换", title(home, 0));
    assertEquals("进制转换", title(home, 8));
    // the text icon rows show their text and no image
    assertEquals("'∇'", ((TextView) list.getAdapter().getView(4, null, list).findViewById(R.id.i)).getText());
    // Switching to tab d also sets the e tab's image to drawable a4.
    assertEquals(R.drawable.a4, shadowOf(((android.widget.ImageView) home.findViewById(R.id.e)).getDrawable()).getCreatedFromResId());
    // performItemClick with a null view still reaches the item listener; row 8 is 进制转换 and starts
    // HexActivity.
    list.performItemClick(null, 8, 8);
    assertEquals(HexActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

    // tab f only changes the icons: the second list stays, and so do its rows' tools
    click(home, R.id.f);
    assertEquals(9, list.getAdapter().getCount());
    // Row 0 still starts the simplified/traditional tool, as it does under tab d.
    list.performItemClick(null, 0, 0);
    assertEquals(JfActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

    click(home, R.id.b);
    assertEquals(7, list.getAdapter().getCount());
    // open builds a new home for each call, so these rows are checked from a fresh screen.
    assertTrue(open(R.id.b, 0) instanceof BaseActivity);
    assertTrue(open(R.id.b, 6) instanceof HashActivity);
  }

  @Test
  public void menuOpensSettingsAndAbout() {
    MainActivity home = home();
    // az starts the settings screen and b0 the about screen.
    shadowOf(home).clickMenuItem(R.id.az);
    assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    shadowOf(home).clickMenuItem(R.id.b0);
    assertEquals(WeiActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
  }
}
