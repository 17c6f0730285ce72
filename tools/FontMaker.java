import java.awt.*;
import java.awt.font.*;
import java.awt.image.BufferedImage;
import java.io.*;
import javax.imageio.ImageIO;

/** Writes src/main/resources/look/font, the demo's bitmap font (CharTable format), from DejaVu Sans: java tools/FontMaker.java <out> */
public class FontMaker {
    public static void main(String[] a) throws Exception {
        Font font = Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf")).deriveFont(12f);
        Graphics2D pg = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        FontRenderContext frc = pg.getFontRenderContext();
        FontMetrics fm = pg.getFontMetrics(font);
        String rightJoin = "\u0627\u0632\u0631";
        String dual = "\u0628\u067e\u062a\u0633\u0634\u06a9\u06af\u0644\u0645\u06cc";
        StringBuilder chars = new StringBuilder("\u0001\n");
        for (char c = 0x20; c < 0x7f; c++) chars.append(c);
        chars.append(rightJoin).append(dual);
        StringBuilder table = new StringBuilder();
        java.util.List<Object[]> forms = new java.util.ArrayList<>();
        int x = 0;
        for (char c : chars.toString().toCharArray()) {
            String s = c == 1 ? "\u25a1" : c == '\n' ? "" : String.valueOf(c);
            // isolated, joined to the previous letter, joined to the next, joined to both
            String[] f = dual.indexOf(c) >= 0 ? new String[] { s, "\u200d" + s, s + "\u200d", "\u200d" + s + "\u200d" }
                : rightJoin.indexOf(c) >= 0 ? new String[] { s, "\u200d" + s } : new String[] { s };
            byte d = Character.getDirectionality(c);
            int flags = c == '\n' ? 16 : d == Character.DIRECTIONALITY_LEFT_TO_RIGHT || d == Character.DIRECTIONALITY_EUROPEAN_NUMBER ? 1
                : d == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC ? 2 : d == Character.DIRECTIONALITY_WHITESPACE ? 8 : 4;
            table.append(Integer.toHexString(c)).append(" 1 ").append(flags);
            for (String form : f) {
                int w = form.isEmpty() ? 0 : (int) Math.ceil(new TextLayout(form, font, frc).getAdvance());
                table.append(' ').append(x).append(' ').append(w);
                forms.add(new Object[] { form, x, w });
                x += w;
            }
            table.append('\n');
        }
        int height = fm.getAscent() + fm.getDescent();
        BufferedImage strip = new BufferedImage(x, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = strip.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.BLACK);
        for (Object[] form : forms) {
            if (((String) form[0]).isEmpty()) continue;
            g.setClip((Integer) form[1], 0, (Integer) form[2], height);
            new TextLayout((String) form[0], font, frc).draw(g, (Integer) form[1], fm.getAscent());
        }
        OutputStream out = new FileOutputStream(a[0]);
        out.write(table.append('\n').toString().getBytes("US-ASCII"));
        ImageIO.write(strip, "png", out);
        out.close();
    }
}
