import java.io.ByteArrayOutputStream;

/**
 * Expands run-length pairs (count 1-255, byte). A count of 0, or the end of the data, ends it, so
 * the zero padding after a reply is dropped.
 */
public final class Decompressor {

    public static byte[] decompress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i + 1 < data.length; i += 2) {
            int count = data[i] & 0xff;
            if (count == 0) {
                break;
            }
            for (int j = 0; j < count; j++) {
                out.write(data[i + 1]);
            }
        }
        return out.toByteArray();
    }
}
