/*
 * Takes a JSON list of Ketqua lap records from the launching intent, draws them as a table onto
 * 595x841-point PdfDocument pages, writes the PDF to app-private storage and shows its pages as
 * bitmaps in a RecyclerView. Once the RecyclerView has a measured width, save_bill_pdf1 builds and
 * writes the file and opens a read-only descriptor. A background thread then renders each page at
 * that width and posts the bitmaps into the list the adapter reads, refreshing the adapter at the
 * end. The fields y, canvas, myPage and pdfDocument are shared drawing state: creat_pdf resets y
 * and starts the first page, pdf_sanpham advances y per row, and creat_page_new_pdf rolls over to
 * a new page when y passes 771.
 */
package com.tortator.dong_ho_bam_gio;

import android.Manifest;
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
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.format.DateFormat;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity_Xem_PDF extends AppCompatActivity {

    /**
     * One bitmap per rendered PDF page, shared by reference with the adapter; it is only mutated
     * inside runOnUiThread callbacks, so the adapter never sees it change off the UI thread.
     */
    private ArrayList<Bitmap> exampleList_pdf = new ArrayList<>();
    private RecyclerView mRecyclerView_pdf;
    private ExampleAdapter_Page_PDF mAdapter_pdf;
    private LinearLayoutManager mLayoutManager_pdf;
    /**
     * Starts empty, so without a "pdf_select" extra the PDF gets only the title, date and column
     * headers.
     */
    private ArrayList<Ketqua> mExampleList_ketqua = new ArrayList<>();
    private ImageButton btn_back, btn_share;
    private PdfDocument.Page myPage;
    private android.graphics.Canvas canvas;
    private ParcelFileDescriptor parcelFileDescriptor = null;
    /**
     * width stays 0 until the post callback reads the RecyclerView width, and page bitmaps are
     * sized from it; y is the baseline cursor in PDF points, advanced as lines are drawn.
     */
    private int width=0, pageHeight = 841, pagewidth = 595, y=0;
    private static final int CREATE_FILE = 1;
    private PdfDocument.PageInfo mypageInfo;
    private ConstraintLayout layout_main, constraintLayout_progressbar;
    private HorizontalScrollView horizontalScrollView;
    private final static int STORAGE_PERMISSION_CODE = 101;
    private PdfDocument pdfDocument;
    /**
     * Set only after a successful save; sharePDF ignores taps while it is still null.
     */
    private Uri uri_share=null;
    private File file;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main_xem_pdf_strong);
        receive_data_from_activity();

        layout_main = findViewById(R.id.layout_main);
        horizontalScrollView = findViewById(R.id.scroll_view_horti);
        constraintLayout_progressbar = findViewById(R.id.layout_dangtaifile);

        btn_share = findViewById(R.id.btn_share);
        btn_back = findViewById(R.id.btn_back);

        mRecyclerView_pdf = findViewById(R.id.recyclerView_xem_pdf);
        mRecyclerView_pdf.setHasFixedSize(true);

        mLayoutManager_pdf = new LinearLayoutManager(this);
        mAdapter_pdf = new ExampleAdapter_Page_PDF(this, exampleList_pdf);

        mRecyclerView_pdf.setLayoutManager(mLayoutManager_pdf);
        mRecyclerView_pdf.setAdapter(mAdapter_pdf);

        ((SimpleItemAnimator)mRecyclerView_pdf.getItemAnimator()).setSupportsChangeAnimations(false);


        // Posting defers this until after the first layout pass, so getWidth returns the real
        // width instead of 0.
        mRecyclerView_pdf.post(new Runnable() {
            public void run() {
                width=mRecyclerView_pdf.getWidth();
                save_bill_pdf1();
                // The render thread is started only when a descriptor was opened for the written
                // file.
                if(parcelFileDescriptor!=null) {
                    runThread_save_image();
                }
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    sharePDF(uri_share);
            }
        });


        // Runs after all views are looked up, because the theme methods set backgrounds on them.
        function_chon_giaodien();

    }

    /**
     * Runs on the worker thread. Each page keeps its aspect ratio at the screen width: a 595x841
     * page with width 1080 gives ratio 841/595 ≈ 1.4134 and a 1080x1527 bitmap.
     */
    private void open_pdf(ParcelFileDescriptor parcelFileDescriptor){
        PdfRenderer pdfRenderer = null;
        try {
            pdfRenderer = new PdfRenderer(parcelFileDescriptor);
        } catch (IOException e) {
            e.printStackTrace();
        }

        final int pageCount = pdfRenderer.getPageCount();

        for (int i = 0; i < pageCount; i++) {
            PdfRenderer.Page page = pdfRenderer.openPage(i);
            //select size
            float ratio;
            ratio = (float) page.getHeight() / page.getWidth();
            Bitmap bitmap = Bitmap.createBitmap(width, Math.round(ratio * width), Bitmap.Config.ARGB_8888);
            // Null clip and null transform let the renderer scale the whole page to fill the
            // bitmap.
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exampleList_pdf.add(bitmap);
                }
            });
            // PdfRenderer allows only one open page at a time, so each page must be closed before
            // the next openPage.
            page.close();
        }

        // Close the PdfRenderer and descriptor.
        pdfRenderer.close();
    }

    /**
     * Shows the progress layout and hides the share button until the pages are on screen.
     */
    private void runThread_save_image(){
        constraintLayout_progressbar.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.INVISIBLE);
        Thread nmThread=new Thread(){
            @Override
            public void run() {
                open_pdf(parcelFileDescriptor);

                //Display on screen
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
        nmThread.start();
    }





    /**
     * Without extras the record list keeps its empty initial value.
     */
    private void receive_data_from_activity() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            String str = data.getString("pdf_select", null);
            mExampleList_ketqua = convert_string_to_list_ketqua(str);
        }
    }

    /**
     * Gson returns null for a null string, so the fallback also covers a missing extra; the field
     * is assigned here as well as returned.
     */
    private ArrayList<Ketqua> convert_string_to_list_ketqua(String str_data) {
        Gson gson = new Gson();
        mExampleList_ketqua = gson.fromJson(str_data, new TypeToken<ArrayList<Ketqua>>() {
        }.getType());

        if (mExampleList_ketqua == null) mExampleList_ketqua = new ArrayList<>();

        return mExampleList_ketqua;
    }

    /**
     * Builds the PDF, then overwrites the app_name + ".pdf" file in internal storage. The document
     * is closed after writing, and the file is then reopened read-only for PdfRenderer. Any IO
     * failure is rethrown as a RuntimeException.
     */
    private void save_bill_pdf1(){
        pdfDocument = new PdfDocument();
        creat_pdf();
        File myFile = new File(MainActivity_Xem_PDF.this.getFilesDir(),getString(R.string.app_name)+".pdf");
        if(myFile.exists()){
            myFile.delete();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(myFile);
            pdfDocument.writeTo(fos);
            pdfDocument.close();
            fos.close();

            parcelFileDescriptor=null;
            parcelFileDescriptor = ParcelFileDescriptor.open(myFile, ParcelFileDescriptor.MODE_READ_ONLY);

            // The authority string must match the FileProvider declared for this app, or
            // getUriForFile throws.
            uri_share = FileProvider.getUriForFile(MainActivity_Xem_PDF.this, "com.tortator.dong_ho_bam_gio.fileprovider", myFile);

        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Same document, but written to shared storage: on Android Q and later through MediaStore into
     * Downloads with a millisecond-timestamped name, otherwise as a fixed-name file in the public
     * Documents folder.
     */
    private void save_bill_pdf() {
        pdfDocument = new PdfDocument();
        creat_pdf();

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, getString(R.string.app_name)+"_"+System.currentTimeMillis()+".pdf");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                OutputStream fos = resolver.openOutputStream(uri);
                pdfDocument.writeTo(fos);
                pdfDocument.close();

                parcelFileDescriptor = null;
                // The descriptor is opened on the MediaStore URI itself, and that URI doubles as
                // the share URI.
                parcelFileDescriptor = resolver.openFileDescriptor(uri, "r");
                uri_share=uri;

            } else {
                String myFilePath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOCUMENTS).toString();
                File myFile = new File(myFilePath, getString(R.string.app_name)+".pdf");

                FileOutputStream fos=new FileOutputStream(myFile);
                pdfDocument.writeTo(fos);
                pdfDocument.close();

                parcelFileDescriptor=null;
                parcelFileDescriptor = ParcelFileDescriptor.open(myFile, ParcelFileDescriptor.MODE_READ_ONLY);

                uri_share = FileProvider.getUriForFile(MainActivity_Xem_PDF.this, "com.tortator.dong_ho_bam_gio.fileprovider", myFile);

            }

        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only opens a stream to the same kind of location as save_bill_pdf; the caller writes and
     * closes it.
     */
    private OutputStream link_save_pdf() throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, getString(R.string.app_name)+".pdf");
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
            Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
            OutputStream fos = resolver.openOutputStream(uri);
            return fos;
        } else {
            String myFilePath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOCUMENTS).toString();
            File myFile = new File(myFilePath, getString(R.string.app_name)+".pdf");
            OutputStream fos = new FileOutputStream(myFile);
            return fos;
        }
    }


    /**
     * 771 leaves 70 points above the 841-point bottom. Past it the current page is finished and a
     * fresh one starts at y=50 with no border or header. Because the check runs before each row's
     * +20, a row baseline can reach 791.
     */
    private void creat_page_new_pdf(){
        if(y>771) {
            pdfDocument.finishPage(myPage);
            y=50;
            myPage = pdfDocument.startPage(mypageInfo);
            canvas = myPage.getCanvas();
        }
    }

    private void request_permission(){
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, STORAGE_PERMISSION_CODE);
    }

    /**
     * Requests the permission only when it is denied; the answer arrives in
     * onRequestPermissionsResult.
     */
    public void checkPermission(String permission, int requestCode)
    {

        // Checking if permission is not granted
        if (ContextCompat.checkSelfPermission(MainActivity_Xem_PDF.this, permission)
                == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(MainActivity_Xem_PDF.this, new String[] { permission }, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // On a grant the PDF is rebuilt and rendered the same way as in onCreate.
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // Checking whether user granted the permission or not.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                save_bill_pdf1();
                if(parcelFileDescriptor!=null) {
                    runThread_save_image();
                }
            }

        }
    }

    /**
     * Must run on a freshly created PdfDocument before writeTo, since it starts the first page and
     * finishes the last. Tracing y: the title is at 60, centred at x=297, the middle of 595. A
     * rule follows at 75, the date at 104 and the column headers at 144.
     */
    private void creat_pdf() {
        mypageInfo = new PdfDocument.PageInfo.Builder(pagewidth, pageHeight, 1).create();

        myPage = pdfDocument.startPage(mypageInfo);

        canvas = myPage.getCanvas();

        Paint paintline2 = new Paint();
        Paint paintline_border = new Paint();
        Paint paintText = new Paint();


        paintline_border.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        paintline_border.setStrokeWidth(2);
        paintline_border.setStyle(Paint.Style.STROKE);
        paintline_border.setColor(ContextCompat.getColor(this, R.color.black));


        paintline2.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        paintline2.setStrokeWidth(10);
        paintline2.setStyle(Paint.Style.STROKE);
        paintline2.setColor(ContextCompat.getColor(this, R.color.black));


        paintText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        paintText.setTextSize(30);
        paintText.setTextAlign(Paint.Align.CENTER);
        paintText.setColor(ContextCompat.getColor(this, R.color.black));


        y=0;

        // page border
        canvas.drawRect(0, 0, pagewidth, pageHeight, paintline_border);

        y+=60;
        String text = getString(R.string.app_name);
        canvas.drawText(text, 297, y, paintText);

        y+=15;
        // Overrides the stroke width of 10 set above, so the rule under the title is drawn 5
        // points thick.
        paintline2.setStrokeWidth(5);
        canvas.drawLine(100, y, 495, y, paintline2);

        // Formatted with the device locale, so day and month names follow the system language.
        text = DateFormat.format("EEEE, dd MMMM, yyyy HH:mm:ss", Calendar.getInstance().getTime()).toString();

        paintText.setTextSize(15);
        paintText.setTextAlign(Paint.Align.LEFT);
        paintText.setFakeBoldText(false);
        y+=29;
        canvas.drawText(text, 50, y, paintText);

        paintText.setTextSize(15);
        paintText.setFakeBoldText(false);
        paintText.setTextAlign(Paint.Align.CENTER);

        //vẽ những chuổi lần lượt hiện thị trên mỗi cột
        y+=40;
        // The x positions 140, 240, 360 and 450 are shared with the row text in pdf_sanpham, so
        // headers and values line up.
        canvas.drawText(getString(R.string.vong), 140, y, paintText);
        canvas.drawText(getString(R.string.thoigian), 240, y, paintText);
        canvas.drawText(getString(R.string.chenhlech), 360, y, paintText);
        canvas.drawText(getString(R.string.ten), 450, y, paintText);

        Paint paint_linenet = new Paint();
        paint_linenet.setStrokeWidth(1);
        paint_linenet.setStyle(Paint.Style.STROKE);
        paint_linenet.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        paint_linenet.setColor(ContextCompat.getColor(this, R.color.black));


        pdf_sanpham(paintText, paint_linenet);


        pdfDocument.finishPage(myPage);

    }

    /**
     * Each row takes 26 points: 20 down to the text baseline and 6 down to a dashed rule. Starting
     * from 144, the first page holds 25 rows (144+26*25 = 794 > 771); later pages start at 50 and
     * hold 28.
     */
    private void pdf_sanpham(Paint paintText, Paint paint_linenet) {
        for(int i=0; i<mExampleList_ketqua.size(); i++){
            creat_page_new_pdf();

            y+=20;

            // The round number counts down, so the first record is labelled with the list size and
            // the last with 1.
            String str_vong= String.valueOf(mExampleList_ketqua.size()-i);
            Long value_long = mExampleList_ketqua.get(i).getTime();
            String str_thoigian = hienthi_gio_pdf(value_long);

            String str_chenhlech;
            // The last record has no following record, so its gap is its own time measured from
            // zero.
            if(i==mExampleList_ketqua.size()-1) {
                str_chenhlech ="+"+hienthi_gio_pdf(value_long);
            }else{
                Long value_long_tru_1 =mExampleList_ketqua.get(i+1).getTime();
                str_chenhlech = "+"+function_khoangcach_time(value_long,value_long_tru_1);
            }

            // Rows whose record has no Doi_tuong get an empty name column.
            String str_ten= mExampleList_ketqua.get(i).get_Doi_tuong()==null? "": mExampleList_ketqua.get(i).get_Doi_tuong().get_Ten();

            paintText.setTextSize(15);
            paintText.setFakeBoldText(false);
            paintText.setTextAlign(Paint.Align.CENTER);

            canvas.drawText(str_vong, 140, y, paintText);
            canvas.drawText(str_thoigian, 240, y, paintText);
            canvas.drawText(str_chenhlech, 360, y, paintText);
            canvas.drawText(str_ten, 450, y, paintText);

            y+=6;
            paint_linenet.setStrokeWidth(1);
            paint_linenet.setStyle(Paint.Style.STROKE);
            paint_linenet.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
            paint_linenet.setColor(ContextCompat.getColor(this, R.color.black));
            canvas.drawLine(100,y,495,y, paint_linenet);
        }
    }


    /**
     * Both times are truncated to 10 ms before subtracting, so the gap matches the hundredths
     * shown for each time. For example, 12345 and 6789 give 12340 - 6780 = 5560, shown as
     * "00:05,56".
     */
    private String function_khoangcach_time(long value_long, long value_long_tru_1) {
        long tru_value = (value_long/10)*10 - (value_long_tru_1/10)*10;
        return hienthi_gio_pdf(tru_value);
    }

    /**
     * Splits milliseconds into hours, minutes, seconds and hundredths by successive division and
     * subtraction. For example, 3723456 gives 1 h, 2 min, 3 s and 456 ms, which becomes 45
     * hundredths and "01:02:03,45". The hour part is dropped when it is zero, so 65432 gives
     * "01:05,43".
     */
    private String hienthi_gio_pdf(long value_long) {
        String str = "";

        //chuyen đổi thời gian total milliseconds sang định dạng gg:ph:gi,xx
        int hour_int = (int) value_long / 3600000;

        value_long = value_long - hour_int * 3600000;

        int minute_int = (int) value_long / 60000;
        value_long = value_long - minute_int * 60000;

        int second_int = (int) value_long / 1000;

        // phần lẻ của giây, tính theo đơn vị 1/100 giây
        value_long = value_long - second_int * 1000;
        // Hundredths are truncated, not rounded: 456 ms shows as 45.
        value_long = value_long / 10;
        int millisecond_int = (int) value_long;

        //hiển thị
        str += hour_int == 0 ? "" : hour_int < 10 ? "0" + hour_int + ":" : String.valueOf(hour_int) + ":";
        str += minute_int < 10 ? "0" + minute_int + ":" : String.valueOf(minute_int) + ":";
        str += second_int < 10 ? "0" + second_int : String.valueOf(second_int);

        str += "," + (millisecond_int < 10 ? "0" + millisecond_int : String.valueOf(millisecond_int));
        return str;
    }



    /**
     * Opens the system document picker with a suggested "invoice.pdf" name, starting at
     * pickerInitialUri; the picker answers with request code CREATE_FILE.
     */
    private void createFile(Uri pickerInitialUri) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_TITLE, "invoice.pdf");
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, pickerInitialUri);
        startActivityForResult(intent, CREATE_FILE);
    }


    /**
     * Sends the stream URI with a wildcard MIME type and starts the target activity directly,
     * without a chooser.
     */
    private void sharePDF(Uri uri) {
        if( uri==null) return;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("*/*");
        startActivity(intent);
    }



    /**
     * The "giaodien" preference is 0 when unset. Values 0 and 1 choose the strong layout, and any
     * other value chooses the cute one.
     */
    private void function_chon_giaodien() {
        int Background_int = load_int_Preferences("giaodien");

        switch(Background_int){
            case 0: layout_giaodien_strong();
                break;
            case 1: layout_giaodien_strong();
                break;
            default: layout_giaodien_cute();
                break;
        }
    }

    private void layout_giaodien_strong() {
        layout_main.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        horizontalScrollView.setBackgroundColor(getResources().getColor(R.color.nau));
        mRecyclerView_pdf.setBackgroundColor(getResources().getColor(R.color.nau));
    }

    /**
     * Sets the same three colours as layout_giaodien_strong.
     */
    private void layout_giaodien_cute() {
        layout_main.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        horizontalScrollView.setBackgroundColor(getResources().getColor(R.color.nau));
        mRecyclerView_pdf.setBackgroundColor(getResources().getColor(R.color.nau));
    }

    /**
     * Reads from the private "stopwatch" preferences file and returns 0 when the key has never
     * been stored.
     */
    private int load_int_Preferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("stopwatch", MODE_PRIVATE);
        return sharedPreferences.getInt(key, 0);
    }
}
