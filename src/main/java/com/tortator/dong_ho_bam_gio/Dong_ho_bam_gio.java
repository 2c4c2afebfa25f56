/*
 * Groups a list of logs (Nhatky), a list of contents (Noidung) and a list of objects (Doituong)
 * under one name. The lists are kept by reference: each getter returns the same ArrayList it was
 * given, so edits made through it are seen by every holder of that list, while each change_ method
 * swaps in a whole new list.
 */
package com.tortator.dong_ho_bam_gio;

import java.util.ArrayList;

public class Dong_ho_bam_gio{

    private ArrayList<Nhatky> List_Nhat_ky;
    private ArrayList<Noidung> List_Noi_dung;
    private ArrayList<Doituong> List_Doi_tuong;
    private String Ten_Dong_ho_bam_gio;

    /**
     * Stores the three list references as given, without copying, so null lists stay null until a
     * change_ method replaces them.
     */
    public Dong_ho_bam_gio(ArrayList<Nhatky> list_nhat_ky, ArrayList<Noidung> list_noi_dung, ArrayList<Doituong> list_doi_tuong,String ten_dong_ho_bam_gio,String diachi,String mota) {
        List_Nhat_ky = list_nhat_ky;
        List_Noi_dung = list_noi_dung;
        List_Doi_tuong=list_doi_tuong;
        Ten_Dong_ho_bam_gio = ten_dong_ho_bam_gio;
    }
    public ArrayList<Nhatky>get_list_nhat_ky(){
        return List_Nhat_ky;
    }
    public void change_list_nhat_ky(ArrayList<Nhatky>list_nhat_ky){
        List_Nhat_ky=list_nhat_ky;
    }
    public ArrayList<Noidung>get_list_noi_dung(){
        return List_Noi_dung;
    }
    public void change_list_noi_dung(ArrayList<Noidung>list_noi_dung){
        List_Noi_dung=list_noi_dung;
    }
    public ArrayList<Doituong>get_list_doi_tuong(){
        return List_Doi_tuong;
    }
    public void change_list_doi_tuong(ArrayList<Doituong>list_doi_tuong){
        List_Doi_tuong=list_doi_tuong;
    }
}
