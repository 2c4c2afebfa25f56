/*
 * Tests for the objects screen, opened through main-menu row 3. They cover case-insensitive
 * search, adding an object (with a required name), editing in place, deleting, and the 1000-object
 * limit that a yearly-subscription flag lifts. Each test seeds the clock with Ui.save, drives the
 * screens, and then reads back the saved clock.
 */
package com.tortator.dong_ho_bam_gio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ObjectsTest {
    /**
     * Builds an object from a name, a contact and a creation time, leaving its other three fields
     * null.
     */
    private static Doituong object(String name, String contact, long created) {
        return new Doituong(name, null, contact, created, null, null);
    }

    @Test
    public void searchFindsPartOfTheNameInAnyCase() {
        Ui.save(Ui.list(), Ui.list(), Ui.list(object("An", "", 1L), object("Bình", "", 2L), object("Chi An", "", 3L)));
        Activity objects = Ui.fromMenu(3);
        assertEquals(3, Ui.rows(objects, R.id.recycleview));
        // "AN" matches "An" and "Chi An" but not "Bình", so two rows remain, with "Chi An" second.
        Ui.type(objects, R.id.edt_tim_kiem_doituong, "AN");
        assertEquals(2, Ui.rows(objects, R.id.recycleview));
        assertEquals("Chi An", Ui.text(Ui.row(objects, R.id.recycleview, 1), R.id.tv_doi_tuong));
        // When nothing matches, the no-result layout shows and the list becomes INVISIBLE rather
        // than GONE.
        Ui.type(objects, R.id.edt_tim_kiem_doituong, "zzz");
        assertEquals(View.VISIBLE, objects.findViewById(R.id.layout_no_result).getVisibility());
        assertEquals(View.INVISIBLE, objects.findViewById(R.id.recycleview).getVisibility());
    }

    @Test
    public void newObjectNeedsANameAndIsSavedFirst() {
        Ui.save(Ui.list(), Ui.list(), Ui.list(object("An", "", 1L)));
        Activity objects = Ui.fromMenu(3);
        Ui.click(objects, R.id.layout_themdoituong);
        Activity add = Ui.next(objects);
        // Saving with an empty name puts the error on the name field and starts no screen.
        Ui.click(add, R.id.btn_luu);
        assertEquals(add.getString(R.string.vuilongnhapten), ((EditText) add.findViewById(R.id.edt_ten)).getError().toString());
        assertNull(shadowOf(add).getNextStartedActivity());

        // " Dũng " is saved trimmed, at index 0 ahead of "An", and its untouched contact is saved
        // as "" rather than null.
        Ui.type(add, R.id.edt_ten, " Dũng ");
        Ui.click(add, R.id.btn_luu);
        ArrayList<Doituong> saved = Ui.saved().get_list_doi_tuong();
        assertEquals(2, saved.size());
        assertEquals("Dũng", saved.get(0).get_Ten());
        assertEquals("", saved.get(0).get_Thongtin_lienhe());
        assertEquals(MainActivity_Them_Doituong.class, Ui.next(add).getClass());
    }

    @Test
    public void editSavesNameAndContactInPlace() {
        Ui.save(Ui.list(), Ui.list(), Ui.list(object("An", "", 1L), object("Bình", "0901", 2L)));
        Activity objects = Ui.fromMenu(3);
        // Row 1 is "Bình", so the edit form must open prefilled with its contact "0901".
        Ui.row(objects, R.id.recycleview, 1).performClick();
        Ui.sheet(R.id.layout_chinhsua);
        Activity edit = Ui.next(objects);
        assertEquals("0901", Ui.text(edit, R.id.edt_thongtinlienhe));
        Ui.type(edit, R.id.edt_ten, "Bình Minh");
        Ui.type(edit, R.id.edt_thongtinlienhe, "0902");
        Ui.click(edit, R.id.btn_luu);

        Doituong saved = Ui.saved().get_list_doi_tuong().get(1);
        assertEquals("Bình Minh", saved.get_Ten());
        assertEquals("0902", saved.get_Thongtin_lienhe());
        // The edit keeps the object at index 1 and keeps its creation time of 2.
        assertEquals(2L, (long) saved.get_Time_tao_doi_tuong());
        assertEquals(MainActivity_Them_Doituong.class, Ui.next(edit).getClass());
    }

    @Test
    public void deleteRemovesTheObject() {
        Ui.save(Ui.list(), Ui.list(), Ui.list(object("An", "", 1L), object("Bình", "", 2L)));
        Activity objects = Ui.fromMenu(3);
        // Deleting row 0 removes "An", leaving "Bình" as the only saved object.
        Ui.row(objects, R.id.recycleview, 0).performClick();
        Ui.sheet(R.id.layout_delete);
        assertEquals(1, Ui.rows(objects, R.id.recycleview));
        assertEquals("Bình", Ui.saved().get_list_doi_tuong().get(0).get_Ten());
        assertEquals(1, Ui.saved().get_list_doi_tuong().size());
    }

    @Test
    public void aThousandObjectsNeedTheYearlySubscription() {
        ArrayList<Doituong> many = new ArrayList<>();
        // Builds 1000 objects, D0 to D999, with creation times 0 to 999.
        for (long i = 0; i < 1000; i++) many.add(object("D" + i, "", i));
        Ui.save(Ui.list(), Ui.list(), many);
        Activity objects = Ui.fromMenu(3);
        Ui.click(objects, R.id.layout_themdoituong);
        // At 1000 objects, the add tap starts no screen; instead it shows a dialog titled with the
        // upgrade string.
        assertNull(shadowOf(objects).getNextStartedActivity());
        assertEquals(objects.getString(R.string.nangcap),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        // Sets the yearly flag in the same preferences file that holds the clock; after that, the
        // reopened screen lets the add tap through.
        Ui.prefs().edit().putBoolean("google_billing_dangky_theonam", true).commit();
        objects = Ui.fromMenu(3);
        Ui.click(objects, R.id.layout_themdoituong);
        assertEquals(Activity_Them_Doituong_Moi.class, Ui.next(objects).getClass());
    }
}
