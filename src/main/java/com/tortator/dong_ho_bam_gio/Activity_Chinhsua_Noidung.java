/*
 * Lets the user edit one saved content item: its name and its list of score entries, each a start
 * and end time with a score. onCreate loads the stored clock groups from SharedPreferences as Gson
 * JSON and the item being edited from the launching Intent, then binds that item's score list to a
 * RecyclerView. The add and edit bottom sheets build Diemso entries from four time fields per end
 * (gio, phut, giay, phantramgiay) and reject a range when the Function helper reports a clash;
 * they change only the in-memory list. The save button alone writes back: it checks the new name
 * against the other items, replaces the item with the same creation time in the first group,
 * stores the whole group list and opens MainActivity_Them_Noidung. A banner ad is loaded after
 * layout unless a stored purchase flag is true.
 */
package com.tortator.dong_ho_bam_gio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;

public class Activity_Chinhsua_Noidung extends AppCompatActivity {
    /**
     * The *_bottom fields are rebound to the views of whichever score sheet was opened most
     * recently, and that sheet's save handler reads its input through these fields rather than
     * through locals.
     */
    private EditText edt_noi_dung, edt_chon_gio_start_bottom, edt_chon_phut_start_bottom, edt_chon_giay_start_bottom, edt_chon_gio_end_bottom, edt_chon_phut_end_bottom, edt_chon_giay_end_bottom, edt_diemso_bottom, edt_chon_phantramgiay_start_bottom, edt_chon_phantramgiay_end_bottom;
    private Button btn_luu, btn_huy, btn_themdiemso, btn_luudiemso_bottom, btn_huydiemso_bottom;
    private ImageButton btn_back, btn_home;
    /**
     * Always replaced in loadData_Noi_dung by the content list of group 0; chinhsua_noi_dung
     * searches it both for the edited item and for name clashes.
     */
    private ArrayList<Noidung> list_noi_dung = new ArrayList<>();
    /**
     * Score entries shown by mAdapter; replaced by the edited item's own list when the Intent
     * carries one, otherwise left empty. Add, edit and delete change it in place and notify the
     * adapter by position, so this instance must not be swapped after the adapter is built.
     */
    private ArrayList<Diemso> arrayList_diemso = new ArrayList<>();
    /**
     * Whole stored data set; only the element at index 0 is read or written here.
     */
    private ArrayList<Dong_ho_bam_gio> list_dong_ho_bam_gio;
    private Function function = new Function();
    /**
     * Item being edited, deserialized from the "Chinhsuanoidung" extra; it is matched back into
     * list_noi_dung by creation time, not by name, since the name is what the user may change.
     */
    private Noidung noidung_chinhsua;
    private ConstraintLayout constraintLayout_chinhsua, constraintLayout_xoa;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ExampleAdapter_Diem_so mAdapter;
    private AdView adView;
    /**
     * Read from SharedPreferences with default false, so the banner is shown unless one of the two
     * keys has been stored as true.
     */
    private Boolean booblean_khongchuaquangcao, booblean_dangkytheonam;
    private FrameLayout adContainerView;
    /**
     * Setup order matters: the name field is found before data is loaded, and data is loaded
     * before the adapter is created, so the adapter receives the loaded score list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chinhsua_noidung);
        // Hides the action bar; the layout supplies its own back and home buttons.
        getSupportActionBar().hide();

        //anh xa
        edt_noi_dung = findViewById(R.id.edt_noidung);
        // Must run after edt_noi_dung is found, because it fills that field with the loaded name,
        // and before the RecyclerView setup below, because it may replace arrayList_diemso.
        loadData_Noi_dung();


        //Load quang cao
        booblean_khongchuaquangcao = loadData_boolean("google_billing_khong_chua_quang_cao");
        booblean_dangkytheonam = loadData_boolean("google_billing_dangky_theonam");
        adContainerView = findViewById(R.id.ad_view_container);
        // Ads load only when neither flag is true; otherwise the container is hidden and the SDK
        // is not initialized from this screen.
        if( (booblean_khongchuaquangcao == false) && (booblean_dangkytheonam == false) ){

            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });


            // Since we're loading the banner based on the adContainerView size, we need to wait until this
            // view is laid out before we can get the width.
            adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removing the listener first stops later layout passes from creating
                            // and loading another AdView each time.
                            adContainerView
                                    .getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            loadBanner();
                        }
                    });
        }
        else{
            adContainerView.setVisibility(View.GONE);
        }


        btn_themdiemso = findViewById(R.id.button_themdiemso);
        btn_themdiemso.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                show_bottom_them_diemso();
            }
        });

        //recycleview


        mRecyclerView = findViewById(R.id.recycleview_diemso);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        // The adapter holds the same list object that the sheets mutate, which is why every
        // mutation is followed by the matching notify call with its position.
        mAdapter = new ExampleAdapter_Diem_so(Activity_Chinhsua_Noidung.this, arrayList_diemso);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Disable blink animation
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // A tap on a score row opens the edit/delete sheet for that adapter position.
        mAdapter.setOnItemClickListener(new ExampleAdapter_Diem_so.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                show_bottom(position);
            }
        });

        //end recycle view

        btn_luu = findViewById(R.id.btn_luu);
        btn_huy = findViewById(R.id.btn_huy);
        btn_back = findViewById(R.id.btn_back);


        //focus edt_noi_dung
        edt_noi_dung.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(edt_noi_dung, InputMethodManager.SHOW_IMPLICIT);


        //set event
        btn_luu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chinhsua_noi_dung();
            }
        });

        // Cancel and the back arrow both leave through onBackPressed, so score changes made in the
        // sheets, which exist only in memory until btn_luu is pressed, are not stored.
        btn_huy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //btn back main
        btn_home = findViewById(R.id.imagebutton_home);
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the start screen on top of this one; this activity is not finished and
                // nothing is saved.
                Intent myIntent = new Intent(Activity_Chinhsua_Noidung.this, MainActivity_Select.class);
                startActivity(myIntent);
            }
        });
    }


    /**
     * Saves the edited item. With an empty trimmed name the field shows an error and nothing else
     * happens. Otherwise one pass over list_noi_dung finds the item's index by creation time and
     * flags any other item whose name matches ignoring case. Example: stored items "Test" (same
     * creation time) and "Bai 2"; renaming to "bai 2" sets the flag and only a toast is shown,
     * while renaming to "test" is allowed because the only match is the item being edited.
     */
    private void chinhsua_noi_dung(){
        String ten_moi = edt_noi_dung.getText().toString().trim();
        if(TextUtils.isEmpty(ten_moi)){
            edt_noi_dung.setError( getString(R.string.vuilongnhapnoidung));
            return;
        }


        // The edited object takes the current score list and new name before the search, so the
        // copy written into the list below already carries both.
        noidung_chinhsua.setArrayList_Diemso(arrayList_diemso);
        noidung_chinhsua.change_Ten_noi_dung(ten_moi);


        int vi_tri = -1;
        int kiemtra_tendangton = 0;
        for(int i = 0; i < list_noi_dung.size(); i++){
            Long time_tao = list_noi_dung.get(i).get_Time_tao_noi_dung();


            // Creation time is the identity key; equals compares the boxed Long values by value,
            // which == on two Long objects does not reliably do.
            if(noidung_chinhsua.get_Time_tao_noi_dung().equals(time_tao)){
                vi_tri = i;
            }
            else{
                // Both sides are lowercased with the default locale before comparing.
                if(ten_moi.toLowerCase().equals(list_noi_dung.get(i).get_Ten_noi_dung().toLowerCase())){
                    kiemtra_tendangton = 1;
                }
            }
        }

        if(kiemtra_tendangton == 1){
            Toast.makeText(this, getString(R.string.tennoidungdatontai), Toast.LENGTH_SHORT).show();
        }
        else{
            // vi_tri stays -1 when no stored item has the same creation time; then only an error
            // toast is shown and nothing is written.
            if(vi_tri >= 0){
                list_noi_dung.set(vi_tri, noidung_chinhsua);
                // The updated list is put back into group 0 and the full group list is written, so
                // the other groups and their fields are stored again unchanged.
                list_dong_ho_bam_gio.get(0).change_list_noi_dung(list_noi_dung);
                saveData_Noi_dung(list_dong_ho_bam_gio);
                // apply writes to disk in the background, but the in-memory preferences already
                // hold the new JSON when the next screen reads them.
                Intent myIntent = new Intent(this, MainActivity_Them_Noidung.class);
                this.startActivity(myIntent);
            }
            else{
                Toast.makeText(this, getString(R.string.loi), Toast.LENGTH_SHORT).show();
            }

        }

    }
    /**
     * Serializes the full group list with Gson and stores it as one string under key
     * "dong_ho_bam_gio" in the same private preferences file that loadData_Noi_dung and
     * loadData_boolean read.
     */
    private void saveData_Noi_dung(ArrayList<Dong_ho_bam_gio> noi_dung){
        SharedPreferences sharedPreferences = getSharedPreferences("ung_dung_dong_ho_bam_gio", MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        Gson gson = new Gson();

        String json = gson.toJson(noi_dung);
        editor.putString("dong_ho_bam_gio", json);
        editor.apply();
    }
    /**
     * Reads the group list back with a TypeToken so Gson builds an ArrayList of typed
     * Dong_ho_bam_gio elements rather than generic maps.
     */
    private void loadData_Noi_dung(){
        SharedPreferences sharedPreferences = getSharedPreferences("ung_dung_dong_ho_bam_gio", MODE_PRIVATE);

        Gson gson = new Gson();

        String json = sharedPreferences.getString("dong_ho_bam_gio", null);
        Type type = new TypeToken<ArrayList<Dong_ho_bam_gio>>() {}.getType();

        list_dong_ho_bam_gio = gson.fromJson(json, type);
        // Gson returns null for a null string, which is what getString yields when nothing was
        // stored yet; a single default group is then built, named from the donghobamgio string
        // plus "1", with three empty lists and two null fields.
        if(list_dong_ho_bam_gio == null){
            String ten_nhom_dong_ho_moi = getString(R.string.donghobamgio) + "1";
            Dong_ho_bam_gio dong_ho_bam_gio = new Dong_ho_bam_gio(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), ten_nhom_dong_ho_moi, null, null);


            list_dong_ho_bam_gio = new ArrayList<>();
            list_dong_ho_bam_gio.add(dong_ho_bam_gio);
        }

        list_noi_dung = list_dong_ho_bam_gio.get(0).get_list_noi_dung();

        //load the noi dung dang sua
        Bundle bundle = getIntent().getExtras();

        // Without extras, or without the "Chinhsuanoidung" key, noidung_chinhsua stays null and
        // the name field and score list stay empty.
        if(bundle != null){
            String noi_dung_chinhsua_json = bundle.getString("Chinhsuanoidung");
            if(noi_dung_chinhsua_json != null){
                this.noidung_chinhsua = this.convert_string_to_noidung(noi_dung_chinhsua_json);


                edt_noi_dung.setText(this.noidung_chinhsua.get_Ten_noi_dung());


                // The adapter is created later in onCreate, so it is given this list rather than
                // the initial empty one.
                this.arrayList_diemso = this.noidung_chinhsua.getArrayList_Diemso();
            }
        }



    }
    /**
     * Parses one Noidung from the JSON string passed in the Intent extra.
     */
    private Noidung convert_string_to_noidung(String noidung_chinhsua_json){
        Gson gson = new Gson();

        Type type = new TypeToken<Noidung>() {}.getType();

        return gson.fromJson(noidung_chinhsua_json, type);
    }

    /**
     * Returns false for a key that was never stored, which is what lets ads show by default.
     */
    private boolean loadData_boolean(String key){
        SharedPreferences sharedPreferences = getSharedPreferences("ung_dung_dong_ho_bam_gio", MODE_PRIVATE);

        return sharedPreferences.getBoolean(key, false);
    }


    //admob
    //QUANG CAO
    private void loadBanner() {


        // Create an ad view.
        adView = new AdView(this);
        // The new AdView gets the helper's banner unit id and a size from getAdSize; any earlier
        // child of the container is removed before it is added, and the same AdRequest is also
        // handed to the helper's load_quangcao_xenke.
        adView.setAdUnitId(function.AD_UNIT_BANNER_ID);
        adView.setAdSize(getAdSize());
        // Replace ad container with new ad view.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);


        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        function.load_quangcao_xenke(this, adRequest);
    }

    /**
     * Converts the container width from pixels to dp for the anchored adaptive banner size.
     * Example: a 1080 px wide container at density 2.75 gives 1080 / 2.75 = 392.7, truncated by
     * the int cast to 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    //+++++++++++++++++++++++BOTTOM VIEW+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    private void show_bottom(final int position) {
        // Opens a sheet with edit and delete actions for one score row; the position captured when
        // the sheet opens is used by both actions.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(Activity_Chinhsua_Noidung.this, R.style.BottomSheetDialogTheme);
        View bottomSheetView = LayoutInflater.from(Activity_Chinhsua_Noidung.this)
                .inflate(R.layout.layout_bottom, findViewById(R.id.layout_main));
        bottomSheetDialog.setContentView(bottomSheetView);

        constraintLayout_chinhsua = bottomSheetDialog.findViewById(R.id.layout_edit);
        constraintLayout_xoa = bottomSheetDialog.findViewById(R.id.layout_delete);

        constraintLayout_chinhsua.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(Activity_Chinhsua_Noidung.this, R.anim.fade);
                constraintLayout_chinhsua.startAnimation(animation);

                // The edit sheet opens at once, while this action sheet closes 200 ms later.
                chinhsua_diemso(position);

                // The 200 ms delay lets the fade started above play before the sheet closes.
                new Handler().postDelayed(new Runnable(){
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
                Animation animation = AnimationUtils.loadAnimation(Activity_Chinhsua_Noidung.this, R.anim.fade);
                constraintLayout_xoa.startAnimation(animation);

                // The row is removed immediately; only the closing of the sheet waits for the
                // fade.
                xoa_diemso(position);

                new Handler().postDelayed(new Runnable(){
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
     * Removes the entry and notifies just that position; entries after it shift down by one.
     */
    public void xoa_diemso(int position){
        arrayList_diemso.remove(position);
        mAdapter.notifyItemRemoved(position);
    }
    public void chinhsua_diemso(int position){
        show_bottom_chinhsua_diemso(position);
    }
    /**
     * Opens the add sheet with empty time and score fields; a valid entry without a clash is
     * inserted at the top of the list.
     */
    private void show_bottom_them_diemso(){
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(Activity_Chinhsua_Noidung.this, R.style.BottomSheetDialogTheme);
        View bottomSheetView = LayoutInflater.from(Activity_Chinhsua_Noidung.this)
                .inflate(R.layout.layout_bottom_chinhsua_diemso, findViewById(R.id.layout_main));
        bottomSheetDialog.setContentView(bottomSheetView);

        edt_chon_gio_start_bottom = bottomSheetDialog.findViewById(R.id.edt_chon_gio_start);
        edt_chon_phut_start_bottom = bottomSheetDialog.findViewById(R.id.edt_chon_phut_start);
        edt_chon_giay_start_bottom = bottomSheetDialog.findViewById(R.id.edt_chon_giay_start);
        edt_chon_phantramgiay_start_bottom = bottomSheetDialog.findViewById(R.id.edt_chon_phantramgiay_start);
        edt_chon_gio_end_bottom = bottomSheetDialog.findViewById(R.id.edt_chon_gio_end);
        edt_chon_phut_end_bottom = bottomSheetDialog.findViewById(R.id.edt_chon_phut_end);
        edt_chon_giay_end_bottom = bottomSheetDialog.findViewById(R.id.edt_chon_giay_end);
        edt_chon_phantramgiay_end_bottom = bottomSheetDialog.findViewById(R.id.edt_chon_phantramgiay_end);
        edt_diemso_bottom = bottomSheetDialog.findViewById(R.id.edt_nhapdiemso);
        btn_luudiemso_bottom = bottomSheetDialog.findViewById(R.id.button_luudiemso);
        btn_huydiemso_bottom = bottomSheetDialog.findViewById(R.id.button_huydiemso);

        // Tapping a minute or second field shows a reminder string (sogiaygioihan or
        // sophutgioihan); the fields still take typed input as usual.
        edt_chon_giay_start_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(Activity_Chinhsua_Noidung.this, getString(R.string.sogiaygioihan),Toast.LENGTH_SHORT).show();
            }
        });
        edt_chon_phut_start_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(Activity_Chinhsua_Noidung.this, getString(R.string.sophutgioihan),Toast.LENGTH_SHORT).show();
            }
        });
        edt_chon_giay_end_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(Activity_Chinhsua_Noidung.this, getString(R.string.sogiaygioihan),Toast.LENGTH_SHORT).show();
            }
        });
        edt_chon_phut_end_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(Activity_Chinhsua_Noidung.this, getString(R.string.sophutgioihan),Toast.LENGTH_SHORT).show();
            }
        });
        //click luu diem so
        btn_luudiemso_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The score is accepted only if its trimmed text contains at least one digit: ""
                // or "-" shows the prompt toast, while "8.5" goes on to BigDecimal.
                if(!edt_diemso_bottom.getText().toString().trim().matches(".*\\d.*")){
                    Toast.makeText(Activity_Chinhsua_Noidung.this, getString(R.string.nhapdiemsotuongungvoikhoangthoigiantren),Toast.LENGTH_SHORT).show();
                }
                else{
                    // BigDecimal keeps the entered decimal digits exactly, so "8.50" stays 8.50
                    // with scale 2.
                    BigDecimal diem_so = new BigDecimal(edt_diemso_bottom.getText().toString().trim());


                    String gio_start = edt_chon_gio_start_bottom.getText().toString().trim();
                    String phut_start = edt_chon_phut_start_bottom.getText().toString().trim();
                    String giay_start = edt_chon_giay_start_bottom.getText().toString().trim();
                    String phantramgiay_start = edt_chon_phantramgiay_start_bottom.getText().toString().trim();



                    String gio_end = edt_chon_gio_end_bottom.getText().toString().trim();
                    String phut_end = edt_chon_phut_end_bottom.getText().toString().trim();
                    String giay_end = edt_chon_giay_end_bottom.getText().toString().trim();
                    String phantramgiay_end = edt_chon_phantramgiay_end_bottom.getText().toString().trim();



                    // Start and end are each built from their four field strings by separate
                    // helper methods, then checked against the existing entries by
                    // thoigian_same_trong_danhsach_themmoi.
                    Long thoigian_start = function.time_start(gio_start, phut_start, giay_start, phantramgiay_start);
                    Long thoigian_end = function.time_end(gio_end, phut_end, giay_end, phantramgiay_end);

                    boolean cokhoangthoigiantrung = function.thoigian_same_trong_danhsach_themmoi(arrayList_diemso, thoigian_start, thoigian_end);
                    if(cokhoangthoigiantrung){
                        Toast.makeText(Activity_Chinhsua_Noidung.this, getString(R.string.khoangthoigiandatontai),Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Diemso diem_so_moi = new Diemso(thoigian_start, thoigian_end, diem_so);
                        // New entries go to index 0, so notifyItemInserted(0) together with
                        // scrolling to offset 0 keeps the new row visible at the top.
                        arrayList_diemso.add(0, diem_so_moi);
                        mAdapter.notifyItemInserted(0);
                        mLayoutManager.scrollToPositionWithOffset(0, 0);

                        // The sheet closes only on success, so after a clash toast the typed
                        // values remain for correction.
                        bottomSheetDialog.dismiss();
                    }
                }
            }
        });
        //click huy
        btn_huydiemso_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();

    }
    /**
     * Uses the same sheet layout as the add flow, prefilled from the entry at position, with the
     * save button relabelled; saving replaces that entry in place.
     */
    private void show_bottom_chinhsua_diemso(final int position){
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(Activity_Chinhsua_Noidung.this, R.style.BottomSheetDialogTheme);
        View bottomSheetView = LayoutInflater.from(Activity_Chinhsua_Noidung.this)
                .inflate(R.layout.layout_bottom_chinhsua_diemso, findViewById(R.id.layout_main));
        bottomSheetDialog.setContentView(bottomSheetView);


        // get_Thoigian turns each stored Long into a Thoigian whose four getters fill the matching
        // fields below.
        Thoigian thoigian_start = function.get_Thoigian(this, arrayList_diemso.get(position).getTime_start());
        Thoigian thoigian_end = function.get_Thoigian(this, arrayList_diemso.get(position).getTime_end());

        edt_chon_gio_start_bottom = bottomSheetDialog.findViewById(R.id.edt_chon_gio_start);
        edt_chon_phut_start_bottom = bottomSheetDialog.findViewById(R.id.edt_chon_phut_start);
        edt_chon_giay_start_bottom = bottomSheetDialog.findViewById(R.id.edt_chon_giay_start);
        edt_chon_phantramgiay_start_bottom = bottomSheetDialog.findViewById(R.id.edt_chon_phantramgiay_start);


        edt_chon_gio_start_bottom.setText(thoigian_start.getGio());
        edt_chon_phut_start_bottom.setText(thoigian_start.getPhut());
        edt_chon_giay_start_bottom.setText(thoigian_start.getGiay());
        edt_chon_phantramgiay_start_bottom.setText(thoigian_start.getPhantramgiay());



        edt_chon_gio_end_bottom = bottomSheetDialog.findViewById(R.id.edt_chon_gio_end);
        edt_chon_phut_end_bottom = bottomSheetDialog.findViewById(R.id.edt_chon_phut_end);
        edt_chon_giay_end_bottom = bottomSheetDialog.findViewById(R.id.edt_chon_giay_end);
        edt_chon_phantramgiay_end_bottom = bottomSheetDialog.findViewById(R.id.edt_chon_phantramgiay_end);


        edt_chon_gio_end_bottom.setText(thoigian_end.getGio());
        edt_chon_phut_end_bottom.setText(thoigian_end.getPhut());
        edt_chon_giay_end_bottom.setText(thoigian_end.getGiay());
        edt_chon_phantramgiay_end_bottom.setText(thoigian_end.getPhantramgiay());



        edt_diemso_bottom = bottomSheetDialog.findViewById(R.id.edt_nhapdiemso);
        // stripTrailingZeros followed by toPlainString shows the score without trailing zeros or
        // exponent: 7.50 shows as "7.5", and 10.00, which stripTrailingZeros turns into 1E+1,
        // shows as "10".
        edt_diemso_bottom.setText(arrayList_diemso.get(position).getDiem_so().stripTrailingZeros().toPlainString());
        btn_luudiemso_bottom = bottomSheetDialog.findViewById(R.id.button_luudiemso);
        btn_huydiemso_bottom = bottomSheetDialog.findViewById(R.id.button_huydiemso);
        btn_luudiemso_bottom.setText(getString(R.string.chinhsua));

        edt_chon_giay_start_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(Activity_Chinhsua_Noidung.this, getString(R.string.sogiaygioihan),Toast.LENGTH_SHORT).show();
            }
        });
        edt_chon_phut_start_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(Activity_Chinhsua_Noidung.this, getString(R.string.sophutgioihan),Toast.LENGTH_SHORT).show();
            }
        });
        edt_chon_giay_end_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(Activity_Chinhsua_Noidung.this, getString(R.string.sogiaygioihan),Toast.LENGTH_SHORT).show();
            }
        });
        edt_chon_phut_end_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(Activity_Chinhsua_Noidung.this, getString(R.string.sophutgioihan),Toast.LENGTH_SHORT).show();
            }
        });
        //click luu diem so
        btn_luudiemso_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!edt_diemso_bottom.getText().toString().trim().matches(".*\\d.*")){
                    Toast.makeText(Activity_Chinhsua_Noidung.this, getString(R.string.nhapdiemsotuongungvoikhoangthoigiantren),Toast.LENGTH_SHORT).show();
                }
                else{
                    BigDecimal diem_so = new BigDecimal(edt_diemso_bottom.getText().toString().trim());


                    String gio_start = edt_chon_gio_start_bottom.getText().toString().trim();
                    String phut_start = edt_chon_phut_start_bottom.getText().toString().trim();
                    String giay_start = edt_chon_giay_start_bottom.getText().toString().trim();
                    String phantramgiay_start = edt_chon_phantramgiay_start_bottom.getText().toString().trim();



                    String gio_end = edt_chon_gio_end_bottom.getText().toString().trim();
                    String phut_end = edt_chon_phut_end_bottom.getText().toString().trim();
                    String giay_end = edt_chon_giay_end_bottom.getText().toString().trim();
                    String phantramgiay_end = edt_chon_phantramgiay_end_bottom.getText().toString().trim();


                    Long thoigian_start = function.time_start(gio_start, phut_start, giay_start, phantramgiay_start);
                    Long thoigian_end = function.time_end(gio_end, phut_end, giay_end, phantramgiay_end);

                    // Unlike the add check, this one is also given position; on a clash the old
                    // entry stays unchanged and the sheet stays open.
                    boolean cokhoangthoigiantrung = function.thoigian_same_trong_danhsach_chinhsua(arrayList_diemso, position, thoigian_start, thoigian_end);
                    if(cokhoangthoigiantrung){
                        Toast.makeText(Activity_Chinhsua_Noidung.this, getString(R.string.khoangthoigiandatontai),Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Diemso diem_so_moi = new Diemso(thoigian_start, thoigian_end, diem_so);
                        // Replaces the entry in place and notifies only that row; change
                        // animations were turned off in onCreate, so the row updates without a
                        // blink.
                        arrayList_diemso.set(position, diem_so_moi);
                        mAdapter.notifyItemChanged(position);
                        bottomSheetDialog.dismiss();
                    }
                }
            }
        });
        //click huy
        btn_huydiemso_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();
    }
    //---------------------BOTTOM VIEW-------------------------------------------------------------------------------

}
