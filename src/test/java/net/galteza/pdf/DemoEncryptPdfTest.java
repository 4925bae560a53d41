/*
 * Tests the encryption window end to end by starting it once through main and then driving its
 * Swing components from the test thread. Helpers search every showing window for a component by
 * type and predicate, poll until a condition holds, click buttons on the event thread and fill
 * file choosers. All tests share the one frame, so picks, passwords and box clicks made in one
 * test carry into the later ones. Results are checked through the status label, through the
 * written files read back with PdfReader, and through a log file named by the BROWSER_LOG
 * environment variable.
 */
package net.galteza.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.exceptions.BadPasswordException;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.galteza.help.Help;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

/**
 * Drives the running window as its user does. main runs once per JVM, so the tests share one
 * panel; NAME_ASCENDING runs the encrypt tests first, while no file is picked and no bit box
 * is clicked.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DemoEncryptPdfTest {

    /**
     * The address that each site opening must add to the browser log; the last test checks it
     * twice.
     */
    static final String SITE = "http://www.pdftools.example/eng.html";

    /**
     * As a ClassRule, one temporary folder lives for the whole class and holds every generated PDF
     * and output file.
     */
    @ClassRule
    public static final TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The first showing JFrame found after main; every index-based lookup searches inside it.
     */
    static JFrame frame;

    @BeforeClass
    public static void start() throws Exception {
        DemoEncryptPdf.main(new String[0]);
        // find polls because the window may appear only after main returns; any showing frame
        // matches.
        frame = find(JFrame.class, f -> true);
    }

    /**
     * Walks depth-first, starting with root itself, so results come in container order; status,
     * field and the password lookups rely on that order when they index into the list.
     */
    static <T> List<T> all(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof Container)
            for (Component child : ((Container) root).getComponents()) found.addAll(all(child, type));
        return found;
    }

    static <T> List<T> showing(Class<T> type) {
        List<T> found = new ArrayList<>();
        // Windows that are hidden or disposed are skipped, so a closed dialog stops matching.
        for (Window w : Window.getWindows()) if (w.isShowing()) found.addAll(all(w, type));
        return found;
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times at 100 ms, about ten seconds in all, then asserts once more so a
        // late success still passes.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(100);
        assertTrue("timed out", done.getAsBoolean());
    }

    static <T> T find(Class<T> type, Predicate<T> test) throws InterruptedException {
        until(() -> showing(type).stream().anyMatch(test));
        // The lookup is repeated because until only reports that a match exists.
        return showing(type).stream().filter(test).findFirst().get();
    }

    /** invokeLater, not invokeAndWait: the button may open a modal dialog. */
    static void click(String text) throws InterruptedException {
        // Picks the first showing button whose text is exactly equal; check boxes are
        // AbstractButtons too, so click("128 bit") ticks a box.
        AbstractButton button = find(AbstractButton.class, b -> b.getText().equals(text));
        SwingUtilities.invokeLater(button::doClick);
    }

    static void close(JOptionPane dialog) throws Exception {
        // Disposing the dialog's window on the event thread ends its modal loop, so the click that
        // opened it can return.
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(dialog).dispose());
    }

    /** Button texts, label texts and border titles of the window. */
    static List<String> texts(JFrame window) {
        List<String> texts = new ArrayList<>();
        for (JComponent c : all(window, JComponent.class)) {
            if (c instanceof AbstractButton) texts.add(((AbstractButton) c).getText());
            if (c instanceof JLabel) texts.add(((JLabel) c).getText());
            if (c.getBorder() instanceof TitledBorder) texts.add(((TitledBorder) c.getBorder()).getTitle());
        }
        return texts;
    }

    static String status() {
        // The fifth JLabel in walk order; adding or moving a label before it breaks every status
        // check.
        return all(frame, JLabel.class).get(4).getText();
    }

    static JTextField field(int index) {
        // Index 0 is the source name field and index 1 the destination field, as encrypt waits on
        // them.
        return all(frame, JTextField.class).get(index);
    }

    static File pdf(String name) throws Exception {
        File file = new File(tmp.getRoot(), name);
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        document.add(new Paragraph("Hello"));
        // Closing the document ends the PDF, so the file is complete before it is returned.
        document.close();
        return file;
    }

    /** Each file picked must have a new name: the field showing it tells that the pick ended. */
    static void pick(String button, File file) throws Exception {
        click(button);
        // The chooser only matches once the dialog opened by the queued click is showing.
        JFileChooser chooser = find(JFileChooser.class, c -> true);
        SwingUtilities.invokeAndWait(() -> {
            // approveSelection accepts the file and closes the chooser's modal dialog.
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /** Picks both files, clicks Encrypt and returns the demo notice, still open. */
    static JOptionPane encrypt(File src, File dst) throws Exception {
        pick("V", src);
        // If the field already showed this name, the wait would pass at once; this is why each
        // pick needs a new name.
        until(() -> field(0).getText().equals(src.getName()));
        pick("S", dst);
        until(() -> field(1).getText().equals(dst.getName()));
        click("Encrypt");
        // Only the notice has a JEditorPane as its message, which tells it apart from the Help
        // pane.
        return find(JOptionPane.class, o -> o.getMessage() instanceof JEditorPane);
    }

    static List<String> browserLog() {
        // An unreadable log counts as empty.
        try { return Files.readAllLines(Paths.get(System.getenv("BROWSER_LOG"))); }
        catch (IOException e) { return Collections.emptyList(); }
    }

    /** The window still answers while a browser that it started stays open. */
    static void answers() throws InterruptedException {
        AtomicBoolean ran = new AtomicBoolean();
        // The task runs only after all events already queued, so once ran is set the event thread
        // is known not to be blocked.
        SwingUtilities.invokeLater(() -> ran.set(true));
        until(ran::get);
    }

    @Test
    public void encryptDoesNothingWithoutFilesAndReportsABadSource() throws Exception {
        click("Encrypt");
        // A fixed pause, since nothing is expected to appear; after it there must be no dialog and
        // an empty status.
        Thread.sleep(1000);
        assertTrue(showing(JOptionPane.class).isEmpty());
        assertEquals("", status());

        File bad = tmp.newFile("bad.txt"), dst = new File(tmp.getRoot(), "bad.pdf");
        Files.write(bad.toPath(), "not a pdf".getBytes());
        // After the notice closes, the status carries the parser's message and no output file is
        // written.
        close(encrypt(bad, dst));
        until(() -> status().equals("Error: PDF header signature not found."));
        assertFalse(dst.exists());
    }

    @Test
    public void encryptWritesAPdfOpenedByEitherPassword() throws Exception {
        File dst40 = new File(tmp.getRoot(), "40.pdf");
        close(encrypt(pdf("a.pdf"), dst40));
        until(() -> status().equals(dst40.getAbsolutePath() + " is ready."));
        // With no bit box clicked yet, the output uses 40-bit standard encryption.
        assertEquals(PdfWriter.STANDARD_ENCRYPTION_40, new PdfReader(dst40.getPath()).getCryptoMode());

        click("128 bit");
        SwingUtilities.invokeAndWait(() -> {
            // By walk order, index 0 is the user password field and index 1 the owner password
            // field.
            all(frame, JPasswordField.class).get(0).setText("user");
            all(frame, JPasswordField.class).get(1).setText("owner");
        });
        File dst = new File(tmp.getRoot(), "128.pdf");
        JOptionPane notice = encrypt(pdf("b.pdf"), dst);
        // A second Encrypt while the first notice is still open must be refused with the busy
        // status.
        click("Encrypt");
        until(() -> status().equals("Already there is a process. Please wait."));
        close(notice);
        until(() -> status().equals(dst.getAbsolutePath() + " is ready."));
        PdfReader asUser = new PdfReader(dst.getPath(), "user".getBytes());
        assertEquals(PdfWriter.STANDARD_ENCRYPTION_128, asUser.getCryptoMode());
        // The user password opens the file with restricted rights, the owner password with full
        // rights, and no password fails.
        assertFalse(asUser.isOpenedWithFullPermissions());
        assertTrue(new PdfReader(dst.getPath(), "owner".getBytes()).isOpenedWithFullPermissions());
        try {
            new PdfReader(dst.getPath());
            fail("opened without a password");
        }
        catch (BadPasswordException expected) { }
    }

    @Test
    public void helpShowsTheEnglishText() throws Exception {
        click("Help");
        // The dialog is found by its message being exactly Help's English text, then closed so
        // later tests see no open pane.
        close(find(JOptionPane.class, o -> new Help().getENG().equals(o.getMessage())));
    }

    @Test
    public void pickBitSizeLeavesExactlyOneBoxTicked() throws Exception {
        JCheckBox forty = find(JCheckBox.class, b -> b.getText().equals("40 bit")),
        hundred = find(JCheckBox.class, b -> b.getText().equals("128 bit"));
        // Clicks in the order 40, 40, 128, 128; whether a click ticks or unticks its box, exactly
        // one box must be ticked after it.
        for (JCheckBox box : new JCheckBox[] {forty, forty, hundred, hundred}) {
            SwingUtilities.invokeAndWait(box::doClick);
            assertTrue(forty.isSelected() != hundred.isSelected());
        }
    }

    @Test
    public void pickSourceAndDestinationShowsNamesAndRefusesAnExistingFile() throws Exception {
        File src = pdf("source.pdf");
        pick("V", src);
        until(() -> field(0).getText().equals("source.pdf"));
        pick("S", new File(tmp.getRoot(), "picked.pdf"));
        until(() -> field(1).getText().equals("picked.pdf"));
        // Picking an existing file as destination is refused: the status says so and the field
        // keeps the earlier name.
        pick("S", src);
        until(() -> status().equals("This file already exists. Please select another file."));
        assertEquals("picked.pdf", field(1).getText());
    }

    @Test
    public void startShowsTheEnglishWindowWithPermissionsDisabled() {
        assertEquals("Pdf Encryptor, pdftools.example/eng.html", frame.getTitle());
        assertTrue(texts(frame).containsAll(Arrays.asList("Files", "Passwords", "Status", "Bit Size",
            "Permissions", "Src: ", "Dst: ", "User: ", "Owner: ", "V", "S", "Encrypt", "Visit Us", "Help", "Exit")));
        // Exactly eight check boxes must be disabled; the bit boxes, which the other tests click,
        // are not among them.
        assertEquals(8, all(frame, JCheckBox.class).stream().filter(b -> !b.isEnabled()).count());
    }

    @Test
    public void visitUsAndANoticeClickOpenTheSite() throws Exception {
        // The count is taken first, so lines already in the log are not counted.
        int before = browserLog().size();
        click("Visit Us");
        until(() -> browserLog().size() == before + 1);
        answers();
        JOptionPane notice = encrypt(pdf("c.pdf"), new File(tmp.getRoot(), "c-out.pdf"));
        JEditorPane text = (JEditorPane) notice.getMessage();
        // A synthetic single click at (5, 5) on the notice text, queued with invokeLater because
        // the notice is modal.
        SwingUtilities.invokeLater(() -> text.dispatchEvent(
            new MouseEvent(text, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
        until(() -> browserLog().size() == before + 2);
        answers();
        // Both new log lines must be the site address.
        assertEquals(Arrays.asList(SITE, SITE), browserLog().subList(before, before + 2));
        close(notice);
    }
}
