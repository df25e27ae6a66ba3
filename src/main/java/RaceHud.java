import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Race display: a speed pointer per car, and either the time left (the limit minus car 0's time)
 * or, once the speed percent is set, that and the points against the target.
 */
public final class RaceHud {
    private final int width, height;
    private final Vector cars = new Vector();
    private final Vector pointers = new Vector();
    private Image image = null;
    private byte state = 0;
    private long time = 0;
    private int speedPercent = -1;
    private int points = 0;

    public RaceHud(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setImage(Image image) { this.image = image; }

    /** 0 racing, 1 paused. */
    public void setState(byte state) { this.state = state; }

    /** The time limit in ms, or the target points. */
    public void setTime(long time) { this.time = time; }

    public void setSpeedPercent(int speedPercent) { this.speedPercent = speedPercent; }

    public void setPoints(int points) { this.points = points; }

    public void addCar(Racer car) {
        DirectionPointer pointer = new DirectionPointer(width - 120, 30);
        pointer.width = width;
        pointer.height = height;
        pointer.label = "SPEED";
        cars.addElement(car);
        pointers.addElement(pointer);
    }

    public void paintDisplay(Graphics g) {
        if (image != null) {
            g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        for (int i = 0; i < pointers.size(); i++) {
            DirectionPointer pointer = (DirectionPointer) pointers.elementAt(i);
            pointer.value = ((Racer) cars.elementAt(i)).getSpeed();
            pointer.paint(g);
        }
        String text;
        if (speedPercent >= 0) {
            text = "SPEED " + speedPercent + "%  POINTS " + points + "/" + time;
        } else {
            long left = time - ((Racer) cars.elementAt(0)).getTotalTime();
            text = "TIME " + (left > 0 ? (left + 999) / 1000 : 0);
        }
        GameUtil.fontBold.drawString(g, text, width - GameUtil.fontBold.stringWidth(text) - 10, 8);
        if (state == 1) {
            GameUtil.fontLarge.drawString(g, "PAUSED", (width - GameUtil.fontLarge.stringWidth("PAUSED")) / 2, height / 2);
        }
    }
}
