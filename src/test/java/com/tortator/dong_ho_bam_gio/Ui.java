package com.tortator.dong_ho_bam_gio;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Drives the app's screens the way a user does, and reads back what they saved. */
final class Ui {
    private Ui() {}

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ung_dung_dong_ho_bam_gio", 0);
    }

    /** The interface was chosen before, so MainActivity opens without the chooser. */
    static void interfaceChosen() {
        RuntimeEnvironment.getApplication().getSharedPreferences("stopwatch", 0).edit().putInt("giaodien", 1).commit();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // FileProvider caches the files directory of the first test that used it; each test has its own.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that `from` started last, with the intent it was given. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen of a row of the main menu. */
    static Activity fromMenu(int row) {
        MainActivity_Select menu = start(MainActivity_Select.class);
        ((ListView) menu.findViewById(R.id.listView)).performItemClick(null, row, row);
        return next(menu);
    }

    /** Opens the stopwatch from the main menu's first row. */
    static MainActivity stopwatch() {
        interfaceChosen();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return (MainActivity) fromMenu(0);
    }

    /** The stopwatch on a log paused at 20 s with three laps, the last one carrying the object "An". */
    static MainActivity stopwatchWithThreeLaps() {
        saveCurrent(pausedLog(null, null, 20000,
                new Ketqua(15000, new Doituong("An", null, "", 1L, null, null), null, null),
                new Ketqua(10005, null, null, null),
                new Ketqua(4000, null, null, null)));
        return stopwatch();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(android.R.id.content), id);
    }

    /** The row at `position` of a list, laid out. */
    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** A new row of a list bound to the item at `from`, then reused for the item at `to`, as on scrolling. */
    @SuppressWarnings("unchecked")
    static View recycled(Activity activity, int listId, int from, int to) {
        RecyclerView list = activity.findViewById(listId);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, from);
        adapter.bindViewHolder(holder, to);
        return holder.itemView;
    }

    static int rows(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /** Taps an action of the bottom sheet that is showing. */
    static void sheet(int actionId) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(actionId).performClick();
        idle(300);
    }

    /** Taps an item of the popup menu that is showing. */
    static void popupItem(int position) {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
        ListView items = find(windows.get(windows.size() - 1), ListView.class);
        items.performItemClick(null, position, position);
        idle();
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Fills the score-range sheet that is showing (seconds only) and taps its save button. */
    static void fillRange(String startSecond, String endSecond, String score) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.edt_chon_giay_start)).setText(startSecond);
        ((EditText) sheet.findViewById(R.id.edt_chon_giay_end)).setText(endSecond);
        ((EditText) sheet.findViewById(R.id.edt_nhapdiemso)).setText(score);
        sheet.findViewById(R.id.button_luudiemso).performClick();
        idle();
    }

    static Dong_ho_bam_gio saved() {
        Dong_ho_bam_gio[] list = new Gson().fromJson(prefs().getString("dong_ho_bam_gio", null), Dong_ho_bam_gio[].class);
        return list[0];
    }

    static Nhatky current() {
        return new Gson().fromJson(prefs().getString("nhatky_hientai", null), Nhatky.class);
    }

    static void save(ArrayList<Nhatky> logs, ArrayList<Noidung> contents, ArrayList<Doituong> objects) {
        Dong_ho_bam_gio clock = new Dong_ho_bam_gio(logs, contents, objects, "Đồng hồ bấm giờ1", null, null);
        prefs().edit().putString("dong_ho_bam_gio", new Gson().toJson(new ArrayList<>(Arrays.asList(clock)))).commit();
    }

    static void saveCurrent(Nhatky log) {
        prefs().edit().putString("nhatky_hientai", new Gson().toJson(log)).commit();
    }

    /** A log that is paused at `paused` ms, with laps given newest first. */
    static Nhatky pausedLog(Long created, String name, long paused, Ketqua... laps) {
        return new Nhatky(created, created, created, null, new ArrayList<>(Arrays.asList(laps)), false, false,
                paused, null, name, null, null);
    }

    static Noidung content(String name, long created, Diemso... ranges) {
        return new Noidung(name, "Bo_mon_khac", created, new ArrayList<>(Arrays.asList(ranges)), null, null);
    }

    static <T> ArrayList<T> list(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
