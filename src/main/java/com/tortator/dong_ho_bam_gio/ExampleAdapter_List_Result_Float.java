/*
 * Shows a list of Ketqua results in a RecyclerView, one row per item, with a round number and the
 * item's time formatted from milliseconds. onCreateViewHolder inflates row_result_float and binds
 * its two text views once per holder, then onBindViewHolder fills them for the item at each
 * position through hienthi_gio. The list is kept by reference, so the caller's later changes to it
 * show up after the usual RecyclerView notify calls.
 */
package com.tortator.dong_ho_bam_gio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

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
        // Rounds are numbered from the end of the list: in a 5-item list, position 0 shows 5 and
        // the last row shows 1.
        holder.tv_thutu_vong.setText(String.valueOf(mExampleList.size()-position));
        holder.tv_time.setText(hienthi_gio(currentItem.getTime().longValue()));
    }

    @Override
    public int getItemCount() {
        return mExampleList.size();
    }
    /**
     * Splits the milliseconds by repeated division and subtraction into hours, minutes, seconds
     * and hundredths, e.g. 3723456 gives 1 h, 123456 left, 2 min, 3456 left, 3 s, 456 left, 45
     * hundredths, shown as "01:02:03,45".
     */
    private String hienthi_gio( long time){
        String hienthi_time, string_hour, string_minute, string_second, string_hundredths;
        int hours,rest_of_hour;
        hours=(int)time /3600000;
        rest_of_hour=(int)(time -3600000*hours);
        int minutes=rest_of_hour/60000;
        int rest_of_minute=rest_of_hour-60000*minutes;
        int seconds=rest_of_minute /1000;
        // Hundredths come from the leftover 0–999 ms, so they stay within 0–99 and always fit in
        // two digits.
        int hundredths=(rest_of_minute-1000*seconds)/10;
        // The hour field is left out when it is zero, so 65430 ms shows as "01:05,43"; from 10
        // hours up the hours are printed unpadded.
        string_hour=hours==0?"":(hours<10?"0"+hours+":":String.valueOf(hours)+":");
        string_minute=minutes<10?"0"+minutes+":":String.valueOf(minutes)+":";
        string_second=seconds<10?"0"+seconds:String.valueOf(seconds);
        string_hundredths=hundredths<10?"0"+hundredths:String.valueOf(hundredths);
        hienthi_time=string_hour+string_minute+string_second+","+string_hundredths;
        return hienthi_time;
    }
    /**
     * Same split as hienthi_gio, but the hour field is always present, so 65430 ms shows as
     * "00:01:05,43".
     */
    private String function_hienthi_gio( long time){
        String hienthi_time, string_hour, string_minute, string_second, string_hundredths;
        int hours,rest_of_hour;
        hours=(int)time /3600000;
        rest_of_hour=(int)(time -3600000*hours);
        int minutes=rest_of_hour/60000;
        int rest_of_minute=rest_of_hour-60000*minutes;
        int seconds=rest_of_minute /1000;
        int hundredths=(rest_of_minute-1000*seconds)/10;
        string_hour=hours<10?"0"+hours+":":String.valueOf(hours)+":";
        string_minute=minutes<10?"0"+minutes+":":String.valueOf(minutes)+":";
        string_second=seconds<10?"0"+seconds+",":String.valueOf(seconds)+",";
        string_hundredths=hundredths<10?"0"+hundredths:String.valueOf(hundredths);
        hienthi_time=string_hour+string_minute+string_second+string_hundredths;
        return hienthi_time;
    }
    /**
     * Cuts both times down to a multiple of 10 ms before subtracting, so the gap matches the
     * hundredths each time would display: 12347 and 5002 become 12340 and 5000, giving 7340 and
     * "00:07,34".
     */
    private String function_khoangcach_time( long time,long time_sau){
        String hienthi_time;
        long time_cut,time_sau_cut;
        time_cut=(time/10)*10;
        time_sau_cut=(time_sau/10)*10;
        hienthi_time=hienthi_gio(time_cut -time_sau_cut);
        return hienthi_time;
    }


}
