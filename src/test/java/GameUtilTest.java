/*
 * Checks GameUtil's static helpers on a booted game. These cover soft-key and game-action mapping
 * under each key layout and screen orientation, text-key detection and key names, image rotation
 * and mirroring, gradients, big-endian int reading, and the rotated selection helpers. The private
 * static keyLayout and canvas fields are changed by reflection, and the @After method restores
 * layout 0 and orientation 0 so that later tests see the defaults again.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

public class GameUtilTest {

    /**
     * Writes the private static keyLayout by reflection; null is a valid target because the field
     * is static.
     */
    static void layout(int layout) throws Exception {
        Field f = GameUtil.class.getDeclaredField("keyLayout");
        f.setAccessible(true);
        f.setInt(null, layout);
    }

    @After
    public void normal() throws Exception {
        layout(0);
        GameSettings.setOrientation(0);
    }

    @Test
    public void softKeysFixedCodesFirstThenTheLayoutsTable() throws Exception {
        Game.boot();
        // MicroEmulator's canvas gives the normal layout: -15 is only known there
        assertEquals(-4, GameUtil.toSoftKey(-15));
        // Each pair is {raw code, expected soft key}, and every pair must map the same way under
        // all four layouts; for example, 13 gives -4 in each.
        int[][] fixed = {{-201, -5}, {-202, -6}, {-203, -7}, {8, -8}, {10, -4}, {13, -4}};
        // There is one table per entry of layouts, in the same order. A code can give
        // Integer.MAX_VALUE under one layout yet map to a soft key under another: -62 gives
        // MAX_VALUE in layout 0 but -4 in layout 1.
        int[][][] tables = {
                {{-14, -5}, {-16, -8}, {-204, -8}, {-7, -7}, {-6, -6}, {-11, -11}, {-3, -3}, {-1, -1}, {-62, Integer.MAX_VALUE}},
                {{-62, -4}, {-61, -3}, {-60, -2}, {-59, -1}, {-26, -5}, {-4, -7}, {-1, -6}, {-15, Integer.MAX_VALUE}},
                {{-2, -3}, {-5, -4}, {-6, -2}, {-20, -5}, {22, -7}, {-21, -6}, {-15, Integer.MAX_VALUE}},
                {{-255, -5}, {-254, -7}, {-1, Integer.MAX_VALUE}}};
        // Layout -1 is covered as well, checked against the last table.
        int[] layouts = {0, 1, 2, -1};
        for (int l = 0; l < 4; l++) {
            layout(layouts[l]);
            for (int[] k : fixed) assertEquals(k[1], GameUtil.toSoftKey(k[0]));
            for (int[] k : tables[l]) assertEquals("layout " + layouts[l] + " key " + k[0], k[1], GameUtil.toSoftKey(k[0]));
        }
    }

    @Test
    public void gameActionsAndTheirRotation() throws Exception {
        Game.boot();
        assertEquals(Canvas.RIGHT, GameUtil.toGameAction(-14));
        assertEquals(Canvas.FIRE, GameUtil.toGameAction(-15));
        assertEquals(Canvas.LEFT, GameUtil.toGameAction(1000));
        assertEquals(Canvas.FIRE, GameUtil.toGameAction(1001));
        assertEquals(Canvas.RIGHT, GameUtil.toGameAction(1002));
        assertEquals(Canvas.DOWN, GameUtil.toGameAction(1003));
        assertEquals(Canvas.UP, GameUtil.toGameAction(1004));
        assertEquals(Canvas.FIRE, GameUtil.toGameAction(13));
        assertEquals(-127, GameUtil.toGameAction(-128));
        Field canvas = GameUtil.class.getDeclaredField("canvas");
        canvas.setAccessible(true);
        Object real = canvas.get(null);
        // An anonymous GameCanvas whose getGameAction always throws replaces the real one.
        // toGameAction must then still return, answering 127, and the real canvas is put back
        // straight after.
        canvas.set(null, new javax.microedition.lcdui.game.GameCanvas(false) {
            public int getGameAction(int keyCode) {
                throw new IllegalArgumentException("unknown key");
            }
        });
        assertEquals(127, GameUtil.toGameAction(-3));               // a code the canvas refuses
        canvas.set(null, real);
        assertEquals(Canvas.LEFT, GameUtil.toGameAction(-3));
        layout(1);                                // -14 falls into -15, then to the canvas
        assertEquals(GameUtil.toGameAction(-16), GameUtil.toGameAction(-14));
        assertNotEquals(Canvas.RIGHT, GameUtil.toGameAction(-14));
        layout(0);
        // Row i holds the actions expected for keys[i]. Column 0 is the unturned action (-3 is
        // LEFT), column 1 is for orientation 1 and column 2 is for orientation 3, so under
        // orientation 1 key -4 reads as UP.
        int[][] turned = {{Canvas.LEFT, Canvas.DOWN, Canvas.UP}, {Canvas.RIGHT, Canvas.UP, Canvas.DOWN},
                {Canvas.UP, Canvas.LEFT, Canvas.RIGHT}, {Canvas.DOWN, Canvas.RIGHT, Canvas.LEFT}};
        int[] keys = {-3, -4, -1, -2};
        // o takes the values 1 and 3, and FIRE on -5 is unaffected by either.
        for (int o = 1; o <= 3; o += 2) {
            GameSettings.setOrientation(o);
            for (int i = 0; i < 4; i++) assertEquals("orientation " + o, turned[i][o == 1 ? 1 : 2], GameUtil.toGameAction(keys[i]));
            assertEquals(Canvas.FIRE, GameUtil.toGameAction(-5));
        }
        // o takes the values 0, 1 and 3 (a step of 1 from 0, then 2). Unlike the arrow keys, the
        // left and right soft keys keep LEFT and RIGHT in every orientation.
        for (int o = 0; o <= 3; o += (o == 0 ? 1 : 2)) {
            GameSettings.setOrientation(o);
            assertEquals(Canvas.LEFT, GameUtil.toGameAction(GameUtil.leftSoftKey()));
            assertEquals(Canvas.RIGHT, GameUtil.toGameAction(GameUtil.rightSoftKey()));
        }
    }

    @Test
    public void textKeysAndKeyNames() throws Exception {
        Game.boot();
        // Line feed, carriage return, 1000 to 1002, -14, -15, digits, * and # all count as text
        // keys, including 65536 + '5', which lies above the char range.
        for (int k : new int[]{10, 13, 1000, 1001, 1002, -15, -14, '0', '9', '*', '#', 65536 + '5'}) assertTrue("" + k, GameUtil.isTextKey(k));
        for (int k : new int[]{1003, -5, 'A', '/', ':'}) assertFalse("" + k, GameUtil.isTextKey(k));
        layout(1);
        // Under layout 1, -15 stops counting as a text key.
        assertFalse(GameUtil.isTextKey(-15));

        // KEY_NUM5 becomes the key code -3005, and keyName maps that code back to "5".
        assertEquals(-3005, GameUtil.toKeyCode(Canvas.KEY_NUM5));
        assertEquals("5", GameUtil.keyName(GameUtil.toKeyCode(Canvas.KEY_NUM5)));
        assertEquals("#", GameUtil.fontLarge.decode(GameUtil.keyGlyph(GameUtil.toKeyCode(Canvas.KEY_POUND))));
        assertEquals("*", GameUtil.keyName(GameUtil.toKeyCode(Canvas.KEY_STAR)));
        assertEquals(35, GameUtil.toKeyCode(Integer.MAX_VALUE));
        assertEquals(38, GameUtil.toKeyCode(Canvas.LEFT));
        assertEquals(39, GameUtil.toKeyCode(Canvas.RIGHT));
        assertEquals(-5, GameUtil.toKeyCode(-5));
        assertEquals("", GameUtil.keyName(0));
        // keyGlyph also resolves codes such as 93 and 10000 to interface text, which
        // fontLarge.decode turns back into a string.
        assertEquals("Time race", GameUtil.fontLarge.decode(GameUtil.keyGlyph(93)));
        assertEquals("ACTIVATION KEY: ", GameUtil.fontLarge.decode(GameUtil.keyGlyph(10000)));
    }

    /**
     * Copies all pixels row by row into one array of width times height entries, with the image
     * width as the scan length.
     */
    static int[] pixels(Image image) {
        int[] data = new int[image.getWidth() * image.getHeight()];
        image.getRGB(data, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return data;
    }

    @Test
    public void rotatingAndMirroringImages() throws Exception {
        Game.boot();
        // Pixel values 1 to 6 are stored row-major, so the top row is 1 2 3 and the bottom row is
        // 4 5 6.
        int[] data = {0xFF000001, 0xFF000002, 0xFF000003, 0xFF000004, 0xFF000005, 0xFF000006};   // 3 wide, 2 high
        Image image = Image.createRGBImage(data, 3, 2, true);
        Image r90 = GameUtil.rotateImage(image, 90);
        assertEquals(2, r90.getWidth());
        // A 90-degree turn gives a 2-wide, 3-high image whose first row is 4 1, the old
        // bottom-left then the old top-left, so the turn is clockwise; 270 gives the
        // counter-clockwise layout.
        assertArrayEquals(new int[]{0xFF000004, 0xFF000001, 0xFF000005, 0xFF000002, 0xFF000006, 0xFF000003}, pixels(r90));
        assertArrayEquals(new int[]{0xFF000006, 0xFF000005, 0xFF000004, 0xFF000003, 0xFF000002, 0xFF000001}, pixels(GameUtil.rotateImage(image, 180)));
        assertArrayEquals(new int[]{0xFF000003, 0xFF000006, 0xFF000002, 0xFF000005, 0xFF000001, 0xFF000004}, pixels(GameUtil.rotateImage(image, 270)));
        // For 45 and 0 degrees, the very same Image object is returned, not a new one.
        assertSame(image, GameUtil.rotateImage(image, 45));
        assertSame(image, GameUtil.rotateImage(image, 0));

        Image black = Image.createRGBImage(new int[]{0xFF000000, 0xFF123456}, 2, 1, true);
        // Mirroring swaps the two pixels, and the opaque black pixel comes out as 0, fully
        // transparent.
        assertArrayEquals(new int[]{0xFF123456, 0}, pixels(GameUtil.mirrorImage(black)));
    }

    @Test
    public void gradientsNumbersAndRotatedSelection() throws Exception {
        Game.boot();
        Image image = Image.createImage(2, 4);
        // For a vertical gradient over 4 rows, row 3 (pixel index 6 in a 2-wide image) is 3/4 of
        // 0x804020, which is 0x603018.
        GameUtil.drawGradient(image.getGraphics(), 0, 0, 2, 4, 0x000000, 0x804020, true);
        int[] p = pixels(image);
        assertEquals(0x000000, p[0] & 0xFFFFFF);
        assertEquals(0x603018, p[6] & 0xFFFFFF);  // the last line stops at 3/4 of the way
        // The horizontal call starts from 0x804020, so pixel 0 takes the start colour again.
        GameUtil.drawGradient(image.getGraphics(), 0, 0, 4, 2, 0x804020, 0x000000, false);
        assertEquals(0x804020, pixels(image)[0] & 0xFFFFFF);

        // Bytes are read big-endian: 0, 0, 1, 0xFF gives 256 + 255 = 511, and four 0xFF bytes give
        // -1 as a signed int.
        assertEquals(511, GameUtil.bytesToInt(new byte[]{0, 0, 1, -1}, 0));
        assertEquals(-1, GameUtil.bytesToInt(new byte[]{-1, -1, -1, -1}, 0));
        assertEquals(511, GameUtil.bytesToInt(new byte[]{9, 9, 0, 0, 1, -1}, 2));  // from the offset

        // Indexes 0 to 3 give a, b, -a, -b in turn; the negative cases -1 and -5 are pinned to -b
        // and a.
        assertEquals(1f, GameUtil.selectRotated(0, 1, 2), 0f);
        assertEquals(2f, GameUtil.selectRotated(1, 1, 2), 0f);
        assertEquals(-1f, GameUtil.selectRotated(2, 1, 2), 0f);
        assertEquals(-2f, GameUtil.selectRotated(3, 1, 2), 0f);
        assertEquals(-2f, GameUtil.selectRotated(-1, 1, 2), 0f);  // -1 wraps to 3
        assertEquals(1f, GameUtil.selectRotated(-5, 1, 2), 0f);
        // For indexes 1, 2 and 3, the inverse gives -a, -b and a, and for -1 it gives b.
        assertEquals(-1f, GameUtil.selectRotatedInverse(1, 1, 2), 0f);
        assertEquals(-2f, GameUtil.selectRotatedInverse(2, 1, 2), 0f);
        assertEquals(1f, GameUtil.selectRotatedInverse(3, 1, 2), 0f);
        assertEquals(2f, GameUtil.selectRotatedInverse(-1, 1, 2), 0f);   // not wrapped
    }
}
