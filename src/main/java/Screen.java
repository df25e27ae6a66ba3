import javax.microedition.lcdui.Graphics;

/**
 * An overlay over the current page or race that slides in by offset, speed pixels a second, while
 * opening. It gets the keys and taps first.
 */
public abstract class Screen extends Menu {
    protected float offset = 0f;
    protected int speed;
    protected boolean opening;

    public Screen(Menu owner, int x, int y, int w, int h, int speed, boolean opening) {
        super(owner, x, y, w, h);
        this.speed = speed;
        this.opening = opening;
    }

    public float getMaxOffset() {
        return height;
    }

    public void show() {
        opening = true;
        onShow();
    }

    public void hide() {
        opening = false;
        onHide();
    }

    public void paint(Graphics g, int x, int y) {
        paintOverlay(g, x, y + height - (int) offset);
    }

    public abstract void advance(float delta);

    public abstract void paintOverlay(Graphics g, int x, int y);

    protected abstract void onShow();

    protected abstract void onHide();

    public abstract boolean onKeyPressed(int keyCode);

    public abstract void onKeyReleased(int keyCode);

    public abstract boolean onPointerPressed(int x, int y);

    public abstract void onPointerDragged(int x, int y);

    public abstract boolean onPointerReleased(int x, int y);
}
