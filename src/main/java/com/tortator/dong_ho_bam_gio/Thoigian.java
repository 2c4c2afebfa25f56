package com.tortator.dong_ho_bam_gio;

/**
 * A time split into the text of its fields, as Function.get_Thoigian makes it: hours (empty when
 * zero), minutes, seconds and hundredths.
 */
public class Thoigian {
    private String Gio;
    private String Phut;
    private String Giay;
    private String Phantramgiay;

    public Thoigian(String gio, String phut, String giay, String phantramgiay){
        Gio=gio;
        Phut=phut;
        Giay=giay;
        Phantramgiay=phantramgiay;
    }

    public String getGio(){
        return Gio;
    }
    public String getPhut(){
        return Phut;
    }
    public String getGiay(){
        return Giay;
    }
    public String getPhantramgiay(){
        return Phantramgiay;
    }
}
