/*
 * Checks how picks made from a stopwatch lap come back to it. Choosing or creating an object from
 * a lap's button links that object to the lap, and choosing or creating a content scores every lap
 * by its ranges. Each test follows the started activities with Ui.next, so the stopwatch checked
 * at the end is a new MainActivity built from the saved current log.
 */
package com.tortator.dong_ho_bam_gio;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class LapLinksTest {
    /**
     * Row 0 shows the 7,000 ms lap and row 1 the 3,000 ms lap.
     */
    private static MainActivity stopwatchWithTwoLaps() {
        Ui.saveCurrent(Ui.pausedLog(null, null, 9000, new Ketqua(7000, null, null, null), new Ketqua(3000, null, null, null)));
        return Ui.stopwatch();
    }

    @Test
    public void pickedObjectShowsOnItsLap() {
        Ui.save(Ui.list(), Ui.list(), Ui.list(new Doituong("An", null, "0901", 11L, null, null)));
        MainActivity stopwatch = stopwatchWithTwoLaps();
        // Row 1's object button opens the object list, and picking row 0 there returns to a new
        // stopwatch.
        Ui.row(stopwatch, R.id.list_view, 1).findViewById(R.id.btn_them_doituong).performClick();
        Activity objects = Ui.next(stopwatch);
        Ui.row(objects, R.id.recycleview, 0).performClick();

        MainActivity back = (MainActivity) Ui.next(objects);
        View lap = Ui.row(back, R.id.list_view, 1);
        assertEquals("An", Ui.text(lap, R.id.tv_doituong));
        assertEquals(View.VISIBLE, lap.findViewById(R.id.tv_doituong).getVisibility());
        // Once an object is linked, its name replaces the add-object button on that lap.
        assertEquals(View.INVISIBLE, lap.findViewById(R.id.btn_them_doituong).getVisibility());
        // The link is also written to the current log, at lap index 1.
        assertEquals("An", Ui.current().get_Ket_qua().get(1).get_Doi_tuong().get_Ten());
    }

    @Test
    public void objectCreatedWhilePickingShowsOnItsLap() {
        MainActivity stopwatch = stopwatchWithTwoLaps();
        Ui.row(stopwatch, R.id.list_view, 0).findViewById(R.id.btn_them_doituong).performClick();
        Activity objects = Ui.next(stopwatch);
        // Creating an object from the picker returns straight to the stopwatch and links it to the
        // lap that started the pick. It is also added to the saved objects.
        Ui.click(objects, R.id.layout_themdoituong);
        Activity add = Ui.next(objects);
        Ui.type(add, R.id.edt_ten, "Bình");
        Ui.click(add, R.id.btn_luu);

        MainActivity back = (MainActivity) Ui.next(add);
        assertEquals("Bình", Ui.text(Ui.row(back, R.id.list_view, 0), R.id.tv_doituong));
        assertEquals("Bình", Ui.saved().get_list_doi_tuong().get(0).get_Ten());
    }

    @Test
    public void pickedContentScoresEachLap() {
        Ui.save(Ui.list(), Ui.list(Ui.content("Chạy", 21L, new Diemso(0L, 5000L, new BigDecimal("10")),
                new Diemso(5010L, 10000L, new BigDecimal("8")))), Ui.list());
        MainActivity stopwatch = stopwatchWithTwoLaps();
        Ui.click(stopwatch, R.id.layout_themnoidung);
        Activity contents = Ui.next(stopwatch);
        Ui.row(contents, R.id.recycleview, 0).performClick();

        MainActivity back = (MainActivity) Ui.next(contents);
        assertEquals("Chạy", Ui.text(back, R.id.tv_themnoidung));
        // The 7,000 ms lap falls in 5010–10000 ms and scores 8; the 3,000 ms lap falls in 0–5000
        // ms and scores 10.
        assertEquals("8", Ui.text(Ui.row(back, R.id.list_view, 0), R.id.tv_diemso));
        assertEquals("10", Ui.text(Ui.row(back, R.id.list_view, 1), R.id.tv_diemso));
        assertEquals("Chạy", Ui.current().get_Noi_dung().get_Ten_noi_dung());
    }

    @Test
    public void contentCreatedWhilePickingScoresEachLap() {
        MainActivity stopwatch = stopwatchWithTwoLaps();
        Ui.click(stopwatch, R.id.layout_themnoidung);
        Activity contents = Ui.next(stopwatch);
        Ui.click(contents, R.id.layout_themnoidung);
        Activity add = Ui.next(contents);
        Ui.type(add, R.id.edt_noidung, "Bơi");
        Ui.click(add, R.id.button_themdiemso);
        Ui.fillRange("0", "6", "9");
        Ui.click(add, R.id.btn_luu);

        MainActivity back = (MainActivity) Ui.next(add);
        assertEquals("Bơi", Ui.text(back, R.id.tv_themnoidung));
        // The range 0–6 s covers only the 3,000 ms lap, so the 7,000 ms lap gets an empty score.
        assertEquals("", Ui.text(Ui.row(back, R.id.list_view, 0), R.id.tv_diemso));
        assertEquals("9", Ui.text(Ui.row(back, R.id.list_view, 1), R.id.tv_diemso));
        assertEquals("Bơi", Ui.saved().get_list_noi_dung().get(0).get_Ten_noi_dung());
    }
}
