import java.io.IOException;
import java.io.InputStream;

/**
 * Opens resources bundled with the game.
 */
public final class ResourceLoader {

    /**
     * The resource's stream; IOException when it is missing.
     */
    public static InputStream open(String path) throws IOException {
        InputStream in = ResourceLoader.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("missing resource " + path);
        }
        return in;
    }
}
