/*
 * RecyclerView adapter that shows the name of each Doituong in a list, one row each. Tapping a row
 * passes its adapter position to the listener that was handed to that row's ViewHolder when it was
 * created.
 */
package com.tortator.dong_ho_bam_gio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ExampleAdapter_Doituong extends RecyclerView.Adapter<ExampleAdapter_Doituong.ExampleViewHolder>  {
    private ArrayList<Doituong> mExampleList;
    private Context mContext;

    public ExampleAdapter_Doituong(Context context, ArrayList<Doituong> exampleList){
        mContext=context;
        // The list is kept by reference, so any change the caller makes must be followed by a
        // notify call before the rows reflect it.
        mExampleList=exampleList;
    }
    public interface OnItemClickListener{
        void onClick_RecycleView(int position);
    }
    /**
     * Read only in onCreateViewHolder, so it must be set before the RecyclerView creates its rows.
     */
    private OnItemClickListener mListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mListener=onItemClickListener;
    }
    public static class ExampleViewHolder extends RecyclerView.ViewHolder {
        TextView tv_doi_tuong;
        ConstraintLayout row_recycleview;

        public ExampleViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            tv_doi_tuong = itemView.findViewById(R.id.tv_doi_tuong);
            row_recycleview = itemView.findViewById(R.id.row_recycleview);
            row_recycleview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        // NO_POSITION appears while the item is being removed or a layout is
                        // pending, and such taps are dropped.
                        int position=getAdapterPosition();
                        if(position!=RecyclerView.NO_POSITION){
                            listener.onClick_RecycleView(position);
                        }
                    }
                }
            });
        }
    }
    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.row_doi_tuong, parent, false);
        ExampleViewHolder evh = new ExampleViewHolder(view, mListener);
        return evh;
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {
        Doituong model = mExampleList.get(position);
        // A null name leaves the row's text empty.
        holder.tv_doi_tuong.setText(model.get_Ten());
    }

    @Override
    public int getItemCount() {
        return mExampleList.size();
    }


}
