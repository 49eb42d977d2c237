/*
 * Stamps two fixed footer strings on each page as iText finishes it, once this helper is
 * registered as the writer's page event.
 */
package com.talrilio.mimeetings;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

public class HeaderFooterEvent extends PdfPageEventHelper {

    /**
     * One static font shared by both footer strings on every page.
     */
    private static Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 12,

            Font.BOLD | Font.ITALIC, BaseColor.DARK_GRAY);

    /**
     * Adds the footer text to every page.
     */
    @Override
    public void onEndPage(PdfWriter writer, Document document) {

        // Coordinates are PDF points from the page's lower-left corner, so this is centred at x
        // 110, 30 points above the bottom, unrotated.
        ColumnText.showTextAligned(writer.getDirectContent(),

                Element.ALIGN_CENTER, new Phrase("Meeting Notes", smallBold),
                110,
                30, 0);
        // Shares the same baseline (y 30), placing both strings on one footer line.
        ColumnText.showTextAligned(writer.getDirectContent(),

                Element.ALIGN_CENTER, new Phrase("000-0000000 ", smallBold),
                500,
                30, 0);
    }
}
