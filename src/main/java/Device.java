import javax.microedition.lcdui.Display;

/**
 * Device feedback through the game's Display.
 */
public final class Device {
    public static Display display = null;

    /**
     * Vibrates briefly.
     */
    public static void buzz() {
        if (display != null) {
            display.vibrate(100);
        }
    }
}
