/**
 * A car's speed and sideways drift as last read.
 */
public final class Motion {
    float speed;
    float drift;

    Motion(float speed, float drift) {
        this.speed = speed;
        this.drift = drift;
    }

    public float getSpeed() { return speed; }

    public float getDrift() { return drift; }
}
