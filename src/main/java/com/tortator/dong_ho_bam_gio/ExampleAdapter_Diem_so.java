/*
 * RecyclerView adapter that lists Diemso entries, one row each. A row shows the start and end
 * times formatted by Function.hienthi_gio, the score as a plain decimal, and a number that counts
 * down from the list size. Row taps report the adapter position through the listener that was set
 * when the row's ViewHolder was created.
 */
package com.tortator.dong_ho_bam_gio;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ExampleAdapter_Diem_so extends RecyclerView.Adapter<ExampleAdapter_Diem_so.ExampleViewHolder> {
    private ArrayList<Diemso> mExampleList;
    private Context mContext;
    /**
     * One shared formatter per adapter, used for both time fields of every row.
     */
    private Function function = new Function();
    private OnItemClickListener mListener;

    public ExampleAdapter_Diem_so(Context context, ArrayList<Diemso> exampleList) {
        mContext = context;
        mExampleList = exampleList;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public static class ExampleViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time_start, tv_time_end, tv_diem_so, tv_sothutu;
        ConstraintLayout row_recycleview;

        public ExampleViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            tv_time_start = itemView.findViewById(R.id.tv_time_start);
            tv_time_end = itemView.findViewById(R.id.tv_time_end);
            tv_diem_so = itemView.findViewById(R.id.tv_diemso);
            tv_sothutu=itemView.findViewById(R.id.tv_sothutu);
            row_recycleview = itemView.findViewById(R.id.row_recycleview);
            row_recycleview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Rows that are being removed or not yet laid out give NO_POSITION and are
                        // ignored, so the listener never gets -1.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onClick(position);
                        }
                    }
                }
            });

        }

    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.row_diemso, parent, false);
        // Gets mListener as it is now, so setOnItemClickListener must be called before rows are
        // created.
        ExampleViewHolder evh = new ExampleViewHolder(view, mListener);
        return evh;
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {
        Diemso model = mExampleList.get(position);
        ////// set thoi gian
        SpannableStringBuilder spannableStringBuilder = function.hienthi_gio(mContext, model.getTime_start());
        holder.tv_time_start.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        spannableStringBuilder = function.hienthi_gio(mContext, model.getTime_end());
        holder.tv_time_end.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        ////////// set diem so
        String diem_s= mContext.getString(R.string.diemso) + ": " + model.getDiem_so().stripTrailingZeros().toPlainString();
        holder.tv_diem_so.setText(diem_s);
        //////////////// set so thu tu
        String string_t=(mExampleList.size()-position)+".";
        holder.tv_sothutu.setText(string_t);
    }

    @Override
    public int getItemCount() {
        return mExampleList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mListener = onItemClickListener;
    }
}
