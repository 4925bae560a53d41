/*
 * Shows a Swing window where the user picks a source and a destination PDF, enters user and owner
 * passwords and picks 40 or 128 bit, then writes a password-protected copy through iText's
 * PdfEncryptor on a background thread. main picks Turkish or English from the default locale
 * before any panel exists, because every label, button and message helper reads that flag while
 * the panel is built. The two file buttons fill the path fields through one shared chooser. The
 * encrypt click, handled by this class's actionPerformed, needs both paths and refuses to overlap
 * a running job. It shows the static notice dialog and then encrypts with a fixed permission
 * value. Results and errors appear in one status label.
 */
package net.galteza.pdf;

import com.lowagie.text.pdf.PdfEncryptor;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import net.galteza.help.Help;

/**
 * The panel itself is the encrypt button's listener, so its actionPerformed is the entry point for
 * every encryption job.
 */
@SuppressWarnings("deprecation")

public class DemoEncryptPdf extends JPanel implements ActionListener {
    
    /**
     * This notice is shared by every panel and shown in a blocking dialog before each encryption.
     * Clicking anywhere in it starts the external command in openSite().
     */
    private final static JEditorPane pane = new JEditorPane("text/html", "");
    static {
        // A fixed preferred size keeps the dialog that embeds this pane the same size whatever its
        // text is.
        pane.setPreferredSize(new Dimension(325, 205));
        pane.setEditable(false);
        pane.setDragEnabled(true);
        StringBuffer sb = new StringBuffer();
        sb.append("<html><body>");
        sb.append("<p>This is demo version. In demo version<br>");
        sb.append("you only add passwpord to your pdf files and<br>");
        sb.append("you cannot encrypt files.<br>");
        sb.append("<p>");
        sb.append("If you want to get a full version of this<br>");
        sb.append("program you can buy now it from <a href=\"http://www.pdftools.example/eng.html\">http://www.pdftools.example/eng.html</a><br>");
        sb.append("from the 'Useful Programs' Section.<br>");
        sb.append("</body></html>");
        pane.setText(sb.toString());
        // The listener gives the whole pane a hand cursor while the mouse is over it. The default
        // cursor comes back on exit and right after a click.
        pane.addMouseListener(new MouseAdapter() {
            
            @Override
            public void mouseEntered(MouseEvent e) { pane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); }
            
            @Override
            public void mouseExited(MouseEvent e) { pane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); }
            
            @Override
            public final void mouseClicked(MouseEvent e) { openSite(); pane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); }
            
            private final void openSite() {
                // The browser is started and left running. Any launch failure ends in the message
                // dialog, not an exception.
                try { Runtime.getRuntime().exec("explorer http://www.pdftools.example/eng.html"); }
                catch (Exception x) { JOptionPane.showMessageDialog(userField, "Error: Could not found explorer' program!"); }
            }
        });
    }

    @Override
    public void paint(Graphics g) { super.paint(g); }
    
    @Override
    protected void paintComponent(Graphics g) { super.paintComponent(g); }
    
    @Override
    public void paintChildren(Graphics g) { super.paintChildren(g); }

    /**
     * This font and colour style every titled-border caption and the first line drawn by the
     * banner.
     */
    private Font TFONT = new Font("Dialog", Font.BOLD, 12);
    private Color TCOLOR = Color.RED;
    /**
     * turkish stays true until main replaces it from the locale. initialized becomes true on the
     * first run of main in this JVM.
     */
    private static boolean turkish = true, initialized = false;
    /**
     * One chooser serves both file buttons, so the second dialog opens in the folder where the
     * first one ended.
     */
    private static final JFileChooser jfc = new JFileChooser();
    private static final Font CFONT = new Font("Lucida Sans Regular", Font.PLAIN, 13);
    private static final Color FG = Color.blue;
    private final Color BG = new Color(243, 243, 243);
    /**
     * Both path fields are read-only and only setAddress writes them. They show just the file
     * name, while the full paths are kept in srcFilePath and dstFilePath.
     */
    private final JTextField srcField = getField();
    private final JTextField dstField = getField();
    /**
     * The user password field is also the parent component for the notice dialog and the error
     * dialogs.
     */
    private static final JPasswordField userField = getPassField();
    private final JPasswordField ownerField = getPassField();
    /**
     * This is the only status line. Results, errors and warnings are written here, and labreset
     * empties it.
     */
    private final JLabel infoLabel  = getLabel("", "");
    private String errorPrefix = "";
    private final JButton encryptButton = getButton("Anahtarla", "Encrypt");
    private final String[] permNamesTr = {"Yazdırma Yok", "İçerik Değiştirme Yok",
                                          "Kopyalama Yok", "Bildirim Değiştirme Yok",
                                          "Doldurma Yok", "Ekran Okutma Yok", 
                                          "Montaj Yok", "Oranlı Yazdrma Yok"},
    permNamesEng = {"No Print", "No Modify Contents",
                    "No Copy", "No Modify Annotations",
                    "No FillIn", "No Screen Readers",
                    "No Assembly", "No Degraded Printing"};
    // PDF permission bits, in the order of the check boxes above
    private final int[] defaultvals = {PdfWriter.ALLOW_PRINTING, PdfWriter.ALLOW_MODIFY_CONTENTS,
                                       PdfWriter.ALLOW_COPY, PdfWriter.ALLOW_MODIFY_ANNOTATIONS,
                                       PdfWriter.ALLOW_FILL_IN, PdfWriter.ALLOW_SCREENREADERS,
                                       PdfWriter.ALLOW_ASSEMBLY, PdfWriter.ALLOW_DEGRADED_PRINTING};
    /**
     * Each entry is 0 while its box is selected and the matching defaultvals bit while it is
     * cleared. All entries start at 0.
     */
    private final int[] permtypes = {0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * The constructor fills this in the same order as permNamesTr, permNamesEng and defaultvals.
     */
    private final JCheckBox[] permboxes = new JCheckBox[8];
    private JCheckBox bit40Box = getCheckBox("40 bit", "40 bit"),
    bit128Box = getCheckBox("128 bit", "128 bit");
    /**
     * Neither bit box starts selected and this flag starts false, so 40-bit encryption is used
     * until a bit box is clicked.
     */
    private boolean bitIs128 = false;
    /**
     * An empty string means nothing has been chosen yet. actionPerformed will not start a job
     * while either path is empty.
     */
    private String srcFilePath = "", dstFilePath = "";
    /**
     * The worker thread sets the same value again right before each encryption, so nothing else
     * decides what is passed.
     */
    private int permissions  = 3900;
    /**
     * This is true from the click that starts a job until its worker thread finishes, whether the
     * job succeeds or fails.
     */
    private boolean processing = false;
    
    /**
     * The constructor runs only through showFrame, after main has set the language flag. Every
     * getLabel, getButton and getCheckBox call here bakes in the text for that language.
     */
    private DemoEncryptPdf() {
        // There are two columns: the left holds files, passwords, status, banner and the encrypt
        // button, and the right holds bit size, permissions and the visit, help and exit buttons.
        setLayout(new GridLayout(0, 2));
        setBackground(BG);
        if (turkish) errorPrefix = "Hata: ";
        else errorPrefix = "Error: ";
        for (int j = 0; j < 8; j++) {
            final JCheckBox temp = getCheckBox(permNamesTr[j], permNamesEng[j]);
            // The anonymous listener can only capture a final local, and j changes on each pass,
            // so the index is copied once per box.
            final int jtemp = j;
            temp.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    labreset();
                    if (temp.isSelected()) {
                        // Entries 0 and 7 move together. ALLOW_PRINTING already contains the bit 4 used
                        // by entry 7 (2052 = 2048 + 4), so printing and degraded printing cannot be
                        // set apart.
                        if (jtemp == 0 || jtemp == 7) {
                            permtypes[0] = 0;
                            permtypes[7] = 0;
                        }
                        permtypes[jtemp] = 0;
                    }
                    else {
                        // Clearing either printing box restores both bits. For example, clearing
                        // box 7 sets permtypes[0] to ALLOW_PRINTING and permtypes[7] to
                        // ALLOW_DEGRADED_PRINTING.
                        if (jtemp == 0 || jtemp == 7) {
                            permtypes[0] = defaultvals[0];
                            permtypes[7] = defaultvals[7];
                        }
                        permtypes[jtemp] = defaultvals[jtemp];
                    }
                }
            });
            permboxes[j] = temp;
        }
        final JLabel userLabel  = getLabel("Kullanıcı: ", "User: "),
        ownerLabel = getLabel("Yetkili: ", "Owner: ");
        final Dimension panelDim = new Dimension(350, 525);
        JPanel leftPanel = new JPanel();
        leftPanel.setPreferredSize(panelDim);
        leftPanel.setBackground(BG);
        // With a null layout, children are placed only by the setBounds calls that follow, and
        // their preferred sizes do not move them.
        leftPanel.setLayout(null);
        add(leftPanel);
        leftPanel.setBounds(0, 0, 350, 525);
        JPanel rightPanel = new JPanel();
        rightPanel.setPreferredSize(panelDim);
        rightPanel.setBackground(BG);
        rightPanel.setLayout(null);
        add(rightPanel);
        rightPanel.setBounds(352, 0, 350, 525);
        // Together the two boxes act like radio buttons that can never both be cleared. Clicking
        // 128 sets bitIs128 to true and clears 40. Clicking 128 again clears it, selects 40 and
        // sets bitIs128 back to false.
        bit40Box.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                if (bit40Box.isSelected()) {
                    bit128Box.setSelected(false);
                    bitIs128 = false;
                }
                else {
                    bit128Box.setSelected(true);
                    bitIs128 = true;
                }
            }
        });
        bit128Box.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                if (bit128Box.isSelected()) {
                    bit40Box.setSelected(false);
                    bitIs128 = true;
                }
                else {
                    bit40Box.setSelected(true);
                    bitIs128 = false;
                }
            }
        });
        // Each titled panel reuses this variable with a new caption in the active language. Each
        // panel gets the same blue line border, TFONT and TCOLOR.
        TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.blue, 2),
                                                               turkish ? "Dosyalar" : "Files",
                                                               TitledBorder.DEFAULT_JUSTIFICATION,
                                                               TitledBorder.DEFAULT_POSITION, TFONT,
                                                               TCOLOR);
        JPanel filePanel = new JPanel();
        filePanel.setPreferredSize(new Dimension(350, 100));
        filePanel.setLayout(null);
        filePanel.setBorder(border);
        final JLabel srcLabel = getLabel("Kaynak: ", "Src: "),
        dstLabel = getLabel(" Hedef: ", "Dst: ");
        srcLabel.setPreferredSize(new Dimension(75, 35));
        filePanel.add(srcLabel);
        srcLabel.setBounds(14, 14, 75, 35);
        srcField.setPreferredSize(new Dimension(200, 35));
        filePanel.add(srcField);
        srcField.setBounds(90, 14, 200, 35);
        final JButton srcButton = getButton("A", "V");
        srcButton.setPreferredSize(new Dimension(45, 35));
        filePanel.add(srcButton);
        srcButton.setBounds(292, 14, 45, 35);
        srcButton.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                // The chooser runs on the event thread, so its modal dialog keeps a second pick
                // out until it closes. Mode 0 fills the source and mode 1 the destination.
                setAddress(srcField, 0);
            }
        });
        dstLabel.setPreferredSize(new Dimension(75, 35));
        filePanel.add(dstLabel);
        dstLabel.setBounds(14, 50, 75, 35);
        dstField.setPreferredSize(new Dimension(200, 35));
        filePanel.add(dstField);
        dstField.setBounds(90, 50, 200, 35);
        final JButton dstButton = getButton("K", "S");
        dstButton.setPreferredSize(new Dimension(45, 35));
        filePanel.add(dstButton);
        dstButton.setBounds(292, 50, 45, 35);
        dstButton.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                setAddress(dstField, 1);
            }
        });
        leftPanel.add(filePanel);
        filePanel.setBounds(0, 0, 350, 100);
        JPanel passPanel = new JPanel();
        passPanel.setPreferredSize(new Dimension(350, 100));
        passPanel.setLayout(null);
        border = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.blue, 2),
                                                  turkish ? "Şifreler" : "Passwords",
                                                  TitledBorder.DEFAULT_JUSTIFICATION,
                                                  TitledBorder.DEFAULT_POSITION, TFONT,
                                                  TCOLOR);
        passPanel.setBorder(border);
        userLabel.setPreferredSize(new Dimension(75, 35));
        passPanel.add(userLabel);
        userLabel.setBounds(14, 14, 75, 35);
        userField.setPreferredSize(new Dimension(247, 35));
        passPanel.add(userField);
        userField.setBounds(90, 14, 247, 35);
        ownerLabel.setPreferredSize(new Dimension(75, 35));
        passPanel.add(ownerLabel);
        ownerLabel.setBounds(14, 52, 75, 35);
        ownerField.setPreferredSize(new Dimension(247, 35));
        passPanel.add(ownerField);
        ownerField.setBounds(90, 52, 247, 35);
        leftPanel.add(passPanel);
        passPanel.setBounds(0, 105, 350, 100);
        JPanel infoPanel = new JPanel();
        infoPanel.setPreferredSize(new Dimension(350, 100));
        infoPanel.setLayout(new BorderLayout());
        border = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.blue, 2),
                                                  turkish ? "Durum" : "Status",
                                                  TitledBorder.DEFAULT_JUSTIFICATION,
                                                  TitledBorder.DEFAULT_POSITION, TFONT,
                                                  TCOLOR);
        infoPanel.setBorder(border);
        // The label sits in the BorderLayout centre, so it fills the whole status panel inside the
        // border.
        infoPanel.add("Center", infoLabel);
        leftPanel.add(infoPanel);
        infoPanel.setBounds(0, 210, 350, 100);
        JPanel bannerPanel = new JPanel() {
            
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                // Drawing happens on a copy of the Graphics, so the colour and font changes do not
                // leak into later painting. dispose releases that copy.
                g = g.create();
                g.setColor(BG);
                Dimension size = getSize();
                // The whole banner is filled with the panel background first, then two text lines
                // are drawn at baselines y=45 and y=70.
                g.fillRect(0, 0, size.width, size.height);
                g.setColor(TCOLOR);
                g.setFont(TFONT);
                g.drawString(turkish ? "İnternetteki yeni portalınız" : "Your New Portal On Internet ", 
                             15, 45);
                g.setFont(new Font("Dialog", Font.ITALIC, 18));
                g.setColor(Color.blue);
                g.drawString("http://www.pdftools.example/eng.html", 15, 70);
                g.dispose();
            }
        };
        bannerPanel.setPreferredSize(new Dimension(350, 100));
        leftPanel.add(bannerPanel);
        bannerPanel.setBounds(0, 315, 350, 100);
        encryptButton.setPreferredSize(new Dimension(347, 40));
        leftPanel.add(encryptButton);
        encryptButton.setBounds(0, 450, 347, 40);
        // The button hands its clicks to this class's actionPerformed, which runs the guarded
        // encryption job.
        encryptButton.addActionListener(this);
        JPanel bitOpt = new JPanel(new GridLayout(0, 2, 7, 0));
        bitOpt.setPreferredSize(new Dimension(350, 140));
        border = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.blue, 2),
                                                  turkish ? "Bit Boyu" : "Bit Size",
                                                  TitledBorder.DEFAULT_JUSTIFICATION,
                                                  TitledBorder.DEFAULT_POSITION, TFONT,
                                                  TCOLOR);
        bitOpt.setBorder(border);
        bitOpt.add(bit40Box);
        bitOpt.add(bit128Box);
        rightPanel.add(bitOpt);
        bitOpt.setBounds(0, 0, 350, 140);
        JPanel permPanel = new JPanel(new GridLayout(4, 2, 7, 7));
        permPanel.setPreferredSize(new Dimension(350, 300));
        border = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.blue, 2),
                                                  turkish ? "İzinler" : "Permissions",
                                                  TitledBorder.DEFAULT_JUSTIFICATION,
                                                  TitledBorder.DEFAULT_POSITION, TFONT,
                                                  TCOLOR);
        permPanel.setBorder(border);
        for (int j = 0; j < 8; j++) {
            permPanel.add(permboxes[j]);
            // All eight boxes are added disabled, so the user cannot change them and their
            // listeners do not run from clicks.
            permboxes[j].setEnabled(false);
        }
        rightPanel.add(permPanel);
        permPanel.setBounds(0, 145, 350, 300);
        final JButton visit = getButton("Ziyaret Et", "Visit Us");
        visit.setPreferredSize(new Dimension(125, 40));
        rightPanel.add(visit);
        visit.setBounds(0, 450, 125, 40);
        final Runtime rt = Runtime.getRuntime();
        final String command, helpstr;
        // The command is chosen once, while the panel is built: one command when os.name contains
        // "Linux", the other command on every other system.
        if (System.getProperty("os.name").indexOf("Linux") != -1) {
            command = "iceweasel http://www.pdftools.example/eng.html";
        }
        else {
            command = "explorer http://www.pdftools.example/eng.html";
        }
        visit.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                try {
                    labreset();
                    // Failures to start the browser are ignored silently. The browser is left
                    // running, so the window goes on answering.
                    rt.exec(command);
                }
                catch (Exception x) { return; }
            }
        });
        // The help text is chosen once from the language flag and captured by the help button's
        // listener.
        Help help = new Help();
        if (turkish) helpstr = help.getTR();
        else helpstr = help.getENG();
        JButton helpButton = getButton("Yardım", "Help");
        helpButton.setPreferredSize(new Dimension(100, 40));
        rightPanel.add(helpButton);
        helpButton.setBounds(130, 450, 100, 40);
        helpButton.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                labreset();
                // JOptionPane renders the html string as formatted text, centred over the
                // destination field.
                JOptionPane.showMessageDialog(dstField, helpstr);
            }
        });
        final JButton close = getButton("Çık", "Exit");
        close.setPreferredSize(new Dimension(100, 40));
        rightPanel.add(close);
        close.setBounds(235, 450, 100, 40);
        close.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                // This ends the JVM at once, the same as closing the frame with EXIT_ON_CLOSE.
                System.exit(0);
            }
        });
    }
    
    /**
     * Mode 0 stores the source path and mode 1 the destination path. For example, picking an
     * existing /tmp/out.pdf in mode 1 only shows the warning. Picking a new /tmp/new.pdf stores
     * "/tmp/new.pdf" in dstFilePath and shows "new.pdf" in the field.
     */
    private final void setAddress(final JTextField field, final int mode) {
        labreset();
        // The second argument becomes the chooser's approve button text. Both modes centre the
        // dialog on the source field.
        int result = jfc.showDialog(srcField, mode == 0 ? "OPEN" : "SAVE");
        // Cancel or a chooser error returns here and leaves any earlier selection unchanged.
        if (result != JFileChooser.APPROVE_OPTION) return;
        else {
            File selected = jfc.getSelectedFile();
            // Only the destination is checked for existence. A source path is accepted as it comes
            // back from the chooser.
            if (mode == 1 && selected.exists()) {
                infoLabel.setText(turkish ? "Böyle bir dosya zaten var. Lütfen başka bir dosya seçin." :
                                  "This file already exists. Please select another file.");
                return;
            }
            String path = selected.getAbsolutePath();
            if (mode == 1) dstFilePath = path; else srcFilePath = path;
            String file = selected.getName();
            field.setText(file);
        }
    }
    
    /**
     * m is the Turkish text and n the English text. The choice is made when the helper is called,
     * and getButton and getCheckBox follow the same rule.
     */
    private final JLabel getLabel(String m, String n) {
        JLabel temp = null;
        if (turkish) temp = new JLabel(m, JLabel.LEFT);
        else temp = new JLabel(n, JLabel.LEFT);
        temp.setFont(CFONT);
        temp.setForeground(FG);
        return temp;
    }
    
    private final JTextField getField() {
        JTextField temp = new JTextField();
        temp.setEditable(false);
        temp.setFont(CFONT);
        temp.setForeground(FG);
        return temp;
    }
    
    /**
     * This helper is static so it can also initialise the static userField while the class loads.
     */
    private final static JPasswordField getPassField() {
        JPasswordField temp  = new JPasswordField();
        temp.setEchoChar('#');
        temp.setFont(CFONT);
        temp.setForeground(FG);
        return temp;
    }
    
    private final JButton getButton(String m, String n) {
        JButton b = null;
        if (turkish) b = new JButton(m);
        else b = new JButton(n);
        b.setFont(CFONT);
        b.setForeground(FG);
        return b;
    }
    
    private final JCheckBox getCheckBox(String m, String n) {
        JCheckBox temp = null;
        if (turkish) temp = new JCheckBox(m);
        else temp = new JCheckBox(n);
        temp.setFont(CFONT);
        temp.setForeground(FG);
        return temp;
    }
    
    private void labreset() { infoLabel.setText(""); }
    
    /**
     * Runs on the event thread. It clears the status line, rejects a click while a job runs, and
     * does nothing without both paths. Otherwise it marks the job as running and hands the work to
     * a new thread.
     */
    public void actionPerformed(ActionEvent e) {
        labreset();
        if (processing) {
            infoLabel.setText(turkish ? "Şu anda devam eden bir süreç var. Bekleyin..." :
                              "Already there is a process. Please wait.");
            return;
        }
        else if (srcFilePath.equals("") || dstFilePath.equals("")) return;
        // The flag is set on the event thread before the thread starts, so the next click, handled
        // on the same thread, already sees it.
        processing = true;
        new Thread() {
            
            @Override
            public void run() {
                FileOutputStream out = null;
                try {
                    // Both passwords are read once when the job starts, so later edits do not
                    // affect it. An empty field gives an empty array and so an empty byte array.
                    final char[] userPass = userField.getPassword();
                    final char[] ownerPass = ownerField.getPassword();
                    // The modal dialog blocks this worker thread until the user dismisses it, and
                    // encryption starts only afterwards.
                    JOptionPane.showMessageDialog(userField, pane);
                    // the demo version always uses the fixed permission set
                    permissions = 3900;
                    // new String(char[]).getBytes() encodes each password with the platform
                    // default charset. The FileOutputStream creates or truncates the destination
                    // file.
                    PdfEncryptor.encrypt(new PdfReader(srcFilePath), out = new FileOutputStream(dstFilePath),
                                         new String(userPass).getBytes(), new String(ownerPass).getBytes(),
                                         permissions, bitIs128);
                    infoLabel.setText(dstFilePath + (turkish ? " hazır." : " is ready."));
                }
                catch (Exception e) {
                    // Only the exception message is shown after the localized prefix. A null
                    // message appears as "null". An opened destination is closed.
                    if (out != null) try { out.close(); } catch (IOException x) { }
                    // Clearing the flag on failure lets the next click start a new job.
                    infoLabel.setText(errorPrefix + e.getMessage()); processing = false; return;
                }
                // Reached only after a successful encryption and status update. Clearing the flag
                // accepts the next job.
                processing = false;
            }
        }.start();
    }
    
    /**
     * Runs on the event dispatch thread through main's invokeLater. The look-and-feel is set
     * first, so the panel built afterwards uses it.
     */
    private static final void showFrame() {
        if (System.getProperty("os.name").indexOf("Windows") != -1) {
            try {
                // The Windows look-and-feel is tried only when os.name contains "Windows". If it
                // fails, the stack trace is printed and the default look stays.
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            }
            catch (Exception e) { e.printStackTrace(); }
        }
        JFrame frame = new JFrame("Pdf Encryptor, pdftools.example/eng.html");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        JComponent newContentPane = new DemoEncryptPdf();
        newContentPane.setOpaque(true);
        frame.setContentPane(newContentPane);
        try {
            // The shared chooser was created when the class loaded, before the look-and-feel
            // changed, so it must be refreshed along with the frame. Any exception here is
            // ignored.
            SwingUtilities.updateComponentTreeUI(frame);
            SwingUtilities.updateComponentTreeUI(jfc);
        }
        catch (Exception e) { };
        frame.pack();
        // setSize after pack replaces the packed size with a fixed 700 by 525 window that cannot
        // be resized. A null argument centres it on the screen.
        frame.setSize(700, 525);
        frame.setResizable(false);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
    
    public static void main(String[] args) {
        // Only a default locale whose language is "tr" gives Turkish text, and any other language
        // gives English.
        if (Locale.getDefault().getLanguage().toLowerCase().equals("tr")) {
            turkish = true;
        }
        else turkish = false;
        // A second call to main in the same JVM finds the flag already set. It shows the message
        // and ends the process with status -1.
        if (initialized) {
            String content = "";
            if (turkish) content = "Hata: Program zaten çalışıyor.";
            else content = "Error: Program already running.";
            JOptionPane.showMessageDialog(null, content);
            System.exit(-1);
        }
        initialized = true;
        // The frame and all its components are created on the event dispatch thread, not on the
        // main thread.
        SwingUtilities.invokeLater(new Runnable() {
            
            public void run() {
                showFrame();
            }
        });
    }
}
