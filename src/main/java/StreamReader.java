import java.io.IOException;
import java.io.InputStream;

/**
 * Reads signed bytes and big-endian ints from a stream; the end of the stream is an IOException.
 */
public final class StreamReader {

    public static byte readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new IOException("end of stream");
        }
        return (byte) b;
    }

    public static int readInt(InputStream in) throws IOException {
        byte[] buffer = new byte[4];
        for (int i = 0; i < 4; i++) {
            buffer[i] = readByte(in);
        }
        return GameUtil.bytesToInt(buffer, 0);
    }
}
