import java.io.IOException;

/**
 * The game's texts, one a line of a UTF-8 file: line i is text id i, kept in font glyph codes.
 */
public final class TextTable {
    private byte[][] texts = new byte[0][];
    private BitmapFont font;

    public TextTable(String path, BitmapFont font) throws IOException {
        reload(path, font);
    }

    public void reload(String path, BitmapFont font) throws IOException {
        this.font = font;
        String all = new String(StreamReader.readAll(ResourceLoader.open(path)), "UTF-8");
        texts = new byte[0][];
        int id = 0, start = 0;
        while (start <= all.length()) {
            int end = all.indexOf('\n', start);
            if (end < 0) {
                end = all.length();
            }
            set(id++, all.substring(start, end));
            start = end + 1;
        }
    }

    /** The text's glyphs; an id past the table gives an empty text. */
    public byte[] get(int id) {
        return id >= 0 && id < texts.length && texts[id] != null ? texts[id] : new byte[0];
    }

    public void set(int id, String text) {
        if (id >= texts.length) {
            byte[][] grown = new byte[id + 1][];
            System.arraycopy(texts, 0, grown, 0, texts.length);
            texts = grown;
        }
        texts[id] = font.encode(text);
    }
}
