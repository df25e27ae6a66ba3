/**
 * The pose the chase camera publishes each frame; the backdrop scrolls with it.
 */
public final class Camera {
    private float heading = 0f;
    private float pitch = 0f;

    /** The camera's position is not kept: the backdrop needs only the angles. */
    public void setPose(float[] pos, float heading, float pitch) {
        this.heading = heading;
        this.pitch = pitch;
    }

    public float getHeading() { return heading; }

    public float getPitch() { return pitch; }
}
