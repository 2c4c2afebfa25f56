package com.tortator.dong_ho_bam_gio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lists results newest-first: row numbers count down from the list size.
 */
public class ExampleAdapter_List_Result_Float extends RecyclerView.Adapter<ExampleAdapter_List_Result_Float.ExampleViewHolder>{
    private Context mContext;
    private ArrayList<Ketqua> mExampleList;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public ExampleAdapter_List_Result_Float(Context context, ArrayList<Ketqua> exampleList) {
        mContext = context;
        mExampleList = exampleList;
    }

    public static class ExampleViewHolder extends RecyclerView.ViewHolder {
        TextView tv_thutu_vong, tv_time;
        public ExampleViewHolder(@NonNull View itemView, OnItemClickListener listener) {
            super(itemView);
            tv_thutu_vong = itemView.findViewById(R.id.tv_thutu_vong);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
    @NonNull
    @Override
    public ExampleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_result_float,parent,false);
        ExampleViewHolder evh = new ExampleViewHolder(v,mListener);
        return evh;
    }

    @Override
    public void onBindViewHolder(@NonNull ExampleViewHolder holder, int position) {
        Ketqua currentItem = mExampleList.get(position);
        // Rows count down: with 5 results, position 0 shows "5" and the last row shows "1".
        Integer b =mExampleList.size()-position;
        String c=b.toString();
        holder.tv_thutu_vong.setText(c);
        holder.tv_time.setText(hienthi_gio(currentItem.getTime().longValue()));
    }

    @Override
    public int getItemCount() {
        return mExampleList.size();
    }
    /**
     * Formats milliseconds as [hh:]mm:ss,cc, dropping hours when they are zero. For example,
     * 3723456 gives "01:02:03,45" and 123456 gives "02:03,45".
     */
    private String hienthi_gio( long time){
        String hienthi_time, c, d, e, g;
        int a,b;
        a=(int)time /3600000;
        b=(int)(time -3600000*a);
        int f=(int)(b/60000);
        int h=b-60000*f;
        int j=(int) ((h /1000) );
        // Hundredths come from the leftover 0–999 ms, so k stays within 0–99 and always fits in
        // two digits.
        int k=(h-1000*j)/10;
        c=a==0?"":(a<10?"0"+a+":":String.valueOf(a)+":");
        d=f<10?"0"+f+":":String.valueOf(f)+":";
        e=j<10?"0"+j:String.valueOf(j);
        g=k<10?"0"+k:String.valueOf(k);
        hienthi_time=c+d+e+","+g;
        return hienthi_time;
    }
    /**
     * Same as hienthi_gio but always prints hours, so 123456 gives "00:02:03,45".
     */
    private String function_hienthi_gio( long time){
        String hienthi_time, c, d, e, g;
        int a,b;
        a=(int)time /3600000;
        b=(int)(time -3600000*a);
        int f=(int)(b/60000);
        int h=b-60000*f;
        int j=(int) ((h /1000) );
        int k=(h-1000*j)/10;
        c=a<10?"0"+a+":":String.valueOf(a)+":";
        d=f<10?"0"+f+":":String.valueOf(f)+":";
        e=j<10?"0"+j+",":String.valueOf(j)+",";
        g=k<10?"0"+k:String.valueOf(k);
        hienthi_time=c+d+e+g;
        return hienthi_time;
    }
    /**
     * Both times are cut down to whole hundredths before subtracting, so 1239 becomes 1230. The
     * gap then matches the shown values.
     */
    private String function_khoangcach_time( long time,long time_sau){
        String hienthi_time;
        long a,b;
        a=(time/10)*10;
        b=(time_sau/10)*10;
        hienthi_time=hienthi_gio(a -b);
        return hienthi_time;
    }


}
