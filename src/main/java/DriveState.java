/**
 * The player's driving inputs and speed: steering -1 (left) to 1, acceleration -1 (brake) to 1,
 * speed in units a second, and whether the race has started.
 */
public final class DriveState {
    public static float steering = 0f;
    public static float acceleration = 0f;
    public static float speed = 0f;
    public static boolean started = false;
}
