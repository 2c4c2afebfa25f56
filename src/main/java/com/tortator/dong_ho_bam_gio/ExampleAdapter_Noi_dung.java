/*
 * Lists Noidung items by name and reports taps on a row through OnItemClickListener with that
 * row's adapter position. Each view holder captures the listener held by the adapter when the
 * holder is created. For that reason setOnItemClickListener has to be called before rows are first
 * created, or those rows keep the older (possibly null) listener.
 */
package com.tortator.dong_ho_bam_gio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ExampleAdapter_Noi_dung extends RecyclerView.Adapter<ExampleAdapter_Noi_dung.ExampleViewHolder> {
    private Context mContext;
    private ArrayList<Noidung> mExampleList;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        /**
         * Receives the tapped row's adapter position, which indexes the list given to the
         * constructor.
         */
        void onClick_RecycleView(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public ExampleAdapter_Noi_dung(Context context, ArrayList<Noidung> exampleList) {
        mContext = context;
        mExampleList = exampleList;
    }

    public static class ExampleViewHolder extends RecyclerView.ViewHolder {
        TextView tv_noi_dung;
        ConstraintLayout row_recycleview;
        public ExampleViewHolder(@NonNull View itemView, OnItemClickListener listener) {
            super(itemView);
            tv_noi_dung = itemView.findViewById(R.id.tv_noi_dung);
            row_recycleview=itemView.findViewById(R.id.row_recycleview);
            // The click handler sits on the whole row container, so a tap anywhere in the row
            // counts.
            row_recycleview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at tap time rather than at bind time, so it stays
                        // right after items move; NO_POSITION, for example while the row is being
                        // removed, is skipped.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onClick_RecycleView(position);
                        }
                    }
                }
            });
        }
    }
    @NonNull
    @Override
    public ExampleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_noi_dung,parent,false);
        // Passes the listener as it stands now; a later setOnItemClickListener does not reach this
        // holder.
        ExampleViewHolder evh = new ExampleViewHolder(v,mListener);
        return evh;
    }

    @Override
    public void onBindViewHolder(@NonNull ExampleViewHolder holder, int position) {
        Noidung currentItem = mExampleList.get(position);
        holder.tv_noi_dung.setText(currentItem.get_Ten_noi_dung());
    }

    @Override
    public int getItemCount() {
        return mExampleList.size();
    }


}
