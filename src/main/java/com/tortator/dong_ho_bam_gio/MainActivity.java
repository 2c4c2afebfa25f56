package com.tortator.dong_ho_bam_gio;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Nearly every click handler and loadData_Nhatky_hientai dereference nhatky_hientai, so it has to
 * be non-null from load_data_from_other_activity in onCreate until the save dialog sets it to null
 * just before finishing.
 */
public class MainActivity extends AppCompatActivity {

    /*
    Để cho App hoạt động tách biệt với các tiến trình khác (Tức là ngoài App vẫn xài bình thường,
    App vẫn chạy bình thường mà App vẫn không bị tắt) thì mình sẽ tạo ra một Service,
    cụ thể ở App mình vừa tạo 1 file tên “FloatingWindowGFG” -> Khi ta bấm nút minimize thì Service
    sẽ được mở để thu nhỏ màn hình lại, còn khi Mở App thì Service sẽ tắt -> Các bạn đừng để App
    với Service hoạt động cùng lúc không tốt đâu nhé
     */

    //Notification
    private String CHANNEL_ID = "Bam_gio";

    //Biến kiểm tra Service
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 2323;

    private ImageButton minimizeBtn; //Nút thu nhỏ Activity -> qua Service

    private boolean minimize = false;

    /**
     * Request code sent with the write-storage permission request made in request_permission.
     */
    private static final int STORAGE_PERMISSION_CODE = 101;

    //Shared Listview
    private Function function = new Function();
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Elapsed milliseconds of the current record as last computed: the tick Runnable and the lap
     * button set it to now minus the start time, reset sets 0 and restoring a paused record sets
     * the stored paused value; pausing stores it as the paused time and share() reads it for the
     * total line.
     */
    private long time;
    /**
     * Main time display, filled only by hienthi_gio.
     */
    private TextView display;
    /**
     * reset and record are clickable layouts whose visibility is always switched together with
     * tv_reset and tv_record: both show while running, only reset shows while paused, neither
     * shows in the reset state.
     */
    private LinearLayout reset;
    private LinearLayout record;
    private TextView tv_reset;
    private TextView tv_record;
    private TextView tv_themnoidung;
    private ImageView play;
    private RecyclerView mRecyclerView; //Tạo ra DataList Interface từ Card Adapter
    private ExampleAdapter_List_Result mAdapter; //Adapter
    private LinearLayoutManager mLayoutManager; //Layout Manager
    /**
     * Laps newest first, because the lap button inserts at index 0. The adapter receives this list
     * object at creation and the current record receives it after each reset and lap;
     * loadData_Nhatky_hientai replaces it with the record's own list when a running or paused
     * record is restored, which happens before the adapter is built.
     */
    private ArrayList<Ketqua> mExampleList_ketqua = new ArrayList<>();
    private String timeText;
    /**
     * Handler created on the main thread and shared by the tick loop; each
     * removeCallbacksAndMessages(null) in this class drops all its pending posts, which is how the
     * clock is stopped.
     */
    private Handler handler;
    /**
     * Tick loop body, created in onCreate before any code path that posts it.
     */
    private Runnable updater;
    /**
     * Root layout recoloured by the two theme functions.
     */
    private ConstraintLayout layout_main;

    /**
     * Tapping this area opens the note editor; its label tv_themnoidung shows the note name or a
     * placeholder.
     */
    private ConstraintLayout constraintLayout_themnoidung;

    //Nút chọn giao diện
    private ImageButton btn_setting;
    /**
     * Stored theme under key giaodien in the stopwatch preferences: 0 means not yet chosen, 1 the
     * strong theme, and any other value the cute theme (2 is what the picker writes).
     */
    private int chon_giaodien = 0;
    /**
     * Radio index picked in the theme dialog, 0 for strong and 1 for cute; the positive button
     * maps it to stored value 1 or 2.
     */
    private int select = 0;

    //Nút back
    private ImageButton btn_back;

    //Nhật ký hiện tại
    private Nhatky nhatky_hientai;

    //Biến dùng để hiển thị Dialog lưu nhật ký
    private Dialog dialog;
    /**
     * Views inside the save dialog, reassigned each time showAlert_Luu_Nhatky builds a new dialog.
     */
    private Button btn_cancel_luunhatky_bamgio;
    private Button btn_ok_luunhatky_bamgio;
    private EditText edt_tennhatky_bamgio;
    private TextView tv_thongtin_nhatki;

    //Biến kiểm tra user đã lưu Nhật ký tự động tạo hay chưa
    private boolean tao_nhatky_moi = true;
    /**
     * Index in all_list_nhat_ky of the saved record with the same creation time, set by
     * save_nhatky just before it replaces that entry.
     */
    private int position_nhatky = 0;

    //Định nghĩa 1 mảng chứa tất cả các đồng hồ bấm giờ
    private ArrayList<Dong_ho_bam_gio> list_dong_ho_bam_gio;

    //Định nghĩa 1 mảng chứa tất cả các nhật ký đã lưu
    private ArrayList<Nhatky> all_list_nhat_ky;

    //Tạo ra thời gian khởi tạo nhật ký mới
    private Long time_tao_nhatky = null;

    //Biến hiển thị tên nhật ký trên Toolbar
    private TextView tv_name_donghobamgio;

    //Biến sản phẩm
    private BillingClient billingClient;
    /**
     * Required by the BillingClient builder; the ad-free and subscription flags are refreshed from
     * the queries in Fetching_purchases, not from this callback.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
                billingResult.getResponseCode();
            }
        }
    };
    /**
     * True when the one-time ad-free purchase is owned; starts as the saved value and is
     * overwritten asynchronously by the INAPP query on each resume.
     */
    private Boolean booblean_khongchuaquangcao;
    /**
     * True when the yearly subscription is active; starts as the saved value and is overwritten
     * asynchronously by the SUBS query on each resume.
     */
    private Boolean booblean_dangkytheonam;
    /**
     * Copy of the float_window preference read once in onCreate; the minimize button sets the
     * stored preference to true, and onResume uses this copy to send paid users straight back to
     * the floating window.
     */
    private boolean float_window;

    //Biến đánh giá ứng dụng
    private String bien_danhgia;
    /**
     * Time in ms of the first launch stored under day_use_app, 0 until danhgia_ungdung records it.
     */
    private long day_start_use_app;

    //Biến Pdf
    private PdfDocument pdfDocument;
    private PdfDocument.PageInfo mypageInfo;
    private PdfDocument. Page myPage;
    private Canvas canvas;
    private int pageHeight = 841;
    private int pagewidth = 595;
    private int y=0;

    //Animation cho Play button
    private AnimationDrawable animation_pause_to_play;
    /**
     * Frame animations read from the play button background after each setBackgroundResource; they
     * are fetched again each time because a new drawable replaces the old one.
     */
    private AnimationDrawable animation_play_to_pause;

    //banner Ads
    private FrameLayout adContainerView;
    /**
     * Banner created in loadBanner, only when neither purchase flag is set.
     */
    private com.google.android.gms.ads.AdView adView;

    /**
     * Order matters here: the views used by loadData_Nhatky_hientai (reset, record, play, display,
     * their labels, tv_themnoidung) and handler/updater must exist before
     * load_data_from_other_activity runs, and mRecyclerView must exist before the adapter and the
     * theme colours are applied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_strong);

        // Asks for write-storage access only if it is currently denied; the answer arrives
        // asynchronously and setup continues regardless.
        request_permission();
        getSupportActionBar().hide();

        //Get boolean kiểm tra đã mua App chưa
        booblean_khongchuaquangcao = loadData_boolean("google_billing_khong_chua_quang_cao");
        // Purchase flags come from the last saved billing result, false when never saved; the
        // banner decision below uses these because the live billing query only runs in onResume.
        booblean_dangkytheonam = loadData_boolean("google_billing_dangky_theonam");
        float_window = loadData_boolean("float_window");

        //Khai báo object mua sản phẩm
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts()
                        .build())
                .build();
        //Reset TextView
        tv_reset = findViewById(R.id.tv_reset);
        //Record TextView
        tv_record=findViewById(R.id.tv_record);
        //Thêm nội dung
        tv_themnoidung = findViewById(R.id.tv_themnoidung);

        //Lấy tất cả danh sách đồng hồ bấm giờ đã lưu
        loadData_Dongho_Bamgio_load_Nhat_Ky();

        layout_main=findViewById(R.id.layout_main);

        constraintLayout_themnoidung = findViewById(R.id.layout_themnoidung);

        // May show the rating dialog over this screen on launch; see danhgia_ungdung for the
        // 10-day rule.
        danhgia_ungdung();


        //BannerAds
        adContainerView = findViewById(R.id.ad_view_container);

        // The banner is set up only when neither the ad-free purchase nor the yearly subscription
        // flag is true.
        if ((booblean_khongchuaquangcao || booblean_dangkytheonam) == false) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            // Since we're loading the banner based on the adContainerView size, we need to wait until this
            // view is laid out before we can get the width.
            adContainerView
                    .getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // The listener removes itself on the first layout pass so the
                                    // banner is created once, when adContainerView has a real
                                    // width for getAdSize.
                                    adContainerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    loadBanner();
                                }
                            });
        } else {
            // Paid users get no ad container at all, so it takes no space in the layout.
            adContainerView.setVisibility(View.GONE);
        }
        // Lấy ID cho Button
        reset = findViewById(R.id.reset);
        btn_setting = findViewById(R.id.btn_setting);
        record=findViewById(R.id.record);
        play = findViewById(R.id.play);
        display = findViewById(R.id.hienthi_dotocdo);
        btn_back = findViewById(R.id.btn_back);
        // btn_select is declared further down the class; field position does not matter in Java.
        btn_select = findViewById(R.id.btn_select);

        //Menu xem PDF / chia sẻ
        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Popup anchored on the pressed button with two entries: PDF view and text share.
                PopupMenu popup = new PopupMenu(MainActivity.this,view);
                popup.inflate(R.menu.popup_menu_timkiem);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        int itemId = menuItem.getItemId();
                        if (itemId == R.id.xempdf) {
                            // Passes the laps as JSON under pdf_select; the PDF screen gets the
                            // lap list only, not the whole record.
                            send_data_to_activity(mExampleList_ketqua);
                        } else if (itemId == R.id.chiase) {
                            share();
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });

        //Back button
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlert_Luu_Nhatky();
            }
        });

        //Button setting
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Fun show chọn giao diện
                AlertDialog_chon_giao_dien();
            }
        });

        //Hiển thị đồng hồ bấm giờ
        handler = new Handler();
        // Created once and reused; loadData_Nhatky_hientai and the play button both post it, so it
        // must be assigned before load_data_from_other_activity.
        updater = new Runnable() {
            @Override
            public void run() {
                // Reposting first keeps the 60 ms cadence; a removeCallbacksAndMessages(null)
                // anywhere cancels the next tick.
                handler.postDelayed(this, 60);
                // Elapsed time is derived from the stored start time, so it includes time spent
                // while the screen was closed: start time 10000 and now 72345 give 62345 ms, shown
                // as 01:02,34.
                time = System.currentTimeMillis() - nhatky_hientai.get_Time_init();
                hienthi_gio(time);
            }
        };

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pause branch: the elapsed value from the last tick becomes the paused time, the
                // tick loop stops and the lap button is hidden so laps can only be taken while
                // running.
                if (nhatky_hientai.get_Status_playing()) {
                    nhatky_hientai.change_Time_paused(time);
                    handler.removeCallbacksAndMessages(null); //Dừng dòng chạy của đồng hồ
                    reset.setVisibility(View.VISIBLE);
                    tv_reset.setVisibility(View.VISIBLE);
                    record.setVisibility(View.INVISIBLE);
                    tv_record.setVisibility(View.INVISIBLE);
                    nhatky_hientai.change_Status_playing(false);
                    play.setBackgroundResource(R.drawable.animation_button_pause_to_play);
                    // Lấy Animation và bắt đầu Animation
                    animation_pause_to_play = (AnimationDrawable) play.getBackground();
                    animation_pause_to_play.start();
                } else {
                    // Starting from the reset state: a start time of now makes elapsed count from
                    // 0.
                    if (nhatky_hientai.get_Status_reset()) {
                        nhatky_hientai.change_Status_reset(false);
                        nhatky_hientai.change_Time_init(System.currentTimeMillis());
                        handler.post(updater);
                        reset.setVisibility(View.VISIBLE);
                        tv_reset.setVisibility(View.VISIBLE);
                        record.setVisibility(View.VISIBLE);
                        tv_record.setVisibility(View.VISIBLE);
                    } else {
                        // Resuming: the start time is pushed back by the paused amount so elapsed
                        // continues; paused at 5000 ms and resumed at wall time T gives start
                        // T-5000, so the next tick shows about 5000 again.
                        nhatky_hientai.change_Time_init(System.currentTimeMillis() - nhatky_hientai.get_Time_paused());
                        handler.post(updater);
                        reset.setVisibility(View.VISIBLE);
                        record.setVisibility(View.VISIBLE);
                        tv_reset.setVisibility(View.VISIBLE);
                        tv_record.setVisibility(View.VISIBLE);
                    }
                    // Both start paths end in the running state with the play-to-pause animation.
                    nhatky_hientai.change_Status_playing(true);
                    play.setBackgroundResource(R.drawable.animation_button_play_to_pause);
                    animation_play_to_pause = (AnimationDrawable) play.getBackground();
                    animation_play_to_pause.start();
                }
                // Persist after every toggle so a later launch restores the same start and paused
                // times.
                saveData_Nhatky_hientai();
            }
        });
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset empties the shared lap list in place, so the adapter and the record see
                // the empty list before it is stored.
                mExampleList_ketqua.clear();
                mAdapter.notifyDataSetChanged();
                time = 0L;
                hienthi_gio(time);
                handler.removeCallbacksAndMessages(null); //Dừng dòng chạy của đồng hồ
                reset.setVisibility(View.INVISIBLE);
                record.setVisibility(View.INVISIBLE);
                tv_reset.setVisibility(View.INVISIBLE);
                tv_record.setVisibility(View.INVISIBLE);
                // Clears the note and both times and marks the record as reset; the play button's
                // start-from-reset branch relies on status_reset being true to set a fresh start
                // time.
                nhatky_hientai.change_Noi_dung(null);
                nhatky_hientai.change_Ket_qua(mExampleList_ketqua);
                nhatky_hientai.change_Status_playing(false);
                nhatky_hientai.change_Status_reset(true);
                nhatky_hientai.change_Time_paused(null);
                nhatky_hientai.change_Time_init(null);
                // Restores the placeholder text because the note was cleared.
                tv_themnoidung.setText(getString(R.string.themnoidung));
                play.setBackgroundResource(R.drawable.animation_button_pause_to_play);
                animation_pause_to_play = (AnimationDrawable) play.getBackground();
                animation_pause_to_play.start();
                saveData_Nhatky_hientai();
            }
        });

        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lap time is read from the wall clock at the click rather than from the last
                // tick, so it can be up to one tick ahead of the display.
                time = System.currentTimeMillis() - nhatky_hientai.get_Time_init();
                // Newest lap goes to index 0; share() numbers laps from this order, and the Ketqua
                // fields other than the time start as null.
                mExampleList_ketqua.add(0,new Ketqua(time,null,null,null));
                nhatky_hientai.change_Ket_qua(mExampleList_ketqua);
                // Only one insert is signalled so existing rows are not rebound; scrolling to
                // offset 0 keeps the new lap visible.
                mAdapter.notifyItemInserted(0);
                mLayoutManager.scrollToPositionWithOffset(0,0);
                saveData_Nhatky_hientai();
            }
        });

        // Restores nhatky_hientai from the launching intent or from preferences and reflects it on
        // the views; the RecyclerView below is created afterwards so the adapter gets the list
        // this may have replaced.
        load_data_from_other_activity();


        //Listview
        mRecyclerView = findViewById(R.id.list_view);//Sử dụng Findviewbyid lấy Listview
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        // The adapter gets both the lap list and the record; it reports taps on a row's add-object
        // action through the listener set below.
        mAdapter = new ExampleAdapter_List_Result(MainActivity.this,mExampleList_ketqua,nhatky_hientai);
        //đặt lại Layout_Manager và Adapter cho RecutView
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        //Xoá hiệu ứng animation của recyclerView
        SimpleItemAnimator animator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        // Disables the crossfade played when a single row is re-bound after a change.
        animator.setSupportsChangeAnimations(false);
        //Sự kiện bấm thêm đối tượng cho một kết quả
        mAdapter.setOnItemClickListener(new ExampleAdapter_List_Result.OnItemClickListener() {
            @Override
            public void onClick_ThemDoituong(int position) {
                // Hands over the whole record as JSON plus the tapped lap index; this screen
                // restores from such a record when it is started again with activity_send naming
                // one of the object screens.
                Intent intent = new Intent(MainActivity.this,MainActivity_Them_Doituong.class);
                intent.putExtra("activity_send","Them_Doituong");
                intent.putExtra("nhat_ky_hien_tai", convert_nhat_ky_to_string(nhatky_hientai));
                intent.putExtra("position_ket_qua",position);
                startActivity(intent);
            }
        });

        //Float window
        //Nút thu nhỏ màn hình (float window)
        minimizeBtn = findViewById(R.id.btn_scale);

        //Khi mở Ứng dụng thì hãy tắt Service
        if (isMyServiceRunning()) {
            stopService(new Intent(MainActivity.this, FloatingWindowGFG.class));
        }
        //Event khi bấm nút Scale để thu nhỏ Ứng dụng bằng Service
        minimizeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Tạo ra biến kiểm tra app có phải đang ở trng Service or original
                minimize = true;
                // The preference is stored before the permission check, so it stays true even if
                // the user declines; onResume in a later launch then retries the switch for paid
                // users.
                save_boolean("float_window",true);
                // Kiểm tra quyền hiển thị trên ứng dụng khác -> Nếu có thì mở Service, ngược lại thì xin quyền
                if (checkOverlayDisplayPermission()) {
                    //Tạo ra đường dẫn cho Service
                    Intent intent =new Intent(MainActivity.this, FloatingWindowGFG.class);
                    //Start service -> vào AndroidManifest đăng kí Service trong service, sau đó vào FloatingWindowGFG thêm
                    //lệnh onStartCommand(...)
                    startService(intent);
                    //Đóng tất cả Activity của App
                    finishAffinity();

                } else {
                    // Without overlay permission the service is not started here; onActivityResult
                    // starts it if the user grants the permission in settings.
                    requestOverlayDisplayPermission();
                }

            }
        });
        //Layout Thêm nội dung
        constraintLayout_themnoidung.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the note editor with the current record as JSON; this screen accepts an
                // edited record back when activity_send names one of the note screens.
                Intent intent = new Intent(MainActivity.this,MainActivity_Them_Noidung.class);
                intent.putExtra("activity_send","Them_Noidung");
                intent.putExtra("nhat_ky_hien_tai",convert_nhat_ky_to_string(nhatky_hientai));
                startActivity(intent);
            }
        });

        // Title shows a generic new-stopwatch label until a saved record with the same creation
        // time exists, otherwise the record's saved name.
        tv_name_donghobamgio = findViewById(R.id.tv_name_donghobamgio);
        //Hiển thị tên nhật ký
        if (kiemtra_co_phai_nhatkimoi_chualuu() == true) {
            tv_name_donghobamgio.setText(getString(R.string.donghobamgiomoi));
        } else {
            tv_name_donghobamgio.setText(nhatky_hientai.get_Ten_Nhat_ki());
        }
        // Applies the stored theme, or on first launch shows the picker; it colours mRecyclerView,
        // so it must run after that view is found.
        function_chon_giaodien_new();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it goes through the save dialog, whose buttons finish the
        // activity themselves.
        showAlert_Luu_Nhatky();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so no tick runs after the activity is gone.
        handler.removeCallbacksAndMessages(null); //Dừng dòng chạy của đồng hồ
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a billing connection on every resume; its results update the flags
        // asynchronously, so the check below still uses the values loaded in onCreate or set by an
        // earlier query.
        Fetching_purchases();
        // Paid users who last left through the minimize button are sent back to the floating
        // window right away and the app's activities are closed.
        if ((booblean_khongchuaquangcao || booblean_dangkytheonam) && float_window) {
            if (checkOverlayDisplayPermission()) {
                //Tạo ra đường dẫn cho Service
                Intent intent = new Intent(MainActivity.this, FloatingWindowGFG.class);
                //Start service -> vào AndroidManifest đăng kí Service trong service, sau đó vào FloatingWindowGFG thêm
                //lệnh onStartCommand(...)
                startService(intent);
                //Đóng tất cả Activity của App
                finishAffinity();

            } else {
                requestOverlayDisplayPermission();
            }
        }
    }

    /**
     * Connects and runs two independent asynchronous queries, one per product type; each writes
     * its own flag and preference key, so their completion order does not matter.
     */
    private void Fetching_purchases() {
        /*
        Lay thong tin giao dich - Fetching the purchases made by a user
         */
        BillingClient finalBillingClient = billingClient;
        // If the connection drops, onBillingServiceDisconnected calls this method again,
        // restarting the whole fetch.
        finalBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any non-OK setup result leaves both flags and their saved values unchanged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    /*
                    Fetching Managed Purchases
                     */
                    QueryPurchasesParams queryPurchasesParams_managePurchases = QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP) // INAPP: ManagedProduct, Sub: Subcription
                            .build();
                    finalBillingClient.queryPurchasesAsync(queryPurchasesParams_managePurchases,
                            new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                                    // Cleared before scanning so a purchase that no longer appears
                                    // in the list no longer counts; only a PURCHASED purchase
                                    // whose product id contains the substring sets it back to
                                    // true.
                                    booblean_khongchuaquangcao = false;
                                    for (Purchase purchase:
                                            list) {
                                        for (int i = 0; i< purchase.getProducts().size(); i++){
                                            // Matched by substring, so any product id containing
                                            // khong_chua_quang_cao counts.
                                            if(purchase.getProducts().get(i).toString().contains("khong_chua_quang_cao")){
                                                kiemtra_damuasanpham(purchase);
                                            }
                                        }
                                    }
                                    // Saved so the next onCreate can decide on ads before billing
                                    // answers.
                                    save_boolean("google_billing_khong_chua_quang_cao", booblean_khongchuaquangcao);
                                }
                            }
                    );

                    /*
                    Fetching SubcriptionPurchases
                     */
                    QueryPurchasesParams queryPurchasesParams_SubcriptionPurchases = QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS) // INAPP: ManagedProduct, Sub: Subcription
                            .build();
                    finalBillingClient.queryPurchasesAsync(queryPurchasesParams_SubcriptionPurchases,
                            new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                                    // Same pattern for the subscription: cleared first, then set
                                    // only by a PURCHASED subscription whose product id contains
                                    // dangky_theonam.
                                    booblean_dangkytheonam = false;
                                    for (Purchase purchase:
                                            list) {
                                        for (int i = 0; i< purchase.getProducts().size(); i++){
                                            if(purchase.getProducts().get(i).toString().contains("dangky_theonam")){
                                                kiemtra_dadangkysanpham(purchase);
                                            }
                                        }
                                    }
                                    // Saved for the next onCreate, like the ad-free flag.
                                    save_boolean("google_billing_dangky_theonam", booblean_dangkytheonam);
                                }
                            }
                    );
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Restarts the connection and both queries from scratch.
                Fetching_purchases();
            }
        });
    }

    /**
     * Billing flags and float_window share the ung_dung_dong_ho_bam_gio file with the saved
     * records; apply writes asynchronously.
     */
    private void save_boolean(String key, boolean boolean_thamso){
        SharedPreferences sharedPref = getSharedPreferences("ung_dung_dong_ho_bam_gio",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, boolean_thamso);
        editor.apply();
    }

    /**
     * Missing keys read as false, so a fresh install shows ads and opens the normal screen.
     */
    private boolean loadData_boolean(String key) {
        SharedPreferences sharedPref = getSharedPreferences("ung_dung_dong_ho_bam_gio",MODE_PRIVATE);
        return sharedPref.getBoolean(key, false);
    }

    /**
     * A pending purchase does not set the flag; only the PURCHASED state does.
     */
    private void kiemtra_damuasanpham(Purchase purchases){
        if(purchases.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
            booblean_khongchuaquangcao = true;
        }
    }

    /**
     * Same rule for the subscription: only the PURCHASED state sets the flag.
     */
    private void kiemtra_dadangkysanpham(Purchase purchases){
        if(purchases.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
            booblean_dangkytheonam = true;
        }
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            String description = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Formats elapsed ms as optional hours, then mm:ss, then centiseconds in red. Example: 3723456
     * ms gives h=1, m=2, s=3 and remainder 456, shown as 01:02:03,45; with 0 hours the hour field
     * is omitted, so 65432 ms shows 01:05,43.
     */
    private void hienthi_gio(long millis) {
        long s = 0, m = 0, h = 0;
        long ms;
        String miliseconds, seconds, minutes, hours;

        ms = millis;

        h = millis / (3600 * 1000);
        millis -= h * 3600 * 1000;
        m = millis / (60 * 1000);
        millis -= m * 60 * 1000;
        s = millis / 1000;
        millis -= s * 1000;
        // Dividing by 10 keeps hundredths, truncating: 456 ms becomes 45.
        ms = millis / 10;

        // Hours appear only from one hour on, while minutes and seconds are always two digits.
        if (h == 0) {
            hours = "";
        } else if (h < 10) {
            hours = "0" + h + ":";
        } else
            hours =  String.valueOf(h) + ":";

        if (m < 10) {
            minutes = "0" + m + ":";
        } else
            minutes =  String.valueOf(m) + ":";

        if (s < 10) {
            seconds = "0" + s;
        } else
            seconds = String.valueOf(s);


        if (ms < 10)
            miliseconds = "0" + ms;
        else
            miliseconds = String.valueOf(ms);
        // The main part is white and the comma with centiseconds uses R.color.red, combined in one
        // spannable so a single TextView shows both.
        timeText = hours+minutes+seconds;
        SpannableStringBuilder spn = new SpannableStringBuilder();
        SpannableString spannableString1 = new SpannableString(timeText);
        spannableString1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, timeText.length(), 0);
        spn.append(spannableString1);
        SpannableString spannableString2 = new SpannableString("," +miliseconds);
        spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, ("," +miliseconds).length(), 0);
        spn.append(spannableString2);
        display.setText(spn, TextView.BufferType.SPANNABLE);

    }
    /**
     * Same arithmetic as hienthi_gio but returns plain text for sharing and lap gaps, so 62345
     * gives 01:02,34.
     */
    private String hienthi_gio_pdf(long millis) {
        long s = 0, m = 0, h = 0;
        long ms;
        String miliseconds, seconds, minutes, hours;

        ms = millis;

        h = millis / (3600 * 1000);
        millis -= h * 3600 * 1000;
        m = millis / (60 * 1000);
        millis -= m * 60 * 1000;
        s = millis / 1000;
        millis -= s * 1000;
        ms = millis / 10;
        if (h == 0) {
            hours = "";
        } else if (h < 10) {
            hours = "0" + h+":";
        } else
            hours =  String.valueOf(h)+":";

        if (m < 10) {
            minutes = "0" + m + ":";
        } else
            minutes =  String.valueOf(m) + ":";
        if (s < 10) {
            seconds = "0" + s;
        } else
            seconds = String.valueOf(s);


        if (ms < 10)
            miliseconds = "0" + ms;
        else
            miliseconds = String.valueOf(ms);
        return hours+minutes+seconds+","+miliseconds;
    }


    //Nút mở menu xem PDF / chia sẻ
    private ImageButton btn_select;

    //Kiểm tra service đang chạy hay tắt
    private boolean isMyServiceRunning() {
        // Scans running services for FloatingWindowGFG by class name; on newer Android versions
        // getRunningServices only lists the caller's own services, which still covers this app's
        // service.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (FloatingWindowGFG.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    //Yêu cầu cho phép User sử dụng phần mềm để chạy trên cửa sổ máy
    private void requestOverlayDisplayPermission() {
        // An alert Dialog will appear and a setting window will automatically open for permission
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Cancelable, so dismissing leaves the permission unasked and the service not started.
        builder.setCancelable(true);

        // String for the title and description
        String title;
        String message;
        String button_title;

        title = getResources().getString(R.string.title);
        message = getResources().getString(R.string.message);
        button_title = getResources().getString(R.string.button_title);

        builder.setTitle(title);
        builder.setMessage(message);

        // proceed button click listener
        builder.setPositiveButton(button_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dial, int id) {
                // send user to the device settings
                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                // Opens the overlay settings page for this package; the outcome is checked in
                // onActivityResult under this request code.
                startActivityForResult(myIntent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //Kiểm tra xem user đã cho phép App hiển thị trên các ứng dụng khác chưa
    // check "can Draw Overlays" permission for a certain application.
    private boolean checkOverlayDisplayPermission() {
        // Check if we have Can Draw over other apps permission or not return it.
        if (!Settings.canDrawOverlays(this)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the overlay request code is handled; if permission is now granted the floating
        // window starts and the app's activities finish, as on the minimize path.
        super.onActivityResult(requestCode, resultCode, data);

        // check if received result code
        // is equal our requested code for draw permission
        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE) {

            // Kiểm tra xem quyền đã được phép hay chưa -> nếu có
            //Start service với tên FloatingWindowGFG.class
            if (Settings.canDrawOverlays(this)) {
                // continue here - permission was granted
                startService(new Intent(MainActivity.this, FloatingWindowGFG.class));
                finishAffinity();

            }
        }
    }

    //Yêu cầu lưu trữ quyền vào bộ nhớ Điện thoại, nơi bạn muốn đặt file
    private void request_permission() {
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, STORAGE_PERMISSION_CODE);
    }

    //Kiểm tra quyền truy cập bộ nhớ của điện thoại
    public void checkPermission(String permission, int requestCode) {
        // Kiểm tra xem quyền cho phép
        if (ContextCompat.checkSelfPermission(MainActivity.this, permission) == PackageManager.PERMISSION_DENIED) {

            // Request the permission
            //Dùng ActivityCompat requestPermissions để yêu cầu quyền truy cập bộ nhớ
            ActivityCompat.requestPermissions(MainActivity.this, new String[] { permission }, requestCode);
        }
    }

    private String convert_list_to_string(ArrayList<Ketqua> mExample_ket_qua){
        Gson gson = new Gson();
        // Laps become one JSON array so they fit in a String extra.
        String eventListString = gson.toJson(mExample_ket_qua);
        return eventListString;
    }

    private void send_data_to_activity(ArrayList<Ketqua> mExampleList_ketqua){
        Intent intent = new Intent(this,MainActivity_Xem_PDF.class);
        intent.putExtra("pdf_select",convert_list_to_string(mExampleList_ketqua));
        startActivity(intent);
    }

    private void share(){

        String name_app = getString(R.string.app_name);
        // Current date and time with long weekday and month names, formatted in the device locale.
        String date = DateFormat.format("EEEE, dd MMMM, yyyy HH:mm:ss", Calendar.getInstance().getTime()).toString();
        // The total uses the last computed elapsed time, so while running it is the value from the
        // most recent tick.
        String time = getString(R.string.thoigian)+": "+ hienthi_gio_pdf(this.time);
        String chu_thich = getString(R.string.chuthich);
        String stop_watch_details = "";
        // Walks laps newest first, numbering down from the list size, and writes each lap's time,
        // its gap to the next older lap and the attached object name. Example with laps [5000,
        // 2000]: the lines read # 2  00:05,00  +00:03,00 and # 1  00:02,00  +00:02,00.
        for(int i = 0; i<mExampleList_ketqua.size();i++){
            String thutu_vong = String.valueOf(mExampleList_ketqua.size()-i);
            Long times = mExampleList_ketqua.get(i).getTime();
            String chenh_lech;
            // The oldest lap has no predecessor, so its gap is its own time measured from zero.
            if(i == mExampleList_ketqua.size()-1){
                chenh_lech = hienthi_gio_pdf(times);
            }else{
                chenh_lech = function_khoangcach_time(times, mExampleList_ketqua.get(i+1).getTime());
            }
            String doi_tuong = "";
            // A lap without an attached object contributes an empty name.
            if(mExampleList_ketqua.get(i).get_Doi_tuong() == null){
                doi_tuong = "";
            }else{
                doi_tuong = mExampleList_ketqua.get(i).get_Doi_tuong().get_Ten();
            }
            stop_watch_details = stop_watch_details + "\n"+"# "+thutu_vong + "  "+ hienthi_gio_pdf(times)+"  +" + chenh_lech+ "  "+doi_tuong;
        }
        String textShare = name_app+"\n"+date+"\n"+time+"\n"+chu_thich+"\n"+stop_watch_details;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT,textShare);
        intent.setType("text/plain");
        // A chooser with a null title lets the user pick any app that accepts plain text.
        startActivity(Intent.createChooser(intent,null));
    }

    private String function_khoangcach_time(long time_show,long time){
        // Both times are cut to whole hundredths before subtracting so the gap agrees with the
        // shown values: 12341 and 10009 become 12340 and 10000, giving 00:02,34, while the raw
        // difference 2332 would show 00:02,33.
        return hienthi_gio_pdf((time_show/10)*10-(time/10)*10);
    }

    private void launchMarket() {
        // Tries the store's web address first; if no app can open it, retries with the market
        // scheme.
        Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Uri uri_market = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri_market);
            startActivity(intent);
        }
    }

    private String load_Preferences(String key) {
        // Theme, rating state and first-use day live in a separate preferences file named
        // stopwatch; missing keys give an empty string, 0 and 0.
        SharedPreferences shared_preferences = getSharedPreferences("stopwatch", MODE_PRIVATE);
        return shared_preferences.getString(key, "");
    }
    private int load_int_Preferences(String key) {
        SharedPreferences shared_preferences = getSharedPreferences("stopwatch", MODE_PRIVATE);
        return shared_preferences.getInt(key, 0);
    }
    private long load_long_Preferences(String key) {
        SharedPreferences shared_preferences = getSharedPreferences("stopwatch", MODE_PRIVATE);
        return shared_preferences.getLong(key, 0);
    }
    private void save_Preferences(String rate, String key) {
        SharedPreferences.Editor editor = getSharedPreferences("stopwatch", MODE_PRIVATE).edit();
        editor.putString(key, rate);
        // commit writes synchronously, unlike the apply calls used for the other preferences file.
        editor.commit();
    }

    private void save_int_Preferences(int value, String key) {
        SharedPreferences.Editor editor = getSharedPreferences("stopwatch", MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    private void save_long_Preferences(long value, String key) {
        SharedPreferences.Editor editor = getSharedPreferences("stopwatch", MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Rating prompt; both the rate and the feedback buttons open the store page, and the neutral
     * button just closes.
     */
    private void AlertDialog_danh_gia() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(true);

        builder.setTitle(getResources().getString(R.string.title_rate));
        builder.setMessage(getResources().getString(R.string.message_rate));

        // proceed button click listener
        builder.setPositiveButton(getResources().getString(R.string.rate), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dial, int id) {
                launchMarket();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.send_feedback), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dial, int id) {
                launchMarket();
            }
        });

        builder.setNeutralButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dial, int id) {
                dial.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //Fun Pop up chọn giao diện
    private void AlertDialog_chon_giao_dien() {
        //Hiển thị ra xem user tích vào ô số mấy
        chon_giaodien = load_int_Preferences("giaodien");
        // Stored 0 (not chosen) and 1 both preselect strong; any other stored value preselects
        // cute.
        int choose_id =0;
        switch (chon_giaodien){
            case 0:
            case 1:{ choose_id = 0; break;}
            default:{ choose_id = 1; break;}
        }
        select = choose_id;
        //Regit builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Back or a tap outside reverts any preview by reapplying the stored theme.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dial) {
                function_chon_giaodien();
            }
        });
        builder.setTitle(getString(R.string.chongiaodien))
                .setSingleChoiceItems(R.array.item,choose_id, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dial, int i) {
                        switch(i){
                            // Selecting a row previews that theme at once without saving it.
                            case 0: {select = i; layout_giaodien_strong(); break;}
                            case 1: {select = i; layout_giaodien_cute(); break;}
                        }
                    }
                }).setPositiveButton(getString(R.string.chon), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dial, int i) {
                // Confirm maps the radio index to a stored value, 0 to 1 (strong) and 1 to 2
                // (cute), then saves it synchronously.
                if(select == 0){
                    chon_giaodien = 1;
                    layout_giaodien_strong();
                }else{
                    chon_giaodien = 2;
                    layout_giaodien_cute();
                }
                save_int_Preferences(chon_giaodien,"giaodien");
            }
        }).setNegativeButton(getString(R.string.huy), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dial, int i) {
                // Cancel also reverts the preview before closing.
                function_chon_giaodien();
                dial.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //Fun chọn giao diện cho giao diện User đã chọn
    private void function_chon_giaodien() {
        // Reapplies the stored theme, used to undo a preview; 0 and 1 both give strong.
        chon_giaodien = load_int_Preferences("giaodien");
        if(chon_giaodien == 0||chon_giaodien==1){
            layout_giaodien_strong();
        }else{
            layout_giaodien_cute();
        }
    }

    //Fun Pop up chọn giao diện
    private void function_chon_giaodien_new() {
        // First launch (stored 0) opens the picker and stores 1 right away, so the picker appears
        // only once even if dismissed; the dialog does not block, so this save happens before the
        // user chooses and a confirm overwrites it.
        chon_giaodien = load_int_Preferences("giaodien");
        if(chon_giaodien == 0) {
            AlertDialog_chon_giao_dien();
            save_int_Preferences(1, "giaodien");
        } else if(chon_giaodien==1) {
            layout_giaodien_strong();
        } else {
            layout_giaodien_cute();
        }
    }

    /**
     * A record passed as JSON by the note or object screens, named in activity_send, is decoded,
     * shown and saved at once; with no activity_send, or no extras at all, the record is read from
     * preferences, and a missing or null stored value gives a fresh record in the reset state with
     * an empty lap list.
     */
    private void load_data_from_other_activity(){
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            String data_nhat_ky = extras.getString("activity_send");
            if(data_nhat_ky!=null){
                // Both note screens and both object screens are handled the same way: decode,
                // show, persist.
                if(data_nhat_ky.equals("MainActivity_Them_Noidung") || data_nhat_ky.equals("Activity_Them_Noidung_Moi")){

                    String intent_data = extras.getString("nhat_ky_hien_tai");
                    if(intent_data != null){
                        //Chuyển Intent dạng string thành đổi tượng Nhật ký
                        nhatky_hientai = convert_string_to_nhatky(intent_data);
                        loadData_Nhatky_hientai();
                        saveData_Nhatky_hientai();
                    }
                }else if(data_nhat_ky.equals("MainActivity_Them_Doituong") || data_nhat_ky.equals("Activity_Them_Doituong_Moi")){
                    String intent_data = extras.getString("nhat_ky_hien_tai");
                    if(intent_data != null){

                        //Chuyển Intent dạng string thành đổi tượng Nhật ký
                        nhatky_hientai = convert_string_to_nhatky(intent_data);
                        loadData_Nhatky_hientai();
                        saveData_Nhatky_hientai();
                    }
                }
            } else {
                //Không có Activity gửi dữ liệu -> load nhật ký hiện tại từ bộ nhớ
                SharedPreferences sharedPreferences = getSharedPreferences("ung_dung_dong_ho_bam_gio", MODE_PRIVATE);
                // Reads the JSON stored by saveData_Nhatky_hientai; after the save dialog has
                // stored a null record this decodes to null and a fresh record is made.
                nhatky_hientai = new Gson().fromJson(sharedPreferences.getString("nhatky_hientai", null), new TypeToken<Nhatky>() {}.getType());
                if(nhatky_hientai == null){
                    // Fresh record: no times, empty laps, playing false and reset true, so
                    // loadData_Nhatky_hientai shows 00:00,00 with only the play button.
                    nhatky_hientai = new Nhatky(null,null,null,null,
                            new ArrayList<>(),false,true,null,
                            null,null,null,null);
                }
                loadData_Nhatky_hientai();
            }
        } else {
            SharedPreferences sharedPreferences = getSharedPreferences("ung_dung_dong_ho_bam_gio", MODE_PRIVATE);
            nhatky_hientai = new Gson().fromJson(sharedPreferences.getString("nhatky_hientai", null), new TypeToken<Nhatky>() {}.getType());
            if(nhatky_hientai == null) {
                nhatky_hientai = new Nhatky(null,null,null,null,
                        new ArrayList<>(),false,true,null,
                        null,null,null,null);
            }
            loadData_Nhatky_hientai();
        }
    }

    /**
     * The whole record, lap list included, travels between screens as a Gson JSON string.
     */
    private String convert_nhat_ky_to_string(Nhatky nhatky){
        Gson gson = new Gson();
        String dataTransfer = gson.toJson(nhatky);
        return dataTransfer;
    }

    private Nhatky convert_string_to_nhatky(String intent_data){
        //Chuyển Intent dạng string thành đổi tượng Nhật ký
        Gson gson = new Gson();
        Nhatky nhatky = gson.fromJson(intent_data, new TypeToken<Nhatky>(){}.getType());
        return nhatky;
    }

    //SaveData_Nhat_Ky_hien_tai
    private void saveData_Nhatky_hientai(){
        // Stored under nhatky_hientai; saving a null record writes Gson's JSON null, which reads
        // back as null.
        SharedPreferences.Editor editor = getSharedPreferences("ung_dung_dong_ho_bam_gio",MODE_PRIVATE).edit();
        editor.putString("nhatky_hientai", new Gson().toJson(nhatky_hientai));
        editor.apply();
    }

    //Save data đồng hồ bấm giờ lên bộ nhớ
    private void saveData_Dongho_Bamgio(ArrayList<Dong_ho_bam_gio> list_dong_ho_bam_gio){
        // Writes the whole list of stopwatches, including every saved record, as one JSON value.
        SharedPreferences.Editor editor = getSharedPreferences("ung_dung_dong_ho_bam_gio",MODE_PRIVATE).edit();
        editor.putString("dong_ho_bam_gio", new Gson().toJson(list_dong_ho_bam_gio));
        editor.apply();
    }

    //Load data đồng hồ bấm giờ từ bộ nhớ
    private void loadData_Dongho_Bamgio_load_Nhat_Ky(){
        // With nothing stored, a single stopwatch with empty lists and a default name is created
        // in memory; it is first written when save_nhatky stores a record.
        SharedPreferences sharedPreferences = getSharedPreferences("ung_dung_dong_ho_bam_gio", MODE_PRIVATE);
        list_dong_ho_bam_gio = new Gson().fromJson(sharedPreferences.getString("dong_ho_bam_gio", null), new TypeToken<ArrayList<Dong_ho_bam_gio>>() {}.getType());
        if (list_dong_ho_bam_gio == null) {
            Dong_ho_bam_gio dong_ho_bam_gio = new Dong_ho_bam_gio(new ArrayList<>(),new ArrayList<>(),
                    new ArrayList<>(),getString(R.string.donghobamgio)+"1",null,null);
            list_dong_ho_bam_gio = new ArrayList<>();
            list_dong_ho_bam_gio.add(dong_ho_bam_gio);
        }

        // Saved records are taken from the first stopwatch only; save_nhatky and the new-record
        // check both use this list.
        all_list_nhat_ky = list_dong_ho_bam_gio.get(0).get_list_nhat_ky();
    }

    //Hiển thị trạng thái của nhật ký hiện tại lên màn hình
    private void loadData_Nhatky_hientai() {
        // Running record: reuse its laps and restart ticks; elapsed is recomputed from the stored
        // start time, so time spent away is included.
        if (nhatky_hientai.get_Status_playing()) {
            mExampleList_ketqua = nhatky_hientai.get_Ket_qua();
            handler.post(updater);
            reset.setVisibility(View.VISIBLE);
            record.setVisibility(View.VISIBLE);
            tv_reset.setVisibility(View.VISIBLE);
            tv_record.setVisibility(View.VISIBLE);
            play.setBackgroundResource(R.drawable.animation_button_pause_to_play);
        } else {
            // Reset record: lap and reset controls hidden and the display zeroed.
            if (nhatky_hientai.get_Status_reset()) {
                reset.setVisibility(View.INVISIBLE);
                record.setVisibility(View.INVISIBLE);
                tv_reset.setVisibility(View.INVISIBLE);
                tv_record.setVisibility(View.INVISIBLE);
                nhatky_hientai.change_Status_playing(false);
                time = 0L;
                hienthi_gio(time);
                play.setBackgroundResource(R.drawable.animation_button_play_to_pause);
            } else {
                // Paused record: show its laps and the stored paused time, with only reset
                // available.
                mExampleList_ketqua = nhatky_hientai.get_Ket_qua();
                reset.setVisibility(View.VISIBLE);
                record.setVisibility(View.INVISIBLE);
                tv_reset.setVisibility(View.VISIBLE);
                tv_record.setVisibility(View.INVISIBLE);
                time = nhatky_hientai.get_Time_paused();
                hienthi_gio(time);
                nhatky_hientai.change_Status_playing(false);
                play.setBackgroundResource(R.drawable.animation_button_play_to_pause);
            }
        }
        // The note label shows the note's name, or the placeholder when that name is null or
        // empty; a null note leaves the label as it is.
        if (nhatky_hientai.get_Noi_dung() != null) {
            if (nhatky_hientai.get_Noi_dung().get_Ten_noi_dung() == null) {
                tv_themnoidung.setText(getString(R.string.themnoidung));
            } else {
                if (nhatky_hientai.get_Noi_dung().get_Ten_noi_dung().equals("")) {
                    tv_themnoidung.setText(getString(R.string.themnoidung));
                } else {
                    tv_themnoidung.setText(nhatky_hientai.get_Noi_dung().get_Ten_noi_dung());
                }
            }
        }
    }

    /**
     * Stores the first-use time on the first launch; on later launches, once more than 10 whole
     * days have passed and no rating state is stored, shows the rating dialog and marks it.
     * Example: 10.9 days cast to int is 10, which is not more than 10, so the prompt waits until
     * day 11.
     */
    private void danhgia_ungdung(){
        Long tsLong = Calendar.getInstance().getTimeInMillis();
        bien_danhgia = load_Preferences("trang_thai_danh_gia");
        day_start_use_app = load_long_Preferences("day_use_app");
        if(day_start_use_app == 0){
            save_long_Preferences(Calendar.getInstance().getTimeInMillis(),"day_use_app");

        }else if(((int)((tsLong-day_start_use_app)/86400000))>10&&bien_danhgia.equals("")){
            AlertDialog_danh_gia();
            // Marked as soon as the dialog is shown, whichever button is then chosen, so it
            // appears once.
            save_Preferences("da_danh_gia","trang_thai_danh_gia");
        }
    }

    private Long getTime(){
        Long tsLong = Calendar.getInstance().getTimeInMillis();
        return tsLong;
    }

    /**
     * Creation time serves as the record's identity: the record counts as new and unsaved if it
     * has no creation time or no saved record has an equal one.
     */
    public boolean kiemtra_co_phai_nhatkimoi_chualuu(){
        if(nhatky_hientai.get_Time_tao_nhat_ki() != null){
            for(int i =0; i<all_list_nhat_ky.size();i++){
                if(all_list_nhat_ky.get(i).get_Time_tao_nhat_ki().equals(nhatky_hientai.get_Time_tao_nhat_ki())){
                    return false;
                }
            }
        }
        return true;
    }

    public void showAlert_Luu_Nhatky() {

        // Taken once when the dialog opens; it is the default name's timestamp and, for a new
        // record, its creation and save time.
        time_tao_nhatky = getTime();

        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_luunhatky);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the user must pick one of the two buttons, and both end the activity.
        dialog.setCancelable(false);

        btn_cancel_luunhatky_bamgio = dialog.findViewById(R.id.btn_cancel);
        btn_ok_luunhatky_bamgio = dialog.findViewById(R.id.btn_ok);
        edt_tennhatky_bamgio = dialog.findViewById(R.id.edt_tennhatky);
        tv_thongtin_nhatki = dialog.findViewById(R.id.tv_gioithieu);

        // New record: editable default name and create-new wording; saved record: its current
        // name, not editable, so saving keeps the name.
        if(kiemtra_co_phai_nhatkimoi_chualuu() == true){
            btn_ok_luunhatky_bamgio.setText(getString(R.string.taomoi));
            tv_thongtin_nhatki.setText(getString(R.string.taonhatkimoi));
            edt_tennhatky_bamgio.setText(getString(R.string.donghobamgioluc)+" "+hien_thi_date(time_tao_nhatky));
            edt_tennhatky_bamgio.setEnabled(true);
        }else{
            btn_ok_luunhatky_bamgio.setText(getString(R.string.luu));
            edt_tennhatky_bamgio.setText(nhatky_hientai.get_Ten_Nhat_ki());
            edt_tennhatky_bamgio.setEnabled(false);
        }

        btn_cancel_luunhatky_bamgio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel discards the current state: ticks stop, the stored current record becomes
                // null and the select screen opens; a record saved earlier keeps its last stored
                // version.
                handler.removeCallbacksAndMessages(null);
                nhatky_hientai = null;
                saveData_Nhatky_hientai();
                Intent intent = new Intent(MainActivity.this, MainActivity_Select.class);
                startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });

        btn_ok_luunhatky_bamgio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacksAndMessages(null);
                // The trimmed name is applied only when the record is new; save_nhatky does not
                // rename an existing one.
                String nhatky_name_send = edt_tennhatky_bamgio.getText().toString().trim();
                save_nhatky(nhatky_name_send);
                // After saving, the current record is cleared as on cancel, so the next launch
                // without extras starts fresh.
                nhatky_hientai = null;
                saveData_Nhatky_hientai();
                Intent intent = new Intent(MainActivity.this, MainActivity_Select.class);
                startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Looks up the record by creation time; a new one gets the given name, the dialog's time as
     * creation and save time and is inserted first, while an existing one gets a fresh save time
     * and replaces its old entry in place. The list is then put back into the first stopwatch and
     * the whole stopwatch list is written out.
     */
    public void save_nhatky(String nhatky_name){
        boolean nhatky_moi = true;
        if(nhatky_hientai.get_Time_tao_nhat_ki() != null){
            for(int i =0; i<all_list_nhat_ky.size();i++){
                if(all_list_nhat_ky.get(i).get_Time_tao_nhat_ki().equals(nhatky_hientai.get_Time_tao_nhat_ki())){
                    position_nhatky = i;
                    nhatky_moi = false;
                    break;
                }
            }
        }
        if(all_list_nhat_ky.size() >=0){
            if(nhatky_moi == true){
                nhatky_hientai.change_Ten_Nhat_ki(nhatky_name);
                nhatky_hientai.change_Time_luu_nhat_ki(time_tao_nhatky);
                nhatky_hientai.change_Time_tao_nhat_ki(time_tao_nhatky);
                all_list_nhat_ky.add(0,nhatky_hientai);
                list_dong_ho_bam_gio.get(0).change_list_nhat_ky(all_list_nhat_ky);
                saveData_Dongho_Bamgio(list_dong_ho_bam_gio);
            }else {
                nhatky_hientai.change_Time_luu_nhat_ki(getTime());
                all_list_nhat_ky.set(position_nhatky,nhatky_hientai);
                list_dong_ho_bam_gio.get(0).change_list_nhat_ky(all_list_nhat_ky);
                saveData_Dongho_Bamgio(list_dong_ho_bam_gio);
            }
        }
    }

    private String hien_thi_date(Long long_datetime){
        Date date = new Date(long_datetime);
        // Default name timestamp as hours:minutes then day/month/year, formatted in the device's
        // default locale.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm dd/MM/yyyy");
        String s = format.format(date);
        return s;
    }

    //Dialog hỏi lưu nhật ký trước khi tạo nhật ký bấm giờ mới
    private void AlertDialog_Luu_Nhatky() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.luunhatky));
        builder.setMessage(getResources().getString(R.string.bancomuonluulainhatkytruockhitaonhatkybamgiomoi));

        // proceed button click listener
        builder.setPositiveButton(getResources().getString(R.string.luu), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dial, int id) {

            }
        });

        builder.setNeutralButton(getResources().getString(R.string.khong), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dial, int id) {
                dial.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //Giao diện cho giao diện cute
    private void layout_giaodien_cute(){
        // Cute theme uses R.color.hong for both the page and the lap list.
        layout_main.setBackgroundColor(getResources().getColor(R.color.hong));
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.hong));
    }

    //Giao diện cho giao diện strong
    private void layout_giaodien_strong(){
        // Strong theme uses colorPrimary for the page and R.color.nau for the lap list.
        layout_main.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.nau));
    }

    //load banner cho ứng dụng
    private void loadBanner() {
        // Create the ad view.
        adView = new AdView(this);
        // The ad unit id comes from the Function helper instance held in the field function.
        adView.setAdUnitId(function.AD_UNIT_BANNER_ID);

        // Set the adaptive ad size on the ad view.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // Clears the container first so it holds only the new banner.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    /**
     * Width in dp for an anchored adaptive banner: the container's laid-out width, or the full
     * screen width if it is still 0, divided by density. Example: 1080 px at density 2.75 gives
     * 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // This screen-based value is replaced below once the container width is read.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = widthPixels;
        }
        adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
