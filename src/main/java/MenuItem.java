/*
 * Holds a label, rebuilds its wrapped lines in an EntryList whenever the text or the wrap width
 * changes, and sizes its height from the line count. Painting draws a translucent bar when
 * selected, then the lines in the current style, adding the item's own x and y (getIndent, getTop)
 * to the origin passed in.
 */
import javax.microedition.lcdui.Graphics;

/**
 * A selectable entry showing its label, word-wrapped into content. Its state is its drawing
 * style: 0 plain, 1 selected, 2 activated.
 */
public class MenuItem extends Menu {
    protected BitmapFont font;
    protected String label = "";
    protected boolean selected = false;
    protected byte style = 0;
    protected int padding = 20;
    protected int spacing = 2;
    protected boolean visible = false;
    protected EntryList content;
    private int textWidth;
    private int alpha = 0x40;

    public MenuItem(Menu owner, int x, int y, int w, BitmapFont font) {
        super(owner, x, y, w, 0);
        this.font = font;
        textWidth = w;
        // Content is built before the height is set, because getPreferredHeight reads its line
        // count.
        content = new EntryList(w, label);
        setSelectable(true);
        height = getPreferredHeight();
    }

    public void setText(String text) {
        label = text;
        content = new EntryList(textWidth, text);
    }

    public void setTextWidth(int w) {
        // Rebuilds only on a real change, so repeating the same width keeps the existing lines.
        if (w != textWidth) {
            textWidth = w;
            content = new EntryList(w, label);
        }
    }

    public void select() {
        selected = true;
        setState((byte) 1);
    }

    public boolean isSelected() { return selected; }

    public void setState(byte state) { style = state; }

    public void activate() {
        execute();
    }

    public void execute() {
        execute(this);
    }

    /** Shows or hides the item's extra part. */
    public void setExpanded(boolean expanded) { visible = expanded; }

    /** The opacity of the selection bar, 0-255. */
    public void setAlpha(int alpha) { this.alpha = alpha; }

    public void paint(Graphics g, int x, int y) {
        paintBackground(g, x, y);
        paintWithIcon(g, x, y, width);
    }

    /** A translucent bar behind the selected item. */
    protected void paintBackground(Graphics g, int x, int y) {
        if (selected && width > 0 && height > 0) {
            int[] row = new int[width];
            for (int i = 0; i < width; i++) {
                // With alpha 0x40 each pixel is 0x40FFFFFF, white at about a quarter opacity.
                row[i] = (alpha << 24) | 0xFFFFFF;
            }
            // A scan length of 0 makes drawRGB reuse this one row for every row of the bar.
            g.drawRGB(row, 0, 0, x + getIndent(), y + getTop(), width, height, true);
        }
    }

    /** Draws the label's lines in the item's style. */
    public void paintWithIcon(Graphics g, int x, int y, int width) {
        GameUtil.applyStyle(style);
        font.saveState();
        for (int i = 0; i < content.getLineCount(); i++) {
            font.drawString(g, content.getLine(i), x + getIndent(), y + getTop() + padding / 2 + i * (font.getHeight() + spacing));
        }
        font.restoreState();
    }

    public int getPreferredHeight() {
        // At least one line is counted, so an empty label still gets a row; 3 lines at font height
        // 10 give 3 * 12 + 20 = 56.
        return Math.max(1, content.getLineCount()) * (font.getHeight() + spacing) + padding;
    }

    public int fitWidth(int w) { return Math.min(w, width); }

    public int getContentWidth() { return fitWidth(content.getWidth()); }

    public int getIndent() { return x; }

    public int getTop() { return y; }
}
