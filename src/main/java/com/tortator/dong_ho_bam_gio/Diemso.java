package com.tortator.dong_ho_bam_gio;

import java.math.BigDecimal;

/**
 * Holds a BigDecimal score with start and end times. All three are reference types, so any of them
 * may be null, and nothing here ties the end time to the start time.
 */
public class Diemso {
    private BigDecimal Diem_so;         // khởi tạo ra biến chứa nội dung dạng BigDecimal
    private Long Time_start,Time_end;           // khởi tạo ra biến chứa nội dung dạng Long

    // hàm khởi tạo ra class Diemso
    public Diemso(Long Time_start, Long Time_end, BigDecimal Diem_so){          // khởi tạo điểm số với các biến tham số là Time_start, Time_end, Diem_so
        this.Time_start = Time_start;
        this.Time_end = Time_end;
        this.Diem_so = Diem_so;
    }

    // đặt giá trị cho biến Time_start
    public void setTime_start(Long time_start){
        this.Time_start = time_start;
    }
    // trả về giá trị của biến Time_start
    public Long getTime_start(){
        return this.Time_start;
    }

    // đặt giá trị cho biến Time_end
    public void setTime_end(Long time_end){
        this.Time_end = time_end;
    }
    // lấy về giá trị của biến Time_end
    public Long getTime_end(){
        return this.Time_end;
    }

    // đặt giá trị cho biến Diem_so
    public void setDiem_so(BigDecimal diem_so){
        this.Diem_so = diem_so;
    }
    // lấy về giá trị của biến Diem_so
    public BigDecimal getDiem_so(){
        return this.Diem_so;
    }
}
