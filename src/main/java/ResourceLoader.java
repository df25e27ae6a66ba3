import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens resources bundled with the game.
 */
public final class ResourceLoader {

    /**
     * The resource's bytes as a stream; IOException when it is missing. The resource is read whole
     * and closed here, so callers hold nothing open.
     */
    public static InputStream open(String path) throws IOException {
        InputStream in = ResourceLoader.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("missing resource " + path);
        }
        return new ByteArrayInputStream(StreamReader.readAll(in));
    }
}
