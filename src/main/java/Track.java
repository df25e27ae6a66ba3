import javax.microedition.lcdui.Canvas;

/**
 * The race's cars (one, the player's) and its laps.
 */
public final class Track {
    private final Racer[] cars = {new Racer()};
    private final int laps;

    public Track(int laps) {
        this.laps = laps;
    }

    public Racer get(int i) {
        return cars[i];
    }

    public int size() {
        return cars.length;
    }

    /** Reads each car's current motion. */
    public void refresh() {
        for (int i = 0; i < cars.length; i++) {
            cars[i].refresh();
        }
    }

    public boolean isFinished() {
        return cars[0].getProgress() >= laps * Racer.LAP_LENGTH;
    }

    public void update(float dt) {
        for (int i = 0; i < cars.length; i++) {
            cars[i].update(dt);
        }
        refresh();
    }

    /**
     * A tap on the left or right half steers that way until it is released.
     */
    public void handlePointer(int x, int y) {
        int action = GameUtil.toGameAction(x < GameUtil.screenOffsetX / 2 ? GameUtil.leftSoftKey() : GameUtil.rightSoftKey());
        DriveState.steering = action == Canvas.LEFT ? -1f : (action == Canvas.RIGHT ? 1f : 0f);
    }
}
