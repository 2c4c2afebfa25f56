package com.tortator.dong_ho_bam_gio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Screen that creates a new Doituong and puts it at the front of the first stopwatch's list. The
 * "activity_send" extra decides which screen opens afterwards.
 */
public class Activity_Them_Doituong_Moi extends AppCompatActivity {
    private EditText edt_ten_doi_tuong,edt_thongtinlienhe;        // khởi tạo ra các biến kiểu EditText
    private Button btn_luu, btn_huy;        // khởi tạo ra các biến kiểu Button

    private ImageButton btn_back, btn_home;

    private ArrayList<Doituong> list_doi_tuong = new ArrayList<>();            // khởi tạo ra các biến danh sách kiểu Đối tượng
    private ArrayList<Dong_ho_bam_gio> list_dong_ho_bam_gio;                    // khởi tạo ra các biến danh sach kiểu Đồng hồ bấm giờ
    private Boolean booblean_khongchuaquangcao,booblean_dangkytheonam;          // khởi tạo ra các biến boolean

    private FrameLayout adContainerView;            // khởi tạo ra biến khung quảng cáo
    private AdView adView;                          // khởi tạo ra biến quảng cáo
    private Function function = new Function();             // khởi tạo ra một biến function

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_them_doi_tuong_moi);
        getSupportActionBar().hide();           // ẩn tiêu đề

        loadData_danhsach_doituong();

        //load nội dung của các biến boolean true và false
        booblean_khongchuaquangcao = loadData_boolean("google_billing_khong_chua_quang_cao");
        booblean_dangkytheonam = loadData_boolean("google_billing_dangky_theonam");

        adContainerView = findViewById(R.id.ad_view_container);           // tìm đến id của khung hiển thị quảng cáo

        // Either purchase flag hides the banner. Both default to false when never stored.
        if(booblean_khongchuaquangcao == true || booblean_dangkytheonam == true){           // nếu nội dung boolean là true
            adContainerView.setVisibility(View.GONE);                     // ẩn khung hiển thị quảng cáo
        }else{                  // nếu nội dung boolean là false
            // khởi tạo ra quảng cáo
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {}
            });
            // The banner waits for the first layout so the container width is known. Removing the
            // listener keeps loadBanner to a single call.
            adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // gỡ bỏ listener sau lần bố trí đầu tiên
                    adContainerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    loadBanner();               // load quảng cáo
                }
            });
        }

        btn_luu = findViewById(R.id.btn_luu);           // tìm đến id của Button tương ứng
        btn_huy = findViewById(R.id.btn_huy);           // tìm đến id của Button tương ứng

        btn_back = findViewById(R.id.btn_back);             // tìm đến id của ImageButton tương ứng

        edt_ten_doi_tuong = findViewById(R.id.edt_ten);            // tìm đến id của EditText tương ứng
        edt_thongtinlienhe = findViewById(R.id.edt_thongtinlienhe);             // tìm đến id của EditText tương ứng

        edt_ten_doi_tuong.requestFocus();                           // mở bàn phím mặc định khi vào Activity
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);            // mở bàn phím mặc định khi vào Activity
        inputMethodManager.showSoftInput(edt_ten_doi_tuong,InputMethodManager.SHOW_IMPLICIT);                                   // mở bàn phím mặc định khi vào Activity

        btn_luu.setOnClickListener(new View.OnClickListener() {             // khởi tạo sự kiện khi ấn vào Button có id là btn_luu
            @Override
            public void onClick(View v) {
                save_them_doi_tuong_moi();          // gọi ra hàm lưu đối tượng mới
            }
        });

        btn_huy.setOnClickListener(new View.OnClickListener() {             // khởi tạo sự kiện khi ấn vào Button có id là btn_huy
            @Override
            public void onClick(View v) {
                onBackPressed();                    // quay lại Activity trước đó
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {            // khởi tạo sự kiện khi ấn vào ImageButton có id là btn_back
            @Override
            public void onClick(View v) {
                onBackPressed();                    // quay lại Activity trước đó
            }
        });

        btn_home = findViewById(R.id.imagebutton_home);                 // tìm đến id của ImageButton tương ứng

        btn_home.setOnClickListener(new View.OnClickListener() {            // khởi tạo sự kiện khi ấn vào ImageButton có id là btn_home
            @Override
            public void onClick(View v) {
                Intent intent_main_activity_select = new Intent(Activity_Them_Doituong_Moi.this, MainActivity_Select.class);            // gọi ra Activity là MainActivity_Select
                startActivity(intent_main_activity_select);                 // mở Activity
            }
        });

    }

    // hàm lưu đối tượng mới
    private void save_them_doi_tuong_moi(){
        // The name is trimmed, so input made only of whitespace is rejected. The contact may be
        // empty.
        String them_doi_tuong_moi = edt_ten_doi_tuong.getText().toString().trim();          // lấy nội dung đối tượng người dùng đã nhập

        // kiểm tra xem có nội dung trong đối tượng người dùng nhập không
        // nếu không có sẽ đưa ra câu nhắc nhở và trả về giá trị rỗng
        if(TextUtils.isEmpty(them_doi_tuong_moi)){
            edt_ten_doi_tuong.setError(getString(R.string.vuilongnhapten));       // đưa ra câu nhắc nhở khi người dùng không nhập giá trị vào
            return;
        }

        // lấy nội dung thông tin liên hệ mà người dùng nhập vào
        String thongtin_lienhe = edt_thongtinlienhe.getText().toString().trim();

        // The current time in milliseconds is passed as the fourth argument. It is taken fresh on
        // each tap, so two saves give two objects with different times.
        Doituong doituong = new Doituong(them_doi_tuong_moi, null,  thongtin_lienhe, getTime(), null, null);            // khởi tạo ra đối tượng mới

        select_chedo(doituong);         // gọi ra hàm chọn chế độ đã được sử dụng ở trước đó
    }

    // hàm lấy thời gian hiện tại
    private Long getTime(){
        // Returns milliseconds since the epoch, independent of time zone.
        Calendar time = Calendar.getInstance();
        Long thoi_gian_bat_dau = time.getTimeInMillis();        // đưa thời gian bấm giờ về dạng số

        return thoi_gian_bat_dau;
    }

    // hàm lưu dữ liệu đồng hồ bấm giờ
    private void saveData_Donghobamgio(ArrayList<Dong_ho_bam_gio> list_dong_ho){
        // The file name and key must match those used by the edit screen and the other readers.
        SharedPreferences sharedPreferences = getSharedPreferences("ung_dung_dong_ho_bam_gio",MODE_PRIVATE);             // mở bộ nhớ SharedPreferences của ứng dụng
        SharedPreferences.Editor editor = sharedPreferences.edit();             // mở Editor

        Gson gson = new Gson();
        String json = gson.toJson(list_dong_ho);                // chuyển nội dung về dạng json
        editor.putString("dong_ho_bam_gio", json);          // lưu nội dung vào máy người dùng

        // apply() updates the in-memory preferences at once, so the next screen reads the new list
        // even before the disk write finishes.
        editor.apply();                                         // thực hiện lưu nội dung vào máy người dùng
    }

    // hàm load danh sách đối tượng
    private void loadData_danhsach_doituong(){
        SharedPreferences sharedPreferences = getSharedPreferences("ung_dung_dong_ho_bam_gio",MODE_PRIVATE);         // mở bộ nhớ SharedPreferences của ứng dụng
        Gson gson = new Gson();
        String json = sharedPreferences.getString("dong_ho_bam_gio", null);     // lấy nội dung từ máy người dùng
        Type type = new TypeToken<ArrayList<Dong_ho_bam_gio>>() {}.getType();
        // Gson returns null for the null string that getString yields on first run. The null case
        // is handled below.
        list_dong_ho_bam_gio = gson.fromJson(json, type);           // lấy nội dung ds đồng hồ bấm giờ từ máy người dùng

        // kiểm tra xem list đồng hồ bấm giờ có nội dung là null không
        if(list_dong_ho_bam_gio == null){
            // The default stopwatch has three empty lists and a name made of the string resource
            // followed by "1".
            Dong_ho_bam_gio dong_ho_bam_gio = new Dong_ho_bam_gio(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), getString(R.string.donghobamgio) + "1", null, null);

            list_dong_ho_bam_gio = new ArrayList<>();
            list_dong_ho_bam_gio.add(dong_ho_bam_gio);
        }

        list_doi_tuong = list_dong_ho_bam_gio.get(0).get_list_doi_tuong();       // lấy nội dung đối tượng
    }

    // hàm load nội dung boolean
    private boolean loadData_boolean(String luu_tru){
        SharedPreferences sharedPreferences = getSharedPreferences("ung_dung_dong_ho_bam_gio",MODE_PRIVATE);             // mở bộ nhớ SharedPreferences của ứng dụng
        boolean  string_save = sharedPreferences.getBoolean(luu_tru, false);             // lấy nội dung boolean

        return string_save;
    }

    // hàm chuyển đổi json sang dạng dữ liệu là Nhatky
    private Nhatky convert_string_to_nhatky(String ket_qua){
        Gson gson = new Gson();
        Nhatky nhat_ky_hien_tai = gson.fromJson(ket_qua, new TypeToken<Nhatky>() {}.getType());
        return  nhat_ky_hien_tai;
    }

    // hàm chuyển đổi dạng dữ liệu là Nhatky sang json
    private String convert_nhat_ky_to_string(Nhatky nhatky){
        Gson gson = new Gson();
        String nhat_ky_moi = gson.toJson(nhatky);
        return  nhat_ky_moi;
    }

    // hàm chọn chế độ
    private void select_chedo(Doituong doituong){

        Bundle extras =getIntent().getExtras();                 // lấy thông tin từ những Activity được truyền đến
        if (extras != null) {                       // nếu extras có nội dung
            String activity_send = extras.getString("activity_send");         // lấy nội dung
            if(activity_send != null){                      // nếu nội dung tồn tại
                if(activity_send.equals("Them_Doituong")){                  // nếu nội dung có id là Them_Doituong

                    String nhat_ky_hien_tai = extras.getString("nhat_ky_hien_tai");             // lấy nội dung
                    // getInt returns 0 when the key is missing, so the first result is the one
                    // updated. The value must be a valid index into get_Ket_qua().
                    Integer position = extras.getInt("position_ket_qua");                // lấy nội dung

                    // When activity_send is "Them_Doituong" but no journal JSON is present,
                    // nothing is saved and no screen is opened.
                    if(nhat_ky_hien_tai != null){               // nếu nội dung tồn tại

                        // nếu ds đối tượng có nội dung
                        if(list_doi_tuong.size() > 0){
                            list_doi_tuong.add(0,doituong);     // thêm đối tượng mới vào vị trí đầu tiên
                        }else{  // nếu ds đối tượng không chứa nội dung
                            list_doi_tuong.add(doituong);       // thêm đối tượng mới vào cuối cùng
                        }

                        // cập nhật thông tin sau khi đã thêm nội dung mới
                        list_dong_ho_bam_gio.get(0).change_list_doi_tuong(list_doi_tuong);

                        // The list is saved before the journal is touched, so the new object is
                        // kept even if the journal step throws.
                        saveData_Donghobamgio(list_dong_ho_bam_gio);            // lưu nội dung vào máy người dùng

                        // The journal is not stored in preferences here. It is parsed from the
                        // extra, its result at position is pointed at the new object, and it is
                        // serialized again into the extra for MainActivity.
                        Nhatky nhat_ky = convert_string_to_nhatky(nhat_ky_hien_tai);            // chuyển đổi json sang dạng dữ liệu là Nhatky

                        nhat_ky.get_Ket_qua().get(position).change_Doi_tuong(doituong);      // cập nhật đối tượng trong ds kết quả

                        Intent intent_MainActivity = new Intent(Activity_Them_Doituong_Moi.this, MainActivity.class);                // gọi ra MainActivity
                        intent_MainActivity.putExtra("nhat_ky_hien_tai",convert_nhat_ky_to_string(nhat_ky));                // lưu nội dung vào biến với id là nhat_ky_hien_tai
                        // This marker tells MainActivity which screen sent the updated journal.
                        intent_MainActivity.putExtra("activity_send", "Activity_Them_Doituong_Moi");                        // lưu nội dung vào biến với id là activity_send
                        startActivity(intent_MainActivity);                                     // mở Activity
                    }
                }else{          // nếu nội dung biến với id là activity_send khác nội dung Them Doi Tuong
                    // nếu ds đối tượng có nội dung
                    if(list_doi_tuong.size() > 0){
                        list_doi_tuong.add(0,doituong);     // thêm đối tượng mới vào vị trí đầu tiên
                    }else{      // nếu ds đối tượng không chứa nội dung
                        list_doi_tuong.add(doituong);       // thêm đối tượng mới vào cuối cùng
                    }

                    // cập nhật thông tin sau khi đã thêm nội dung mới
                    list_dong_ho_bam_gio.get(0).change_list_doi_tuong(list_doi_tuong);

                    saveData_Donghobamgio(list_dong_ho_bam_gio);            // lưu nội dung vào máy người dùng

                    Intent intent_Activity_Them_Doituong = new Intent(Activity_Them_Doituong_Moi.this, MainActivity_Them_Doituong.class);        // gọi ra MainActivity_Them_Doituong
                    startActivity(intent_Activity_Them_Doituong);   // mở Activity
                }
            }else{      // nếu nội dung biến với id là activity_send không tồn tại
                // nếu ds đối tượng có nội dung
                if(list_doi_tuong.size() > 0){
                    list_doi_tuong.add(0,doituong);     // thêm đối tượng mới vào vị trí đầu tiên
                }else{      // nếu ds đối tượng không chứa nội dung
                    list_doi_tuong.add(doituong);       // thêm đối tượng mới vào cuối cùng
                }

                // cập nhật thông tin sau khi đã thêm nội dung mới
                list_dong_ho_bam_gio.get(0).change_list_doi_tuong(list_doi_tuong);

                saveData_Donghobamgio(list_dong_ho_bam_gio);            // lưu nội dung vào máy người dùng

                Intent intent_Activity_Them_Doituong = new Intent(Activity_Them_Doituong_Moi.this, MainActivity_Them_Doituong.class);            // gọi ra MainActivity_Them_Doituong
                startActivity(intent_Activity_Them_Doituong);               // mở Activity
            }
        } else{         // nếu không có extras được truyền đến
            // nếu ds đối tượng có nội dung
            if(list_doi_tuong.size() > 0){
                list_doi_tuong.add(0,doituong);      // thêm đối tượng mới vào vị trí đầu tiên
            }else{      // nếu ds đối tượng không chứa nội dung
                list_doi_tuong.add(doituong);       // thêm đối tượng mới vào cuối cùng
            }

            // cập nhật thông tin sau khi đã thêm nội dung mới
            list_dong_ho_bam_gio.get(0).change_list_doi_tuong(list_doi_tuong);

            saveData_Donghobamgio(list_dong_ho_bam_gio);            // lưu nội dung vào máy người dùng

            Intent intent_Activity_Them_Doituong = new Intent(Activity_Them_Doituong_Moi.this, MainActivity_Them_Doituong.class);           // gọi ra MainActivity_Them_Doituong
            startActivity(intent_Activity_Them_Doituong);                       // mở Activity
        }
    }

    private void loadBanner() {
        adView = new AdView(this);                  // đặt quảng cáo ở giá trị chung
        adView.setAdUnitId(function.AD_UNIT_BANNER_ID);            // lấy giá trị chứa mã id của quảng cáo
        adView.setAdSize(getAdSize());                                              // đặt chiều rộng, chiều dài quảng cáo

        // Replace ad container with new ad view.
        adContainerView.removeAllViews();                           // xoá trắng khung quảng cáo
        adContainerView.addView(adView);                            // thêm quảng cáo vào khung quảng cáo

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);                                                   // load quảng cáo đến người dùng

        function.load_quangcao_xenke(this, adRequest);
    }

    // Determine the screen width (less decorations) to use for the ad width.
    // If the ad hasn't been laid out, default to the full screen width.
    // đặt chiều rộng của quảng cáo
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();                   // gọi ra Window Manager
        DisplayMetrics outMetrics = new DisplayMetrics();                           // đặt giá trị ban đầu
        display.getMetrics(outMetrics);                                             // nhận lại các giá trị đã được đặt

        float density = outMetrics.density;                                     // tỷ lệ pixel-to-dp

        // The width is in pixels and is 0 before layout, in which case the screen width is used
        // instead.
        float adWidthPixels = adContainerView.getWidth();                               // lấy ra chiều rộng

        // If the ad hasn't been laid out, default to the full screen width.
        // Nếu khung quảng cáo chưa được bố trí, sẽ đặt theo chiều rộng của màn hình.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;                         // đặt theo chiều rộng của màn hình
        }

        // Example: 1440 px / density 3.5 = 411.4, truncated to 411 dp.
        int adWidth = (int) (adWidthPixels / density);          // đặt chiều rộng của quảng cáo

        // lấy ra chiều rộng và chiều dài của quảng cáo
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
