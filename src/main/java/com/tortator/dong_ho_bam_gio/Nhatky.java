/*
 * Holds one diary entry. It records the content being timed, the list of results, its creation,
 * save and access timestamps, and the playing or reset flags together with the pause and start
 * times. The report screen reads get_Noi_dung, get_Ket_qua and get_Time_luu_nhat_ki from instances
 * that Gson rebuilds from stored JSON. Gson maps fields by name, so renaming a field stops
 * previously saved data from loading into it. All access goes through get_ and change_ pairs with
 * no validation, so any field may be null.
 */
package com.tortator.dong_ho_bam_gio;

import java.util.ArrayList;

public class Nhatky {

    //THÔNG TIN NHẬT KÝ
    private String Ten_Nhat_ki;
    private Long Time_tao_nhat_ki;
    private Long Time_truycap_nhat_ki;
    private Long Time_luu_nhat_ki;
    private Noidung Noi_dung;
    private ArrayList<Ketqua> Ket_qua;
    private Boolean Status_playing;
    private Boolean Status_reset;
    private Long Time_paused;
    private Long Time_init;
    //Constructor
    public Nhatky (Long time_tao_nhat_ki,Long time_luu_nhat_ki,Long time_truycap_nhat_ki, Noidung Noi_dung, ArrayList<Ketqua> Ket_qua,
                   Boolean status_playing, Boolean status_reset, Long time_paused, Long time_init, String ten_nhat_ki , String extra_1,String extra_2){
        this.Time_tao_nhat_ki = time_tao_nhat_ki;
        this.Time_truycap_nhat_ki = time_truycap_nhat_ki;
        this.Ten_Nhat_ki = ten_nhat_ki;
        this.Time_luu_nhat_ki = time_luu_nhat_ki;
        this.Noi_dung = Noi_dung;
        this.Ket_qua = Ket_qua;
        this.Time_paused = time_paused;
        this.Time_init = time_init;
        this.Status_playing = status_playing;
        this.Status_reset = status_reset;

    }
    //Getter and setter
    public Noidung get_Noi_dung() {
        return Noi_dung;
    }
    public void change_Noi_dung(Noidung noi_dung_moi) {
        this.Noi_dung = noi_dung_moi;
    }
    public ArrayList<Ketqua> get_Ket_qua() {
        return Ket_qua;
    }
    public void change_Ket_qua(ArrayList<Ketqua> ket_qua_moi) {
        this.Ket_qua = ket_qua_moi;
    }
    public Long get_Time_tao_nhat_ki() {
        return Time_tao_nhat_ki;
    }
    public void change_Time_tao_nhat_ki(Long time_tao_nhat_ki_moi) {
        this.Time_tao_nhat_ki = time_tao_nhat_ki_moi;
    }
    public Long get_Time_luu_nhat_ki() {
        return Time_luu_nhat_ki;
    }
    public void change_Time_luu_nhat_ki(Long time_luu_nhat_ki_moi) {
        this.Time_luu_nhat_ki = time_luu_nhat_ki_moi;
    }
    public Long get_Time_truycap_nhat_ki() {
        return Time_truycap_nhat_ki;
    }
    public void change_Time_truycap_nhat_ki(Long time_truycap_nhat_ki_moi) {
        this.Time_truycap_nhat_ki = time_truycap_nhat_ki_moi;
    }
    public Long get_Time_paused() {return Time_paused;}
    public void change_Time_paused(Long time_paused) {this.Time_paused = time_paused;}
    public Long get_Time_init() {return Time_init;}
    public void change_Time_init(Long time_init) {this.Time_init = time_init;}
    /**
     * Returns the boxed value, which is null if the stored JSON lacked it, so unboxing it to
     * boolean would throw.
     */
    public Boolean get_Status_playing() {return Status_playing;}
    /**
     * Takes a primitive, so this setter never stores null.
     */
    public void change_Status_playing(boolean status_playing_new) {this.Status_playing = status_playing_new;}
    public Boolean get_Status_reset() {return Status_reset;}
    public void change_Status_reset(boolean status_reset_new) {this.Status_reset = status_reset_new;}
    public String get_Ten_Nhat_ki() {
        return Ten_Nhat_ki;
    }
    public void change_Ten_Nhat_ki(String ten_nhat_ki_new) {
        this.Ten_Nhat_ki = ten_nhat_ki_new;
    }
}
