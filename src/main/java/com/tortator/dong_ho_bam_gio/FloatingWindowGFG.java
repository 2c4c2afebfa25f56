/*
 * Builds an overlay window once in onCreate from the current log stored as JSON in shared
 * preferences. The window's time text is kept current by a Runnable that reposts itself on a
 * Handler while the log is playing. The lap list is handed to its adapter once and is not
 * refreshed afterwards. onDestroy undoes both parts: it drops any queued ticks and then removes
 * the view, so no tick keeps running after the window is gone.
 */
package com.tortator.dong_ho_bam_gio;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The small window over other apps that MainActivity's minimize button opens: the current log's
 * time and laps, read from "nhatky_hientai", and a button that opens the app again. MainActivity
 * stops this service when it opens, which removes the window.
 */
public class FloatingWindowGFG extends Service {
    private WindowManager windowManager;
    private View floatView;
    private TextView tv_thoigian;
    /**
     * This is a snapshot read once in onCreate. It is null when the preference key is missing,
     * because Gson returns null for null input.
     */
    private Nhatky nhatky_hientai;
    private Function function = new Function();
    /**
     * The no-argument constructor binds the handler to the looper of the thread that creates the
     * service, which is the main thread. That makes it valid to touch views from the ticks.
     */
    private Handler handler = new Handler();
    private Runnable updater;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound; returning null refuses any binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences sharedPreferences = getSharedPreferences("ung_dung_dong_ho_bam_gio", MODE_PRIVATE);
        // A missing key gives null JSON and so a null log. Both later reads of the log check for
        // this.
        nhatky_hientai = new Gson().fromJson(sharedPreferences.getString("nhatky_hientai", null), new TypeToken<Nhatky>() {}.getType());

        // The view is inflated with no parent because the window manager hosts it. The root's XML
        // layout params are therefore dropped, and the params built below size the window.
        floatView = LayoutInflater.from(this).inflate(R.layout.layout_floating_window, null);
        tv_thoigian = floatView.findViewById(R.id.hienthi_dotocdo);
        RecyclerView recyclerView = floatView.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ExampleAdapter_List_Result_Float(this,
                nhatky_hientai == null ? new ArrayList<Ketqua>() : nhatky_hientai.get_Ket_qua()));

        Button btn_mo_ungdung = floatView.findViewById(R.id.btn_mo_ungdung);
        btn_mo_ungdung.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Otherwise MainActivity.onResume sends a paid user straight back to this window.
                SharedPreferences.Editor editor = getSharedPreferences("ung_dung_dong_ho_bam_gio", MODE_PRIVATE).edit();
                editor.putBoolean("float_window", false);
                editor.apply();
                // stopSelf leads to onDestroy, which removes the overlay. The activity is started
                // from a service context, which is why FLAG_ACTIVITY_NEW_TASK is set.
                stopSelf();
                Intent intent = new Intent(FloatingWindowGFG.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // Running: now minus Time_init, ticking like MainActivity. Paused: Time_paused. Reset or no log: zero.
        updater = new Runnable() {
            @Override
            public void run() {
                long time = 0;
                if (nhatky_hientai != null && nhatky_hientai.get_Status_playing()) {
                    // The tick reposts only while the log is playing, so a paused or reset log is
                    // drawn once and the chain ends. Example: a Time_init 3,723,450 ms before now
                    // gives 1 h 2 min 3.45 s.
                    handler.postDelayed(this, 60);
                    time = System.currentTimeMillis() - nhatky_hientai.get_Time_init();
                } else if (nhatky_hientai != null && !nhatky_hientai.get_Status_reset()) {
                    time = nhatky_hientai.get_Time_paused();
                }
                tv_thoigian.setText(function.hienthi_gio(FloatingWindowGFG.this, time));
            }
        };
        // The first call draws the time at once and, if the log is playing, starts the 60 ms
        // chain.
        updater.run();

        // The window wraps its content. The overlay type puts it above other apps and requires the
        // overlay permission. Not-focusable keeps key input with the app beneath, and TRANSLUCENT
        // lets transparent areas show through.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // With no x or y offset set, the window sits at the top-start corner.
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(floatView, params);
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback on this handler. This ends the tick chain
        // before the view is detached.
        handler.removeCallbacksAndMessages(null);
        windowManager.removeView(floatView);
        super.onDestroy();
    }
}
