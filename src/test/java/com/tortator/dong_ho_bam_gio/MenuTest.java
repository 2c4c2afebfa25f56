/*
 * Tests for the main menu. The first checks that the list has four rows, that each row opens its
 * own screen, and that the upgrade button opens the payment screen. The second checks that a saved
 * current log makes the menu start the stopwatch on its own.
 */
package com.tortator.dong_ho_bam_gio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Test
    public void menuShowsFourRowsThatOpenTheirScreens() {
        Ui.interfaceChosen();
        MainActivity_Select menu = Ui.start(MainActivity_Select.class);
        // No log is stored under the current-log key here, so opening the menu must not start any
        // screen.
        assertNull("no current log, so the stopwatch does not open by itself", shadowOf(menu).getNextStartedActivity());

        ListView list = menu.findViewById(R.id.listView);
        assertEquals(4, list.getAdapter().getCount());
        // Builds row 2 straight from the adapter with no recycled view, then checks its icon and
        // its two strings.
        View row = list.getAdapter().getView(2, null, list);
        assertNotNull(((ImageView) row.findViewById(R.id.image)).getDrawable());
        assertEquals(menu.getString(R.string.menu_noidung), Ui.text(row, R.id.textView1));
        assertEquals(menu.getString(R.string.tittle_danhsachnoidung), Ui.text(row, R.id.textView2));

        Class<?>[] screens = {MainActivity.class, MainActivity_Xem_Danhsach_NhatKy.class,
                MainActivity_Them_Noidung.class, MainActivity_Them_Doituong.class};
        for (int i = 0; i < screens.length; i++) {
            // Ui.next consumes each started intent, so every pass of the loop sees only the screen
            // that its own row started.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
            assertEquals(screens[i], Ui.next(menu).getClass());
        }
        Ui.click(menu, R.id.btn_nangcap);
        assertEquals(MainActivity_Thanhtoan_Nangcap.class, Ui.next(menu).getClass());
    }

    @Test
    public void savedCurrentLogReopensTheStopwatch() {
        Ui.interfaceChosen();
        // The log is paused at 4000 ms, which the stopwatch must show as "00:04,00".
        Ui.saveCurrent(Ui.pausedLog(null, null, 4000));
        MainActivity_Select menu = Ui.start(MainActivity_Select.class);
        // The menu itself started MainActivity while opening; no row was tapped.
        MainActivity stopwatch = (MainActivity) Ui.next(menu);
        assertEquals("00:04,00", Ui.text(stopwatch, R.id.hienthi_dotocdo));
    }
}
