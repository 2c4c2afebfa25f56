// Stand-in for the host's PDF writer, android.graphics.pdf.PdfDocument, under Robolectric.
package com.tortator.dong_ho_bam_gio.shadows;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric has no PDF support: PdfDocument's natives do nothing, so startPage() throws
 * "document is closed!". This shadow hands out a canvas that remembers the text drawn on it,
 * and writeTo() writes a real PDF of that text (shapes and colours are left out).
 * close() stays real; getPages() stays real too but is always empty.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    private final List<PdfDocument.PageInfo> pageInfos = new ArrayList<>();
    private final List<TextCanvas> canvases = new ArrayList<>();

    /** Non-zero, so that the real close() closes the document's CloseGuard. */
    @Implementation
    protected long nativeCreateDocument() {
        return 1;
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        TextCanvas canvas = new TextCanvas();
        pageInfos.add(info);
        canvases.add(canvas);
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas),
                ClassParameter.from(PdfDocument.PageInfo.class, info));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {}

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        MiniPdf pdf = new MiniPdf();
        for (int i = 0; i < pageInfos.size(); i++) {
            pdf.addPage(pageInfos.get(i).getPageWidth(), pageInfos.get(i).getPageHeight(), canvases.get(i).texts);
        }
        out.write(pdf.toBytes());
    }

    /** Keeps each drawText with the Paint's settings as they were at that moment. */
    static final class TextCanvas extends Canvas {
        final List<MiniPdf.Text> texts = new ArrayList<>();

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            super.drawText(text, x, y, paint); // Robolectric's own record, for shadowOf(canvas)
            Typeface face = paint.getTypeface();
            boolean bold = paint.isFakeBoldText() || (face != null && (face.getStyle() & Typeface.BOLD) != 0);
            float size = paint.getTextSize() > 0 ? paint.getTextSize() : 12; // legacy Paint starts at 0
            texts.add(new MiniPdf.Text(text, x, y, size, paint.getTextAlign(), bold));
        }
    }
}
