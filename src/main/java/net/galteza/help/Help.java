/*
 * Builds two fixed HTML help texts, one in Turkish and one in English, once in the constructor and
 * hands them out through two getters. The encryption panel creates one instance, takes the text
 * matching its language flag and shows it in a message dialog. Both strings start with an html
 * tag, which makes Swing components such as JOptionPane render the markup as formatted text
 * instead of raw tags.
 */
package net.galteza.help;

public class Help {
    
    /**
     * Both texts start empty and are replaced before the constructor returns, so the getters never
     * return null on a constructed object.
     */
    private String TR = "", ENG = "";
    
    public Help () {
        StringBuffer sb = new StringBuffer();
        // Each entry begins with a paragraph tag, and the double tags leave a blank line between
        // entries once rendered.
        sb.append("<html><body><font family=\"Serif\" color=\"blue\" size=\"4\">");
        sb.append("<p>Kaynak: Kriptolanacak pdf dosyasının ismini seçin.");
        sb.append("<p><p>Hedef : Yeni pdf dosyasının adını seçin.");
        sb.append("<p><p>Kullanıcı: Kullanıcı şifresi girin (seçmeli).");
        sb.append("<p><p>Yetkili: Yetkili şifresi girin (seçmeli).");
        sb.append("<p><p>Bit Boyu: 40 veya 128 bitlerden birini seçin.");
        sb.append("<p><p>İzinler: Engellemek istediğiniz nitelikleri seçin.");
        sb.append("<p><p>Anahtarla: Hedef dosyayı oluşturun.");
        sb.append("<p><p>Not: Şifreli dosyayı açabilen kişiler engellenen niteliklere erişebilirler.");
        sb.append("<p><p>http://www.pdftools.example");
        sb.append("<p><p>Ali Veli, </font><font color=\"red\">info@pdftools.example");
        sb.append("</font></body></html>");
        TR = sb.toString();
        
        StringBuffer sb2 = new StringBuffer();
        sb2.append("<html><body><font family=\"Serif\" color=\"blue\" size=\"4\">");
        sb2.append("<p>Src: Select the source pdf file name.");
        sb2.append("<p><p>Dst: Select the new pdf file name.");
        sb2.append("<p><p>User: Enter the user password (optinal).");
        sb2.append("<p><p>Owner: Enter the owner password (optinal).");
        sb2.append("<p><p>Bit Size: Select 40 or 128 bit.");
        sb2.append("<p><p>Permissions: Select the attributes you want close them.");
        sb2.append("<p><p>Encrypt: Encrypt source file and write it to dst file.");
        sb2.append("<p><p>Note: If one can open encrypted file with correct password");
        sb2.append("<p> he/she can access all attributes.");
        sb2.append("<p><p>http://www.pdftools.example/eng.html");
        sb2.append("<p><p>Ali Veli, </font><font color=\"red\">info@pdftools.example");
        sb2.append("</font></body></html>");
        ENG = sb2.toString();
    }
    
    /**
     * The getters return the strings built once in the constructor, so every call gives the same
     * text.
     */
    public String getTR() { return TR; }
    public String getENG() { return ENG; }
    
    /**
     * The fixed bilingual label describes the object and does not depend on which text is
     * displayed.
     */
    @Override
    public String toString() { return "Yardım metinleri (Help texts)"; }
}
