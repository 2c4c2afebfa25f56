/*
 * Covers leaving and sharing a log from the stopwatch. Sharing sends the laps as plain text. Going
 * back saves a new log under a default name with a timestamp, or saves a known log in place.
 * Cancelling drops the current log. The rating prompt appears after eleven days of use but not
 * after ten.
 */
package com.tortator.dong_ho_bam_gio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LogSaveShareTest {
    @Test
    public void shareSendsTheLapsAsText() {
        MainActivity stopwatch = Ui.stopwatchWithThreeLaps();
        Ui.click(stopwatch, R.id.btn_select);
        Ui.popupItem(1);

        Intent chooser = shadowOf(stopwatch).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the app name, a total-time line, then the laps newest first. Each lap line
        // holds its number, lap time, +split and object name, separated by two spaces. Worked
        // splits: 15 s minus 10 s gives +00:05,00, and 10 s minus 4 s gives +00:06,00. A lap with
        // no object still ends in its two spaces.
        assertTrue(text, text.startsWith(stopwatch.getString(R.string.app_name) + "\n"));
        assertTrue(text, text.contains(stopwatch.getString(R.string.thoigian) + ": 00:20,00\n"));
        assertTrue(text, text.endsWith("\n# 3  00:15,00  +00:05,00  An\n# 2  00:10,00  +00:06,00  \n# 1  00:04,00  +00:04,00  "));
    }

    @Test
    public void newLogIsSavedFirstUnderItsDefaultName() {
        // One saved log already exists. The current log has no creation time and no name and is
        // treated as new, so the dialog offers to create it.
        Ui.save(Ui.list(Ui.pausedLog(1000L, "Cũ", 5000)), Ui.list(), Ui.list());
        Ui.saveCurrent(Ui.pausedLog(null, null, 7000, new Ketqua(7000, null, null, null)));
        MainActivity stopwatch = Ui.stopwatch();
        stopwatch.onBackPressed();

        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edt_tennhatky);
        // The expected name is the donghobamgioluc string, a space, and the current time formatted
        // as HH:mm dd/MM/yyyy.
        String expected = stopwatch.getString(R.string.donghobamgioluc) + " "
                + new SimpleDateFormat("HH:mm dd/MM/yyyy").format(new Date());
        assertEquals(expected, name.getText().toString());
        assertEquals(stopwatch.getString(R.string.taomoi), ((Button) dialog.findViewById(R.id.btn_ok)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();

        Dong_ho_bam_gio saved = Ui.saved();
        // The new log goes to index 0, ahead of the old one, and gets a creation time; the current
        // log is then cleared.
        assertEquals(2, saved.get_list_nhat_ky().size());
        Nhatky log = saved.get_list_nhat_ky().get(0);
        assertEquals(expected, log.get_Ten_Nhat_ki());
        assertEquals(1, log.get_Ket_qua().size());
        assertTrue(log.get_Time_tao_nhat_ki() != null);
        assertNull(Ui.current());
        // Leaving opens MainActivity_Select and finishes the stopwatch.
        assertEquals(MainActivity_Select.class, Ui.next(stopwatch).getClass());
        assertTrue(stopwatch.isFinishing());
    }

    @Test
    public void knownLogIsSavedInPlaceAndCancelDropsTheCurrentLog() {
        // The saved list holds "Buổi 3" and then "Buổi 2". Adding a 5,000 ms lap to the current
        // copy and saving must replace index 1, not add a third log.
        Nhatky known = Ui.pausedLog(2000L, "Buổi 2", 5000);
        Ui.save(Ui.list(Ui.pausedLog(3000L, "Buổi 3", 1000), known), Ui.list(), Ui.list());
        known.get_Ket_qua().add(new Ketqua(5000, null, null, null));
        Ui.saveCurrent(known);
        MainActivity stopwatch = Ui.stopwatch();
        assertEquals("Buổi 2", Ui.text(stopwatch, R.id.tv_name_donghobamgio));
        Ui.click(stopwatch, R.id.btn_back);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // For a known log the name field is disabled.
        assertFalse(dialog.findViewById(R.id.edt_tennhatky).isEnabled());
        dialog.findViewById(R.id.btn_ok).performClick();
        Dong_ho_bam_gio saved = Ui.saved();
        assertEquals(2, saved.get_list_nhat_ky().size());
        assertEquals("Buổi 2", saved.get_list_nhat_ky().get(1).get_Ten_Nhat_ki());
        assertEquals(1, saved.get_list_nhat_ky().get(1).get_Ket_qua().size());

        // A new current log is cancelled this time. It is dropped and the two saved logs stay as
        // they were.
        Ui.saveCurrent(Ui.pausedLog(null, null, 9000));
        stopwatch = Ui.stopwatch();
        stopwatch.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertNull(Ui.current());
        assertEquals(2, Ui.saved().get_list_nhat_ky().size());
        assertEquals(MainActivity_Select.class, Ui.next(stopwatch).getClass());
        assertFalse(dialog.isShowing());
        assertTrue(stopwatch.isFinishing());
    }

    @Test
    public void ratingPromptOpensOnceAfterTenDays() {
        SharedPreferences stopwatchPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("stopwatch", 0);
        // One day is 86,400,000 ms. Ten days and a minute back gives no prompt; eleven days and a
        // minute back does.
        stopwatchPrefs.edit().putLong("day_use_app", System.currentTimeMillis() - 10 * 86400000L - 60000).commit();
        Ui.stopwatch();
        // This only asserts that the latest dialog is not an AlertDialog, since other dialogs may
        // have been shown last.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        stopwatchPrefs.edit().putLong("day_use_app", System.currentTimeMillis() - 11 * 86400000L - 60000).commit();
        MainActivity stopwatch = Ui.stopwatch();
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        Intent store = shadowOf(stopwatch).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive button opens this package's store page.
        assertEquals("http://play.google.com/store/apps/details?id=com.tortator.dong_ho_bam_gio", store.getDataString());
        // The negative button also starts a VIEW intent.
        rating.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Ui.idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(stopwatch).getNextStartedActivity().getAction());

        // A third start shows no new dialog, because the prompt does not repeat once it has been
        // answered.
        Ui.stopwatch();
        assertEquals(rating, ShadowDialog.getLatestDialog());
    }
}
