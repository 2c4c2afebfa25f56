/*
 * Plain holder for one object entry: a name, a class name, contact information and a creation
 * time. Each getter and change_ method reads or replaces one field in place. The adapters read
 * only the name through get_Ten.
 */
package com.tortator.dong_ho_bam_gio;

public class Doituong {
    private String Ten;
    private String Ten_Lop;
    private String Thongtin_lienhe;
    /**
     * Boxed Long, so it can hold null and readers of get_Time_tao_doi_tuong must allow for that.
     */
    private Long Time_tao_doi_tuong;

    public Doituong(String ten,String ten_lop,String thongtinlienhe, Long time_tao_doi_tuong,String diachi,String mota){
        Ten=ten;
        Ten_Lop=ten_lop;
        Thongtin_lienhe=thongtinlienhe;
        Time_tao_doi_tuong=time_tao_doi_tuong;
    }

    public String get_Ten(){
        return Ten;
    }
    public void change_Ten(String ten){
        Ten=ten;
    }
    public String get_Thongtin_lienhe(){
        return Thongtin_lienhe;
    }
    public void change_Thongtin_lienhe(String thongtinlienhe){
        Thongtin_lienhe=thongtinlienhe;
    }

    public Long get_Time_tao_doi_tuong(){
        return  Time_tao_doi_tuong;
    }
    public void change_Time_tao_doi_tuong(Long time_tao_doi_tuong){
        Time_tao_doi_tuong=time_tao_doi_tuong;
    }
}
