/*
 * Shows the Noidung items of the first Dong_ho_bam_gio record, which is stored as JSON in shared
 * preferences, and lets the user search, pick, edit or delete them. Two lists are kept side by
 * side: all_list_noi_dung is the full list and list_noi_dung is the filtered copy that the adapter
 * displays. Searching rebuilds the shown list from the full one. Deleting removes the item from
 * both lists and writes the whole record list back. A row tap either hands the chosen item back to
 * MainActivity inside a Nhatky or opens an edit/delete sheet, depending on the extras this
 * activity was launched with.
 */
package com.tortator.dong_ho_bam_gio;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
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

public class MainActivity_Them_Noidung extends AppCompatActivity {
    private ConstraintLayout layout_themnoidung_moi,layout_no_result,constraintLayout_chinhsua,constraintLayout_xoa;
    private EditText edt_timkiem_noi_dung;
    private RecyclerView mRecyclerView;
    private ExampleAdapter_Noi_dung mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * The adapter keeps this exact list object from onCreate on, so the list is only cleared and
     * refilled, never reassigned; replacing it would leave the adapter showing a stale list.
     */
    private ArrayList<Noidung> list_noi_dung = new ArrayList<Noidung>();
    /**
     * This empty list is replaced in loadData_Dongho_Bamgio by the list that get_list_noi_dung
     * returns for record 0. Searches always filter from here, not from the shown list.
     */
    private ArrayList<Noidung> all_list_noi_dung = new ArrayList<Noidung>();
    private ArrayList<Dong_ho_bam_gio> list_dong_ho_bam_gio;
    private ImageButton btn_back,btn_home;
    private Boolean booblean_dangkytheonam;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_them_noidung);
        getSupportActionBar().hide();
        // The key defaults to false when it has never been written, so the 1000-item limit in the
        // add listener applies until the flag is stored as true.
        booblean_dangkytheonam = loadData_boolean("google_billing_dangky_theonam");
        layout_themnoidung_moi = findViewById(R.id.layout_themnoidung);
        layout_themnoidung_moi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (booblean_dangkytheonam){
                    Intent intent = new Intent(MainActivity_Them_Noidung.this, Activity_Them_Noidung_Moi.class);
                    Bundle extras = getIntent().getExtras();
                    if (extras != null) {
                        intent.putExtras(extras);
                    }
                    startActivity(intent);
                }else {
                    // The limit counts the full list, not the filtered one. For example, 999
                    // stored items still open the add screen, while 1000 show the upgrade dialog
                    // even if a search shows only 3 rows.
                    if (all_list_noi_dung.size()>=1000){
                        AlertDialog_dangky_theonam_ungdung();
                    }else {
                        Intent intent = new Intent(MainActivity_Them_Noidung.this, Activity_Them_Noidung_Moi.class);
                        // The extras this activity received are forwarded unchanged, so the add
                        // screen sees the same activity_send and nhat_ky_hien_tai values.
                        Bundle extras = getIntent().getExtras();
                        if (extras != null) {
                            intent.putExtras(extras);
                        }
                        startActivity(intent);
                    }
                }
            }
        });
        // Loading must come before the adapter is built so that list_noi_dung already holds every
        // item when the RecyclerView first lays out, with no notify call needed.
        loadData_Dongho_Bamgio();
        layout_no_result = findViewById(R.id.layout_no_result);
        edt_timkiem_noi_dung = findViewById(R.id.edt_tim_kiem_noidung);
        edt_timkiem_noi_dung.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke. The text is trimmed, so "  tea " searches for "tea". An
                // empty box matches every item, because contains("") is true, so clearing the
                // search restores the full list.
                tim_kiem(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mRecyclerView = findViewById(R.id.recycleview);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mAdapter = new ExampleAdapter_Noi_dung(this, list_noi_dung);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter.setOnItemClickListener(new ExampleAdapter_Noi_dung.OnItemClickListener() {
            @Override
            public void onClick_RecycleView(int position) {
                select_chedo(position);
            }
        });
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btn_home = findViewById(R.id.imagebutton_home);
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity_Them_Noidung.this, MainActivity_Select.class);
                startActivity(intent);
            }
        });
    }
    private boolean loadData_boolean(String key){
        String TEXT_FILE="ung_dung_dong_ho_bam_gio";
        SharedPreferences sh = getSharedPreferences(TEXT_FILE, MODE_PRIVATE);
        boolean boolean_max = sh.getBoolean(key, false);
        return boolean_max;
    }
    /**
     * Matching is case-insensitive substring search on get_Ten_noi_dung and keeps the full list's
     * order; for example, key "ab" matches "Cab" and "ABC". A full notifyDataSetChanged is used
     * because the shown list is rebuilt from scratch.
     */
    private void tim_kiem(String key) {
        list_noi_dung.clear();
        for (int i = 0; i < all_list_noi_dung.size(); i++) {
            if (all_list_noi_dung.get(i).get_Ten_noi_dung().toLowerCase().contains(key.toLowerCase())) {
                list_noi_dung.add(all_list_noi_dung.get(i));
            }
        }
        // When nothing matches, the list is hidden and the no-result layout is shown in its place;
        // the two views are always toggled together.
        if (list_noi_dung.size()==0) {
            mRecyclerView.setVisibility(View.INVISIBLE);
            layout_no_result.setVisibility(View.VISIBLE);
        }else {
            mRecyclerView.setVisibility(View.VISIBLE);
            layout_no_result.setVisibility(View.INVISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }
    private void loadData_Dongho_Bamgio(){
        String TEXT_FILE="ung_dung_dong_ho_bam_gio";
        SharedPreferences sh = getSharedPreferences(TEXT_FILE, MODE_PRIVATE);
        Gson gson_bam_gio = new Gson();
        // With nothing saved yet the string is null, and Gson returns null for it. The branch
        // below then builds one default record named from the donghobamgio string plus "1", with
        // empty lists.
        String json_bam_gio = sh.getString("dong_ho_bam_gio", null);
        Type type_bam_gio = new TypeToken<ArrayList<Dong_ho_bam_gio>>() {
        }.getType();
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
        // Only record 0 is ever read or written by this screen, even if the saved array holds more
        // records.
        all_list_noi_dung = list_dong_ho_bam_gio.get(0).get_list_noi_dung();
        for (int i = 0;i<all_list_noi_dung.size();i++){
            list_noi_dung.add(all_list_noi_dung.get(i));
        }
    }

    // xử lý nhật ký
    private Nhatky convert_string_to_nhatky(String nhat_ky_hien_tai){
        // Parses the JSON passed in the nhat_ky_hien_tai extra. select_chedo uses it with
        // convert_nhat_ky_to_string to round-trip the entry while changing its Noidung.
        Gson gson_nhat_ky_hien_tai = new Gson();
        Type type_nhat_ky_hien_tai = new TypeToken<Nhatky>() {}.getType();
        Nhatky nhatky = gson_nhat_ky_hien_tai.fromJson(nhat_ky_hien_tai, type_nhat_ky_hien_tai);
        return nhatky;
    }
    private String convert_nhat_ky_to_string(Nhatky nhatky){
        Gson gson = new Gson();
        String s = gson.toJson(nhatky);
        return s;
    }
    // xử lý nội dung
    private void select_chedo(int position) {
        // A tap picks the item only when activity_send is "Them_Noidung". Missing extras or any
        // other activity_send value open the bottom sheet instead. If activity_send matches but
        // nhat_ky_hien_tai is absent, the tap does nothing.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String value_name_activity = extras.getString("activity_send");
            if (value_name_activity!=null){
                if (value_name_activity.equals("Them_Noidung")){
                    //xử lý chọn nội dung
                    String value = extras.getString("nhat_ky_hien_tai");
                    if (value != null) {
                        Nhatky nhatky = convert_string_to_nhatky(value);
                        // position indexes the filtered list, so with a search active, position 0
                        // is the first match, not the first stored item.
                        nhatky.change_Noi_dung(list_noi_dung.get(position));
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("nhat_ky_hien_tai", convert_nhat_ky_to_string(nhatky));
                        // The sender tag is set alongside the modified entry so the receiving
                        // activity can tell where it came from.
                        intent.putExtra("activity_send", "MainActivity_Them_Noidung");
                        startActivity(intent);
                    }
                }else {
                    show_bottom(position);
                }
            }else {
                show_bottom(position);
            }
        }else {
            show_bottom(position);
        }

    }
    /**
     * Each tap builds a new sheet and reassigns the two row fields to its views. The listeners
     * capture position and this sheet, so they act on the row that was tapped.
     */
    private void show_bottom(int position) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(MainActivity_Them_Noidung.this,R.style.BottomSheetDialogTheme);
        View view_bottom = LayoutInflater.from(MainActivity_Them_Noidung.this).inflate(
                R.layout.layout_bottom
                ,findViewById(R.id.layout_main));
        bottomSheetDialog.setContentView(view_bottom);
        constraintLayout_chinhsua = bottomSheetDialog.findViewById(R.id.layout_edit);
        constraintLayout_xoa = bottomSheetDialog.findViewById(R.id.layout_delete);
        constraintLayout_chinhsua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = AnimationUtils.loadAnimation(MainActivity_Them_Noidung.this,R.anim.fade);
                constraintLayout_chinhsua.startAnimation(animation);
                // The action runs at once. The sheet is closed 200 ms later so the fade on the
                // tapped row stays visible.
                chinhsua_noidung(position);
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
                Animation animation = AnimationUtils.loadAnimation(MainActivity_Them_Noidung.this,R.anim.fade);
                constraintLayout_xoa.startAnimation(animation);
                // The delete takes effect immediately, before the fade ends; only the sheet's
                // dismissal is delayed, as with edit.
                xoa_noidung(position);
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
    private void chinhsua_noidung(int position) {
        Intent intent = new Intent(this, Activity_Chinhsua_Noidung.class);
        // The selected item goes to the edit screen as JSON under "Chinhsuanoidung", taken from
        // the shown list at the tapped position.
        intent.putExtra("Chinhsuanoidung",convert_noidung_to_string(list_noi_dung.get(position)));
        startActivity(intent);
    }
    /**
     * The stored copy is removed and saved first, matched by creation time, while the item is
     * still readable. It is then removed from the shown list at the same position.
     * notifyItemRemoved animates just that row instead of rebinding everything.
     */
    private void xoa_noidung(int position) {
        Noidung noidung = list_noi_dung.get(position);
        xoa_noi_dung_trong_list(noidung);
        list_noi_dung.remove(position);
        mAdapter.notifyItemRemoved(position);
    }
    private String convert_noidung_to_string(Noidung noidung){
        Gson gson = new Gson();
        String s=  gson.toJson(noidung);
        return s;
    }

    /**
     * Matches by get_Time_tao_noi_dung using equals, so the boxed Long values are compared by
     * value. At most one item is removed, the first match. The full list is then set back on
     * record 0 and the whole record array is saved.
     */
    private void xoa_noi_dung_trong_list(Noidung noidung){
        for (int i = 0;i<all_list_noi_dung.size();i++){
            Long time_all = all_list_noi_dung.get(i).get_Time_tao_noi_dung();
            Long time_select = noidung.get_Time_tao_noi_dung();
            if (time_select.equals(time_all)){
                all_list_noi_dung.remove(i);
                break;
            }
        }
        list_dong_ho_bam_gio.get(0).change_list_noi_dung(all_list_noi_dung);
        saveData_Dongho_Bamgio(list_dong_ho_bam_gio);
    }
    private void saveData_Dongho_Bamgio(ArrayList<Dong_ho_bam_gio> list){
        String TEXT_FILE="ung_dung_dong_ho_bam_gio";
        SharedPreferences sharedPreferences = getSharedPreferences(TEXT_FILE,MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        Gson gson_dong_ho_bam_gio = new Gson();
        String json_dong_ho_bam_gio = gson_dong_ho_bam_gio.toJson(list);
        // Uses the same key that loadData_Dongho_Bamgio reads, replacing the whole saved array;
        // apply writes it in the background.
        editor.putString("dong_ho_bam_gio",json_dong_ho_bam_gio);
        editor.apply();
    }
    /**
     * Shown only when the 1000-item limit is reached. The positive button opens
     * MainActivity_Thanhtoan_Nangcap, the neutral button just closes the dialog, and being
     * cancelable lets back or an outside tap dismiss it too.
     */
    private void AlertDialog_dangky_theonam_ungdung(){
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setCancelable(true);
        adb.setTitle(getResources().getString(R.string.nangcap));
        adb.setMessage(getResources().getString(R.string.bancomuonnangcapdethemnoidung));
        adb.setPositiveButton(getResources().getString(R.string.nangcap), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(MainActivity_Them_Noidung.this,MainActivity_Thanhtoan_Nangcap.class);
                startActivity(intent);
            }
        });
        adb.setNeutralButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        adb.create().show();
    }
}
