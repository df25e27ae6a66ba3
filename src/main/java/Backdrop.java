import javax.microedition.m3g.Background;

/**
 * Scene background: the M3G background and the last frame's time step in seconds.
 */
public abstract class Backdrop {
    protected final Background background = new Background();
    protected float delta = 0f;

    public void update(float deltaTime) {
        delta = deltaTime;
    }
}
