/*
 * Robolectric tests for the log-list screen, which is opened through main-menu row 1 over logs
 * seeded with Ui.save. The first test seeds a paused log and a running log and checks what each
 * row shows. It then checks that the running row's time keeps changing. Finally it taps a row and
 * uses the bottom sheet's review, choose and delete actions in that order, tapping the row again
 * before each action because each action closes the sheet. The second test checks that once the
 * screen is destroyed, its adapter reports no further item changes.
 */
package com.tortator.dong_ho_bam_gio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LogsListTest {
    @Test
    public void rowsShowEachLogAndTheSheetChoosesViewsAndDeletes() throws Exception {
        // Paused at 65000 ms (1 min 5 s) with one lap of the same time, so the stopwatch cell
        // reads "01:05,00" and the PDF extra carries "65000".
        Nhatky morning = Ui.pausedLog(100L, "Buổi sáng", 65000, new Ketqua(65000, null, null, null));
        morning.change_Noi_dung(Ui.content("Chạy", 5L));
        // An empty name and no content give the second row its "not yet added" content text; the
        // next two lines turn it into a log that started 5 s ago.
        Nhatky evening = Ui.pausedLog(200L, "", 0);
        evening.change_Status_playing(true);
        evening.change_Time_init(System.currentTimeMillis() - 5000);
        Ui.save(Ui.list(morning, evening), Ui.list(), Ui.list());
        // Lets MainActivity open straight to the stopwatch later on, without the interface
        // chooser.
        Ui.interfaceChosen();
        Activity logs = Ui.fromMenu(1);

        View row = Ui.row(logs, R.id.recycleview_danhsach_nhatky, 0);
        assertEquals("Buổi sáng", Ui.text(row, R.id.tv_ten_nhatky));
        assertEquals(logs.getString(R.string.noidung) + ": Chạy", Ui.text(row, R.id.tv_noidung));
        assertEquals(logs.getString(R.string.tamdung), Ui.text(row, R.id.tv_trangthai_donghobamgio));
        assertEquals(logs.getString(R.string.donghobamgio) + ": 01:05,00", Ui.text(row, R.id.tv_donghobamgio));
        assertTrue(Ui.text(row, R.id.tv_thoigian_taonhatky).startsWith(logs.getString(R.string.thoigiantao) + ":"));
        row = Ui.row(logs, R.id.recycleview_danhsach_nhatky, 1);
        assertEquals(logs.getString(R.string.chuathemnoidung), Ui.text(row, R.id.tv_noidung));
        assertEquals(logs.getString(R.string.dangbamgio), Ui.text(row, R.id.tv_trangthai_donghobamgio));
        // Binds one holder to "Buổi sáng" and then to the empty-named log, so a stale name would
        // show if binding skipped empty names.
        assertEquals("an empty name shows empty in a recycled row", "",
                Ui.text(Ui.recycled(logs, R.id.recycleview_danhsach_nhatky, 0, 1), R.id.tv_ten_nhatky));
        String running = Ui.text(row, R.id.tv_donghobamgio);
        // The running log's start is wall-clock time, so the test lets real time pass and then
        // runs the main looper's posts for 90 ms before reading the cell again.
        Thread.sleep(30);
        Ui.idle(90);
        assertNotEquals("the running log's time is live", running,
                Ui.text(Ui.row(logs, R.id.recycleview_danhsach_nhatky, 1), R.id.tv_donghobamgio));

        Ui.row(logs, R.id.recycleview_danhsach_nhatky, 0).performClick();
        Ui.sheet(R.id.layout_review);
        Activity pdf = Ui.next(logs);
        assertEquals(MainActivity_Xem_PDF.class, pdf.getClass());
        assertTrue(pdf.getIntent().getStringExtra("pdf_select").contains("65000"));

        Ui.row(logs, R.id.recycleview_danhsach_nhatky, 0).performClick();
        Ui.sheet(R.id.layout_chon);
        // Choosing writes the tapped log as the current log, which the opened stopwatch then
        // shows.
        assertEquals("Buổi sáng", Ui.current().get_Ten_Nhat_ki());
        MainActivity stopwatch = (MainActivity) Ui.next(logs);
        assertEquals("Buổi sáng", Ui.text(stopwatch, R.id.tv_name_donghobamgio));
        assertEquals("01:05,00", Ui.text(stopwatch, R.id.hienthi_dotocdo));

        // Deleting row 1 must shrink both the adapter and the saved clock, leaving only "Buổi
        // sáng".
        Ui.row(logs, R.id.recycleview_danhsach_nhatky, 1).performClick();
        Ui.sheet(R.id.layout_delete);
        assertEquals(1, Ui.rows(logs, R.id.recycleview_danhsach_nhatky));
        assertEquals(1, Ui.saved().get_list_nhat_ky().size());
        assertEquals("Buổi sáng", Ui.saved().get_list_nhat_ky().get(0).get_Ten_Nhat_ki());
    }

    @Test
    public void aClosedListStopsRefreshingRunningLogs() {
        Nhatky running = Ui.pausedLog(200L, "", 0);
        running.change_Status_playing(true);
        running.change_Time_init(System.currentTimeMillis());
        Ui.save(Ui.list(running), Ui.list(), Ui.list());
        ActivityController<MainActivity_Xem_Danhsach_NhatKy> controller =
                Robolectric.buildActivity(MainActivity_Xem_Danhsach_NhatKy.class).setup();
        // A one-element array lets the anonymous observer increment a counter captured from this
        // method.
        int[] refreshed = {0};
        ((RecyclerView) controller.get().findViewById(R.id.recycleview_danhsach_nhatky)).getAdapter()
                .registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                        refreshed[0]++;
                    }
                });
        // Destroys the screen, then advances the looper 200 ms; any refresh still posted for the
        // running log would raise the count.
        controller.pause().stop().destroy();
        Ui.idle(200);
        assertEquals(0, refreshed[0]);
    }
}
