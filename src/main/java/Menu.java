import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Base widget and container. A widget joins its owner's children when it is made; children are
 * laid out top to bottom, and one of them is selected. Positions are relative to the owner.
 */
public class Menu {
    public int x, y, width, height;
    public Menu owner;
    protected final Vector children = new Vector();
    protected int selectedIndex = -1;
    private boolean selectable = false;
    private boolean focused = false;
    private int offsetX = 0, offsetY = 0;

    public Menu(Menu owner, int x, int y, int w, int h) {
        this.owner = owner;
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
        if (owner != null) {
            owner.children.addElement(this);
        }
    }

    public Menu getChild(int i) {
        return (Menu) children.elementAt(i);
    }

    public Menu getSelected() {
        return selectedIndex >= 0 ? getChild(selectedIndex) : null;
    }

    /** Stacks the children from the top, each as wide as this widget. */
    protected void layout() {
        int top = 0;
        for (int i = 0; i < children.size(); i++) {
            Menu child = getChild(i);
            child.x = 0;
            child.y = top;
            child.layoutWidth(width);
            top += child.getHeight();
        }
    }

    public void layoutWidth(int w) {
        width = w;
        height = getPreferredHeight();
    }

    /** Selects child i, clearing the one selected before. */
    public void select(int i) {
        Menu old = getSelected();
        if (old instanceof MenuItem) {
            ((MenuItem) old).selected = false;
            ((MenuItem) old).setState((byte) 0);
        }
        layout();
        selectedIndex = i;
        Menu child = getChild(i);
        if (child instanceof MenuItem) {
            ((MenuItem) child).select();
        }
        child.setFocused(true);
    }

    private void move(int step) {
        for (int n = 1; n <= children.size(); n++) {
            int i = ((selectedIndex + step * n) % children.size() + children.size()) % children.size();
            if (getChild(i).isSelectable(i)) {
                select(i);
                return;
            }
        }
    }

    /** The selected child first, then up/down move the selection and fire activates. */
    public boolean handleKey(int key) {
        Menu child = getSelected();
        if (child != null && child.handleKey(key)) {
            return true;
        }
        if (children.size() == 0) {
            return false;
        }
        int action = GameUtil.toGameAction(key);
        if (action == Canvas.UP || action == Canvas.DOWN) {
            move(action == Canvas.UP ? -1 : 1);
            return true;
        }
        if (action == Canvas.FIRE && child instanceof MenuItem) {
            ((MenuItem) child).activate();
            return true;
        }
        return false;
    }

    /**
     * A press in the owner's coordinates: a child that takes it, else a tap on a child selects it,
     * or activates it when it is already selected.
     */
    public boolean handlePress(int px, int py) {
        px -= x;
        py -= y;
        for (int i = 0; i < children.size(); i++) {
            Menu child = getChild(i);
            if (child.handlePress(px, py)) {
                return true;
            }
            if (child.isSelectable(i) && child.containsPoint(px + getOffsetX(), py + getOffsetY())) {
                if (i == selectedIndex && child instanceof MenuItem) {
                    ((MenuItem) child).activate();
                } else {
                    select(i);
                }
                return true;
            }
        }
        return false;
    }

    public boolean containsPoint(int px, int py) {
        return px >= getX() && py >= getY() && px < getX() + getWidth() && py < getY() + getHeight();
    }

    /** Paints the children, the selected one last so that it lies on top. */
    public void paint(Graphics g, int px, int py) {
        px += x - getOffsetX();
        py += y - getOffsetY();
        for (int i = 0; i < children.size(); i++) {
            if (i != selectedIndex) {
                getChild(i).paint(g, px, py);
            }
        }
        if (selectedIndex >= 0) {
            getChild(selectedIndex).paint(g, px, py);
        }
    }

    public void execute(MenuItem item) {
        if (owner != null) {
            owner.execute(item);
        }
    }

    public int getPreferredHeight() { return height; }

    public boolean isSelectable(int index) { return selectable; }

    public void setSelectable(boolean selectable) { this.selectable = selectable; }

    public boolean isFocused() { return focused; }

    public void setFocused(boolean focused) { this.focused = focused; }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public void setX(int x) { this.x = x; }

    public void setWidth(int width) { this.width = width; }

    public void setHeight(int height) { this.height = height; }

    /** Horizontal scroll that keeps the selected child in view. */
    public int getOffsetX() {
        Menu child = getSelected();
        if (child != null) {
            offsetX = scroll(offsetX, child.getX(), child.getWidth(), width);
        }
        return offsetX;
    }

    /** Vertical scroll that keeps the selected child in view. */
    public int getOffsetY() {
        Menu child = getSelected();
        if (child != null) {
            offsetY = scroll(offsetY, child.getY(), child.getHeight(), height);
        }
        return offsetY;
    }

    private static int scroll(int offset, int start, int size, int view) {
        if (start + size > offset + view) {
            offset = start + size - view;
        }
        return Math.max(0, Math.min(offset, start));
    }
}
