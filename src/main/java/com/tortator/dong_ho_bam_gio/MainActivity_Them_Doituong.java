/*
 * Shows the entries stored in the first saved stopwatch record as a searchable list and lets the
 * user open, edit or delete one, or add a new one. onCreate reads the JSON array from
 * SharedPreferences. It keeps the complete entry list in all_list_doituong and a filtered copy in
 * list_doituong, which the adapter displays. A tap on a row opens a bottom action sheet. When the
 * screen was started with activity_send "Them_Doituong", the tapped entry is instead written into
 * a result of a passed Nhatky, which is then sent to MainActivity. Deletions update both lists and
 * rewrite the whole stored array.
 */
package com.tortator.dong_ho_bam_gio;

import android.content.Context;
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

/**
 * All row positions coming from the adapter and the action sheet index list_doituong, the filtered
 * list, not all_list_doituong.
 */
public class MainActivity_Them_Doituong extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private ExampleAdapter_Doituong mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * The adapter is built with this exact instance, so it is only cleared, filled and shrunk in
     * place; reassigning it would leave the adapter showing the old list.
     */
    private ArrayList<Doituong> list_doituong = new ArrayList<Doituong>();
    /**
     * The unfiltered source for searching and the list that deletions are applied to before
     * saving; it is replaced by the first record's list on load.
     */
    private ArrayList<Doituong> all_list_doituong = new ArrayList<Doituong>();
    private ImageButton btn_back, btn_home;
    private ConstraintLayout layout_themdoituong_moi;
    private EditText edt_timkiem_doituong;
    /**
     * The whole persisted array; this screen reads and writes only index 0.
     */
    private ArrayList<Dong_ho_bam_gio> list_dong_ho_bam_gio;
    private ArrayList<Nhatky> all_list_nhatky = new ArrayList<Nhatky>();
    private ConstraintLayout layout_no_result;
    private ConstraintLayout constraintLayout_xemketqua, constraintLayout_chinhsua, constraintLayout_xoa;
    private Boolean booblean_dangkytheonam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_them_doituong);
        getSupportActionBar().hide();

        // The flag is read once here; a missing key yields false, which turns on the entry-count
        // limit below.
        booblean_dangkytheonam = loadData_boolean("google_billing_dangky_theonam");

        layout_themdoituong_moi = findViewById(R.id.layout_themdoituong);
        layout_themdoituong_moi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the flag set, there is no limit; otherwise, 999 stored entries still open
                // the add screen, while 1000 or more show the upgrade dialog. The count uses the
                // full list, not the filtered one.
                if (booblean_dangkytheonam) {
                    Intent intent = new Intent(MainActivity_Them_Doituong.this, Activity_Them_Doituong_Moi.class);
                    // Passes on whatever extras started this screen, so the add screen gets the
                    // same launch context.
                    Bundle extras = getIntent().getExtras();
                    if (extras != null) {
                        intent.putExtras(extras);
                    }
                    startActivity(intent);
                } else {
                    //check ung dung
                    if (all_list_doituong.size() >= 1000) {
                        AlertDialog_dangky_theonam_ungdung();
                    } else {
                        Intent intent = new Intent(MainActivity_Them_Doituong.this, Activity_Them_Doituong_Moi.class);
                        Bundle extras = getIntent().getExtras();
                        if (extras != null) {
                            intent.putExtras(extras);
                        }
                        startActivity(intent);
                    }
                }
            }
        });


        // Fills list_doituong before the adapter is attached, so the first layout already shows
        // every entry.
        loadData_danhsach_doituong();
        layout_no_result = findViewById(R.id.layout_no_result);
        //Timkiem doi tuong
        edt_timkiem_doituong = findViewById(R.id.edt_tim_kiem_doituong);
        edt_timkiem_doituong.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty or all-space query becomes "", which every name contains, so clearing
                // the box restores the full list.
                tim_kiem(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mRecyclerView = findViewById(R.id.recycleview);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mAdapter = new ExampleAdapter_Doituong(this, list_doituong);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mAdapter.setOnItemClickListener(new ExampleAdapter_Doituong.OnItemClickListener() {
            @Override
            public void onClick_RecycleView(int position) {
                // The position is relative to the filtered list currently shown.
                select_chedo(position);
            }
        });
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_home = findViewById(R.id.imagebutton_home);
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the selection screen without finishing this one, so it stays in the back
                // stack.
                Intent intent = new Intent(MainActivity_Them_Doituong.this, MainActivity_Select.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Returns false when the key has never been stored.
     */
    private boolean loadData_boolean(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("ung_dung_dong_ho_bam_gio", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }


    /**
     * Rebuilds the filtered list from scratch with a case-insensitive substring test; for example,
     * the query "an" keeps both "Lan" and "ANH". If nothing matches, the list is hidden and the
     * no-result layout is shown instead.
     */
    private void tim_kiem(String s) {
        list_doituong.clear();
        for (int i = 0; i < all_list_doituong.size(); i++) {
            if (all_list_doituong.get(i).get_Ten().toLowerCase().contains(s.toLowerCase())) {
                list_doituong.add(all_list_doituong.get(i));
            }
        }
        if (list_doituong.size() == 0) {
            mRecyclerView.setVisibility(View.INVISIBLE);
            layout_no_result.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            layout_no_result.setVisibility(View.INVISIBLE);
        }
        // A full refresh is used because any number of rows may have appeared or vanished.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * If the key is absent, getString gives null and Gson returns null for it. A single default
     * record, named by the string resource plus "1", is then built in memory only; it is not saved
     * here.
     */
    private void loadData_danhsach_doituong() {
        SharedPreferences sharedPreferences = getSharedPreferences("ung_dung_dong_ho_bam_gio", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Dong_ho_bam_gio>>() {
        }.getType();
        list_dong_ho_bam_gio = gson.fromJson(sharedPreferences.getString("dong_ho_bam_gio", null), type);
        //Khong co dong ho bam gio
        if (list_dong_ho_bam_gio == null) {
            ArrayList<Doituong> list_doi_tuong = new ArrayList<Doituong>();
            ArrayList<Nhatky> list_nhat_ky = new ArrayList<Nhatky>();
            String string_dongho = getString(R.string.donghobamgio) + "1";
            Dong_ho_bam_gio dong_ho_bam_gio = new Dong_ho_bam_gio(list_nhat_ky, new ArrayList<>(), list_doi_tuong, string_dongho, null, null);
            list_dong_ho_bam_gio = new ArrayList<Dong_ho_bam_gio>();
            list_dong_ho_bam_gio.add(dong_ho_bam_gio);
        }
        // Only the first stopwatch record supplies entries and logs.
        all_list_doituong = list_dong_ho_bam_gio.get(0).get_list_doi_tuong();
        all_list_nhatky = list_dong_ho_bam_gio.get(0).get_list_nhat_ky();
        // Copies the references so the filtered list starts out equal to the full list.
        for (int i = 0; i < all_list_doituong.size(); i++) {
            list_doituong.add(all_list_doituong.get(i));
        }
    }

    /**
     * Parses the JSON handed over in the launch extras back into a Nhatky object.
     */
    private Nhatky convert_string_to_nhatky(String value) {
        Gson gson = new Gson();
        Type type = new TypeToken<Nhatky>() {
        }.getType();
        return gson.fromJson(value, type);
    }

    private String convert_nhat_ky_to_string(Nhatky nhatky) {
        Gson gson = new Gson();
        return gson.toJson(nhatky);
    }

    /**
     * If there are no extras or no activity_send, the action sheet opens. With "Them_Doituong" and
     * a Nhatky string, the entry is assigned. Any other activity_send value, or a missing Nhatky,
     * makes the tap do nothing.
     */
    private void select_chedo(int position) {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            show_bottom(position);
            return;
        }
        String activity_send = extras.getString("activity_send");
        if (activity_send == null) {
            show_bottom(position);
            return;
        }
        if (activity_send.equals("Them_Doituong")) {
            String nhat_ky_hien_tai = extras.getString("nhat_ky_hien_tai");
            // getInt returns 0 when the key is missing, so the first result is targeted in that
            // case.
            Integer position_ket_qua = extras.getInt("position_ket_qua");
            if (nhat_ky_hien_tai != null) {
                Nhatky object_nhat_ky_hien_tai = convert_string_to_nhatky(nhat_ky_hien_tai);
                // position_ket_qua must be a valid index into the Nhatky's result list, or get
                // throws.
                Ketqua ketqua = object_nhat_ky_hien_tai.get_Ket_qua().get(position_ket_qua);
                ketqua.change_Doi_tuong(list_doituong.get(position));
                Intent intent = new Intent(this, MainActivity.class);
                // Only the modified copy travels back in the intent; nothing is written to
                // SharedPreferences here.
                intent.putExtra("nhat_ky_hien_tai", convert_nhat_ky_to_string(object_nhat_ky_hien_tai));
                intent.putExtra("activity_send", "MainActivity_Them_Doituong");
                startActivity(intent);
            }
        }
    }

    /**
     * All three sheet actions capture the same row position, taken when the sheet was opened.
     */
    private void show_bottom(int position) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        View bottomSheetView = LayoutInflater.from(MainActivity_Them_Doituong.this)
                .inflate(
                        R.layout.layout_bottom_xem_danhsach_doituong,
                        findViewById(R.id.layout_main)
                );
        bottomSheetDialog.setContentView(bottomSheetView);
        constraintLayout_xemketqua = bottomSheetDialog.findViewById(R.id.layout_review);
        constraintLayout_chinhsua = bottomSheetDialog.findViewById(R.id.layout_chinhsua);
        constraintLayout_xoa = bottomSheetDialog.findViewById(R.id.layout_delete);

        constraintLayout_xemketqua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(MainActivity_Them_Doituong.this, R.anim.fade);
                constraintLayout_xemketqua.startAnimation(animation);
                // The view action starts at once, while the sheet stays open for 200 ms longer, so
                // the fade animation on the tapped option can play.
                xemketqua_doituong(position);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomSheetDialog.dismiss();
                    }
                }, 200);
            }
        });

        constraintLayout_chinhsua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(MainActivity_Them_Doituong.this, R.anim.fade);
                constraintLayout_chinhsua.startAnimation(animation);
                // Opens the edit screen for the row, then closes the sheet after the same 200 ms
                // delay.
                chinhsua_doituong(position);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomSheetDialog.dismiss();
                    }
                }, 200);
            }
        });

        constraintLayout_xoa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(MainActivity_Them_Doituong.this, R.anim.fade);
                constraintLayout_xoa.startAnimation(animation);
                // The delete runs before the delayed dismiss, so the row is already gone when the
                // sheet closes.
                xoa_doituong(position);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomSheetDialog.dismiss();
                    }
                }, 200);
            }
        });


        bottomSheetDialog.show();

    }

    /**
     * Hands the entry over as a Gson JSON string under the key "Doituong".
     */
    private void xemketqua_doituong(int position) {
        Intent intent = new Intent(MainActivity_Them_Doituong.this, MainActivity_Xem_PDF_Ketqua_Doituong.class);
        intent.putExtra("Doituong", convert_doituong_to_string(list_doituong.get(position)));
        startActivity(intent);
    }

    private void chinhsua_doituong(int position) {
        Intent intent = new Intent(MainActivity_Them_Doituong.this, Activity_Chinhsua_Doituong.class);
        // The edit screen receives a serialized copy under "Chinhsuadoituong"; changes made there
        // do not touch this screen's lists.
        intent.putExtra("Chinhsuadoituong", convert_doituong_to_string(list_doituong.get(position)));
        startActivity(intent);
    }

    /**
     * The object is looked up before the filtered list is shrunk; removing first would shift the
     * index to a different entry.
     */
    private void xoa_doituong(int position) {
        //delete ket qua trong all arraylist
        //delete trong arraylist hien tai
        xoa_doituong_trong_list(list_doituong.get(position));
        list_doituong.remove(position);
        mAdapter.notifyItemRemoved(position);

    }

    private String convert_doituong_to_string(Doituong object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * Matches by creation timestamp using Long.equals, not by list position, because the filtered
     * and full lists use different indices. Only the first match is removed.
     */
    private void xoa_doituong_trong_list(Doituong object) {
        for (int i = 0; i < all_list_doituong.size(); i++) {
            Long time_doituong = all_list_doituong.get(i).get_Time_tao_doi_tuong();
            if (object.get_Time_tao_doi_tuong().equals(time_doituong)) {
                all_list_doituong.remove(i);
                break;
            }
        }
        //change trong list
        list_dong_ho_bam_gio.get(0).change_list_doi_tuong(all_list_doituong);
        //save data
        saveData_Dongho_Bamgio(list_dong_ho_bam_gio);
    }

    private void saveData_Dongho_Bamgio(ArrayList<Dong_ho_bam_gio> list) {
        SharedPreferences sharedPreferences = getSharedPreferences("ung_dung_dong_ho_bam_gio", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString("dong_ho_bam_gio", json);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    private void AlertDialog_dangky_theonam_ungdung() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Back or a tap outside also closes the dialog, just like the close button.
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.nangcap));
        builder.setMessage(getResources().getString(R.string.bancomuonnangcapdethemdoituong));
        builder.setPositiveButton(getResources().getString(R.string.nangcap), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Upgrading opens the payment screen; this screen is left open underneath.
                Intent intent = new Intent(MainActivity_Them_Doituong.this, MainActivity_Thanhtoan_Nangcap.class);
                startActivity(intent);
            }
        });
        builder.setNeutralButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }
}
