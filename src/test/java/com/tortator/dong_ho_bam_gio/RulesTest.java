/*
 * Checks of Function's rules: formatting milliseconds as clock text, splitting them into fields,
 * turning text fields back into milliseconds, and finding overlaps between score ranges. A final
 * stopwatch test checks each lap row's gap and the score of the range that holds the lap.
 */
package com.tortator.dong_ho_bam_gio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Function function = new Function();

    @Test
    public void timeIsShownAsHoursMinutesSecondsAndHundredths() {
        Context context = RuntimeEnvironment.getApplication();
        // 3723456 ms is 1 h 2 min 3 s 456 ms, and the hundredths are truncated to 45. Below an
        // hour the hours part is dropped, as in "10:00,00", and 9 ms shows as "00:00,00".
        assertEquals("01:02:03,45", function.hienthi_gio(context, 3723456).toString());
        assertEquals("10:00:00,00", function.hienthi_gio(context, 36000000).toString());
        assertEquals("10:00,00", function.hienthi_gio(context, 600000).toString());
        assertEquals("00:59,99", function.hienthi_gio(context, 59999).toString());
        assertEquals("00:00,00", function.hienthi_gio(context, 9).toString());

        Thoigian fields = function.get_Thoigian(context, 3723456);
        assertEquals("01/02/03/45", fields.getGio() + "/" + fields.getPhut() + "/" + fields.getGiay() + "/" + fields.getPhantramgiay());
        // For 5070 ms the hours field is empty, while minutes, seconds and hundredths are
        // zero-padded: 00, 05, 07.
        fields = function.get_Thoigian(context, 5070);
        assertEquals("/00/05/07", fields.getGio() + "/" + fields.getPhut() + "/" + fields.getGiay() + "/" + fields.getPhantramgiay());
    }

    @Test
    public void emptyTimeFieldsCountAsZero() {
        // The fields are hours, minutes, seconds and hundredths, and empty ones count as 0:
        // "1","","3" gives 3600000 + 3000, and "2" minutes plus "5" hundredths gives 120000 + 50.
        assertEquals(0L, (long) function.time_start("", "", "", ""));
        assertEquals(3603000L, (long) function.time_start("1", "", "3", ""));
        assertEquals(120050L, (long) function.time_end("", "2", "", "5"));
    }

    @Test
    public void overlapIsFoundAgainstEveryOtherRangeInclusively() {
        // The second range is stored end-before-start, 5000 to 3000, so both orders must be
        // compared.
        ArrayList<Diemso> ranges = Ui.list(new Diemso(1000L, 2000L, BigDecimal.ONE), new Diemso(5000L, 3000L, BigDecimal.TEN));
        // Touching an end counts as overlap: 2000 meets the first range. Meanwhile 2010 to 2990
        // lies fully in the gap between the two ranges.
        assertTrue(function.thoigian_same_trong_danhsach_themmoi(ranges, 2000L, 2500L));
        assertFalse(function.thoigian_same_trong_danhsach_themmoi(ranges, 2010L, 2990L));
        assertTrue("a range stored end-before-start is checked too", function.thoigian_same_trong_danhsach_themmoi(ranges, 2900L, 3000L));
        assertFalse("the edited row is skipped", function.thoigian_same_trong_danhsach_chinhsua(ranges, 0, 1000L, 2000L));
        // Editing row 0 still compares against row 1: 4000 to 6000 crosses 3000 to 5000.
        assertTrue(function.thoigian_same_trong_danhsach_chinhsua(ranges, 0, 4000L, 6000L));
        assertTrue(function.thoigian_same_trong_danhsach_chinhsua(ranges, 1, 1500L, 1600L));
        assertTrue("a range enclosing a stored one", function.thoigian_same_trong_danhsach_themmoi(ranges, 500L, 2500L));
        assertTrue("a reversed range enclosing a stored reversed one", function.thoigian_same_trong_danhsach_chinhsua(ranges, 0, 5500L, 2500L));
        assertFalse("the edited row is skipped", function.thoigian_same_trong_danhsach_chinhsua(ranges, 1, 2500L, 5500L));
    }

    @Test
    public void lapsShowTheirGapInHundredthsAndTheScoreOfTheRangeHoldingThem() {
        // Laps of 12345, 5678 and 5000 ms, newest first, under ranges 3000 to 5000 (score 7) and
        // the reversed 13000 to 9000 (score 9.5).
        Nhatky log = Ui.pausedLog(null, null, 13000, new Ketqua(12345, null, null, null),
                new Ketqua(5678, null, null, null), new Ketqua(5000, null, null, null));
        log.change_Noi_dung(Ui.content("Chạy", 1L, new Diemso(3000L, 5000L, new BigDecimal("7")),
                new Diemso(13000L, 9000L, new BigDecimal("9.5"))));
        Ui.saveCurrent(log);
        MainActivity stopwatch = Ui.stopwatch();

        View lap = Ui.row(stopwatch, R.id.list_view, 0);
        // The gap uses times truncated to hundredths: 12340 - 5670 = 6670 gives "+00:06,67". 12345
        // lies within 9000 to 13000, so the score is 9.5.
        assertEquals("+00:06,67", Ui.text(lap, R.id.tv_khoangcach_time));
        assertEquals("9.5", Ui.text(lap, R.id.tv_diemso));
        lap = Ui.row(stopwatch, R.id.list_view, 1);
        assertEquals("+00:00,67", Ui.text(lap, R.id.tv_khoangcach_time));
        // 5678 falls in neither range, so its score cell is empty; 5000 sits on the inclusive end
        // of 3000 to 5000 and shows 7.
        assertEquals("", Ui.text(lap, R.id.tv_diemso));
        lap = Ui.row(stopwatch, R.id.list_view, 2);
        assertEquals("7", Ui.text(lap, R.id.tv_diemso));
        // Binds one holder to the 9.5 lap and then to the unscored lap; the score cell must be
        // cleared, not left at 9.5.
        assertEquals("a recycled row keeps no earlier score", "",
                Ui.text(Ui.recycled(stopwatch, R.id.list_view, 0, 1), R.id.tv_diemso));
    }
}
