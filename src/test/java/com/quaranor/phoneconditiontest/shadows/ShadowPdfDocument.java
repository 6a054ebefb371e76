/*
 * Stand-in for the native PDF writer behind android.graphics.pdf.PdfDocument, which Robolectric
 * does not have. Each page is drawn on a bitmap of the page's size; writeTo writes every page
 * with iText as that picture on a page of the same size.
 */
package com.quaranor.phoneconditiontest.shadows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric shadow that records PdfDocument pages as bitmaps and writes them out as a PDF.
 * startPage makes a page-sized ARGB bitmap and gives the caller a Page whose Canvas draws into it.
 * finishPage adds that bitmap to the page list. writeTo then turns each recorded bitmap into one
 * iText page of the same size.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    private final List<Bitmap> pages = new ArrayList<>();
    private Bitmap current;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        current = Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888);
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas(current)),
                ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        // The page argument is not read; the bitmap from the latest startPage is added, so each
        // startPage must be followed by its finishPage.
        pages.add(current);
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        try {
            Document document = new Document();
            PdfWriter writer = PdfWriter.getInstance(document, out);
            // Keeps the caller's stream open after document.close(), leaving the caller to close
            // it.
            writer.setCloseStream(false);
            for (Bitmap page : pages) {
                // The size and margins apply to the next page opened, so they are set before open
                // or newPage. For example, 612x792 then 300x300 bitmaps give two pages of those
                // sizes.
                document.setPageSize(new Rectangle(page.getWidth(), page.getHeight()));
                document.setMargins(0, 0, 0, 0);
                if (document.isOpen()) {
                    document.newPage();
                } else {
                    document.open();
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                page.compress(Bitmap.CompressFormat.PNG, 100, png);
                Image image = Image.getInstance(png.toByteArray());
                // With zero margins, the image is scaled to the page size and placed at the
                // bottom-left corner, so it fills the page at one pixel per point.
                image.scaleAbsolute(page.getWidth(), page.getHeight());
                image.setAbsolutePosition(0, 0);
                document.add(image);
            }
            document.close();
        } catch (DocumentException e) {
            // Wrapped so the error fits writeTo's IOException signature.
            throw new IOException(e);
        }
    }
}
