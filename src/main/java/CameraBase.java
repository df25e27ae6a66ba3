import javax.microedition.m3g.Transform;

/**
 * Camera state shared by the camera kinds: angles in degrees, the M3G transform and the pose
 * listener that receives the position.
 */
public abstract class CameraBase {
    protected float yaw = 0f;
    protected float pitch = 0f;
    protected float heightTarget = 0f;
    protected float heightOffset = 0f;
    protected float currentDistance = 0f;
    protected final float[] position = new float[3];
    protected final Transform transform = new Transform();
    public Camera listener = new Camera();

    public void reset() {
        yaw = 0f;
        pitch = 0f;
        position[0] = position[1] = position[2] = 0f;
        transform.setIdentity();
    }
}
