/*
 * Pairs a stopwatch time in milliseconds with a Doituong. The time is fixed at construction, while
 * change_Doi_tuong can replace the Doituong later.
 */
package com.tortator.dong_ho_bam_gio;

public class Ketqua {
      private Long Time_bam_gio;
      private Doituong Doi_tuong;

      public Ketqua(long time_bam_gio, Doituong doi_tuong, String ten_doi_tuong, String hinh_doi_tuong){
        this.Time_bam_gio=time_bam_gio;
        this.Doi_tuong = doi_tuong;

      }


      public Long getTime(){
            return this.Time_bam_gio;
      }
      public Doituong get_Doi_tuong(){
            return this.Doi_tuong;
      }
      public void change_Doi_tuong(Doituong doi_tuong){
      this.Doi_tuong = doi_tuong;
      }
}
