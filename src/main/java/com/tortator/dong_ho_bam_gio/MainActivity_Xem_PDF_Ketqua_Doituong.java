/*
 * Builds a PDF report of one object's timed results, saves it in app storage, shows its pages as
 * images and lets the user share it. onCreate waits for the list to be laid out, then calls
 * save_bill_pdf1, which draws the document through creat_pdf and writes it to internal storage. It
 * also keeps a read-only descriptor and a share URI. runThread_save_image then renders every page
 * to a bitmap on a background thread and notifies the adapter on the UI thread. The drawing
 * methods share pdfDocument, myPage, canvas, the paints and the y cursor, so they must run as
 * start_pdf, pdf_noidung, finish_pdf.
 */
package com.tortator.dong_ho_bam_gio;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class MainActivity_Xem_PDF_Ketqua_Doituong extends AppCompatActivity {

    /**
     * The same list instance is handed to the adapter, so items are added to it only on the UI
     * thread and the adapter is notified once they are all in.
     */
    private ArrayList<Bitmap> exampleList_pdf = new ArrayList<>();
    private RecyclerView mRecyclerView_pdf;
    private LinearLayoutManager mLayoutManager_pdf;
    private ExampleAdapter_Page_PDF mAdapter_pdf;
    /**
     * Set by save_bill_pdf1 to a read-only handle on the written file; rendering is started only
     * when it is non-null.
     */
    private ParcelFileDescriptor parcelFileDescriptor = null;
    private ImageButton btn_back,btn_share;
    private ConstraintLayout layout_main;
    private HorizontalScrollView horizontalScrollView;
    private ConstraintLayout constraintLayout_progressbar;
    /**
     * Measured width of the list in pixels; it stays 0 until the posted runnable in onCreate runs,
     * and every page bitmap is this wide.
     */
    private int width = 0;

    /**
     * Page size in PDF units; the border, the centred title at pagewidth/2 and the rules from
     * x=100 to pagewidth-100 all assume these values.
     */
    private int pageHeight = 841;
    private int pagewidth = 595;

    //Chứa đường kẻ ngang dưới tiêu đề
    Paint paint_line = new Paint();
    //Chứa đường viên
    Paint paint_border = new Paint();
    private PdfDocument pdfDocument;
    private PdfDocument.PageInfo mypageInfo;
    private PdfDocument.Page myPage;
    private Canvas canvas;
    /**
     * Vertical text baseline on the current page; each drawing step adds to it and
     * creat_page_new_pdf resets it on a page break.
     */
    private int y = 0;
    private static final int STORAGE_PERMISSION_CODE = 101;
    private ArrayList<Nhatky> all_list_nhat_ky;
    Paint paint_text = new Paint();
    private File file;
    private ArrayList<Dong_ho_bam_gio> list_dong_ho_bam_gio;
    /**
     * Stays null until a PDF has been written, and sharePDF ignores null, so tapping share earlier
     * does nothing.
     */
    private Uri uri_share = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main_xem_pdf_strong);

        layout_main = findViewById(R.id.layout_main);
        horizontalScrollView = findViewById(R.id.scroll_view_horti);

        constraintLayout_progressbar = findViewById(R.id.layout_dangtaifile);

        btn_share = findViewById(R.id.btn_share);
        btn_back = findViewById(R.id.btn_back);
        mRecyclerView_pdf = findViewById(R.id.recyclerView_xem_pdf);
        mRecyclerView_pdf.setHasFixedSize(true);
        mLayoutManager_pdf  = new LinearLayoutManager(this);
        // The adapter keeps a reference to exampleList_pdf, which is why open_pdf fills that list
        // rather than creating a new one.
        mAdapter_pdf = new ExampleAdapter_Page_PDF(MainActivity_Xem_PDF_Ketqua_Doituong.this,exampleList_pdf);

        mRecyclerView_pdf.setLayoutManager(mLayoutManager_pdf);
        mRecyclerView_pdf.setAdapter(mAdapter_pdf);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRecyclerView_pdf.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        // Posting defers the work until after layout: getWidth returns 0 before that, and
        // Bitmap.createBitmap throws for a zero width.
        mRecyclerView_pdf.post(new Runnable() {
            @Override
            public void run() {

                width = mRecyclerView_pdf.getWidth();
                save_bill_pdf1();

                // Pages are rendered only when save_bill_pdf1 managed to open the written file.
                if(parcelFileDescriptor!=null){
                    runThread_save_image();
                }
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity_Xem_PDF_Ketqua_Doituong.this.onBackPressed();
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePDF(uri_share);
            }
        });
    }

    /**
     * Renders every page of the given PDF into a bitmap as wide as the list. It appends the
     * bitmaps, on the UI thread, to the list the adapter already holds, so the caller must notify
     * the adapter afterwards.
     */
    private void open_pdf(ParcelFileDescriptor parcelFileDescriptor){
        PdfRenderer renderer = null;
        try {
            renderer = new PdfRenderer(parcelFileDescriptor);
        } catch (IOException e) {
            e.printStackTrace();
        }
        final int pageCount = renderer.getPageCount();
        for (int i = 0; i < pageCount; i++) {
            PdfRenderer.Page page = renderer.openPage(i);
            // Scales each page to the list width while keeping its aspect ratio: with width 1080
            // and a 595×841 page, 841/595 ≈ 1.4134, so the bitmap is 1080×1527.
            float page_height = (float) page.getHeight()/page.getWidth();
            int live_height = Math.round(width*page_height);
            Bitmap bitmap = Bitmap.createBitmap(width,live_height, Bitmap.Config.ARGB_8888);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            // Adding on the UI thread keeps adapter data off the worker thread; these posts run in
            // order, before the notify that runThread_save_image posts after open_pdf returns.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exampleList_pdf.add(bitmap);
                }
            });
            // PdfRenderer allows only one open page at a time, so each page is closed before the
            // next is opened.
            page.close();
        }
        renderer.close();
    }

    /**
     * Shows the progress layout and hides share while open_pdf renders on a new thread, then
     * restores both and refreshes the list in a single UI-thread post.
     */
    private void runThread_save_image(){
        constraintLayout_progressbar.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.INVISIBLE);
        Thread myThread = new Thread() {
            @Override
            public void run() {
                open_pdf(parcelFileDescriptor);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        constraintLayout_progressbar.setVisibility(View.INVISIBLE);
                        btn_share.setVisibility(View.VISIBLE);
                        mAdapter_pdf.notifyDataSetChanged();
                    }
                });
            }
        };
        myThread.start();
    }

    /**
     * Builds a fresh PdfDocument each time because a closed document cannot take new pages, then
     * writes it to the app's private files directory as the app name plus ".pdf". Any I/O error is
     * rethrown as a RuntimeException.
     */
    private void save_bill_pdf1(){

        pdfDocument = new PdfDocument();
        creat_pdf();
        final File dir = getFilesDir();
        String namefile = getString (R.string.app_name)+".pdf";
        File file = new File(dir,namefile);
        if(file.exists()){
            file.delete();
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            pdfDocument.writeTo(outputStream);
            // The document is closed only after writeTo, since writing needs its finished pages.
            pdfDocument.close();
            outputStream.close();
            parcelFileDescriptor = null;
            // The read-only descriptor is what open_pdf hands to PdfRenderer.
            parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            // FileProvider.getUriForFile succeeds only if this authority matches a registered
            // provider whose paths cover the files directory; the resulting content URI is what
            // sharePDF sends.
            uri_share = FileProvider.getUriForFile(this, "com.tortator.dong_ho_bam_gio.fileprovider",file);
        } catch (java.io.FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void save_bill_pdf(){

        pdfDocument = new PdfDocument();
        creat_pdf();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver contentResolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, getString (R.string.app_name)+".pdf");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                Uri pdfUri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                OutputStream out = contentResolver.openOutputStream(pdfUri);
                pdfDocument.writeTo(out);
                pdfDocument.close();
                parcelFileDescriptor = null;
                parcelFileDescriptor = contentResolver.openFileDescriptor(pdfUri, "r");
                uri_share = pdfUri;
            }else{
                String targetPdf = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();
                File filePath = new File(targetPdf, getString (R.string.app_name)+".pdf");
                FileOutputStream outputStream = new FileOutputStream(filePath);
                pdfDocument.writeTo(outputStream);
                pdfDocument.close();
                parcelFileDescriptor = null;
                parcelFileDescriptor = ParcelFileDescriptor.open(filePath, ParcelFileDescriptor.MODE_READ_ONLY);
                uri_share = FileProvider.getUriForFile(this, "com.tortator.dong_ho_bam_gio.fileprovider",filePath);
            }

        } catch (java.io.FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Starts a new page once the cursor passes 771, which leaves 70 units of the 841-high page.
     * For example, a row drawn at y=780 with its rule at 786 still lands on the old page; the next
     * call sees 786 and resets to 50, so the next row goes at 70. New pages get no border or
     * title, because only start_pdf draws those.
     */
    private void creat_page_new_pdf(){
        if(y>771) {
            y = 50;
            pdfDocument.finishPage(myPage);
            myPage = pdfDocument.startPage(mypageInfo);
            canvas = myPage.getCanvas();
        }
    }

    private void request_permission(){

               checkPermission(WRITE_EXTERNAL_STORAGE, STORAGE_PERMISSION_CODE);
    }

    /**
     * Asks for the permission only when it is currently denied; the user's answer arrives in
     * onRequestPermissionsResult with the same request code.
     */
    public void checkPermission(String permission, int requestCode) {
            // Checking if permission is granted or not.
        if (ContextCompat.checkSelfPermission(MainActivity_Xem_PDF_Ketqua_Doituong.this, permission)== PackageManager.PERMISSION_DENIED)
        {
                ActivityCompat.requestPermissions(MainActivity_Xem_PDF_Ketqua_Doituong.this,new String[] { permission }, requestCode);
         }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==STORAGE_PERMISSION_CODE){
            // On a grant it rebuilds and renders the PDF exactly as onCreate does; a denial, an
            // empty result or another request code changes nothing.
            if(grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                save_bill_pdf1();
                if(parcelFileDescriptor!=null){
                    runThread_save_image();
                }
            }
        }
    }
    //PDF
    private void creat_pdf() {
        // The order matters: start_pdf opens the first page and sets the paints and cursor,
        // pdf_noidung draws into that page, and finish_pdf closes whichever page is open last.
        start_pdf();
        pdf_noidung();
        finish_pdf();
    }
    private void start_pdf() {

        mypageInfo = new PdfDocument.PageInfo.Builder(pagewidth, pageHeight, 1).create();
        myPage = pdfDocument.startPage(mypageInfo);
        canvas = myPage.getCanvas();

        // All three paints are reset here because pdf_noidung and write_theo_noidung_pdf change
        // their size, alignment and boldness, and a rebuild must start from the same state.
        paint_border.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        paint_border.setStrokeWidth(2);
        paint_border.setStyle(Paint.Style.STROKE);
        paint_border.setColor(ContextCompat.getColor(MainActivity_Xem_PDF_Ketqua_Doituong.this, R.color.black));

        paint_line.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        paint_line.setStrokeWidth(10);
        paint_line.setStyle(Paint.Style.STROKE);
        paint_line.setColor(ContextCompat.getColor(MainActivity_Xem_PDF_Ketqua_Doituong.this, R.color.black));

        paint_text.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        paint_text.setTextSize(30);
        paint_text.setTextAlign(Paint.Align.CENTER);
        paint_text.setColor(ContextCompat.getColor(MainActivity_Xem_PDF_Ketqua_Doituong.this, R.color.black));

        y =0;

        // The border is drawn around the first page only.
        canvas.drawRect(0,0,pagewidth,pageHeight,paint_border);

        // The title baseline sits at y=60 and the rule below it at y=75.
        y = y + 60;
        String title = getString(R.string.app_name);
        canvas.drawText(title,pagewidth/2,y,paint_text);

        y = y + 15;
        // Width 5 replaces the 10 set above, so the rule is drawn 5 units thick.
        paint_line.setStrokeWidth(5);
        canvas.drawLine(100, y, (float)pagewidth -100, y, paint_line);
    }
    private void finish_pdf(){
        // The last page must be finished before writeTo in save_bill_pdf1.
        pdfDocument.finishPage(myPage);
    }
    private void pdf_noidung(){

        ArrayList<Noidung> list_noidung = new ArrayList<>();
        ArrayList<Xem_Ketqua_Doituong> list_ketqua_doituong = new ArrayList<>();
        ArrayList<Xem_Ketqua_Doituong> list_ketqua_theo_noidung = new ArrayList<>();
        // Must run first: it fills all_list_nhat_ky, which the matching loop below reads.
        loadData_Dongho_Bamgio_load_Nhat_Ky();

        Bundle bundle_doi_tuong =getIntent().getExtras();
        // The object arrives as JSON under "Doituong"; without it nothing is drawn below the
        // header.
        String doituong_string = bundle_doi_tuong.getString("Doituong",null);
        Doituong doituong = null;
        if(doituong_string!=null){
            doituong = convert_string_to_doituong(doituong_string);

            String ten_doituong = doituong.get_Ten();
            String thongtin_doituong = doituong.get_Thongtin_lienhe();

            if(doituong!=null){
                // The object's name goes on y=104, just below the rule at 75, in left-aligned
                // 17-size text.
                y +=29;
                paint_text.setTextSize(17);
                paint_text.setFakeBoldText(false);
                paint_text.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(getString ( R.string.tendoituong)+": "+ten_doituong,100,y,paint_text);

                // The contact line and its 20-unit advance appear only when the contact info is
                // non-empty.
                if(thongtin_doituong!=null&&!thongtin_doituong.equals("")) {
                    y += 20;
                    canvas.drawText(getString ( R.string.thongtindoituong)+": " + thongtin_doituong, 100, y, paint_text);
                }

                for(int i = 0; i<all_list_nhat_ky.size();i++){
                    ArrayList<Ketqua> ketqua = all_list_nhat_ky.get(i).get_Ket_qua();
                    Noidung noidung = all_list_nhat_ky.get(i).get_Noi_dung();
                    Long time_luu = all_list_nhat_ky.get(i).get_Time_luu_nhat_ki();

                    // Diary entries without content are skipped, because results are grouped by
                    // content name.
                    if(noidung!=null) {
                        for (int j = 0; j < ketqua.size(); j++) {

                            // A result matches when its object has the same name and equal contact
                            // info; Objects.equals makes two nulls equal. So a target "A" with
                            // null info matches a result for "A"/null but not one for "A" with a
                            // phone number.
                            if (ketqua.get(j).get_Doi_tuong() != null&&ketqua.get(j).get_Doi_tuong().get_Ten().equals(ten_doituong)&&Objects.equals(ketqua.get(j).get_Doi_tuong().get_Thongtin_lienhe(), thongtin_doituong)) {

                                Long time = ketqua.get(j).getTime();
                                Xem_Ketqua_Doituong xem_ket_qua_doi_tuong = new Xem_Ketqua_Doituong(time, noidung, time_luu, null, null);
                                list_ketqua_doituong.add(xem_ket_qua_doi_tuong);
                                // Keeps one Noidung per distinct name, the first one seen, so two
                                // entries with different Noidung objects but the same name end up
                                // in one section.
                                boolean check_kiemtranoidung = false;
                                for (int k = 0; k < list_noidung.size(); k++) {
                                    if (list_noidung.get(k).get_Ten_noi_dung().equals(noidung.get_Ten_noi_dung())) {
                                        check_kiemtranoidung = true;
                                        break;
                                    }
                                }
                                if (check_kiemtranoidung == false) {
                                    list_noidung.add(noidung);
                                    System.out.println("size_noidung: " + list_noidung.size());
                                }
                            }
                        }
                    }
                }
            }

            // Second pass: for each distinct content name, gather its matching results in diary
            // order and draw one section. The reused list is cleared on every pass, which is fine
            // because write_theo_noidung_pdf finishes with it before the next clear.
            for(int i = 0; i<list_noidung.size();i++){
                Noidung noi_dung = list_noidung.get(i);
                list_ketqua_theo_noidung.clear();
                for(int j = 0; j<list_ketqua_doituong.size();j++){
                    Noidung noidung = list_ketqua_doituong.get(j).get_Noidung();
                    if(noi_dung.get_Ten_noi_dung().equals(noidung.get_Ten_noi_dung())){
                        list_ketqua_theo_noidung.add(list_ketqua_doituong.get(j));
                    }
                }
                if(list_ketqua_theo_noidung.size()>0){
                    write_theo_noidung_pdf(noi_dung,list_ketqua_theo_noidung);
                }
            }
        }
    }
    /**
     * Draws one section: a bold heading with the content name, then a column header and one
     * numbered row per result. Each row holds the index, the formatted result time and the diary
     * save date, centred at x=170, 270 and 410, with a dashed rule 6 units below it. A row takes
     * 26 units in all.
     */
    private void write_theo_noidung_pdf(Noidung noidung,ArrayList<Xem_Ketqua_Doituong> list_ketqua){
        Paint paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        // Dashes are 5 units on and 5 units off.
        paint.setPathEffect(new DashPathEffect(new float[] { 5, 5 }, 0));
        paint.setColor(ContextCompat.getColor(MainActivity_Xem_PDF_Ketqua_Doituong.this, R.color.black));

        // The page-break check runs before the heading, the header and each row, so a section can
        // split across pages; the column header is not repeated on the new page.
        creat_page_new_pdf();
        paint_text.setTextSize(15);
        paint_text.setFakeBoldText(true);
        paint_text.setTextAlign(Paint.Align.LEFT);

        y +=29;
        canvas.drawText(getString ( R.string.noidung)+": "+noidung.get_Ten_noi_dung(),100,y,paint_text);

        creat_page_new_pdf();
        paint_text.setTextSize(15);
        paint_text.setFakeBoldText(false);
        paint_text.setTextAlign(Paint.Align.CENTER);

        y +=20;
        canvas.drawText(getString ( R.string.sothutu),170,y,paint_text);
        canvas.drawText(getString ( R.string.ket_qua),270,y,paint_text);
        canvas.drawText(getString ( R.string.thoigian),410,y,paint_text);

        for(int i = 0; i<list_ketqua.size();i++){
            creat_page_new_pdf();
            y +=20;

            // Numbering restarts at 1 in every section.
            String sothutu_string = String.valueOf(i+1);
            String ket_qua_string = hienthi_gio_pdf(list_ketqua.get(i).getTime());
            String thoigian=hien_thi_date(list_ketqua.get(i).getDate_time_luu());
            paint_text.setTextSize(15);
            paint_text.setFakeBoldText(false);
            paint_text.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(sothutu_string,170,y,paint_text);
            canvas.drawText(ket_qua_string,270,y,paint_text);
            canvas.drawText(thoigian,410,y,paint_text);
            y += 6;

            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(new DashPathEffect(new float[] { 5, 5 }, 0));
            paint.setColor(ContextCompat.getColor(MainActivity_Xem_PDF_Ketqua_Doituong.this, R.color.black));
            canvas.drawLine(100, y, (float)pagewidth -100, y, paint);
        }
    }
    /**
     * Formats epoch milliseconds with the device's default time zone and locale, for example "
     * 14:05  03/07/2021", with the leading space kept.
     */
    private String hien_thi_date(Long time){
        Date date = new Date(time);
        SimpleDateFormat df2 = new SimpleDateFormat(" HH:mm  dd/MM/yyyy");
        String dateText = df2.format(date);
        return dateText;
    }
    /**
     * Splits milliseconds into hours, minutes, seconds and hundredths, padding each to two digits
     * and omitting hours when they are 0. For example, 3723456 gives 1 h, then a remainder of
     * 123456 gives 2 min, 3456 gives 3 s and 456 gives 45, so the result is "01:02:03,45". With
     * 65430 it gives "01:05,43".
     */
    private String hienthi_gio_pdf(long time){

        int hours = (int) time / 3600000;

        time = time - 3600000*hours;
        int minutes = (int) time / 60000;

        time = time - 60000*minutes;
        int seconds = (int) time / 1000;

        time = time - 1000*seconds;
        // Divides the leftover milliseconds by 10, so the last field shows hundredths, truncated
        // rather than rounded.
        int milliseconds = (int) time / 10;
        String timeString = hours==0? "":(hours < 10 ? "0" + hours + ":" : String.valueOf(hours) + ":");
        timeString = timeString + (minutes < 10 ? "0" + minutes + ":" : String.valueOf(minutes) + ":");
        timeString = timeString + (seconds < 10 ? "0" + seconds : String.valueOf(seconds));
        timeString = timeString + "," + (milliseconds < 10 ? "0" + milliseconds : String.valueOf(milliseconds));
        return timeString;
    }
    private void sharePDF(Uri ur) {
        // Sends the PDF URI as a stream through a chooser-less ACTION_SEND with a wildcard type;
        // it does nothing when the URI is still null.
        if(ur!=null) {
            Intent intentShare = new Intent();
            intentShare.setAction(Intent.ACTION_SEND);
            intentShare.putExtra(Intent.EXTRA_STREAM, ur);
            intentShare.setType("*/*");
            startActivity(intentShare);
        }
    }
    private Doituong convert_string_to_doituong(String string_doituong) {

        Gson gson = new Gson();

        // Gson maps the JSON onto Doituong by its field names.
        Doituong doituong = gson.fromJson(string_doituong, new TypeToken <Doituong>() {
        }.getType());

        return doituong;
    }
    private void loadData_Dongho_Bamgio_load_Nhat_Ky() {
        // Reads the stopwatch list that is stored as JSON in private preferences under
        // "dong_ho_bam_gio".
        SharedPreferences sharedPreferences = getSharedPreferences("ung_dung_dong_ho_bam_gio", MODE_PRIVATE);
        Gson gson = new Gson();
        String string_list_dong_ho_bam_gio = sharedPreferences.getString("dong_ho_bam_gio", null);
        list_dong_ho_bam_gio = gson.fromJson(string_list_dong_ho_bam_gio, new TypeToken<ArrayList<Dong_ho_bam_gio>>() {
        }.getType());

        // When nothing is stored, it builds a single default stopwatch with empty lists, so the
        // report has no diary entries and therefore no rows.
        if(list_dong_ho_bam_gio==null){
            ArrayList<Nhatky> list_nhatki = new  ArrayList<>();
            ArrayList<Noidung> list_noidung = new ArrayList<>();
            ArrayList<Doituong> list_doituong = new ArrayList<>();
            Dong_ho_bam_gio dong_ho_bam_gio = new Dong_ho_bam_gio(list_nhatki,list_noidung,list_doituong,getString(R.string.donghobamgio)+"1",null,null);
            list_dong_ho_bam_gio = new ArrayList<>();
            list_dong_ho_bam_gio.add(dong_ho_bam_gio);
        }

        // Only the first stopwatch's diary entries are searched for results.
        all_list_nhat_ky = list_dong_ho_bam_gio.get(0).get_list_nhat_ky();
    }
}
