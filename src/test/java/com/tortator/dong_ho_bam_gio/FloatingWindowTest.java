/*
 * Follows the minimize button end to end. With the overlay permission, the stopwatch sets
 * float_window, finishes and starts FloatingWindowGFG, and the service's window is then inspected
 * and closed. Without the permission, the user is sent to the overlay setting instead. windows()
 * reads the views held by the Robolectric window manager, so the counts before and after show the
 * service's window being added and then removed.
 */
package com.tortator.dong_ho_bam_gio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {
    private static List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void minimizeShowsTheRunningTimeAndLapsOverOtherApps() {
        ShadowSettings.setCanDrawOverlays(true);
        // There are two laps, of 65,000 ms and 4,000 ms.
        Nhatky running = Ui.pausedLog(null, null, 0, new Ketqua(65000, null, null, null), new Ketqua(4000, null, null, null));
        running.change_Status_playing(true);
        // Moving Time_init 3,723,450 ms back makes the elapsed time about 1 h 2 min 3.45 s.
        running.change_Time_init(System.currentTimeMillis() - 3723450);
        Ui.saveCurrent(running);
        MainActivity stopwatch = Ui.stopwatch();
        Ui.click(stopwatch, R.id.btn_scale);

        assertTrue(Ui.prefs().getBoolean("float_window", false));
        assertTrue(stopwatch.isFinishing());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatingWindowGFG.class.getName(), started.getComponent().getClassName());

        int before = windows().size();
        // The service is built from the exact intent the activity started, then taken through
        // create and startCommand.
        ServiceController<FloatingWindowGFG> service = Robolectric.buildService(FloatingWindowGFG.class, started).create().startCommand(0, 1);
        // The newest view held by the window manager is taken as the service's window.
        View window = windows().get(windows().size() - 1);
        assertEquals(before + 1, windows().size());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) window.getLayoutParams()).type);
        String time = Ui.text(window, R.id.hienthi_dotocdo);
        // Only hours and minutes are fixed, because the clock keeps moving between setup and this
        // read.
        assertTrue(time, time.matches("01:02:\\d\\d,\\d\\d"));
        RecyclerView laps = window.findViewById(R.id.list_view);
        assertEquals(2, laps.getAdapter().getItemCount());
        // The adapter is bound by hand so a row can be read without a layout pass. Lap 0 is the
        // 65,000 ms lap, shown as 01:05,00.
        RecyclerView.ViewHolder lap = laps.getAdapter().createViewHolder(laps, 0);
        laps.getAdapter().bindViewHolder(lap, 0);
        assertEquals("01:05,00", Ui.text(lap.itemView, R.id.tv_time));

        // Opening the app clears float_window, stops the service, and starts MainActivity in a new
        // task.
        window.findViewById(R.id.btn_mo_ungdung).performClick();
        assertFalse(Ui.prefs().getBoolean("float_window", true));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        Intent app = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), app.getComponent().getClassName());
        assertTrue((app.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Destroying the service must remove its window, bringing the count back to where it
        // started.
        service.destroy();
        assertEquals(before, windows().size());
    }

    @Test
    public void withoutPermissionMinimizeSendsTheUserToTheOverlaySetting() {
        // Without the permission, minimizing shows a dialog. Its positive button opens the overlay
        // setting for this package, and the stopwatch stays open.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity stopwatch = Ui.stopwatch();
        Ui.click(stopwatch, R.id.btn_scale);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        Intent settings = shadowOf(stopwatch).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:com.tortator.dong_ho_bam_gio", settings.getDataString());
        assertFalse(stopwatch.isFinishing());
    }
}
