/*
 * Builds a screen that creates a new Noidung entry from a typed name and a list of time-range
 * scores, stores it in shared preferences, and then opens the next screen. onCreate first decodes
 * the stored Dong_ho_bam_gio list from JSON and takes the Noidung list of its first element, then
 * wires the buttons and the score RecyclerView. The score list lives in arrayList_diemso, which
 * the adapter displays and the add, edit and delete bottom sheets change in place. On save, the
 * name is checked, and select_chedo puts the new entry at the front of the list, writes the whole
 * list back as JSON and picks the next activity from the launching intent's extras. A banner is
 * loaded after the first layout pass unless either of two stored boolean flags is true.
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
import java.util.Calendar;

public class Activity_Them_Noidung_Moi extends AppCompatActivity
{
    /**
     * Holds the banner view; loadBanner empties it before adding a new AdView, and onCreate sets
     * it to GONE when either stored flag is true.
     */
    private FrameLayout adContainerView;
    private AdView adView;

    private ImageButton btn_home,btn_back;

    private ConstraintLayout constraintLayout_chinhsua,constraintLayout_xoa;
    /**
     * The _bottom fields are reassigned every time an add or edit sheet opens, so they refer to
     * the views of the most recently opened sheet, and the save handlers read them only when the
     * sheet's save button is pressed.
     */
    private EditText edt_noi_dung,/*Edittext bottom sheet*/edt_chon_gio_start_bottom,edt_chon_phut_start_bottom,edt_chon_giay_start_bottom,edt_chon_phantramgiay_start_bottom,edt_chon_gio_end_bottom,edt_chon_phut_end_bottom,edt_chon_giay_end_bottom,edt_chon_phantramgiay_end_bottom,edt_diemso_bottom;

    /**
     * Set by loadData_Noi_dung to the Noidung list of the first stored Dong_ho_bam_gio; it is
     * scanned for duplicate names and receives the new entry at index 0.
     */
    private ArrayList<Noidung> list_noi_dung=new ArrayList<>();
    /**
     * Both are read with a default of false; the banner path runs only when both are false.
     */
    private Boolean booblean_khongchuaquangcao,booblean_dangkytheonam;

    private Button btn_luu,btn_huy,btn_themdiemso,btn_luudiemso_bottom,btn_huydiemso_bottom;

    /**
     * The whole stored list decoded from JSON; this screen reads and changes only index 0, but
     * saveData_Noi_dung writes the complete list back.
     */
    private ArrayList<Dong_ho_bam_gio> list_dong_ho_bam_gio;

    private Function function=new Function();

    //Variable Activity_Them_Noidung
    private ArrayList<Diemso> arrayList_diemso=new ArrayList<>();
    /**
     * The adapter is given arrayList_diemso itself, so every add, set or remove on that list is
     * followed by the matching notify call; otherwise the rows shown and the list would fall out
     * of step.
     */
    private RecyclerView mRecyclerView;
    private ExampleAdapter_Diem_so mAdapter;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_them_noi_dung_moi);
        getSupportActionBar().hide();

        // Runs before any listener is set, so list_noi_dung and list_dong_ho_bam_gio are ready
        // before the save button can be pressed.
        loadData_Noi_dung();
        booblean_khongchuaquangcao=loadData_boolean("google_billing_khong_chua_quang_cao");
        booblean_dangkytheonam=loadData_boolean("google_billing_dangky_theonam");

        adContainerView = findViewById(R.id.ad_view_container);
        // Only when neither flag is set is the ad library initialized and the banner scheduled;
        // the empty completion callback means nothing waits for initialization to finish.
        if(booblean_khongchuaquangcao==false && booblean_dangkytheonam==false)
        {
            MobileAds.initialize(Activity_Them_Noidung_Moi.this, new OnInitializationCompleteListener()
            {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus)
                {
                }
            });
            // Since we're loading the banner based on the adContainerView size, we need to wait until this
            // view is laid out before we can get the width.
            adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener()
                    {
                        @Override
                        public void onGlobalLayout()
                        {
                            // The listener removes itself on its first call, so the banner is
                            // built once and not on every later layout pass; by then the container
                            // has a measured width for getAdSize to use.
                            adContainerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            loadBanner();
                        }
                    });
        }
        else
        {
            adContainerView.setVisibility(View.GONE);
        }

        btn_themdiemso=findViewById(R.id.button_themdiemso);
        btn_themdiemso.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                show_bottom_them_diemso();
            }
        });
        mRecyclerView = findViewById(R.id.recycleview_diemso);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mAdapter = new ExampleAdapter_Diem_so(this, arrayList_diemso);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        SimpleItemAnimator animator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        // With change animations off, notifyItemChanged after an edit redraws the row in place
        // without a cross-fade.
        animator.setSupportsChangeAnimations(false);

        // Tapping a score row opens the edit/delete sheet for the position the adapter reports.
        mAdapter.setOnItemClickListener(new ExampleAdapter_Diem_so.OnItemClickListener()
        {
            @Override
            public void onClick(int position)
            {
                show_bottom(position);
            }
        });

        btn_luu=findViewById(R.id.btn_luu);
        btn_huy=findViewById(R.id.btn_huy);
        btn_back=findViewById(R.id.btn_back);
        edt_noi_dung=findViewById(R.id.edt_noidung);

        // Focusing the name field and asking for the soft keyboard implicitly brings the keyboard
        // up on this field when the screen opens.
        edt_noi_dung.requestFocus();
        InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(edt_noi_dung, InputMethodManager.SHOW_IMPLICIT);

        btn_luu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                save_them_noi_dung_moi();
            }
        });
        btn_huy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel and the back button both use the system back action, so leaving the
                // screen this way stores nothing.
                onBackPressed();
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        btn_home=findViewById(R.id.imagebutton_home);
        btn_home.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Home starts MainActivity_Select without finishing this screen, and any unsaved
                // name or scores stay only in this activity's memory.
                Intent intent_home=new Intent(Activity_Them_Noidung_Moi.this,MainActivity_Select.class);
                startActivity(intent_home);
            }
        });
    }
    /**
     * Rejects an empty or all-whitespace name with a field error. Otherwise it compares the
     * trimmed name, lowercased, with every stored Noidung name, also lowercased, and stops with a
     * toast at the first match: for example, "Math " and a stored "math" count as a duplicate.
     * Only a name with no match goes on to select_chedo.
     */
    private void save_them_noi_dung_moi()
    {
        String ten_noidung=edt_noi_dung.getText().toString().trim();
        if (TextUtils.isEmpty(ten_noidung))
            edt_noi_dung.setError(getString(R.string.vuilongnhapnoidung));
        else
        {
            for(int i=0;i<list_noi_dung.size();i++)
            {
                if(ten_noidung.toLowerCase().equals(list_noi_dung.get(i).get_Ten_noi_dung().toLowerCase()))
                {
                    Toast.makeText(Activity_Them_Noidung_Moi.this, getString(R.string.tennoidungdatontai), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // The new Noidung gets the fixed string "Bo_mon_khac", the current time in epoch
            // milliseconds, the scores built on this screen, and null for the last two arguments.
            Noidung noidung=new Noidung(ten_noidung,"Bo_mon_khac",getTime(),arrayList_diemso,null,null);
            select_chedo(noidung);
        }
    }
    private Long getTime()
    {
        // Calendar.getInstance gives the current moment, so the value is the usual milliseconds
        // since the epoch.
        Calendar calendar_current = Calendar.getInstance();
        //Chuyển calendar hiện tai sang timestamp
        return calendar_current.getTimeInMillis();
    }
    private void saveData_Noi_dung(ArrayList<Dong_ho_bam_gio> list_dong_ho_bam_gio)
    {
        //Tao object Shared
        SharedPreferences sharedPreferences=getSharedPreferences("ung_dung_dong_ho_bam_gio",MODE_PRIVATE);
        //tao doi tuong editer de tien hanh save
        SharedPreferences.Editor editor=sharedPreferences.edit();

        // Gson turns the whole list into one JSON string under a single key, and apply updates the
        // in-memory preferences at once while the write to disk happens later.
        Gson gson=new Gson();
        String list_noi_dung_convert=gson.toJson(list_dong_ho_bam_gio);
        editor.putString("dong_ho_bam_gio",list_noi_dung_convert);
        editor.apply();
    }
    private void loadData_Noi_dung()
    {
        SharedPreferences sharedPreferences=getSharedPreferences("ung_dung_dong_ho_bam_gio",MODE_PRIVATE);
        Gson gson=new Gson();
        // Without a stored value this is null, so Gson returns null as well, and that case is
        // handled below.
        String list_noi_dung_convert=sharedPreferences.getString("dong_ho_bam_gio",null);
        Type type=new TypeToken<ArrayList<Dong_ho_bam_gio>>()
        {}.getType();
        list_dong_ho_bam_gio=gson.fromJson(list_noi_dung_convert,type);

        // When nothing is stored, one empty Dong_ho_bam_gio is made, named with a localized string
        // followed by "1", so index 0 exists for the line below. It is written to preferences only
        // when an entry is saved.
        if(list_dong_ho_bam_gio==null)
        {
            ArrayList<Nhatky>list_empty=new ArrayList<>();
            ArrayList<Doituong>list_empty_2=new ArrayList<>();
            ArrayList<Noidung>list_noidung_empty=new ArrayList<>();

            Dong_ho_bam_gio dong_ho_bam_gio=new Dong_ho_bam_gio(list_empty,list_noidung_empty,list_empty_2,getString(R.string.donghobamgio)+"1",null,null);
            list_dong_ho_bam_gio=new ArrayList<>();list_dong_ho_bam_gio.add(dong_ho_bam_gio);
        }

        list_noi_dung=list_dong_ho_bam_gio.get(0).get_list_noi_dung();
    }
    private boolean loadData_boolean(String key)
    {
        SharedPreferences sharedPreferences=getSharedPreferences("ung_dung_dong_ho_bam_gio",MODE_PRIVATE);
        // A key that has never been written reads as false.
        boolean value=sharedPreferences.getBoolean(key,false);
        return value;
    }
    /**
     * Stores the entry and chooses the next screen from the launching intent. If activity_send is
     * "Them_Noidung" and the nhat_ky_hien_tai JSON is present, the entry is stored, attached to
     * that Nhatky, and sent to MainActivity. With no extras, no activity_send, or any other value,
     * the entry is stored and MainActivity_Them_Noidung opens. If the key matches but the JSON is
     * absent, nothing is stored and no activity starts.
     */
    private void select_chedo(Noidung noidung)
    {
        Bundle extras=getIntent().getExtras();
        if (extras != null)
        {
            String key=extras.getString("activity_send");
            if(key!=null)
            {
                if (key.equals("Them_Noidung"))
                {
                    String json = extras.getString("nhat_ky_hien_tai");
                    if (json != null)
                    {
                        // Both branches leave the new entry at index 0: [A, B] becomes [new, A,
                        // B], and an empty list becomes [new].
                        if (list_noi_dung.size() > 0)
                            list_noi_dung.add(0, noidung);
                        else
                            list_noi_dung.add(noidung);

                        // The list is set back on the first Dong_ho_bam_gio before saving, so the
                        // JSON that is written includes the new entry.
                        list_dong_ho_bam_gio.get(0).change_list_noi_dung(list_noi_dung);
                        saveData_Noi_dung(list_dong_ho_bam_gio);

                        // The Nhatky passed in is decoded, given the new Noidung, encoded again
                        // and sent to MainActivity together with activity_send set to
                        // "Activity_Them_Noidung_Moi".
                        Nhatky nhat_ky_2 = convert_string_to_nhatky(json);
                        nhat_ky_2.change_Noi_dung(noidung);
                        Intent intent = new Intent(Activity_Them_Noidung_Moi.this, MainActivity.class);
                        intent.putExtra("nhat_ky_hien_tai", convert_nhat_ky_to_string(nhat_ky_2));
                        intent.putExtra("activity_send", "Activity_Them_Noidung_Moi");
                        startActivity(intent);
                    }
                } else
                {
                    // Any activity_send value other than "Them_Noidung" takes the same
                    // store-and-open path as the no-extras case.
                    if (list_noi_dung.size() > 0)
                        list_noi_dung.add(0, noidung);
                    else
                        list_noi_dung.add(noidung);

                    list_dong_ho_bam_gio.get(0).change_list_noi_dung(list_noi_dung);
                    saveData_Noi_dung(list_dong_ho_bam_gio);

                    Intent intent = new Intent(Activity_Them_Noidung_Moi.this, MainActivity_Them_Noidung.class);
                    startActivity(intent);
                }
            }
            else
            {
                if (list_noi_dung.size() > 0)
                    list_noi_dung.add(0, noidung);
                else
                    list_noi_dung.add(noidung);

                list_dong_ho_bam_gio.get(0).change_list_noi_dung(list_noi_dung);
                saveData_Noi_dung(list_dong_ho_bam_gio);
                Intent intent = new Intent(Activity_Them_Noidung_Moi.this, MainActivity_Them_Noidung.class);
                startActivity(intent);
            }
        }
        else
        {
            if (list_noi_dung.size() > 0)
                list_noi_dung.add(0, noidung);
            else
                list_noi_dung.add(noidung);

            list_dong_ho_bam_gio.get(0).change_list_noi_dung(list_noi_dung);
            saveData_Noi_dung(list_dong_ho_bam_gio);
            Intent intent=new Intent(Activity_Them_Noidung_Moi.this, MainActivity_Them_Noidung.class);
            startActivity(intent);
        }
    }
    /**
     * Decodes one Nhatky from JSON with Gson; the TypeToken gives Gson the target type.
     */
    private Nhatky convert_string_to_nhatky(String json)
    {
        Gson gson = new Gson();
        Type type = new TypeToken<Nhatky>()
        {}.getType();
        Nhatky nhatky_moi = gson.fromJson(json, type);
        return nhatky_moi;
    }
    /**
     * The reverse of convert_string_to_nhatky, so a Nhatky can travel as a string extra.
     */
    private String convert_nhat_ky_to_string(Nhatky n)
    {
        Gson gson = new Gson();
        String json = gson.toJson(n);
        return json;
    }

    private void loadBanner()
    {
        // Create a new ad view.
        adView = new AdView(Activity_Them_Noidung_Moi.this);
        // The unit id comes from the shared Function instance, and the size comes from the
        // container's measured width.
        adView.setAdUnitId(function.AD_UNIT_BANNER_ID);
        adView.setAdSize(getAdSize());

        // Replace ad container with new ad view.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        // The same AdRequest is used for this banner load and is also passed to
        // function.load_quangcao_xenke below.
        adView.loadAd(adRequest);

        function.load_quangcao_xenke(Activity_Them_Noidung_Moi.this, adRequest);
    }

    // Determine the screen width (less decorations) to use for the ad width.
    // If the ad hasn't been laid out, default to the full screen width.
    private AdSize getAdSize()
    {
        // The display metrics supply both the full screen width in pixels and the density used for
        // the conversion below.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // This is zero until the container has been laid out, which is why onCreate waits for a
        // layout pass before calling loadBanner.
        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0)
        {
            adWidthPixels = outMetrics.widthPixels;
        }
        // The width is converted from pixels to density-independent units and truncated: a 1080 px
        // container at density 2.75 gives 392.7, which the cast turns into 392.
        int adWidth = (int) (adWidthPixels / density);

        // Asks for an anchored adaptive banner at that width in the current orientation; the
        // library chooses the height.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(Activity_Them_Noidung_Moi.this, adWidth);
    }


    //Activity them noi dung function
    private void show_bottom(final int position)
    {
        // Opens a sheet with edit and delete actions for the score row at position. The position
        // is fixed when the sheet opens and used by both actions.
        final BottomSheetDialog bottomSheetDialog=new BottomSheetDialog(Activity_Them_Noidung_Moi.this
                ,R.style.BottomSheetDialogTheme);//Style cho bottom sheet
        View bottomSheetView=LayoutInflater.from(Activity_Them_Noidung_Moi.this).inflate(
                R.layout.layout_bottom,
                findViewById(R.id.layout_main)
        );//layout bottom
        // Views are looked up through the dialog, not the activity, because they belong to the
        // sheet's content view.
        bottomSheetDialog.setContentView(bottomSheetView);//content view cho bottom sheet

        constraintLayout_chinhsua=bottomSheetDialog.findViewById(R.id.layout_edit);
        constraintLayout_xoa=bottomSheetDialog.findViewById(R.id.layout_delete);

        constraintLayout_chinhsua.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Animation animation= AnimationUtils.loadAnimation(Activity_Them_Noidung_Moi.this,R.anim.fade);
                constraintLayout_chinhsua.startAnimation(animation);
                // The edit sheet opens straight away, and the delay below only controls when this
                // action sheet closes.
                chinhsua_diemso(position);

                // The sheet is closed after 200 ms rather than at once, so that the fade started
                // on the tapped row has time to show.
                new Handler().postDelayed(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        bottomSheetDialog.dismiss();
                    }
                },200);
            }
        });
        constraintLayout_xoa.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Animation animation=AnimationUtils.loadAnimation(Activity_Them_Noidung_Moi.this,R.anim.fade);
                constraintLayout_xoa.startAnimation(animation);
                // The row is removed right away, and the sheet closes 200 ms later, as it does for
                // edit.
                xoa_diemso(position);

                new Handler().postDelayed(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        bottomSheetDialog.dismiss();
                    }
                },200);
            }
        });

        bottomSheetDialog.show();
    }
    /**
     * Removes the score from the shared list and tells the adapter which row went, so the rows
     * below it move up one place without a full redraw.
     */
    public void xoa_diemso(int position)
    {
        arrayList_diemso.remove(position);
        mAdapter.notifyItemRemoved(position);
    }
    /**
     * Only forwards to the pre-filled edit sheet for the same position.
     */
    public void chinhsua_diemso(int position)
    {
        show_bottom_chinhsua_diemso(position);
    }
    /**
     * Sheet for adding one score: four start-time fields, four end-time fields and a score field.
     * It inflates the same layout as the edit sheet, and the fields are read only when save is
     * pressed.
     */
    private void show_bottom_them_diemso()
    {
        final BottomSheetDialog bottomSheetDialog=new BottomSheetDialog(Activity_Them_Noidung_Moi.this
                ,R.style.BottomSheetDialogTheme);//Style cho bottom sheet
        View bottomSheetView= LayoutInflater.from(Activity_Them_Noidung_Moi.this).inflate(
                R.layout.layout_bottom_chinhsua_diemso,
                findViewById(R.id.layout_main)
        );//layout bottom
        bottomSheetDialog.setContentView(bottomSheetView);//content view cho bottom sheet

        /*Initialize*/
        edt_chon_gio_start_bottom=bottomSheetDialog.findViewById(R.id.edt_chon_gio_start);
        edt_chon_phut_start_bottom=bottomSheetDialog.findViewById(R.id.edt_chon_phut_start);
        edt_chon_giay_start_bottom=bottomSheetDialog.findViewById(R.id.edt_chon_giay_start);
        edt_chon_phantramgiay_start_bottom=bottomSheetDialog.findViewById(R.id.edt_chon_phantramgiay_start);

        edt_chon_gio_end_bottom=bottomSheetDialog.findViewById(R.id.edt_chon_gio_end);
        edt_chon_phut_end_bottom=bottomSheetDialog.findViewById(R.id.edt_chon_phut_end);
        edt_chon_giay_end_bottom=bottomSheetDialog.findViewById(R.id.edt_chon_giay_end);
        edt_chon_phantramgiay_end_bottom=bottomSheetDialog.findViewById(R.id.edt_chon_phantramgiay_end);

        edt_diemso_bottom=bottomSheetDialog.findViewById(R.id.edt_nhapdiemso);
        btn_luudiemso_bottom=bottomSheetDialog.findViewById(R.id.button_luudiemso);
        btn_huydiemso_bottom=bottomSheetDialog.findViewById(R.id.button_huydiemso);

        /*Setting*/
        edt_chon_giay_start_bottom.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The seconds and minutes fields only show a hint toast about their limit when
                // tapped; these listeners change no value.
                Toast.makeText(Activity_Them_Noidung_Moi.this, getString(R.string.sogiaygioihan), Toast.LENGTH_SHORT).show();
            }
        });
        edt_chon_phut_start_bottom.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Toast.makeText(Activity_Them_Noidung_Moi.this, getString(R.string.sophutgioihan), Toast.LENGTH_SHORT).show();
            }
        });
        edt_chon_giay_end_bottom.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Toast.makeText(Activity_Them_Noidung_Moi.this, getString(R.string.sogiaygioihan), Toast.LENGTH_SHORT).show();
            }
        });
        edt_chon_phut_end_bottom.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Toast.makeText(Activity_Them_Noidung_Moi.this, getString(R.string.sophutgioihan), Toast.LENGTH_SHORT).show();
            }
        });

        /*Processing button */
        btn_luudiemso_bottom.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A score with no digit ("", "." or "-") is rejected with a toast, and the sheet stays open.
                if(!edt_diemso_bottom.getText().toString().trim().matches(".*\\d.*"))
                    Toast.makeText(Activity_Them_Noidung_Moi.this, getString(R.string.nhapdiemsotuongungvoikhoangthoigiantren), Toast.LENGTH_SHORT).show();
                else
                {
                    // This point is reached only when the trimmed text has a digit. For example,
                    // "7.5" becomes the BigDecimal 7.5, kept exactly as typed with no rounding.
                    BigDecimal diemso=new BigDecimal(edt_diemso_bottom.getText().toString().trim());

                    String gio_start=edt_chon_gio_start_bottom.getText().toString().trim();
                    String phut_start=edt_chon_phut_start_bottom.getText().toString().trim();
                    String giay_start=edt_chon_giay_start_bottom.getText().toString().trim();
                    String millis_start=edt_chon_phantramgiay_start_bottom.getText().toString().trim();

                    String gio_end=edt_chon_gio_end_bottom.getText().toString().trim();
                    String phut_end=edt_chon_phut_end_bottom.getText().toString().trim();
                    String giay_end=edt_chon_giay_end_bottom.getText().toString().trim();
                    String millis_end=edt_chon_phantramgiay_end_bottom.getText().toString().trim();

                    // Function combines the four start strings into one Long and the four end
                    // strings into another, and these two values are what the overlap check
                    // compares.
                    Long time_start=function.time_start(gio_start,phut_start,giay_start,millis_start);
                    Long time_end=function.time_end(gio_end,phut_end,giay_end,millis_end);

                    // A true result keeps the sheet open with a toast and adds nothing, so the
                    // user can change the range.
                    boolean kiemtra_trung_time=function.thoigian_same_trong_danhsach_themmoi(
                            arrayList_diemso,
                            time_start,
                            time_end
                    );
                    if(kiemtra_trung_time==true)
                        Toast.makeText(Activity_Them_Noidung_Moi.this, getString(R.string.khoangthoigiandatontai), Toast.LENGTH_SHORT).show();
                    else
                    {
                        // The stored Diemso is built through function from the same eight strings,
                        // along with the parsed score.
                        Diemso diemso_moi = new Diemso(
                                function.time_start(
                                gio_start
                                ,phut_start
                                ,giay_start
                                ,millis_start),
                                function.time_end(
                                gio_end,
                                phut_end,
                                giay_end,
                                millis_end)
                                ,diemso);

                        // New scores go to the top: inserting at 0, notifying row 0 and scrolling
                        // to offset 0 keeps the new row visible even when the list had been
                        // scrolled down.
                        arrayList_diemso.add(0,diemso_moi);
                        mAdapter.notifyItemInserted(0);
                        mLayoutManager.scrollToPositionWithOffset(0,0);
                        bottomSheetDialog.dismiss();
                    }
                }
            }
        });
        btn_huydiemso_bottom.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel closes the sheet and leaves the list unchanged.
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog.show();
    }
    /**
     * Uses the same layout as the add sheet but pre-fills it from the row at position. Its start
     * and end Long times are split into text parts by function.get_Thoigian, and save replaces
     * that row instead of inserting a new one.
     */
    private void show_bottom_chinhsua_diemso(final int position)
    {
        final BottomSheetDialog bottomSheetDialog=new BottomSheetDialog(Activity_Them_Noidung_Moi.this
                ,R.style.BottomSheetDialogTheme);//Style cho bottom sheet
        View bottomSheetView= LayoutInflater.from(Activity_Them_Noidung_Moi.this).inflate(
                R.layout.layout_bottom_chinhsua_diemso,
                findViewById(R.id.layout_main)
        );//layout bottom
        bottomSheetDialog.setContentView(bottomSheetView);//content view cho bottom sheet

        // Both times are read from the list before any view is set up, so the fields show the
        // row's values as they are when the sheet opens.
        Thoigian thoigian_start=function.get_Thoigian(Activity_Them_Noidung_Moi.this,arrayList_diemso.get(position).getTime_start());
        Thoigian thoigian_end=function.get_Thoigian(Activity_Them_Noidung_Moi.this,arrayList_diemso.get(position).getTime_end());

        /*Initialize*/
        edt_chon_gio_start_bottom=bottomSheetDialog.findViewById(R.id.edt_chon_gio_start);
        edt_chon_phut_start_bottom=bottomSheetDialog.findViewById(R.id.edt_chon_phut_start);
        edt_chon_giay_start_bottom=bottomSheetDialog.findViewById(R.id.edt_chon_giay_start);
        edt_chon_phantramgiay_start_bottom=bottomSheetDialog.findViewById(R.id.edt_chon_phantramgiay_start);

        edt_chon_gio_start_bottom.setText(thoigian_start.getGio());
        edt_chon_phut_start_bottom.setText(thoigian_start.getPhut());
        edt_chon_giay_start_bottom.setText(thoigian_start.getGiay());
        edt_chon_phantramgiay_start_bottom.setText(thoigian_start.getPhantramgiay());

        edt_chon_gio_end_bottom=bottomSheetDialog.findViewById(R.id.edt_chon_gio_end);
        edt_chon_phut_end_bottom=bottomSheetDialog.findViewById(R.id.edt_chon_phut_end);
        edt_chon_giay_end_bottom=bottomSheetDialog.findViewById(R.id.edt_chon_giay_end);
        edt_chon_phantramgiay_end_bottom=bottomSheetDialog.findViewById(R.id.edt_chon_phantramgiay_end);

        edt_chon_gio_end_bottom.setText(thoigian_end.getGio());
        edt_chon_phut_end_bottom.setText(thoigian_end.getPhut());
        edt_chon_giay_end_bottom.setText(thoigian_end.getGiay());
        edt_chon_phantramgiay_end_bottom.setText(thoigian_end.getPhantramgiay());

        edt_diemso_bottom=bottomSheetDialog.findViewById(R.id.edt_nhapdiemso);
        // stripTrailingZeros followed by toPlainString shows 7.50 as "7.5" and 100 as "100", never
        // in exponent form such as 1E+2.
        edt_diemso_bottom.setText(arrayList_diemso.get(position).getDiem_so().stripTrailingZeros().toPlainString());
        btn_luudiemso_bottom=bottomSheetDialog.findViewById(R.id.button_luudiemso);
        btn_huydiemso_bottom=bottomSheetDialog.findViewById(R.id.button_huydiemso);
        // Only the button label changes for editing; the cancel button and the hint toasts work as
        // in the add sheet.
        btn_luudiemso_bottom.setText(getString(R.string.chinhsua));

        /*Setting*/
        edt_chon_giay_start_bottom.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Toast.makeText(Activity_Them_Noidung_Moi.this, getString(R.string.sogiaygioihan), Toast.LENGTH_SHORT).show();
            }
        });
        edt_chon_phut_start_bottom.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Toast.makeText(Activity_Them_Noidung_Moi.this, getString(R.string.sophutgioihan), Toast.LENGTH_SHORT).show();
            }
        });
        edt_chon_giay_end_bottom.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Toast.makeText(Activity_Them_Noidung_Moi.this, getString(R.string.sogiaygioihan), Toast.LENGTH_SHORT).show();
            }
        });
        edt_chon_phut_end_bottom.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Toast.makeText(Activity_Them_Noidung_Moi.this, getString(R.string.sophutgioihan), Toast.LENGTH_SHORT).show();
            }
        });

        /*Processing button*/
        btn_luudiemso_bottom.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!edt_diemso_bottom.getText().toString().trim().matches(".*\\d.*"))
                    Toast.makeText(Activity_Them_Noidung_Moi.this, getString(R.string.nhapdiemsotuongungvoikhoangthoigiantren), Toast.LENGTH_SHORT).show();
                else
                {
                    // As in the add sheet, this runs only when the text contains at least one
                    // digit.
                    BigDecimal diemso=new BigDecimal(edt_diemso_bottom.getText().toString().trim());
                    //Edittext bottom sheet start
                    String gio_start=edt_chon_gio_start_bottom.getText().toString().trim();
                    String phut_start=edt_chon_phut_start_bottom.getText().toString().trim();
                    String giay_start=edt_chon_giay_start_bottom.getText().toString().trim();
                    String millis_start=edt_chon_phantramgiay_start_bottom.getText().toString().trim();

                    //Edittext bottom sheet end
                    String gio_end=edt_chon_gio_end_bottom.getText().toString().trim();
                    String phut_end=edt_chon_phut_end_bottom.getText().toString().trim();
                    String giay_end=edt_chon_giay_end_bottom.getText().toString().trim();
                    String millis_end=edt_chon_phantramgiay_end_bottom.getText().toString().trim();

                    Long time_start=function.time_start(gio_start,phut_start,giay_start,millis_start);
                    Long time_end=function.time_end(gio_end,phut_end,giay_end,millis_end);

                    /*Kiem tra khoang thoi gian same*/
                    boolean kiemtra_trung_time=function.thoigian_same_trong_danhsach_chinhsua(
                            arrayList_diemso,
                            position,
                            time_start,
                            time_end
                    );
                    if(kiemtra_trung_time==true)
                        Toast.makeText(Activity_Them_Noidung_Moi.this, getString(R.string.khoangthoigiandatontai), Toast.LENGTH_SHORT).show();
                    else
                    {
                        Diemso diemso_thaymoi=new Diemso(
                                function.time_start(
                                        gio_start,
                                        phut_start,
                                        giay_start,
                                        millis_start
                                )
                                ,function.time_end(
                                        gio_end,
                                        phut_end,
                                        giay_end,
                                        millis_end
                                )
                                ,diemso);

                        // set keeps the row in the same place, and notifyItemChanged redraws only
                        // that row; the change animation was turned off in onCreate.
                        arrayList_diemso.set(position,diemso_thaymoi);
                        mAdapter.notifyItemChanged(position);
                        bottomSheetDialog.dismiss();
                    }
                }
            }
        });
        btn_huydiemso_bottom.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closing without saving leaves the row as it was.
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog.show();
    }
}
