import javax.microedition.lcdui.Graphics;

/**
 * An item that draws itself as a button, told whether it is selected.
 */
public abstract class ButtonBase extends MenuItem {

    public ButtonBase(Menu owner, int x, int y, int w, BitmapFont font) {
        super(owner, x, y, w, font);
    }

    public void paint(Graphics g, int x, int y) {
        paint(g, x, y, 0, isSelected());
    }

    public abstract void paint(Graphics g, int offX, int offY, int ptrPos, boolean selected);
}
