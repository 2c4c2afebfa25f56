/*
 * Checks the interface chooser. It opens on first start; the chosen theme colours the main layout
 * and is saved under giaodien in the "stopwatch" preferences; the settings button reopens it.
 * choose clicks a list item, confirms, and idles the main looper so the choice is applied before
 * any assertion.
 */
package com.tortator.dong_ho_bam_gio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InterfaceTest {
    private static int background(Activity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.layout_main).getBackground()).getColor();
    }

    private static void choose(int item) {
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = chooser.getListView();
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
    }

    @Test
    public void chosenInterfaceIsSavedAndApplied() {
        MainActivity stopwatch = Ui.start(MainActivity.class);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(stopwatch.getString(R.string.chongiaodien),
                ((TextView) chooser.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        choose(1);
        int cute = stopwatch.getColor(R.color.hong);
        assertEquals(cute, background(stopwatch));
        // Item 1 is saved as 2, so the stored value is not the list position itself.
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("stopwatch", 0).getInt("giaodien", 0));

        MainActivity reopened = Ui.start(MainActivity.class);
        assertSame("the chooser opens only on first use", chooser, ShadowDialog.getLatestDialog());
        assertEquals(cute, background(reopened));

        Ui.click(reopened, R.id.btn_setting);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertEquals("an untouched choice keeps the saved one", cute, background(reopened));
        // The stored value stays 2 as well, not only the colour.
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("stopwatch", 0).getInt("giaodien", 0));

        Ui.click(reopened, R.id.btn_setting);
        // Item 0 brings back the default colorPrimary background.
        choose(0);
        assertEquals(reopened.getColor(R.color.colorPrimary), background(reopened));
    }
}
