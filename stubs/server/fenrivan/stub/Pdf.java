/*
 * Part of the court web service stand-in: makes the PDF documents it serves
 * (cause lists, calendars, notices, gate passes) with PDFBox, one line of text each row.
 */
package fenrivan.stub;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class Pdf {

    public static byte[] make(List<String> lines) throws Exception {
        try (PDDocument document = new PDDocument()) {
            PDPage page = null;
            PDPageContentStream stream = null;
            for (int i = 0; i < lines.size(); i++) {
                if (i % 45 == 0) {
                    if (stream != null) {
                        stream.endText();
                        stream.close();
                    }
                    page = new PDPage();
                    document.addPage(page);
                    stream = new PDPageContentStream(document, page);
                    stream.beginText();
                    stream.setFont(PDType1Font.HELVETICA, 11);
                    stream.setLeading(15);
                    stream.newLineAtOffset(50, 740);
                }
                stream.showText(lines.get(i).replaceAll("[^\\x20-\\x7E]", "?"));
                stream.newLine();
            }
            if (stream != null) {
                stream.endText();
                stream.close();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }
}
