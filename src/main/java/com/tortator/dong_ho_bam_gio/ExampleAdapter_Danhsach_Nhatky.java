/*
 * RecyclerView adapter that draws one row per Nhatky. Each row shows the log name, a content
 * label, its creation and save times, and its stopwatch state and time. onCreateViewHolder gives
 * each new ViewHolder whatever listener is set at that moment, and a row tap reports the adapter
 * position back through that listener. onBindViewHolder works the stopwatch reading out from the
 * log's state, and the private formatters turn milliseconds into a date string or a two-coloured
 * stopwatch string.
 */
package com.tortator.dong_ho_bam_gio;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ExampleAdapter_Danhsach_Nhatky extends RecyclerView.Adapter<ExampleAdapter_Danhsach_Nhatky.ExampleViewHolder> {
    /**
     * Held by reference, not copied, so onBindViewHolder and getItemCount always read the caller's
     * current list, and the caller must notify the adapter after changing it.
     */
    private ArrayList<Nhatky> mExampleList;
    private Context mContext;
    private Long time_now;

    public ExampleAdapter_Danhsach_Nhatky(Context context, ArrayList<Nhatky> exampleList) {
        mContext = context;
        mExampleList = exampleList;
    }

    /**
     * Callback for a row tap; it receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void onClick_RecycleView(int position);
    }

    /**
     * Read only when a ViewHolder is created, so it must be set before the RecyclerView builds its
     * rows; holders made earlier keep the old value.
     */
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mListener = onItemClickListener;
    }

    /**
     * Looks up the row's views once, so binding only sets their text. It also wires the whole row
     * as the click target.
     */
    public static class ExampleViewHolder extends RecyclerView.ViewHolder {
        TextView tv_ten_nhat_ky, tv_ten_noi_dung, tv_thoigian_luunhatky, tv_thoigian_taonhatky, tv_donghobamgio, tv_trangthai_donghobamgio;
        ConstraintLayout row_recycleview;

        public ExampleViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            tv_ten_noi_dung = itemView.findViewById(R.id.tv_noidung);
            tv_ten_nhat_ky = itemView.findViewById(R.id.tv_ten_nhatky);
            tv_thoigian_luunhatky = itemView.findViewById(R.id.tv_thoigian_luunhatky);
            tv_thoigian_taonhatky = itemView.findViewById(R.id.tv_thoigian_taonhatky);
            tv_donghobamgio = itemView.findViewById(R.id.tv_donghobamgio);
            tv_trangthai_donghobamgio = itemView.findViewById(R.id.tv_trangthai_donghobamgio);
            row_recycleview = itemView.findViewById(R.id.row_recycleview);
            row_recycleview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition gives NO_POSITION while the item is being removed or
                        // a layout is pending, and the check keeps -1 from reaching the listener.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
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
        View view = layoutInflater.inflate(R.layout.row_xem_danh_sach_nhat_ky, parent, false);
        ExampleViewHolder evh = new ExampleViewHolder(view, mListener);
        return evh;
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {
        Nhatky model = mExampleList.get(position);
        // A null or empty name shows empty, so a recycled row keeps no earlier log's name.
        holder.tv_ten_nhat_ky.setText(model.get_Ten_Nhat_ki());
        // A null content, or a content with an empty name, both show the "chuathemnoidung" string;
        // otherwise the row shows the noidung label, ": " and the content name.
        Noidung noi_dung = model.get_Noi_dung();
        if (noi_dung == null) {
            holder.tv_ten_noi_dung.setText(mContext.getString(R.string.chuathemnoidung));
        } else {
            if (noi_dung.get_Ten_noi_dung().equals("")) {
                holder.tv_ten_noi_dung.setText(mContext.getString(R.string.chuathemnoidung));
            } else {
                holder.tv_ten_noi_dung.setText(mContext.getString(R.string.noidung) + ": " + noi_dung.get_Ten_noi_dung());
            }
        }
        // A null or zero time is treated as never set and the field is left empty.
        holder.tv_thoigian_taonhatky.setText("");
        if (model.get_Time_tao_nhat_ki() != null && model.get_Time_tao_nhat_ki() != 0) {
            holder.tv_thoigian_taonhatky.setText(mContext.getString(R.string.thoigiantao) + ": " + hien_thi_date(model.get_Time_tao_nhat_ki()));
        }
        holder.tv_thoigian_luunhatky.setText("");
        if (model.get_Time_luu_nhat_ki() != null && model.get_Time_luu_nhat_ki() != 0) {
            holder.tv_thoigian_luunhatky.setText(mContext.getString(R.string.thoigianluu) + ": " + hien_thi_date(model.get_Time_luu_nhat_ki()));
        }
        /////  set nen recycleview
        if (position % 2 == 0) {
            holder.row_recycleview.setBackground(mContext.getDrawable(R.drawable.ripple_effect_xemnhatky));
        } else {
            holder.row_recycleview.setBackground(mContext.getDrawable(R.drawable.ripple_effect_xemnhatky1));
        }
        SpannableStringBuilder spannableStringBuilder = null;
        // The playing flag is checked before the reset flag, so a log marked both playing and
        // reset is shown as playing. A log with neither flag is shown as paused at its stored
        // paused time.
        if (model.get_Status_playing() == true) {
            holder.tv_trangthai_donghobamgio.setText(mContext.getString(R.string.dangbamgio));
            // Elapsed time is measured only at bind time, so the shown value moves on only when
            // the row is bound again. For example, a Time_init 10,000 ms before now shows
            // "00:10,00".
            Long time_elapsed = System.currentTimeMillis() - model.get_Time_init();
            spannableStringBuilder = hienthi_gio(time_elapsed);
            holder.tv_donghobamgio.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        } else {
            if (model.get_Status_reset() == true) {
                holder.tv_trangthai_donghobamgio.setText(mContext.getString(R.string.datlai));
                spannableStringBuilder = hienthi_gio(0);
                holder.tv_donghobamgio.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            } else {
                holder.tv_trangthai_donghobamgio.setText(mContext.getString(R.string.tamdung));
                spannableStringBuilder = hienthi_gio(model.get_Time_paused());
                holder.tv_donghobamgio.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return mExampleList.size();
    }

    /**
     * Builds a new SimpleDateFormat on each call, using the device's default locale and time zone.
     * The pattern gives a leading space, a 24-hour time and then the date.
     */
    private String hien_thi_date(Long time) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(" HH:mm  dd/MM/yyyy");
        String strdate = simpleDateFormat.format(date);
        return strdate;
    }

    public void setTime_now(Long time) {
        time_now = time;
    }

    /**
     * Splits the milliseconds into hours, minutes, seconds and hundredths by taking off each
     * larger unit in turn. For example, 3,725,430 gives 1 h, leaving 125,430; then 2 min, leaving
     * 5,430; then 5 s and 43 hundredths, so the output is "01:02:05" followed by ",43". The hour
     * part is left out when it is zero, and it is not capped, so 100 hours prints as "100:".
     */
    private SpannableStringBuilder hienthi_gio(long totalMilliseconds) {
        long hours = totalMilliseconds / (60 * 1000 * 60);

        totalMilliseconds = totalMilliseconds - hours * 60 * 1000 * 60;
        long minutes = totalMilliseconds / 60000;
        totalMilliseconds = totalMilliseconds - minutes * 1000 * 60;
        long seconds = totalMilliseconds / 1000;
        // Dividing the leftover milliseconds by 10 gives hundredths from 0 to 99, so two digits
        // with zero padding always suffice.
        long miliseconds = (totalMilliseconds - seconds * 1000) / 10;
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
        String text_view = string_hour + string_minute + string_second;
        String text_showing = mContext.getString(R.string.donghobamgio) + ": " + text_view;
        // The label and time are one span in the text_tv colour, and the ",hh" hundredths are a
        // second span in red. Each span is built on its own string so that each colour covers
        // exactly its own part.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(text_showing);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_tv));
        spannableString.setSpan(foregroundColorSpan, 0, text_showing.length(), 0);
        spannableStringBuilder.append(spannableString);
        String milisecond_showing = "," + string_millisecond;
        spannableString = new SpannableString(milisecond_showing);
        foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.red));
        spannableString.setSpan(foregroundColorSpan, 0, milisecond_showing.length(), 0);
        spannableStringBuilder.append(spannableString);
        return spannableStringBuilder;
    }

}
