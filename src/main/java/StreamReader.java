import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads signed bytes and big-endian ints from a stream; the end of the stream is an IOException.
 * readAll reads a stream to its end and closes it.
 */
public final class StreamReader {

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) > 0) {
            data.write(buffer, 0, read);
        }
        in.close();
        return data.toByteArray();
    }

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
