/*
 * Lists the Nhatky entries of the first Dong_ho_bam_gio record, read as JSON from shared
 * preferences, and refreshes the rows of entries that report themselves playing every 90 ms.
 * Tapping a row opens a bottom sheet with three actions. Choose saves the entry under
 * nhatky_hientai and opens MainActivity. View sends its Ketqua list as JSON to
 * MainActivity_Xem_PDF. Delete removes the entry from both the shown and full lists and saves the
 * whole record array back. A repeating Handler task started in onCreate drives the refresh and is
 * stopped in onDestroy.
 */
package com.tortator.dong_ho_bam_gio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MainActivity_Xem_Danhsach_NhatKy extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    private ExampleAdapter_Danhsach_Nhatky mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Holds the results of the entry last opened with view; it is reassigned in xem_nhatky rather
     * than filled in place.
     */
    private ArrayList<Ketqua> mExampleList_ketqua = new ArrayList<Ketqua>();
    /**
     * The adapter keeps this list object from onCreate on, so it is filled and shrunk in place,
     * never reassigned.
     */
    private ArrayList<Nhatky> list_danh_sach_nhat_ky = new ArrayList<Nhatky>();
    /**
     * Replaced at load time by record 0's get_list_nhat_ky result; deletions are applied here
     * before saving.
     */
    private ArrayList<Nhatky> all_list_danh_sach_nhat_ky = new ArrayList<Nhatky>();
    private ArrayList<Dong_ho_bam_gio> list_dong_ho_bam_gio;
    private ImageButton imageButton_home;
    private ConstraintLayout constraintLayout_chon,constraintLayout_xem,constraintLayout_xoa;
    /**
     * Kept as fields so onDestroy can remove the exact runnable that onCreate posted.
     */
    private Handler handler;
    private Runnable updater;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_xem_danhsach_nhat_ky);
        getSupportActionBar().hide();
        // Loading runs before the adapter is built, so the first layout already shows every entry.
        loadData_Dongho_Bamgio_load_Nhat_Ky();
        mRecyclerView = findViewById(R.id.recycleview_danhsach_nhatky);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mAdapter = new ExampleAdapter_Danhsach_Nhatky(this, list_danh_sach_nhat_ky);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter.setOnItemClickListener(new ExampleAdapter_Danhsach_Nhatky.OnItemClickListener() {
            @Override
            public void onClick_RecycleView(int position) {
                chonchedo(position);
            }
        });
        imageButton_home = findViewById(R.id.imagebutton_home);
        imageButton_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity_Xem_Danhsach_NhatKy.this, MainActivity_Select.class);
                startActivity(intent);
            }
        });

        // The updater schedules its next run before doing work, so it repeats every 90 ms until onDestroy.
        // Only rows whose diary is playing are notified; idle rows are left alone.
        handler = new Handler();
        updater = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, 90);
                for (int i = 0; i<list_danh_sach_nhat_ky.size();i++){
                    // The Boolean is unboxed by the if below. Only rows reporting true are
                    // notified, so an idle list costs just the loop every 90 ms.
                    Boolean status_playing = list_danh_sach_nhat_ky.get(i).get_Status_playing();
                    if (status_playing){
                        mAdapter.notifyItemChanged(i);
                    }
                }
            }
        };
        // The first run happens on the next pass of the main loop; each run then re-posts itself.
        handler.post(updater);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this removal, the self-posting runnable would keep running and notifying the
        // adapter after the screen is gone.
        handler.removeCallbacks(updater);
    }
    private void saveData_Dongho_Bamgio(ArrayList<Dong_ho_bam_gio> list){
        String TEXT_FILE="ung_dung_dong_ho_bam_gio";
        SharedPreferences sharedPreferences = getSharedPreferences(TEXT_FILE,MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        Gson gson_dong_ho_bam_gio = new Gson();
        String json_dong_ho_bam_gio = gson_dong_ho_bam_gio.toJson(list);
        editor.putString("dong_ho_bam_gio",json_dong_ho_bam_gio);
        editor.apply();
    }
    private void loadData_Dongho_Bamgio_load_Nhat_Ky(){
        String TEXT_FILE="ung_dung_dong_ho_bam_gio";
        SharedPreferences sh = getSharedPreferences(TEXT_FILE, MODE_PRIVATE);
        Gson gson_bam_gio = new Gson();
        String json_bam_gio = sh.getString("dong_ho_bam_gio", null);
        Type type_bam_gio = new TypeToken<ArrayList<Dong_ho_bam_gio>>() {
        }.getType();
        // When nothing is saved yet, Gson returns null for the null string, and a single default
        // record with empty lists is built in its place.
        list_dong_ho_bam_gio = gson_bam_gio.fromJson(json_bam_gio, type_bam_gio);
        if (list_dong_ho_bam_gio==null){
            Dong_ho_bam_gio dong_ho_bam_gio = new Dong_ho_bam_gio(new ArrayList<Nhatky>(),
                    new ArrayList<Noidung>(),
                    new ArrayList<Doituong>(),
                    getString(R.string.donghobamgio)+"1",
                     null,
                    null);
            list_dong_ho_bam_gio = new ArrayList<Dong_ho_bam_gio>();
            list_dong_ho_bam_gio.add(dong_ho_bam_gio);
        }
        // Only record 0's entries are shown and edited. There is no filter here, so the shown list
        // starts in the same order as the full one.
        all_list_danh_sach_nhat_ky = list_dong_ho_bam_gio.get(0).get_list_nhat_ky();
        for (int i = 0;i< all_list_danh_sach_nhat_ky.size();i++){
            list_danh_sach_nhat_ky.add(all_list_danh_sach_nhat_ky.get(i));
        }
    }
    /**
     * Each tap builds a new sheet and reassigns the three row fields. Every listener captures
     * position, and closes the sheet 200 ms after acting.
     */
    private void chonchedo(int position) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(MainActivity_Xem_Danhsach_NhatKy.this,R.style.BottomSheetDialogTheme);
        View view_bottom = LayoutInflater.from(MainActivity_Xem_Danhsach_NhatKy.this).inflate(
                R.layout.layout_bottom_xem_danhsach_nhatky
                ,findViewById(R.id.layout_main));
        bottomSheetDialog.setContentView(view_bottom);
        constraintLayout_chon = bottomSheetDialog.findViewById(R.id.layout_chon);
        constraintLayout_xem = bottomSheetDialog.findViewById(R.id.layout_review);
        constraintLayout_xoa = bottomSheetDialog.findViewById(R.id.layout_delete);
        constraintLayout_chon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = AnimationUtils.loadAnimation(MainActivity_Xem_Danhsach_NhatKy.this,R.anim.fade);
                constraintLayout_chon.startAnimation(animation);
                chon_nhatky(position);
                // The sheet is closed 200 ms after the action so the fade can play.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomSheetDialog.dismiss();
                    }
                }, 200);
            }
        });
        constraintLayout_xem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = AnimationUtils.loadAnimation(MainActivity_Xem_Danhsach_NhatKy.this,R.anim.fade);
                constraintLayout_xem.startAnimation(animation);
                xem_nhatky(position);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomSheetDialog.dismiss();
                    }
                }, 200);
            }
        });
        constraintLayout_xoa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = AnimationUtils.loadAnimation(MainActivity_Xem_Danhsach_NhatKy.this,R.anim.fade);
                constraintLayout_xoa.startAnimation(animation);
                xoa_nhatky(position);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomSheetDialog.dismiss();
                    }
                }, 200);
            }
        });
        bottomSheetDialog.show();
    }
    private void chon_nhatky(int position){
        // The chosen entry is handed over through shared preferences under nhatky_hientai; the
        // intent to MainActivity carries no extras.
        Nhatky nhatky = list_danh_sach_nhat_ky.get(position);
        saveData_Nhatky_hientai(nhatky);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
    private void xem_nhatky(int position){
        // Sends the entry's Ketqua list to the viewer. The field also keeps a reference to that
        // list after the call.
        mExampleList_ketqua = list_danh_sach_nhat_ky.get(position).get_Ket_qua();
        send_data_to_activity(mExampleList_ketqua);
    }
    private void xoa_nhatky(int position){
        // The saved copy is removed first, while the entry is still readable. It is then removed
        // from the shown list at the same position, and only that row is animated out.
        Nhatky nhatky = list_danh_sach_nhat_ky.get(position);
        xoa_nhatky_trong_list(nhatky);
        list_danh_sach_nhat_ky.remove(position);
        mAdapter.notifyItemRemoved(position);
    }

    private void xoa_nhatky_trong_list(Nhatky nhatky){
        // Removes at most one entry, stopping at the first element the creation-time comparison
        // accepts. The list is then set back on record 0 and the whole array is saved.
        for (int i = 0;i<all_list_danh_sach_nhat_ky.size();i++){
            Long time_all = all_list_danh_sach_nhat_ky.get(i).get_Time_tao_nhat_ki();
            Long time_select = nhatky.get_Time_tao_nhat_ki();
            if (time_select==time_all){
                all_list_danh_sach_nhat_ky.remove(i);
                break;
            }
        }
        list_dong_ho_bam_gio.get(0).change_list_nhat_ky(all_list_danh_sach_nhat_ky);
        saveData_Dongho_Bamgio(list_dong_ho_bam_gio);
    }
    /**
     * Stores just this entry under its own key, separate from the full array under
     * "dong_ho_bam_gio"; apply writes it in the background.
     */
    private void saveData_Nhatky_hientai(Nhatky nhat_ky_hien_tai){
        String TEXT_FILE="ung_dung_dong_ho_bam_gio";
        SharedPreferences sharedPreferences = getSharedPreferences(TEXT_FILE,MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        Gson gson_nhatky = new Gson();
        String json_nhatky = gson_nhatky.toJson(nhat_ky_hien_tai);
        editor.putString("nhatky_hientai",json_nhatky);
        editor.apply();
    }
    /**
     * The result list travels as one JSON string in the "pdf_select" extra, built by
     * convert_list_to_string.
     */
    private void send_data_to_activity(ArrayList<Ketqua> mList){
        Intent intent = new Intent(this,MainActivity_Xem_PDF.class);
        intent.putExtra("pdf_select",convert_list_to_string(mList));
        startActivity(intent);
    }
    private String convert_list_to_string(ArrayList<Ketqua> mList){
        Gson gson = new Gson();
        String json = gson.toJson(mList);
        return json;
    }
}
