/*
 * Shows a menu of icon, title and description rows that opens the stopwatch, log list, content and
 * object screens, plus an upgrade button that opens the payment screen. On creation it also reads
 * saved preferences, and if a log is stored as running it opens the stopwatch screen straight
 * away. The arrays images, mTitle and mDescription run in parallel: index i of each describes row
 * i, and the click handler maps positions in the same order.
 */
package com.tortator.dong_ho_bam_gio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MainActivity_Select extends AppCompatActivity {
    private ImageView btn_nangcap;
    private ListView listView;
    private String [] mTitle;
    private String [] mDescription;
    /**
     * Its length sets the row count through getCount, so mTitle and mDescription must hold at
     * least as many entries, or getView goes out of bounds.
     */
    private int[] images={R.drawable.stopwatch_svgrepo_com,
            R.drawable.baseline_history_24,
            R.drawable.edit_square,
            R.drawable.ic_baseline_directions_run_24
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_select);
        getSupportActionBar().hide();
        listView=findViewById(R.id.listView);
        // Filled here rather than at the field because getString needs the activity's resources,
        // which are available only once the activity is created. The first row has an empty
        // description.
        mTitle=new String[]{getString(R.string.donghobamgio),
                getString(R.string.menu_danhsach_nhatky),
                getString(R.string.menu_noidung),
                getString(R.string.menu_doituong)};
        mDescription=new String[]{"",
                getString(R.string.tittle_danhsachnhatky),
                getString(R.string.tittle_danhsachnoidung),
                getString(R.string.tittle_danhsachdoituong)};
        CustomAdapter customAdapter=new CustomAdapter();
        listView.setAdapter(customAdapter);

        btn_nangcap=findViewById(R.id.btn_nangcap);
        btn_nangcap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MainActivity_Select.this, MainActivity_Thanhtoan_Nangcap.class);
                startActivity(intent);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the array order; any other position does nothing.
                if(position == 0){
                    Intent intent=new Intent(MainActivity_Select.this, MainActivity.class);
                    startActivity(intent);
                }else if (position == 1){
                    Intent intent=new Intent(MainActivity_Select.this, MainActivity_Xem_Danhsach_NhatKy.class);
                    startActivity(intent);
                }else if (position == 2){
                    Intent intent=new Intent(MainActivity_Select.this, MainActivity_Them_Noidung.class);
                    startActivity(intent);
                }else if (position == 3){
                    Intent intent=new Intent(MainActivity_Select.this, MainActivity_Them_Doituong.class);
                    startActivity(intent);
                }
            }
        });

        // Runs after the listeners are set. When it starts the stopwatch screen, that screen opens
        // on top of this menu, so Back returns here.
        kiemtra_nhatki_dangchay();
    }
    // Reopens the stopwatch screen when a log is still saved as running
    private void kiemtra_nhatki_dangchay(){
        SharedPreferences sharedPreferences = getSharedPreferences("ung_dung_dong_ho_bam_gio", MODE_PRIVATE);

        Gson gson = new Gson();
        // A missing key yields null, and Gson maps a null string to null, so no saved log means
        // nothing opens.
        String json = sharedPreferences.getString("nhatky_hientai", null);
        Type type = new TypeToken<Nhatky>() {}.getType();
        Nhatky currentNhatky = gson.fromJson(json,type);
        if(currentNhatky!=null){
            Intent intent=new Intent(MainActivity_Select.this, MainActivity.class);
            startActivity(intent);
        }
    }

    class CustomAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Object getItem(int i) {
            // The click handler uses only the position, so no item or id is needed.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each row is built fresh from R.layout.row and filled from index i of the three
            // arrays.
            view=getLayoutInflater().inflate(R.layout.row,null);
            ImageView imageView=view.findViewById(R.id.image);
            TextView textView1=view.findViewById(R.id.textView1);
            TextView textView2=view.findViewById(R.id.textView2);
            imageView.setImageResource(images[i]);
            textView1.setText(mTitle[i]);
            textView2.setText(mDescription[i]);
            return view;
        }
    }
}
