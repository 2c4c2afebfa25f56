package com.tortator.dong_ho_bam_gio;

/**
 * One result of an object for its PDF report: the lap time, the content of the log it was recorded
 * in and the time that log was saved. The two trailing strings are accepted but not stored.
 */
public class Xem_Ketqua_Doituong {
    private Long Time;
    private Noidung Noi_dung;
    private Long Date_time_luu;

    public Xem_Ketqua_Doituong(Long time, Noidung noidung, Long time_luu, String extra_1, String extra_2){
        Time=time;
        Noi_dung=noidung;
        Date_time_luu=time_luu;
    }

    public Long getTime(){
        return Time;
    }
    public Noidung get_Noidung(){
        return Noi_dung;
    }
    public Long getDate_time_luu(){
        return Date_time_luu;
    }
}
