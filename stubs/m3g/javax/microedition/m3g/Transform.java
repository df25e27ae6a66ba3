/*
 * Stand-in for the phone's 3D renderer (JSR-184, M3G), which no registry serves.
 * Only the members the game calls: a 4x4 row-major matrix with identity, translation and
 * rotation (angle in degrees about an axis), each multiplied on the right as in M3G.
 */
package javax.microedition.m3g;

public class Transform {
    private final float[] m = new float[16];

    public Transform() { setIdentity(); }

    public void setIdentity() {
        for (int i = 0; i < 16; i++) m[i] = (i % 5 == 0) ? 1f : 0f;
    }

    public void postTranslate(float tx, float ty, float tz) {
        postMultiply(new float[]{1, 0, 0, tx, 0, 1, 0, ty, 0, 0, 1, tz, 0, 0, 0, 1});
    }

    public void postRotate(float angle, float ax, float ay, float az) {
        float len = (float) Math.sqrt(ax * ax + ay * ay + az * az);
        if (len == 0f) return;
        ax /= len; ay /= len; az /= len;
        float c = (float) Math.cos(Math.toRadians(angle)), s = (float) Math.sin(Math.toRadians(angle)), t = 1 - c;
        postMultiply(new float[]{
                t * ax * ax + c, t * ax * ay - s * az, t * ax * az + s * ay, 0,
                t * ax * ay + s * az, t * ay * ay + c, t * ay * az - s * ax, 0,
                t * ax * az - s * ay, t * ay * az + s * ax, t * az * az + c, 0,
                0, 0, 0, 1});
    }

    private void postMultiply(float[] r) {
        float[] out = new float[16];
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                for (int k = 0; k < 4; k++) out[i * 4 + j] += m[i * 4 + k] * r[k * 4 + j];
        System.arraycopy(out, 0, m, 0, 16);
    }
}
