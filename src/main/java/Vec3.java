/**
 * Three-component vector turned by pitch (about X) and yaw (about Z), angles in degrees.
 */
public final class Vec3 {
    private float x, y, z;

    public Vec3(float x, float y, float z) {
        set(x, y, z);
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Rotates in the y-z plane; ny keeps the new y aside so that z is still computed from the old
     * y. At 90 degrees, (y, z) = (1, 0) becomes about (0, 1).
     */
    public void rotatePitch(float degrees) {
        double a = Math.toRadians(degrees);
        float ny = (float) (y * Math.cos(a) - z * Math.sin(a));
        z = (float) (y * Math.sin(a) + z * Math.cos(a));
        y = ny;
    }

    /**
     * Rotates in the x-y plane in the same way: nx is held back so that the new y uses the old x
     * before x is overwritten.
     */
    public void rotateYaw(float degrees) {
        double a = Math.toRadians(degrees);
        float nx = (float) (x * Math.cos(a) - y * Math.sin(a));
        y = (float) (x * Math.sin(a) + y * Math.cos(a));
        x = nx;
    }

    public float getX() { return x; }

    public float getY() { return y; }

    public float getZ() { return z; }
}
