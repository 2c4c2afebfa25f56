/*
 * Describes one item that gets timed: its name, a second name field, a creation time and a list of
 * Diemso. The report groups results by get_Ten_noi_dung, so equal names count as the same content
 * there. extra_1 and extra_2 are accepted by the constructor but ignored.
 */
package com.tortator.dong_ho_bam_gio;

import java.util.ArrayList;

public class Noidung {
    //THÔNG TIN NỘI DUNG
    private String Ten_noi_dung;
    private Long Time_tao_noi_dung;
    private String Ten_bo_mon;
    private  ArrayList<Diemso> arrayList_Diemso = new ArrayList<>();
    //Constructor
    public Noidung (String ten_noi_dung, String ten_bo_mon,Long time_tao_noi_dung,ArrayList<Diemso> arrayList, String extra_1,String extra_2){
        this.Ten_noi_dung = ten_noi_dung;
        this.Ten_bo_mon = ten_bo_mon;
        this.Time_tao_noi_dung = time_tao_noi_dung;
        // Replaces the empty list from the initializer with the caller's list, which may be null.
        this.arrayList_Diemso = arrayList;
    }
    //Setter and getter
    public String get_Ten_noi_dung() {
        return Ten_noi_dung;
    }
    public Long get_Time_tao_noi_dung() {
        return Time_tao_noi_dung;
    }
    public void change_Time_tao_noi_dung(Long time_tao_noi_dung_new) {
        this.Time_tao_noi_dung = time_tao_noi_dung_new;
    }
    public void change_Ten_noi_dung(String ten_noi_dung_moi) {
        this.Ten_noi_dung = ten_noi_dung_moi;
    }
    public String get_Ten_bo_mon() {
        return Ten_bo_mon;
    }
    public void change_Ten_bo_mon(String ten_bo_mon_moi) {
        this.Ten_bo_mon = ten_bo_mon_moi;
    }
    public void setArrayList_Diemso(ArrayList<Diemso> arrayList_Diemso) {
        this.arrayList_Diemso = arrayList_Diemso;
    }
    public ArrayList<Diemso> getArrayList_Diemso() {
        return arrayList_Diemso;
    }
}
