import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet: shows the game canvas full screen and starts its loop.
 */
public class GameMidlet extends MIDlet {
    UploadStatus canvas = null;

    protected void startApp() {
        if (canvas == null) {
            Device.display = Display.getDisplay(this);
            canvas = new UploadStatus(this);
            Device.display.setCurrent(canvas);
            canvas.start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        canvas.stop();
    }
}
