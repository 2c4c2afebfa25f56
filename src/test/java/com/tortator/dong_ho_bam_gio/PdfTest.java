/*
 * Tests for the PDF screens. pdfText waits until the share button shows, then reads the written
 * file as ISO-8859-1 text and collects every string the content streams draw with Tj, in file
 * order. pages counts the preview list's rows. The tests cover the stopwatch's popup menu, a
 * 30-lap log opened from the log list, and the per-object results screen, which groups laps by
 * content.
 */
package com.tortator.dong_ho_bam_gio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PdfTest {
    /** Waits for the screen to write and render its PDF, and returns the text lines the PDF holds, in order. */
    static List<String> pdfText(Activity screen) throws Exception {
        // Polls up to 200 times, 50 ms apart and idling the looper each time (about 10 s in all),
        // using a visible share button as the sign that writing has finished.
        for (int i = 0; i < 200 && screen.findViewById(R.id.btn_share).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            Ui.idle();
        }
        File file = new File(screen.getFilesDir(), screen.getString(R.string.app_name) + ".pdf");
        // ISO-8859-1 maps each byte to exactly one char, so the regex can scan compressed or
        // binary parts without decoding errors.
        String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-") && pdf.trim().endsWith("%%EOF"));
        // The lazy group captures one drawn string up to the first ") Tj", and each match adds one
        // entry to the list.
        Matcher shown = Pattern.compile("\\((.*?)\\) Tj").matcher(pdf);
        List<String> lines = new ArrayList<>();
        while (shown.find()) lines.add(shown.group(1));
        return lines;
    }

    static int pages(Activity screen) {
        return Ui.rows(screen, R.id.recyclerView_xem_pdf);
    }

    @Test
    public void stopwatchMenuShowsAndSharesTheLapsAsPdf() throws Exception {
        MainActivity stopwatch = Ui.stopwatchWithThreeLaps();
        Ui.click(stopwatch, R.id.btn_select);
        // Item 0 of the popup opened from btn_select starts the PDF screen for the current log.
        Ui.popupItem(0);
        Activity screen = Ui.next(stopwatch);

        List<String> lines = pdfText(screen);
        assertTrue(lines.toString(), lines.contains(screen.getString(R.string.vong)));
        // The last 12 strings are the lap rows, newest first, with four cells each: number, time,
        // gap and object. Gaps subtract times truncated to hundredths, so 15000 - 10000 gives
        // "+00:05,00" and 10000 - 4000 gives "+00:06,00".
        assertEquals(List.of("3", "00:15,00", "+00:05,00", "An", "2", "00:10,00", "+00:06,00", "",
                "1", "00:04,00", "+00:04,00", ""), lines.subList(lines.size() - 12, lines.size()));
        assertEquals(1, pages(screen));

        // Sharing must send the PDF as a content URI from the app's FileProvider authority.
        Ui.click(screen, R.id.btn_share);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.tortator.dong_ho_bam_gio.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(".pdf"));
    }

    @Test
    public void longLogFromTheListGoesOnASecondPage() throws Exception {
        Nhatky log = Ui.pausedLog(100L, "Dài", 30000);
        // Adds 30 laps of 30 s down to 1 s, newest first, after the log's constructor.
        for (int i = 30; i >= 1; i--) log.get_Ket_qua().add(new Ketqua(i * 1000L, null, null, null));
        Ui.save(Ui.list(log), Ui.list(), Ui.list());
        Activity logs = Ui.fromMenu(1);
        Ui.row(logs, R.id.recycleview_danhsach_nhatky, 0).performClick();
        Ui.sheet(R.id.layout_review);
        Activity screen = Ui.next(logs);

        List<String> lines = pdfText(screen);
        assertEquals(2, pages(screen));
        int first = lines.indexOf("30");
        // From the first "30", lap numbers 30 down to 1 appear every four strings; the last lap's
        // time is "00:01,00".
        for (int i = 0; i < 30; i++) assertEquals(String.valueOf(30 - i), lines.get(first + 4 * i));
        assertEquals("00:01,00", lines.get(first + 4 * 29 + 1));
    }

    @Test
    public void objectResultsListEachContentsLapsWithTheirSaveDates() throws Exception {
        Doituong an = new Doituong("An", null, "0901", 1L, null, null);
        Doituong binh = new Doituong("Binh", null, "", 2L, null, null);
        // "An" has laps in all three logs, and "Binh" has one only in the first. The first and
        // third logs share the content "Run" with id 11; the second uses "Swim".
        Nhatky first = Ui.pausedLog(1000L, "1", 0, new Ketqua(12000, an, null, null), new Ketqua(8000, binh, null, null));
        first.change_Noi_dung(Ui.content("Run", 11L));
        first.change_Time_luu_nhat_ki(1700000000000L);
        Nhatky second = Ui.pausedLog(2000L, "2", 0, new Ketqua(30000, an, null, null));
        second.change_Noi_dung(Ui.content("Swim", 12L));
        second.change_Time_luu_nhat_ki(1710000000000L);
        Nhatky third = Ui.pausedLog(3000L, "3", 0, new Ketqua(9000, an, null, null));
        third.change_Noi_dung(Ui.content("Run", 11L));
        third.change_Time_luu_nhat_ki(1720000000000L);
        Ui.save(Ui.list(first, second, third), Ui.list(), Ui.list(an, binh));
        Activity objects = Ui.fromMenu(3);
        // Row 0 is "An", so the results shown are An's alone; Binh's 8 s lap must not appear.
        Ui.row(objects, R.id.recycleview, 0).performClick();
        Ui.sheet(R.id.layout_review);
        Activity screen = Ui.next(objects);
        assertEquals(MainActivity_Xem_PDF_Ketqua_Doituong.class, screen.getClass());

        List<String> lines = pdfText(screen);
        // The expected dates use the JVM default time zone, with a leading space and two spaces
        // between the time and the date.
        SimpleDateFormat date = new SimpleDateFormat(" HH:mm  dd/MM/yyyy");
        assertTrue(lines.get(1), lines.get(1).endsWith(": An"));
        assertTrue(lines.get(2), lines.get(2).endsWith(": 0901"));
        assertTrue(lines.get(3), lines.get(3).endsWith(": Run"));
        // Under "Run", An's laps from the first and third logs are numbered 1 and 2 and carry
        // their own logs' save dates. The "Swim" section follows with one lap, for 20 strings in
        // all.
        assertEquals(List.of("1", "00:12,00", date.format(new Date(1700000000000L)),
                "2", "00:09,00", date.format(new Date(1720000000000L))), lines.subList(7, 13));
        assertTrue(lines.get(13), lines.get(13).endsWith(": Swim"));
        assertEquals(List.of("1", "00:30,00", date.format(new Date(1710000000000L))), lines.subList(17, 20));
        assertEquals(20, lines.size());
        assertEquals(1, pages(screen));
    }
}
