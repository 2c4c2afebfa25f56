/*
 * RecyclerView adapter for the laps (Ketqua) of one current Nhatky. Each row shows a lap number
 * counting down from the list size, the lap time, the gap to the row below it, the assigned
 * Doituong or an add button, and a score. The score comes from the first score range in the log's
 * content that contains the lap time. The add button and the assigned name both call
 * onClick_ThemDoituong, so assigning an object and changing it go through the same handler.
 */
package com.tortator.dong_ho_bam_gio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ExampleAdapter_List_Result extends RecyclerView.Adapter<ExampleAdapter_List_Result.ExampleViewHolder>{
    private ArrayList<Ketqua> mExampleList;
    private Context mContext;
    /**
     * Read on every bind to find the score ranges, so it must not be null.
     */
    private Nhatky nhatky_hientai;

    public ExampleAdapter_List_Result(Context context, ArrayList<Ketqua> exampleList,Nhatky nhatky){
        mContext=context;
        mExampleList=exampleList;
        nhatky_hientai=nhatky;
    }

    public interface OnItemClickListener{
        void onClick_ThemDoituong(int position);
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mListener=onItemClickListener;
    }

    public static class ExampleViewHolder extends RecyclerView.ViewHolder {
        TextView tv_thutu_vong, tv_time, tv_khoangcach_time, tv_diemso, tv_doi_tuong;
        ConstraintLayout layout_doi_tuong;
        ImageButton btn_themdoituong;

        public ExampleViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            tv_thutu_vong = itemView.findViewById(R.id.tv_thutu_vong);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_khoangcach_time = itemView.findViewById(R.id.tv_khoangcach_time);
            tv_doi_tuong = itemView.findViewById(R.id.tv_doituong);
            tv_diemso = itemView.findViewById(R.id.tv_diemso);
            layout_doi_tuong = itemView.findViewById(R.id.layout_doituong);
            btn_themdoituong = itemView.findViewById(R.id.btn_them_doituong);
            btn_themdoituong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onClick_ThemDoituong(position);
                        }
                    }
                }
            });
            // Uses the same callback as the add button, so tapping an assigned name goes to the
            // same handler as adding one.
            tv_doi_tuong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onClick_ThemDoituong(position);
                        }
                    }
                }
            });
        }
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.row_result, parent, false);
        ExampleViewHolder evh = new ExampleViewHolder(view, mListener);
        return evh;
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {
        Ketqua model=mExampleList.get(position);
        // Reversed count: with 5 laps, position 0 shows 5 and the last position shows 1.
        holder.tv_thutu_vong.setText(String.valueOf(mExampleList.size()-position));
        holder.tv_time.setText(hienthi_gio(model.getTime()));
        // The last row has no row after it, so its gap is its own time measured from zero. Every
        // other row subtracts the time at position + 1: for example, 12,340 at position 0 and
        // 5,000 at position 1 give "+00:07,34".
        if(position==mExampleList.size()-1){
            holder.tv_khoangcach_time.setText("+"+hienthi_gio(model.getTime()));
        }else{

            String string_t=function_khoangcach_time(model.getTime(),mExampleList.get(position+1).getTime());
            holder.tv_khoangcach_time.setText("+"+string_t);
        }
        Doituong model_doituong=model.get_Doi_tuong();
        if(model_doituong==null){
            // INVISIBLE, not GONE, keeps the hidden view's space, so the row layout stays the same
            // whichever view is shown.
            holder.tv_doi_tuong.setVisibility(View.INVISIBLE);
            holder.btn_themdoituong.setVisibility(View.VISIBLE);
        }else{
            holder.tv_doi_tuong.setVisibility(View.VISIBLE);
            holder.btn_themdoituong.setVisibility(View.INVISIBLE);
            holder.tv_doi_tuong.setText(model_doituong.get_Ten());
        }
        // The first Diemso whose range contains the lap time sets the score, and setting t to size
        // ends the loop. If no range matches, the score is empty.
        holder.tv_diemso.setText("");
        if(nhatky_hientai.get_Noi_dung()!=null) {
            ArrayList<Diemso> list_diem_so = nhatky_hientai.get_Noi_dung().getArrayList_Diemso();
            if(list_diem_so!=null){
                for(int t=0;t<list_diem_so.size();t++){
                    // The two ends of a range may come in either order, and the else branch tests
                    // them the other way round. Both ends are inclusive: start 30,000 and end
                    // 10,000 match a lap at 20,000. A range whose start equals its end falls into
                    // the else branch and matches only that exact time.
                    if(list_diem_so.get(t).getTime_start()<list_diem_so.get(t).getTime_end()){
                        if(model.getTime()>=list_diem_so.get(t).getTime_start()&&model.getTime()<=list_diem_so.get(t).getTime_end()){
                            holder.tv_diemso.setText(list_diem_so.get(t).getDiem_so().toString());
                            t=list_diem_so.size();
                        }
                    }else{
                        if(model.getTime()>=list_diem_so.get(t).getTime_end()&&model.getTime()<=list_diem_so.get(t).getTime_start()){
                            holder.tv_diemso.setText(list_diem_so.get(t).getDiem_so().toString());
                            t=list_diem_so.size();
                        }
                    }
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return mExampleList.size();
    }
    /**
     * Works like the formatter in ExampleAdapter_Danhsach_Nhatky but returns a plain string with
     * the hundredths joined by a comma. For example, 65,070 gives 1 min, 5 s and 7 hundredths, so
     * the output is "01:05,07"; the hour part is shown only when it is not zero.
     */
    private String hienthi_gio(long totalMilliseconds) {
        int hours = (int) totalMilliseconds / (60 * 1000 * 60);

        totalMilliseconds = totalMilliseconds - hours * 60 * 1000 * 60;
        int minutes = (int) totalMilliseconds / 60000;
        totalMilliseconds = totalMilliseconds - minutes * 1000 * 60;
        int seconds = (int) totalMilliseconds / 1000;
        int miliseconds = ((int) (totalMilliseconds - seconds * 1000)) / 10;
        String string_hour, string_minute, string_second, string_millisecond;
        if (hours == 0) {
            string_hour = "";
        } else {
            if (hours < 10) {
                string_hour = "0" + hours + ":";
            } else {
                string_hour = String.valueOf(hours) + ":";
            }
        }
        if (minutes < 10) {
            string_minute = "0" + minutes + ":";
        } else {
            string_minute = String.valueOf(minutes) + ":";
        }
        if (seconds < 10) {
            string_second = "0" + String.valueOf(seconds);
        } else {
            string_second = String.valueOf(seconds);
        }
        if (miliseconds < 10) {
            string_millisecond = "0" + String.valueOf(miliseconds);
        } else {
            string_millisecond = String.valueOf(miliseconds);
        }
        String text_view = string_hour + string_minute + string_second + "," + string_millisecond;

        return text_view;
    }
    /**
     * Unlike hienthi_gio, it always prints the hour part with padding, so 65,070 gives
     * "00:01:05,07".
     */
    private String function_hienthi_gio(long totalMilliseconds) {
        int hours = (int) totalMilliseconds / (60 * 1000 * 60);

        totalMilliseconds = totalMilliseconds - hours * 60 * 1000 * 60;
        int minutes = (int) totalMilliseconds / 60000;
        totalMilliseconds = totalMilliseconds - minutes * 1000 * 60;
        int seconds = (int) totalMilliseconds / 1000;
        int miliseconds = ((int) (totalMilliseconds - seconds * 1000)) / 10;
        String string_hour, string_minute, string_second, string_millisecond;

        if (hours < 10) {
            string_hour = "0" + hours + ":";
        } else {
            string_hour = String.valueOf(hours) + ":";
        }

        if (minutes < 10) {
            string_minute = "0" + minutes + ":";
        } else {
            string_minute = String.valueOf(minutes) + ":";
        }
        if (seconds < 10) {
            string_second = "0" + String.valueOf(seconds) + ",";
        } else {
            string_second = String.valueOf(seconds) + ",";
        }
        if (miliseconds < 10) {
            string_millisecond = "0" + String.valueOf(miliseconds);
        } else {
            string_millisecond = String.valueOf(miliseconds);
        }
        String text_view = string_hour + string_minute + string_second + string_millisecond;
        return text_view;
    }
    /**
     * Cuts both times down to whole 10 ms before subtracting, so the gap agrees with the
     * hundredths shown for each time. For example, 12,345 and 5,009 become 12,340 and 5,000, which
     * gives 7,340 and "00:07,34"; subtracting the raw values would give 7,336 and "00:07,33".
     */
    private String function_khoangcach_time(long time_current, long time_before){
        time_current=time_current/10;
        time_current=time_current*10;

        time_before=time_before/10;
        time_before=time_before*10;
        long t=time_current-time_before;
        return hienthi_gio(t);
    }
}
