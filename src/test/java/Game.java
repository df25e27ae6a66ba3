import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;

/**
 * Boots the real MIDlet once in MicroEmulator's headless host (640x360), then stops its loop so
 * that each test steps the game itself: frames through update, keys and taps through the canvas.
 */
public final class Game {
    private static UploadStatus canvas = null;

    public static synchronized UploadStatus boot() throws Exception {
        if (canvas == null) {
            Thread host = new Thread(() -> org.microemu.app.Headless.main(new String[]{
                    "--rms", "memory", "--resizableDevice", "640", "360", "--appclassloader", "system", "GameMidlet"}));
            host.setDaemon(true);
            host.start();
            long end = System.currentTimeMillis() + 30000;
            while (canvas == null || canvas.page == null) {
                if (System.currentTimeMillis() > end) throw new AssertionError("the game did not start");
                Thread.sleep(50);
                MIDlet m = MIDletBridge.getCurrentMIDlet();
                if (m instanceof GameMidlet) canvas = ((GameMidlet) m).canvas;
            }
            canvas.stop();
            Thread.sleep(200);
        }
        return canvas;
    }

    /** Back at the main menu, nothing on top. */
    public static UploadStatus atMenu() throws Exception {
        UploadStatus c = boot();
        c.showMainMenu();
        c.page.select(0);
        return c;
    }

    public static void press(UploadStatus c, int key) {
        c.keyPressed(key);
        c.keyReleased(key);
    }

    public static void frames(UploadStatus c, int n) {
        for (int i = 0; i < n; i++) c.update(0.04f);
    }

    /** A private field of the object's own class. */
    public static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Paints a frame off screen, so that drawing faults show up. */
    public static void paint(UploadStatus c) {
        Image image = Image.createImage(640, 360);
        c.paint(image.getGraphics());
    }
}
