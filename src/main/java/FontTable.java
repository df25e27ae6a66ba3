import java.io.IOException;
import java.io.InputStream;

/**
 * Glyph widths of a bitmap font: one byte a glyph, in glyph code order.
 */
public final class FontTable {
    private final byte[] widths;

    public FontTable(String path) throws IOException {
        InputStream in = ResourceLoader.open(path);
        byte[] buffer = new byte[256];
        int count = 0, read;
        while ((read = in.read(buffer, count, buffer.length - count)) > 0) {
            count += read;
        }
        in.close();
        widths = new byte[count];
        System.arraycopy(buffer, 0, widths, 0, count);
    }

    public int getWidth(int code) {
        return code >= 0 && code < widths.length ? widths[code] : 0;
    }

    public int size() {
        return widths.length;
    }
}
