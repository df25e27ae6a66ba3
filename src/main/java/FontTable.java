import java.io.IOException;

/**
 * Glyph widths of a bitmap font: one byte a glyph, in glyph code order.
 */
public final class FontTable {
    private final byte[] widths;

    public FontTable(String path) throws IOException {
        widths = StreamReader.readAll(ResourceLoader.open(path));
    }

    public int getWidth(int code) {
        return code >= 0 && code < widths.length ? widths[code] : 0;
    }

    public int size() {
        return widths.length;
    }
}
