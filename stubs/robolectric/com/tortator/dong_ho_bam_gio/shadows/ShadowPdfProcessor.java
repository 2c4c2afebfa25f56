// Stand-in for the host's PDF renderer (PdfRenderer works through PdfProcessor) under Robolectric.
package com.tortator.dong_ho_bam_gio.shadows;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On SDK 35 PdfRenderer and PdfRenderer.Page do all their work through this hidden class, whose
 * create() dies under Robolectric (ParcelFileDescriptor.detachFd). This shadow reads page count and
 * sizes from the /MediaBox of each page (enough for the PDFs MiniPdf writes) and renders white pages.
 * PdfRenderer's own code (checks, CloseGuard, closing the ParcelFileDescriptor) still runs.
 */
@Implements(value = PdfProcessor.class, minSdk = Build.VERSION_CODES.VANILLA_ICE_CREAM)
public class ShadowPdfProcessor {
    private static final Pattern PAGE = Pattern.compile("/MediaBox\\s*\\[\\s*0 0 (\\d+) (\\d+)\\s*\\]");
    private final List<int[]> pageSizes = new ArrayList<>();

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        // no try-with-resources: closing this stream would close the descriptor PdfRenderer owns
        byte[] bytes = new FileInputStream(input.getFileDescriptor()).readAllBytes();
        Matcher m = PAGE.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
        while (m.find()) pageSizes.add(new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))});
        if (pageSizes.isEmpty()) throw new IOException("Unable to load the document!");
    }

    @Implementation protected int getNumPages() { return pageSizes.size(); }
    @Implementation protected int getPageWidth(int page) { return pageSizes.get(page)[0]; }
    @Implementation protected int getPageHeight(int page) { return pageSizes.get(page)[1]; }
    @Implementation protected void retainPage(int page) {}
    @Implementation protected void releasePage(int page) {}

    @Implementation
    protected void renderPage(int page, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params, boolean compat) {
        bitmap.eraseColor(Color.WHITE);
    }
}
