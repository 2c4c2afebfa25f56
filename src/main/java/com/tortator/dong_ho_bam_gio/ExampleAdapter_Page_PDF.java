/*
 * Shows a list of already-rendered page bitmaps, one image per row, with a page number under each.
 * The adapter only displays the bitmaps it is given and keeps the caller's list by reference, so
 * the row count and images follow that list. onCreateViewHolder inflates row_xem_page_pdf and
 * looks up the image and label once per holder.
 */
package com.tortator.dong_ho_bam_gio;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ExampleAdapter_Page_PDF extends RecyclerView.Adapter<ExampleAdapter_Page_PDF.ExampleViewHolder> {
    private Context mContext;
    private ArrayList<Bitmap> mExampleList;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public ExampleAdapter_Page_PDF(Context context, ArrayList<Bitmap> exampleList) {
        mContext = context;
        mExampleList = exampleList;
    }

    public static class ExampleViewHolder extends RecyclerView.ViewHolder {
        ImageView img_1;
        TextView tv_thutu_page;
        public ExampleViewHolder(@NonNull View itemView, OnItemClickListener listener) {
            super(itemView);
            img_1 = itemView.findViewById(R.id.image_page_pdf);
            tv_thutu_page = itemView.findViewById(R.id.tv_thutu_page);
        }
    }
    @NonNull
    @Override
    public ExampleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_xem_page_pdf,parent,false);
        ExampleViewHolder evh = new ExampleViewHolder(v,mListener);
        return evh;
    }

    @Override
    public void onBindViewHolder(@NonNull ExampleViewHolder holder, int position) {
        // The bitmap is set directly without scaling here; sizing is left to the ImageView in the
        // row layout.
        holder.img_1.setImageBitmap(mExampleList.get(position));
        // Page numbers are one-based, so position 0 is labelled "1".
        holder.tv_thutu_page.setText(String.valueOf(position+1));
    }

    @Override
    public int getItemCount() {
        return mExampleList.size();
    }

}
