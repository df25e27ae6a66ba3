/*
 * Measures and draws text from a glyph strip. Strings are encoded to glyph bytes, widths come from
 * the FontTable plus the spacing, and drawChars copies each glyph's slice of the strip at the x
 * offsets that prepare builds, running prepare itself on first use. The number and time helpers
 * format to strings and go through the same path. The style fields are static, so every font
 * instance shares them.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Font drawn from a strip image (path + ".png") holding its glyphs side by side; the glyph code is
 * char - 32 for printable ASCII. Each glyph advances by its width plus the spacing.
 * GameUtil.applyStyle picks the style that drawing between saveState and restoreState uses: any
 * style but 0 underlines the text in yellow.
 */
public final class BitmapFont {
    /**
     * Set from outside the class; saveState copies it into activeStyle.
     */
    static int pendingStyle = 0;
    private static int activeStyle = 0;

    private final Image strip;
    private final FontTable widths;
    private final int spacing;
    private final int height;
    /**
     * Strip x offset of each glyph code; null until prepare runs.
     */
    private int[] offsets = null;
    /**
     * Only one level is kept per font: a second saveState before restoreState overwrites it.
     */
    private int savedStyle = 0;

    public BitmapFont(String path, FontTable widths, int spacing, int height) throws IOException {
        strip = Image.createImage(ResourceLoader.open(path + ".png"));
        this.widths = widths;
        this.spacing = spacing;
        this.height = height;
    }

    /** Works out where each glyph starts in the strip. */
    public void prepare() {
        // A running sum of widths without the spacing: widths 5, 3 and 4 give offsets 0, 5 and 8.
        int[] table = new int[widths.size()];
        for (int i = 1; i < table.length; i++) {
            table[i] = table[i - 1] + widths.getWidth(i - 1);
        }
        offsets = table;
    }

    public void saveState() {
        savedStyle = activeStyle;
        activeStyle = pendingStyle;
    }

    public void restoreState() {
        activeStyle = savedStyle;
    }

    public int getHeight() {
        return height;
    }

    public byte toGlyph(char c) {
        // Characters outside the table map to the code of '?', which is 31.
        return (byte) ((c >= 32 && c < 32 + widths.size()) ? c - 32 : '?' - 32);
    }

    public byte[] encode(String text) {
        byte[] glyphs = new byte[text.length()];
        for (int i = 0; i < glyphs.length; i++) {
            glyphs[i] = toGlyph(text.charAt(i));
        }
        return glyphs;
    }

    public String decode(byte[] glyphs) {
        StringBuffer text = new StringBuffer(glyphs.length);
        for (int i = 0; i < glyphs.length; i++) {
            text.append((char) (glyphs[i] + 32));
        }
        return text.toString();
    }

    public int charWidth(byte glyph) {
        // A code past the table has width 0, so it counts only the spacing.
        return widths.getWidth(glyph) + spacing;
    }

    public int charWidth(char c) {
        return charWidth(toGlyph(c));
    }

    public int bytesWidth(byte[] glyphs) {
        int width = 0;
        for (int i = 0; i < glyphs.length; i++) {
            width += charWidth(glyphs[i]);
        }
        return width;
    }

    public int stringWidth(String text) {
        return bytesWidth(encode(text));
    }

    public int numberWidth(long value) {
        return stringWidth(String.valueOf(value));
    }

    public void drawChars(Graphics g, byte[] glyphs, int offset, int length, int x, int y, int anchor) {
        if (offsets == null) {
            prepare();
        }
        // The width counts the spacing after every glyph, the last one included: widths 5 and 3
        // with spacing 1 give 10, so a right anchor at x 100 starts drawing at 90.
        int width = 0;
        for (int i = offset; i < offset + length; i++) {
            width += charWidth(glyphs[i]);
        }
        if ((anchor & Graphics.RIGHT) != 0) {
            x -= width;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            x -= width / 2;
        }
        int left = x;
        for (int i = offset; i < offset + length; i++) {
            int w = widths.getWidth(glyphs[i]);
            // Zero-width glyphs draw nothing and only advance by the spacing.
            if (w > 0) {
                g.drawRegion(strip, offsets[glyphs[i]], 0, w, height, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
            }
            x += w + spacing;
        }
        // The underline spans the measured width, 3 pixels high, one pixel below the glyphs.
        if (activeStyle != 0) {
            g.setColor(0xFFCC00);
            g.fillRect(left, y + height + 1, width, 3);
        }
    }

    public void drawBytes(Graphics g, byte[] glyphs, int x, int y) {
        drawChars(g, glyphs, 0, glyphs.length, x, y, 0);
    }

    public void drawString(Graphics g, String text, int x, int y) {
        drawBytes(g, encode(text), x, y);
    }

    public void drawNumber(Graphics g, long value, int x, int y) {
        drawString(g, String.valueOf(value), x, y);
    }

    /** One decimal place. */
    public void drawNumber(Graphics g, float value, int x, int y) {
        // Rounds half up for non-negative values: 2.46 gives 25 tenths, drawn as "2.5".
        int tenths = (int) (value * 10f + 0.5f);
        drawString(g, (tenths / 10) + "." + (tenths % 10), x, y);
    }

    /** Milliseconds as hours:minutes:seconds. */
    public void drawTime(Graphics g, long ms, int x, int y) {
        long s = ms / 1000;
        // 3725000 ms is 3725 s, drawn as "1:02:05"; the hours are not padded.
        drawString(g, (s / 3600) + ":" + two(s / 60 % 60) + ":" + two(s % 60), x, y);
    }

    private static String two(long n) {
        return (n < 10 ? "0" : "") + n;
    }
}
