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

/**
 * Edit screen for one Doituong. The object arrives as JSON under the "Chinhsuadoituong" extra, its
 * name and contact fields are edited, and the result is written back into the first stopwatch's
 * list in SharedPreferences.
 */
public class Activity_Chinhsua_Doituong extends AppCompatActivity {

    private EditText edt_ten_doi_tuong, edt_thongtinlienhe;        // khởi tạo ra các biến EditText
    private Button btn_luu, btn_huy;            // khởi tạo ra các biến Button

    private ImageButton btn_back, btn_home;
    private ArrayList<Doituong> list_doi_tuong = new ArrayList<>();         // khởi tạo ra biến là danh sách đối tượng
    private Doituong doituong_chinhsua;
    private ArrayList<Dong_ho_bam_gio> list_dong_ho_bam_gio;                // khởi tạo ra biến là danh sách đồng hồ bấm giờ
    private Boolean booblean_khongchuaquangcao, booblean_dangkytheonam;      // khởi tạo ra các biến boolean không chứa quảng cáo và đăng ký theo năm

    private FrameLayout adContainerView;               // khởi tạo ra khung banner quảng cáo
    private AdView adView;                  // khởi tạo ra biến quảng cáo
    private Function function = new Function();                 // khởi tạo ra một biến function

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chinhsua_doituong);
        getSupportActionBar().hide();                       // ẩn tiêu đề

        // These two fields must be found before loadData_danhsach_doituong runs, because that
        // method writes the passed object's name and contact into them. Moving these lookups below
        // it would leave them null at that point.
        edt_ten_doi_tuong = findViewById(R.id.edt_ten);                     // tìm đến id của EditText tương ứng
        edt_thongtinlienhe = findViewById(R.id.edt_thongtinlienhe);         // tìm đến id của EditText tương ứng

        loadData_danhsach_doituong();

        // load nội dung boolean không chứa quảng cáo và đăng ký theo năm
        booblean_khongchuaquangcao = loadData_boolean("google_billing_khong_chua_quang_cao");
        booblean_dangkytheonam = loadData_boolean("google_billing_dangky_theonam");

        adContainerView = findViewById(R.id.ad_view_container);           // tìm đến id của khung quảng cáo

        // Either purchase flag alone hides the banner. Both default to false when never stored, so
        // a fresh install shows ads.
        if(booblean_khongchuaquangcao == true || booblean_dangkytheonam == true){           // nếu boolean có nội dung là true
            adContainerView.setVisibility(View.GONE);                     // ẩn khung quảng cáo
        }else{                      // nếu boolena có nội dung là false
            // hiển thị quảng cáo
            MobileAds.initialize(this, new OnInitializationCompleteListener() {                 // khởi tạo quảng cáo
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {}
            });
            // The banner is built only after the first layout pass, so the container has a real
            // width for getAdSize. The listener removes itself, so loadBanner runs only once.
            adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout(){
                    // Remove the previous global layout listener.
                    adContainerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    loadBanner();               // load quảng cáo
                }
            });
        }

        btn_luu = findViewById(R.id.btn_luu);               // tìm đến id của Button tương ứng
        btn_huy = findViewById(R.id.btn_huy);               // tìm đến id của Button tương ứng

        btn_back = findViewById(R.id.btn_back);             // tìm đến id của ImageButton tương ứng

        edt_ten_doi_tuong.requestFocus();                   // mở bàn phím mặc định khi vào Activity
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);           // mở bàn phím mặc định khi vào Activity
        // SHOW_IMPLICIT is only a request, and the system may decline to show the keyboard.
        inputMethodManager.showSoftInput(edt_ten_doi_tuong,InputMethodManager.SHOW_IMPLICIT);                                   // mở bàn phím mặc định khi vào Activity

        btn_luu.setOnClickListener(new View.OnClickListener() {                 // khởi tạo sự kiện khi ấn vào Button có id là btn_luu
            @Override
            public void onClick(View v) {
                chinhsua_doituong();            // gọi ra hàm chỉnh sửa đối tượng
            }
        });

        btn_huy.setOnClickListener(new View.OnClickListener() {                 // khởi tạo sự kiện khi ấn vào Button có id là btn_huy
            @Override
            public void onClick(View v) {
                onBackPressed();            // quay lại Activity trước đó
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {                 // khởi tạo sự kiện khi ấn vào ImageButton có id là btn_back
            @Override
            public void onClick(View v) {
                onBackPressed();            // quay lại Activity trước đó
            }
        });

        btn_home = findViewById(R.id.imagebutton_home);             // tìm đến id của ImageButton tương ứng

        btn_home.setOnClickListener(new View.OnClickListener() {            // khởi tạo sự kiện khi ấn vào ImageButton có id là btn_home
            @Override
            public void onClick(View v) {
                Intent intent_main_activity_select = new Intent(Activity_Chinhsua_Doituong.this, MainActivity_Select.class);    // gọi ra Activity là MainActivity_Select
                startActivity(intent_main_activity_select);                 // mở Activity
            }
        });
    }

    // hàm chỉnh lại đối tượng
    private void chinhsua_doituong(){
        // The name is trimmed, so input made only of whitespace counts as empty and is rejected.
        // The contact field may be empty.
        String chinhsuaten = edt_ten_doi_tuong.getText().toString().trim();     // lấy nội dung của đối tượng người dùng nhập

        // kiểm tra xem có nội dung trong đối tượng người dùng nhập không
        // nếu không có sẽ đưa ra câu nhắc nhở và trả về giá trị rỗng
        if(TextUtils.isEmpty(chinhsuaten)){
            edt_ten_doi_tuong.setError(getString(R.string.vuilongnhapten));       // đưa ra câu nhắc nhở khi người dùng không nhập giá trị vào
            return;
        }

        // lấy nội dung thông tin liên hệ mà người dùng nhập vào
        String thongtin_lienhe = edt_thongtinlienhe.getText().toString().trim();

        // cập nhật nội dung chỉnh sửa mới
        doituong_chinhsua.change_Ten(chinhsuaten);
        doituong_chinhsua.change_Thongtin_lienhe(thongtin_lienhe);

        // vòng lặp
        for(int i = 0 ; i< list_doi_tuong.size() ; i++){
            Long time = list_doi_tuong.get(i).get_Time_tao_doi_tuong();
            // The Long values are compared with equals, not ==. Boxed Longs outside the small
            // cached range are distinct objects even when their values are equal.
            if(doituong_chinhsua.get_Time_tao_doi_tuong().equals(time)){
                list_doi_tuong.set(i,doituong_chinhsua);      // trong danh sách đối tượng hiện tại, lấy được đối tượng có nội dung giống với đối tượng người dùng đang nhập
                break;
            }
        }

        // Only the first stopwatch's list is ever read or written on this screen.
        list_dong_ho_bam_gio.get(0).change_list_doi_tuong(list_doi_tuong);   // cập nhật đối tượng mới vào trong đồng hồ bấm giờ đang sử dụng
        saveData_Donghobamgio(list_dong_ho_bam_gio);                        // lưu lại dữ liệu vào máy người dùng

        Intent intent_Activity_Them_Doituong = new Intent(Activity_Chinhsua_Doituong.this, MainActivity_Them_Doituong.class);        // gọi ra Activity là MainActivity_Them_Doituong
        startActivity(intent_Activity_Them_Doituong);                           // mở Activity
    }

    // hàm lưu vào đồng hồ bấm giờ
    private void saveData_Donghobamgio(ArrayList<Dong_ho_bam_gio> list_dong_ho){
        // The file name and the "dong_ho_bam_gio" key must match the ones used by the other
        // screens that read this data.
        SharedPreferences sharedPreferences = getSharedPreferences("ung_dung_dong_ho_bam_gio",MODE_PRIVATE);        // mở bộ nhớ SharedPreferences của ứng dụng
        SharedPreferences.Editor editor = sharedPreferences.edit();                 // mở editor

        Gson gson = new Gson();
        String json = gson.toJson(list_dong_ho);
        editor.putString("dong_ho_bam_gio", json);                        // lưu nội dung json vào máy người dùng

        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so the screen opened next already reads the new list.
        editor.apply();                                                     // thực hiện lưu vào máy người dùng
    }

    // hàm load danh sách đối tượng
    private void loadData_danhsach_doituong(){
        SharedPreferences sharedPreferences = getSharedPreferences("ung_dung_dong_ho_bam_gio",MODE_PRIVATE);    // mở bộ nhớ SharedPreferences của ứng dụng
        Gson gson = new Gson();
        String json = sharedPreferences.getString("dong_ho_bam_gio", null);            // lấy ra nội dung json
        Type type = new TypeToken<ArrayList<Dong_ho_bam_gio>>() {}.getType();
        // Gson returns null for a null string, which is what getString yields when nothing has
        // been saved yet. The null case is handled just below.
        list_dong_ho_bam_gio = gson.fromJson(json, type);                       // lấy ra danh sách đối tượng trong đồng hồ bấm giờ

        // kiểm tra nếu list_dong_ho_bam_gio có nội dung la null
        if(list_dong_ho_bam_gio == null){
            // The default stopwatch has three empty lists and a name made of the string resource
            // followed by "1".
            Dong_ho_bam_gio dong_ho_bam_gio = new Dong_ho_bam_gio(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), getString(R.string.donghobamgio) + "1", null ,null );

            list_dong_ho_bam_gio = new ArrayList<>();                           // lấy ra danh sách đồng hồ bấm giờ
            list_dong_ho_bam_gio.add(dong_ho_bam_gio);                          // thêm nội dung vào ds đồng hồ bấm giờ
        }

        list_doi_tuong = list_dong_ho_bam_gio.get(0).get_list_doi_tuong();   // lấy được nội dung từ trong đồng hồ bấm giờ

        Bundle extras =getIntent().getExtras();             // lấy thông tin từ những Activity được truyền đến
        if (extras != null) {                                               // nếu extras có nội dung
            String doi_tuong_chinh_sua = extras.getString("Chinhsuadoituong");      // lấy nội dung
            if(doi_tuong_chinh_sua != null){              // nếu nội dung tồn tại
                // The extra holds a Doituong serialized by Gson. Without this extra,
                // doituong_chinhsua stays null.
                doituong_chinhsua = convert_string_to_doituong(doi_tuong_chinh_sua);      // chuyển đổi từ json sang dạng dữ liệu là Doi tuong
                edt_ten_doi_tuong.setText(doituong_chinhsua.get_Ten());             // hiển thị lại nội dung
                edt_thongtinlienhe.setText(doituong_chinhsua.get_Thongtin_lienhe());    // hiển thị lại nội dung
            }
        }
    }

    // hàm chuyển đổi json sang dạng dữ liệu là Doituong
    private Doituong convert_string_to_doituong(String doituong_chinh_sua){
        Gson gson = new Gson();
        Doituong doituong = gson.fromJson(doituong_chinh_sua, new TypeToken<Doituong>() {}.getType());
        return  doituong;
    }

    // hàm load nội dung boolean
    private boolean loadData_boolean(String luu_tru){
        SharedPreferences sharedPreferences = getSharedPreferences("ung_dung_dong_ho_bam_gio",MODE_PRIVATE);    // mở bộ nhớ SharedPreferences của ứng dụng
        boolean  string_save = sharedPreferences.getBoolean(luu_tru, false);         // lấy nội dung boolean

        return string_save;
    }

    /**
     * Any earlier view in the container is replaced. load_quangcao_xenke receives the same request
     * object as the banner.
     */
    private void loadBanner() {
        adView = new AdView(this);              // khởi tạo ra giá trị chung
        adView.setAdUnitId(function.AD_UNIT_BANNER_ID);                // lấy nội dung id quảng cáo banner trong Function
        adView.setAdSize(getAdSize());              // đặt chiều rộng, chiều dài của quảng cáo

        // Replace ad container with new ad view.
        adContainerView.removeAllViews();               // xoá trắng khung quảng cáo
        adContainerView.addView(adView);                // đặt quảng cáo banner vào trong khung quảng cáo

        AdRequest adRequest = new AdRequest.Builder().build();                          // khởi tạo ra quảng cáo

        // Start loading the ad in the background.
        adView.loadAd(adRequest);           // load quảng cáo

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

        // The width is in pixels and is 0 until the container has been laid out.
        float adWidthPixels = adContainerView.getWidth();                               // đặt chiều rộng

        // If the ad hasn't been laid out, default to the full screen width.
        // Nếu khung quảng cáo chưa được bố trí, sẽ đặt theo chiều rộng của màn hình.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;                         // đặt theo chiều rộng của màn hình
        }

        // Example: 1080 px / density 2.75 = 392.7, truncated to 392 dp.
        int adWidth = (int) (adWidthPixels / density);          // đặt chiều rộng của quảng cáo

        // lấy ra chiều rộng và chiều dài của quảng cáo
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
