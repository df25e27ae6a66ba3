/**
 * The pose the chase camera publishes each frame; the backdrop scrolls with it.
 */
public final class Camera {
    private final float[] position = new float[3];
    private float heading = 0f;
    private float pitch = 0f;

    public void setPose(float[] pos, float heading, float pitch) {
        System.arraycopy(pos, 0, position, 0, 3);
        this.heading = heading;
        this.pitch = pitch;
    }

    public float getHeading() { return heading; }

    public float getPitch() { return pitch; }
}
