/*
 * Drives the content list, add screen and edit screen through the Ui helpers, then reads back what
 * was saved. Ranges are entered through Ui.fillRange as start second, end second and score. The
 * tests pin how these become stored milliseconds and scores, which inputs are refused, and that
 * names are compared without regard to case. The last test checks the limit reached at 1000
 * contents and the yearly subscription that lifts it.
 */
package com.tortator.dong_ho_bam_gio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ContentsTest {
    @Test
    public void searchFindsPartOfTheNameInAnyCase() {
        // Ui.save takes logs, contents and objects in that order; only contents are given here.
        Ui.save(Ui.list(), Ui.list(Ui.content("Chạy 100m", 1L), Ui.content("Bơi lội", 2L), Ui.content("Nhảy xa", 3L)), Ui.list());
        Activity contents = Ui.fromMenu(2);
        assertEquals(3, Ui.rows(contents, R.id.recycleview));
        // Upper-case Y matches the y in "Chạy 100m" and "Nhảy xa" but not "Bơi lội". Matches keep
        // the saved order, so row 1 is "Nhảy xa".
        Ui.type(contents, R.id.edt_tim_kiem_noidung, "Y");
        assertEquals(2, Ui.rows(contents, R.id.recycleview));
        assertEquals("Nhảy xa", Ui.text(Ui.row(contents, R.id.recycleview, 1), R.id.tv_noi_dung));
        // When nothing matches, the empty-result layout appears and the list is made INVISIBLE
        // rather than GONE.
        Ui.type(contents, R.id.edt_tim_kiem_noidung, "zzz");
        assertEquals(View.VISIBLE, contents.findViewById(R.id.layout_no_result).getVisibility());
        assertEquals(View.INVISIBLE, contents.findViewById(R.id.recycleview).getVisibility());
        // Surrounding spaces are ignored and case folding covers Vietnamese letters, so " BƠI "
        // finds "Bơi lội".
        Ui.type(contents, R.id.edt_tim_kiem_noidung, " BƠI ");
        assertEquals(View.VISIBLE, contents.findViewById(R.id.recycleview).getVisibility());
        assertEquals(1, Ui.rows(contents, R.id.recycleview));
    }

    @Test
    public void newContentWithItsRangesIsSavedFirst() {
        Ui.save(Ui.list(), Ui.list(Ui.content("Bơi", 1L)), Ui.list());
        Activity contents = Ui.fromMenu(2);
        Ui.click(contents, R.id.layout_themnoidung);
        Activity add = Ui.next(contents);
        Ui.type(add, R.id.edt_noidung, "Nhảy cao");
        Ui.click(add, R.id.button_themdiemso);
        // The first range is 0 to 5 s with score 10; the second, 6 to 8 s with score 7, does not
        // overlap it.
        Ui.fillRange("0", "5", "10");
        Ui.click(add, R.id.button_themdiemso);
        Ui.fillRange("6", "8", "7");
        assertEquals(2, Ui.rows(add, R.id.recycleview_diemso));

        // Newer ranges are listed first, so row 1 is the 0–5 s range. Its editor shows the end
        // second as two digits.
        Ui.row(add, R.id.recycleview_diemso, 1).performClick();
        Ui.sheet(R.id.layout_edit);
        assertEquals("05", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_chon_giay_end)).getText().toString());
        // The score 9.50 is displayed without its trailing zero as 9.5.
        Ui.fillRange("0", "5", "9.50");
        assertEquals(add.getString(R.string.diemso) + ": 9.5", Ui.text(Ui.row(add, R.id.recycleview_diemso, 1), R.id.tv_diemso));
        // Deleting row 0 removes the 6–8 s range and leaves only the edited one.
        Ui.row(add, R.id.recycleview_diemso, 0).performClick();
        Ui.sheet(R.id.layout_delete);
        assertEquals(1, Ui.rows(add, R.id.recycleview_diemso));
        Ui.click(add, R.id.btn_luu);

        // The new content lands at index 0, ahead of the existing "Bơi".
        Noidung saved = Ui.saved().get_list_noi_dung().get(0);
        assertEquals("Nhảy cao", saved.get_Ten_noi_dung());
        assertEquals(1, saved.getArrayList_Diemso().size());
        // An end of 5 s is stored as 5000 ms.
        assertEquals(5000L, (long) saved.getArrayList_Diemso().get(0).getTime_end());
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, and
        // 9.5 and 9.50 differ in scale.
        assertEquals(0, new BigDecimal("9.5").compareTo(saved.getArrayList_Diemso().get(0).getDiem_so()));
        assertEquals(MainActivity_Them_Noidung.class, Ui.next(add).getClass());
    }

    @Test
    public void addRefusesAnEmptyNameAnEmptyScoreAnOverlapAndATakenName() {
        Ui.save(Ui.list(), Ui.list(Ui.content("Bơi lội", 1L)), Ui.list());
        Activity add = Ui.start(Activity_Them_Noidung_Moi.class);
        // A name of only spaces counts as empty. The error is set on the field itself rather than
        // shown as a toast.
        Ui.type(add, R.id.edt_noidung, "   ");
        Ui.click(add, R.id.btn_luu);
        assertEquals(add.getString(R.string.vuilongnhapnoidung), ((EditText) add.findViewById(R.id.edt_noidung)).getError().toString());

        Ui.click(add, R.id.button_themdiemso);
        Ui.fillRange("0", "5", "");
        assertEquals(add.getString(R.string.nhapdiemsotuongungvoikhoangthoigiantren), ShadowToast.getTextOfLatestToast());
        // A lone dot is not accepted as a score and adds no row.
        Ui.fillRange("0", "5", ".");
        assertEquals(0, Ui.rows(add, R.id.recycleview_diemso));
        Ui.fillRange("0", "5", "10");
        Ui.row(add, R.id.recycleview_diemso, 0).performClick();
        Ui.sheet(R.id.layout_edit);
        // In the editor a score of "-" is refused as well, and the row keeps 10.
        Ui.fillRange("0", "5", "-");
        assertEquals(add.getString(R.string.diemso) + ": 10", Ui.text(Ui.row(add, R.id.recycleview_diemso, 0), R.id.tv_diemso));
        Ui.click(add, R.id.button_themdiemso);
        // The range 5 to 9 s shares second 5 with the 0–5 s range, so it counts as overlapping and
        // is refused.
        Ui.fillRange("5", "9", "8");
        assertEquals(add.getString(R.string.khoangthoigiandatontai), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Ui.rows(add, R.id.recycleview_diemso));

        // The taken-name check ignores case: "BƠI LỘI" matches "Bơi lội". After the refusal
        // nothing is saved and no screen opens.
        Ui.type(add, R.id.edt_noidung, "BƠI LỘI");
        Ui.click(add, R.id.btn_luu);
        assertEquals(add.getString(R.string.tennoidungdatontai), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Ui.saved().get_list_noi_dung().size());
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void editSavesInPlaceAndRefusesAnotherContentsName() {
        // "Bơi" starts with one range, 0 to 5000 ms, scored 1.
        Ui.save(Ui.list(), Ui.list(Ui.content("Bơi", 1L, new Diemso(0L, 5000L, BigDecimal.ONE)), Ui.content("Chạy", 2L)), Ui.list());
        Activity contents = Ui.fromMenu(2);
        Ui.row(contents, R.id.recycleview, 0).performClick();
        Ui.sheet(R.id.layout_edit);
        Activity edit = Ui.next(contents);
        assertEquals("Bơi", Ui.text(edit, R.id.edt_noidung));

        // Renaming to another content's name, even in a different case, is refused.
        Ui.type(edit, R.id.edt_noidung, "chạy");
        Ui.click(edit, R.id.btn_luu);
        assertEquals(edit.getString(R.string.tennoidungdatontai), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());

        // A change of case only to the content's own name is accepted.
        Ui.type(edit, R.id.edt_noidung, "BƠI");
        Ui.row(edit, R.id.recycleview_diemso, 0).performClick();
        Ui.sheet(R.id.layout_edit);
        Ui.fillRange("0", "5", "-");
        assertEquals(edit.getString(R.string.diemso) + ": 1", Ui.text(Ui.row(edit, R.id.recycleview_diemso, 0), R.id.tv_diemso));
        Ui.click(edit, R.id.button_themdiemso);
        // The range 6 to 9 s does not touch 0–5 s, so the first attempt fails only because of the
        // "." score.
        Ui.fillRange("6", "9", ".");
        assertEquals(1, Ui.rows(edit, R.id.recycleview_diemso));
        Ui.fillRange("6", "9", "2");
        Ui.click(edit, R.id.btn_luu);
        ArrayList<Noidung> saved = Ui.saved().get_list_noi_dung();
        assertEquals(2, saved.size());
        assertEquals("BƠI", saved.get(0).get_Ten_noi_dung());
        // The save happens in place: same index, same creation time 1, and now two ranges.
        assertEquals(1L, (long) saved.get(0).get_Time_tao_noi_dung());
        assertEquals(2, saved.get(0).getArrayList_Diemso().size());
        assertEquals(MainActivity_Them_Noidung.class, Ui.next(edit).getClass());
    }

    @Test
    public void deleteRemovesTheContent() {
        Ui.save(Ui.list(), Ui.list(Ui.content("Bơi", 1L), Ui.content("Chạy", 2L)), Ui.list());
        Activity contents = Ui.fromMenu(2);
        // Row 1 is "Chạy"; deleting it removes it from both the list and storage.
        Ui.row(contents, R.id.recycleview, 1).performClick();
        Ui.sheet(R.id.layout_delete);
        assertEquals(1, Ui.rows(contents, R.id.recycleview));
        assertEquals(1, Ui.saved().get_list_noi_dung().size());
        assertEquals("Bơi", Ui.saved().get_list_noi_dung().get(0).get_Ten_noi_dung());
    }

    @Test
    public void aThousandContentsNeedTheYearlySubscription() {
        ArrayList<Noidung> many = new ArrayList<>();
        // The contents get creation times 0 to 999.
        for (long i = 0; i < 1000; i++) many.add(Ui.content("N" + i, i));
        Ui.save(Ui.list(), many, Ui.list());
        Activity contents = Ui.fromMenu(2);
        Ui.click(contents, R.id.layout_themnoidung);
        assertNull(shadowOf(contents).getNextStartedActivity());
        // At 1000 contents, tapping add shows an upgrade dialog instead of the add screen. Its
        // positive button leads to the purchase screen.
        AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
        upgrade.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertEquals(MainActivity_Thanhtoan_Nangcap.class, Ui.next(contents).getClass());

        // With the subscription flag set, the same tap opens the add screen directly.
        Ui.prefs().edit().putBoolean("google_billing_dangky_theonam", true).commit();
        contents = Ui.fromMenu(2);
        Ui.click(contents, R.id.layout_themnoidung);
        assertEquals(Activity_Them_Noidung_Moi.class, Ui.next(contents).getClass());
    }
}
