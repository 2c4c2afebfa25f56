// Part of the stand-in for the host's PDF writer (see ShadowPdfDocument).
package com.tortator.dong_ho_bam_gio.shadows;

import android.graphics.Paint;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The smallest valid PDF: text lines in Helvetica / Helvetica-Bold, Latin-1 only, no compression. */
final class MiniPdf {
    record Text(String text, float x, float y, float size, Paint.Align align, boolean bold) {}

    private final List<String> objects = new ArrayList<>(); // object n is objects.get(n - 1)
    private final List<Integer> pageIds = new ArrayList<>();

    MiniPdf() {
        objects.add(null); // 1: catalog, 2: page tree; both written in toBytes()
        objects.add(null);
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");      // 3
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold /Encoding /WinAnsiEncoding >>"); // 4
    }

    /** Android puts y=0 at the top and draws text on its baseline; PDF puts y=0 at the bottom. */
    void addPage(int width, int height, List<Text> texts) {
        StringBuilder s = new StringBuilder();
        for (Text t : texts) {
            float w = 0.55f * t.size() * t.text().length(); // about Helvetica's average width
            float x = t.align() == Paint.Align.CENTER ? t.x() - w / 2 : t.align() == Paint.Align.RIGHT ? t.x() - w : t.x();
            s.append(String.format(Locale.ROOT, "BT /F%d %.1f Tf %.1f %.1f Td (%s) Tj ET\n",
                    t.bold() ? 2 : 1, t.size(), x, height - t.y(), escape(t.text())));
        }
        objects.add("<< /Length " + s.length() + " >>\nstream\n" + s + "endstream");
        objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "]"
                + " /Resources << /Font << /F1 3 0 R /F2 4 0 R >> >> /Contents " + objects.size() + " 0 R >>");
        pageIds.add(objects.size());
    }

    byte[] toBytes() {
        StringBuilder kids = new StringBuilder();
        for (int id : pageIds) kids.append(id).append(" 0 R ");
        objects.set(0, "<< /Type /Catalog /Pages 2 0 R >>");
        objects.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + pageIds.size() + " >>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length()); // one char is one byte: escape() keeps to Latin-1
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String escape(String text) {
        StringBuilder s = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') s.append('\\');
            char base = c == 'Đ' ? 'D' : c == 'đ' ? 'd' : Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD).charAt(0); // ờ is written o
            s.append(c < 256 ? c : base < 256 ? base : '?');
        }
        return s.toString();
    }
}
