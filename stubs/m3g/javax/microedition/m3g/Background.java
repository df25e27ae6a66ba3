/*
 * Stand-in for the phone's 3D renderer (JSR-184, M3G), which no registry serves.
 * Only the members the game calls: it keeps the clear colour and flags; nothing is rendered.
 */
package javax.microedition.m3g;

public class Background {
    private int color;
    private boolean colorClear = true;
    private boolean depthClear = true;

    public void setColor(int argb) { color = argb; }

    public void setColorClearEnable(boolean enable) { colorClear = enable; }

    public void setDepthClearEnable(boolean enable) { depthClear = enable; }
}
