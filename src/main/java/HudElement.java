import javax.microedition.lcdui.Graphics;

/**
 * A HUD item at a position on a screen of width by height, with a label and a value.
 */
public abstract class HudElement {
    protected int posX, posY, width, height;
    protected String label = "";
    protected float value = 0f;
    private final int baseX, baseY;

    public HudElement(int x, int y) {
        baseX = posX = x;
        baseY = posY = y;
    }

    public void updatePosition() {
        posX = baseX;
        posY = baseY;
    }

    public void paint(Graphics g) {
        updatePosition();
        paintOverlay(g);
        paintLabel(g);
    }

    protected abstract void paintOverlay(Graphics g);

    protected abstract void paintLabel(Graphics g);
}
