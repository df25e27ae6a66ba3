/**
 * The player's car. It reads its inputs and its speed from DriveState and moves only once the
 * race has started: position, heading in degrees, roll in radians, sideways drift (-1 to 1),
 * progress along the track and its race times in milliseconds.
 */
public final class Racer {
    public static final float MAX_SPEED = 30f;
    public static final float LAP_LENGTH = 1000f;

    private float x = 0f, y = 0f, heading = 0f, roll = 0f, drift = 0f, progress = 0f;
    private int raceTime = 0, totalTime = 0;
    private final Motion motion = new Motion(0f, 0f);
    private static final Motion maxMotion = new Motion(MAX_SPEED, 1f);

    void update(float dt) {
        if (!DriveState.started) {
            return;
        }
        float speed = DriveState.speed;
        if (DriveState.acceleration > 0f) {
            speed += 10f * DriveState.acceleration * dt;
        } else if (DriveState.acceleration < 0f) {
            speed += 20f * DriveState.acceleration * dt;
        } else {
            speed -= 2f * dt;
        }
        speed = Math.max(0f, Math.min(MAX_SPEED, speed));
        DriveState.speed = speed;

        // Steering at speed swings the tail out; drift follows the wanted value in about half a second.
        float wanted = DriveState.steering * speed / MAX_SPEED;
        drift += (wanted - drift) * Math.min(1f, 2f * dt);
        roll = 0.1f * drift;
        heading += DriveState.steering * 60f * dt * Math.min(1f, speed / 5f);

        x += (float) Math.cos(Math.toRadians(heading)) * speed * dt;
        y += (float) Math.sin(Math.toRadians(heading)) * speed * dt;
        int lap = (int) (progress / LAP_LENGTH);
        progress += speed * dt;
        if ((int) (progress / LAP_LENGTH) != lap) {
            raceTime = 0;
        }
        raceTime += (int) (dt * 1000f);
        totalTime += (int) (dt * 1000f);
    }

    void refresh() {
        motion.speed = getSpeed();
        motion.drift = drift;
    }

    public void stop() {
        drift = 0f;
        roll = 0f;
        refresh();
    }

    public Motion getMotion() { return motion; }

    public Motion getMaxMotion() { return maxMotion; }

    public float getSpeed() { return DriveState.speed; }

    public float getHeading() { return heading; }

    public float getRoll() { return roll; }

    public float getX() { return x; }

    public float getY() { return y; }

    public float getZ() { return 0f; }

    public float getProgress() { return progress; }

    /** Milliseconds of the lap in progress. */
    public int getRaceTime() { return raceTime; }

    /** Milliseconds since the start. */
    public int getTotalTime() { return totalTime; }
}
