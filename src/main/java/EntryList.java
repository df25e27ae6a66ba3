/*
 * Splits the text at single spaces and greedily appends words while the joined line fits maxWidth,
 * recording each finished line and the widest width.
 */
import java.util.Vector;

/**
 * A text word-wrapped into lines no wider than the given width, measured with GameUtil.fontBold.
 */
public final class EntryList {
    private final Vector lines = new Vector();
    private int width = 0;

    public EntryList(int maxWidth, String text) {
        String line = "";
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            // Two spaces in a row give an empty word, so the line keeps the extra space.
            String word = text.substring(start, end);
            String longer = line.length() == 0 ? word : line + " " + word;
            // A word is never split: a word wider than maxWidth still becomes a line on its own.
            if (line.length() > 0 && GameUtil.fontBold.stringWidth(longer) > maxWidth) {
                addLine(line);
                line = word;
            } else {
                line = longer;
            }
            start = end + 1;
        }
        // Empty text yields no lines and a width of 0.
        if (line.length() > 0) {
            addLine(line);
        }
    }

    private void addLine(String line) {
        lines.addElement(line);
        width = Math.max(width, GameUtil.fontBold.stringWidth(line));
    }

    public int getLineCount() {
        return lines.size();
    }

    public String getLine(int i) {
        return (String) lines.elementAt(i);
    }

    /** The widest line's width. */
    public int getWidth() {
        return width;
    }
}
