/*
 * Starts the app under the Turkish locale and checks that the window shows its Turkish texts and
 * that Help opens the Turkish text, reusing the English test's lookup, click and close helpers.
 */
package net.galteza.pdf;

import static net.galteza.pdf.DemoEncryptPdfTest.click;
import static net.galteza.pdf.DemoEncryptPdfTest.close;
import static net.galteza.pdf.DemoEncryptPdfTest.find;
import static net.galteza.pdf.DemoEncryptPdfTest.texts;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import net.galteza.help.Help;

import org.junit.Test;

/** Runs in a JVM of its own (see the pom), started with the Turkish locale. */
public class TurkishDemoEncryptPdfTest {

    @Test
    public void startShowsTheTurkishWindowAndHelp() throws Exception {
        // The locale must be set before main, so that the window is built with the Turkish texts.
        Locale.setDefault(new Locale("tr"));
        DemoEncryptPdf.main(new String[0]);
        assertTrue(texts(find(JFrame.class, f -> true)).containsAll(Arrays.asList("Dosyalar", "Şifreler",
            "Durum", "Bit Boyu", "İzinler", "Kaynak: ", "A", "K", "Anahtarla", "Ziyaret Et", "Yardım", "Çık")));
        click("Yardım");
        close(find(JOptionPane.class, o -> new Help().getTR().equals(o.getMessage())));
    }
}
