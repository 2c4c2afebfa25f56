/*
 * Converts between millisecond counts and clock text split into hours, minutes, seconds and
 * hundredths of a second, and tests whether a time range overlaps ranges stored in a list of
 * Diemso. It also requests an interstitial ad, which arrives later through a callback. hienthi_gio
 * and get_Thoigian use the same split arithmetic and differ only in output form. time_start and
 * time_end parse four text fields and pass the numbers to Convert_To_Time, which reverses that
 * split. The two overlap checks share one test and differ only in skipping one list index.
 */
package com.tortator.dong_ho_bam_gio;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

public class Function {

     public String AD_UNIT_BANNER_ID= "YOUR_AD_UNIT_BANNER_ID";
     public String AD_UNIT_TRUNG_GIAN="YOUR_AD_UNIT_INTERSTITIAL_ID";
    /**
     * Written only by the load callback: the loaded ad on success, null on failure.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Returns at once; the field changes only when the callback fires, so right after this call it
     * still holds its earlier value.
     */
    public void load_quangcao_xenke(Context context, AdRequest adRequest){
        InterstitialAd.load(context, AD_UNIT_TRUNG_GIAN, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }
    /**
     * Example: 3,723,450 ms gives hh=1, mn=2, ss=3 and mms=45, shown as "01:02:03" in the text_tv
     * color followed by ",45" in red.
     */
    public SpannableStringBuilder hienthi_gio(Context context, long lngMiliseconds){
        long hh,mn,ss,mms;
        hh=lngMiliseconds/3600000;
        lngMiliseconds=lngMiliseconds-hh*3600000;
        mn=lngMiliseconds/60000;
        lngMiliseconds=lngMiliseconds-mn*60000;
        ss=lngMiliseconds/1000;
        lngMiliseconds=lngMiliseconds-ss*1000;
        // Integer division drops the last millisecond digit, so the result is hundredths from 0 to
        // 99, which is why two-digit padding suffices.
        mms=lngMiliseconds/10;
        String hh_kq="" ,mn_kq="",ss_kq="",mms_kq="";
        // Zero hours drops the hour field and its colon, so 62,340 ms shows as "01:02,34"; hours
        // of 100 or more print every digit.
        if(hh==0){
            hh_kq="";
        }else if(hh<10){
            hh_kq="0"+hh+":";
        }else{
            hh_kq=String.valueOf(hh)+":";
        }
        if(mn<10){
            mn_kq="0"+mn+":";
        }else{
            mn_kq=String.valueOf(mn)+":";
        }
        if(ss<10){
            ss_kq="0"+ss;
        }else{
            ss_kq=String.valueOf(ss);
        }

        if(mms<10){
            mms_kq="0"+mms;
        }else{
            mms_kq=String.valueOf(mms);
        }

        String s= hh_kq+mn_kq+ss_kq;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString timeText = new SpannableString(s);
        // The span covers the whole segment, so each part gets a single color.
        timeText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_tv)), 0, s.length(), 0);
        builder.append(timeText);

        s = "," + mms_kq;
        SpannableString milliseconds = new SpannableString(s);
        milliseconds.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), 0, s.length(), 0);
        builder.append(milliseconds);

        return  builder;
    }

    /**
     * milis is in hundredths, hence the factor of 10; the L on the hour term makes the sum long.
     * Example: (1, 2, 3, 45) gives 3,600,000 + 120,000 + 3,000 + 450 = 3,723,450.
     */
    public Long Convert_To_Time(int hh,int mm,int ss,int milis){
        return hh*3600000L + mm*60000 + ss*1000 +milis*10;
    }
    /**
     * An empty field counts as 0; other non-numeric text makes Integer.parseInt throw
     * NumberFormatException, and a null argument fails on equals.
     */
    public Long time_start(String hh, String mn, String ss, String milis){
        int hh_1,mn_1,ss_1,milis_1;
        if(hh.equals("")) hh_1=0;
        else hh_1=Integer.parseInt(hh);
        if(mn.equals("")) mn_1=0;
        else mn_1=Integer.parseInt(mn);
        if(ss.equals("")) ss_1=0;
        else ss_1=Integer.parseInt(ss);
        if(milis.equals("")) milis_1=0;
        else milis_1=Integer.parseInt(milis);

        return Convert_To_Time(hh_1,mn_1,ss_1,milis_1);
    }
    /**
     * Parses exactly as time_start does; the two share the same rules for empty and non-numeric
     * fields.
     */
    public Long time_end(String hh, String mn, String ss, String milis){
        int hh_2,mn_2,ss_2,milis_2;

        if(hh.equals("")) hh_2=0;
        else hh_2=Integer.parseInt(hh);

        if(mn.equals("")) mn_2=0;
        else mn_2=Integer.parseInt(mn);

        if(ss.equals("")) ss_2=0;
        else ss_2=Integer.parseInt(ss);

        if(milis.equals("")) milis_2=0;
        else milis_2=Integer.parseInt(milis);

        return Convert_To_Time(hh_2,mn_2,ss_2,milis_2);
    }

    /**
     * Returns true if either input endpoint lies inside a stored interval, inclusive at both ends.
     * A stored interval with start after end is checked with its ends swapped. A stored interval
     * whose start lies inside the input, in either order of its ends, is reported too.
     */
    public boolean thoigian_same_trong_danhsach_themmoi(ArrayList<Diemso> arrayList_diem, Long time_start_input,Long time_end_input){

        boolean kq=false;
        // The loop never exits early, so every entry is checked, and one match anywhere makes the
        // result true. An empty list returns false.
        for (int i = 0; i<arrayList_diem.size();i++){

            if(arrayList_diem.get(i).getTime_start()<arrayList_diem.get(i).getTime_end()){
                if((time_start_input>=arrayList_diem.get(i).getTime_start()&& time_start_input <=arrayList_diem.get(i).getTime_end())||
                        (time_end_input>=arrayList_diem.get(i).getTime_start()&& time_end_input<=arrayList_diem.get(i).getTime_end())){
                    kq=true;
                }
            }else{
                if((time_start_input>=arrayList_diem.get(i).getTime_end()&& time_start_input <=arrayList_diem.get(i).getTime_start())||
                        (time_end_input>=arrayList_diem.get(i).getTime_end()&& time_end_input<=arrayList_diem.get(i).getTime_start())){
                    kq=true;
                }
            }
            // Catches an input range that encloses a stored interval. Example: stored 1000–5000,
            // input 500–6000: neither input endpoint lies inside, but the stored start 1000 lies
            // in the input, so true. The second half handles an input given with its start after
            // its end.
            if((arrayList_diem.get(i).getTime_start()>=time_start_input&& arrayList_diem.get(i).getTime_start()<=time_end_input)||
                    (arrayList_diem.get(i).getTime_start()>=time_end_input&& arrayList_diem.get(i).getTime_start()<=time_start_input)){
                kq=true;
            }
        }
        return kq;
    }


    /**
     * Applies the same overlap test as the add check, but skips the entry at position_check so an
     * entry being edited is not compared with itself; an index outside the list skips nothing.
     */
    public boolean thoigian_same_trong_danhsach_chinhsua(ArrayList<Diemso> arrayList_diem, int position_check,Long time_start_input,Long time_end_input){


        boolean kq=false;
        for (int i = 0; i<arrayList_diem.size();i++){
            if(i == position_check)
                continue;

            if(arrayList_diem.get(i).getTime_start()<arrayList_diem.get(i).getTime_end()){
                if((time_start_input>=arrayList_diem.get(i).getTime_start()&& time_start_input <=arrayList_diem.get(i).getTime_end())||
                        (time_end_input>=arrayList_diem.get(i).getTime_start()&& time_end_input<=arrayList_diem.get(i).getTime_end())){
                    kq=true;
                }
            }else{
                if((time_start_input>=arrayList_diem.get(i).getTime_end()&& time_start_input <=arrayList_diem.get(i).getTime_start())||
                        (time_end_input>=arrayList_diem.get(i).getTime_end()&& time_end_input<=arrayList_diem.get(i).getTime_start())){
                    kq=true;
                }
            }
            if((arrayList_diem.get(i).getTime_start()>=time_start_input&& arrayList_diem.get(i).getTime_start()<=time_end_input)||
                    (arrayList_diem.get(i).getTime_start()>=time_end_input&& arrayList_diem.get(i).getTime_start()<=time_start_input)){
                kq=true;
            }
        }
        return kq;
    }

    /**
     * Uses the same split as hienthi_gio, but returns the four zero-padded parts without colons or
     * colors. The hour part is empty when below one hour.
     */
    public Thoigian get_Thoigian(Context context, long lngMiliseconds){

        long hh,mn,ss,mms;

        hh=lngMiliseconds/3600000;
        lngMiliseconds=lngMiliseconds-hh*3600000;
        mn=lngMiliseconds/60000;
        lngMiliseconds=lngMiliseconds-mn*60000;
        ss=lngMiliseconds/1000;
        lngMiliseconds=lngMiliseconds-ss*1000;
        mms=lngMiliseconds/10;
        String hh_kq="" ,mn_kq="",ss_kq="",mms_kq="";
        if(hh==0){
            hh_kq="";
        }else if(hh<10){
            hh_kq="0"+hh;
        }else{
            hh_kq=String.valueOf(hh);
        }
        if(mn<10){
            mn_kq="0"+mn;
        }else{
            mn_kq=String.valueOf(mn);
        }
        if(ss<10){
            ss_kq="0"+ss;
        }else{
            ss_kq=String.valueOf(ss);
        }

        if(mms<10){
            mms_kq="0"+mms;
        }else{
            mms_kq=String.valueOf(mms);
        }

        return new Thoigian(hh_kq,mn_kq,ss_kq,mms_kq);
    }
}
