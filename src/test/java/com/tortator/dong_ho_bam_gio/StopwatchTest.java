/*
 * Tests for the stopwatch screen, checking the state it writes into the current log. One test runs
 * play, pause, resume and reset in turn on one screen. Others check that ticking stops once the
 * screen is destroyed, that a reopened screen computes its time from the saved start, and that
 * record adds a lap at the top with its gap from the previous lap.
 */
package com.tortator.dong_ho_bam_gio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StopwatchTest {
    @Test
    public void playPauseResumeResetAreKeptInTheCurrentLog() throws Exception {
        MainActivity stopwatch = Ui.stopwatch();
        assertEquals("00:00,00", Ui.text(stopwatch, R.id.hienthi_dotocdo));
        assertEquals(View.INVISIBLE, stopwatch.findViewById(R.id.record).getVisibility());

        // The first tap starts timing. A real 120 ms sleep plus 60 ms of looper time lets the
        // display and the saved log move on.
        Ui.click(stopwatch, R.id.play);
        Thread.sleep(120);
        Ui.idle(60);
        Nhatky log = Ui.current();
        assertTrue(log.get_Status_playing());
        assertFalse(log.get_Status_reset());
        assertEquals(View.VISIBLE, stopwatch.findViewById(R.id.record).getVisibility());
        String shown = Ui.text(stopwatch, R.id.hienthi_dotocdo);

        // The second tap pauses. The paused time reflects at least the 120 ms slept, and the
        // display must equal that time formatted.
        Ui.click(stopwatch, R.id.play);
        log = Ui.current();
        assertFalse(log.get_Status_playing());
        assertTrue(log.get_Time_paused() >= 120);
        assertEquals(shown, new Function().hienthi_gio(stopwatch, log.get_Time_paused()).toString());
        assertEquals(View.INVISIBLE, stopwatch.findViewById(R.id.record).getVisibility());
        assertEquals(View.VISIBLE, stopwatch.findViewById(R.id.reset).getVisibility());

        long paused = log.get_Time_paused();
        // Resuming stores a start such that now minus start is about the paused time; the test
        // allows 5000 ms of slack.
        Ui.click(stopwatch, R.id.play);
        log = Ui.current();
        assertTrue(log.get_Status_playing());
        long elapsed = System.currentTimeMillis() - log.get_Time_init();
        assertTrue(elapsed >= paused && elapsed < paused + 5000);

        // Reset marks the log as reset, clears its start time and shows zero.
        Ui.click(stopwatch, R.id.reset);
        log = Ui.current();
        assertTrue(log.get_Status_reset());
        assertNull(log.get_Time_init());
        assertEquals("00:00,00", Ui.text(stopwatch, R.id.hienthi_dotocdo));
    }

    @Test
    public void aDestroyedStopwatchStopsTicking() throws Exception {
        Ui.interfaceChosen();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity stopwatch = controller.get();
        Ui.click(stopwatch, R.id.play);
        // After destroy, the reading taken before the sleep and the 120 ms of looper time must be
        // unchanged; a tick still posted would alter it.
        controller.pause().stop().destroy();
        String shown = Ui.text(stopwatch, R.id.hienthi_dotocdo);
        Thread.sleep(100);
        Ui.idle(120);
        assertEquals(shown, Ui.text(stopwatch, R.id.hienthi_dotocdo));
    }

    @Test
    public void reopenedScreenShowsTheSavedTime() {
        Ui.interfaceChosen();
        Nhatky running = Ui.pausedLog(null, null, 0);
        running.change_Status_playing(true);
        // Started 3723450 ms ago, that is 1 h 2 min 3.45 s. Seconds move with real time, so only
        // the hours and minutes are pinned.
        running.change_Time_init(System.currentTimeMillis() - 3723450);
        Ui.saveCurrent(running);
        MainActivity stopwatch = Ui.stopwatch();
        String shown = Ui.text(stopwatch, R.id.hienthi_dotocdo);
        assertTrue(shown, shown.matches("01:02:\\d\\d,\\d\\d"));
    }

    @Test
    public void recordAddsALapOnTop() throws Exception {
        // One earlier lap of 4005 ms, and a run that started 12345 ms ago.
        Nhatky running = Ui.pausedLog(null, null, 0, new Ketqua(4005, null, null, null));
        running.change_Status_playing(true);
        running.change_Time_init(System.currentTimeMillis() - 12345);
        Ui.saveCurrent(running);
        MainActivity stopwatch = Ui.stopwatch();
        Ui.click(stopwatch, R.id.record);

        Nhatky log = Ui.current();
        // Recording inserts the new lap at index 0, so it is at least 12345 ms and shows as lap
        // "2".
        assertEquals(2, log.get_Ket_qua().size());
        long lap = log.get_Ket_qua().get(0).getTime();
        assertTrue(lap >= 12345);
        View top = Ui.row(stopwatch, R.id.list_view, 0);
        assertEquals("2", Ui.text(top, R.id.tv_thutu_vong));
        assertEquals(new Function().hienthi_gio(stopwatch, lap).toString(), Ui.text(top, R.id.tv_time));
        // The gap truncates both times to hundredths first: 4005 becomes 4000, which is subtracted
        // from the new lap floored to 10 ms.
        assertEquals("+" + new Function().hienthi_gio(stopwatch, lap / 10 * 10 - 4000).toString(), Ui.text(top, R.id.tv_khoangcach_time));
        View first = Ui.row(stopwatch, R.id.list_view, 1);
        assertEquals("1", Ui.text(first, R.id.tv_thutu_vong));
        // The first lap shows 4005 as "00:04,00", and its gap is measured from zero.
        assertEquals("00:04,00", Ui.text(first, R.id.tv_time));
        assertEquals("+00:04,00", Ui.text(first, R.id.tv_khoangcach_time));
    }
}
