/*
 * Static helpers shared by the game's screens and key handling. initResources runs first: it
 * stores the canvas, loads the bitmap fonts, the digit and symbol key glyphs and the UI text
 * table, and probes the canvas to pick one of several device key layouts. Raw key codes then pass
 * through toSoftKey, toGameAction and isTextKey, whose answers depend on that detected layout and
 * on the screen orientation from GameSettings. toKeyCode turns keys into ids that keyName and
 * keyGlyph turn back into display text. Image rotation and mirroring, gradient drawing, direction
 * selection and SMS sending are standalone helpers that do not need that setup.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Abstract with only static members, so no instance is needed to use it.
 */
public abstract class GameUtil {

    public static RectF emptyRect = new RectF(0, 0, 0, 0);

    public static BitmapFont fontLarge = null;
    public static BitmapFont fontMedium = null;
    public static BitmapFont fontBold = null;
    public static BitmapFont fontSymbols = null;
    public static BitmapFont fontE = null;
    public static BitmapFont fontF = null;
    public static BitmapFont fontG = null;
    /**
     * setTextAt adds this to its index before writing to the text table, so index 0 writes entry
     * 244.
     */
    public static int idOffset = 244;   //text ids
    public static BitmapFont fontH = null;
    public static BitmapFont fontI = null;
    public static BitmapFont fontJ = null;
    public static BitmapFont fontK = null;
    public static BitmapFont fontL = null;
    public static BitmapFont fontM = null;
    public static BitmapFont fontN = null;
    public static BitmapFont fontO = null;
    public static BitmapFont fontP = null;
    public static BitmapFont fontQ = null;
    public static BitmapFont fontR = null;
    public static int valueB = 230;
    public static int valueC = 0xff;
    public static int valueD = 0x03;
    private static TextTable textTable = null;

    /**
     * KEY_NONE is the result when none of the three layout probes in initResources match.
     */
    private static final int KEY_NONE = -1;
    private static final int KEY_NORMAL = 0;
    private static final int KEY_ALTERNATE = 1;
    private static final int KEY_2ND = 2;

    /**
     * Chosen by initResources; starts as KEY_NORMAL, so that layout applies if loading throws
     * before the probes run.
     */
    private static int keyLayout = KEY_NORMAL;

    public static final String[] imagePaths = {"/images/be.png", "/images/bf.png"};
    private static Canvas canvas = null;
    private static String[] uiTextPaths = new String[]{"/ui/ui.txt"};
    public static int screenOffsetX = 0;
    public static int screenOffsetY = 0;
    public static float fadeRatio = 0.5f;
    public static int mode = 1;

    /**
     * Encoded fontLarge bytes for the keys 0-9, # and *, in that order. keyGlyph indexes them by
     * the codes -3000 to -3011 that toKeyCode produces.
     */
    private static byte[][] keyGlyphs = new byte[][]{
            {0},
            {0},
            {0},
            {0},
            {0},
            {0},
            {0},
            {0},
            {0},
            {0},
            {0},
            {0}
    };

    // full version purchase by SMS: description, recipient number, message text
    public static String[][] smsPayments = {
            {"Pokud chces ziskat plnou verzi hry, posli SMS ve tvaru HRAJ ZETA na telefonni cislo 9000111. Sluzbu technicky zajistuje Example Media spol. s r.o., cena SMS je 50,- Kc vc. DPH, infolinka info@smsprovider.example.",
                    "9000222", "HRAJ 92629"},
            {"Ak chces plnu verziu, odosli sms v tvare EPAY ZETA na tel. cislo 7001, cena sms je \u00bc1.593 (48 SKK) s DPH. Sluzbu zabezpecuju smspay.example. Reklamacie uplatni na e-mailovej adrese SUPPORT@GAMESTUDIO.EXAMPLE.",
                    "7001", "EPAY ZETA"},
            {"Jesli chcialbys pelna wersje gry, wyslij SMS o tresci EPAY ZETA na numer telefonu 7002. Koszt SMSa wynosi 9 zl (10,98 zl z VAT). Dostawca uslugi SMS jest firma smspay.example. Reklamacje: support@gamestudio.example, poniedzialek-piatek, od 9:00-17:00.",
                    "7002", "EPAY ZETA"}
    };

    /**
     * Must run before keyName, keyGlyph, toGameAction or setTextAt, which read the canvas, fonts
     * and text table it sets. An IOException from a font or text file skips every later step,
     * including layout detection and the GameSettings calls, and is only printed.
     */
    public static void initResources (Canvas c) {
        try {
            canvas = c;

            FontTable fontWidths = new FontTable("/fonts/font.tab");

            fontLarge = new BitmapFont("/fonts/font4", fontWidths, -2, 15);
            fontLarge.prepare();

            fontMedium = new BitmapFont("/fonts/font2", fontWidths, -2, 15);
            fontBold = new BitmapFont("/fonts/font3", fontWidths, -2, 15);

            FontTable symbolWidths = new FontTable("/fonts/s.tab");

            fontSymbols = new BitmapFont("/fonts/s", symbolWidths, -4, 15);

            keyGlyphs[0] = fontLarge.encode("0");
            keyGlyphs[1] = fontLarge.encode("1");
            keyGlyphs[2] = fontLarge.encode("2");
            keyGlyphs[3] = fontLarge.encode("3");
            keyGlyphs[4] = fontLarge.encode("4");
            keyGlyphs[5] = fontLarge.encode("5");
            keyGlyphs[6] = fontLarge.encode("6");
            keyGlyphs[7] = fontLarge.encode("7");
            keyGlyphs[8] = fontLarge.encode("8");
            keyGlyphs[9] = fontLarge.encode("9");
            keyGlyphs[10] = fontLarge.encode("#");
            keyGlyphs[11] = fontLarge.encode("*");

            // detect the key layout from the game actions of the fire and arrow keys:
            keyLayout = KEY_NONE;
            // Each probe asks the canvas which game actions one layout's fire and arrow codes map
            // to. The probes run in order and a later match overwrites an earlier one, so a device
            // that passes both the second and third probe ends up KEY_ALTERNATE. getGameAction
            // throws IllegalArgumentException for codes the device does not know, which simply
            // means that layout does not match.
            try {
                if ((c.getGameAction(-5) == Canvas.FIRE)
                        && (c.getGameAction(-1) == Canvas.UP)
                        && (c.getGameAction(-2) == Canvas.DOWN)
                        && (c.getGameAction(-3) == Canvas.LEFT)
                        && (c.getGameAction(-4) == Canvas.RIGHT)) {

                    keyLayout = KEY_NORMAL;
                }
            } catch (IllegalArgumentException e) {
            }
            try {
                if ((c.getGameAction(-20) == Canvas.FIRE)
                        && (c.getGameAction(-1) == Canvas.UP)
                        && (c.getGameAction(-6) == Canvas.DOWN)
                        && (c.getGameAction(-2) == Canvas.LEFT)
                        && (c.getGameAction(-5) == Canvas.RIGHT)) {

                    keyLayout = KEY_2ND;
                }
            } catch (IllegalArgumentException e) {
            }
            try {
                if ((c.getGameAction(-26) == Canvas.FIRE)
                        && (c.getGameAction(-59) == Canvas.UP)
                        && (c.getGameAction(-60) == Canvas.DOWN)
                        && (c.getGameAction(-61) == Canvas.LEFT)
                        && (c.getGameAction(-62) == Canvas.RIGHT)) {

                    keyLayout = KEY_ALTERNATE;
                }
            } catch (IllegalArgumentException e) {
            }
            GameSettings.setLanguage(GameSettings.getLanguage());

            // The first call builds the table. Later calls reload the existing table from the path
            // for the current language, which is used as an index into uiTextPaths.
            if (textTable == null) {
                String path = uiTextPaths[GameSettings.getLanguage()];
                canvas.getWidth();
                textTable = new TextTable(path, fontLarge);
            } else {
                textTable.reload(uiTextPaths[GameSettings.getLanguage()], fontLarge);
            }
            GameSettings.init();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean sendSms (String address, String text) {
        System.out.println(address + ": " + text);
        address = "sms://" + address;
        MessageConnection smsconn = null;
        try {
            smsconn = (MessageConnection) Connector.open(address);
            TextMessage message = (TextMessage) smsconn.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(text);
            smsconn.send(message);
            smsconn.close();
            return true;
        } catch (Exception e) {
            if (smsconn != null) {
                try {
                    smsconn.close();
                } catch (Exception e2) {
                }
            }
        }
        return false;
    }

    public static int bytesToInt (byte[] buffer, int offset) {
        // Combines buffer[offset] to buffer[offset + 3] big-endian. (b + 256) % 256 turns signed
        // bytes into 0-255, e.g. {0, 0, 1, -1} gives 256 + 255 = 511.
        return ((((((buffer[offset] + 256) % 256 << 8)
                + (buffer[offset + 1] + 256) % 256 << 8)
                + (buffer[offset + 2] + 256) % 256 << 8)
                + (buffer[offset + 3] + 256) % 256));
    }

    /**
     * Display text for a key id. The codes -3000 to -3011 from toKeyCode give the digit or symbol
     * directly. The ids 35-39 decode text table entries through keyGlyph. 0 gives an empty string.
     * Any other code falls back to the canvas key name in upper case, and MIDP's getKeyName throws
     * IllegalArgumentException for codes the device does not know.
     */
    public static String keyName (int keyCode) {
        if (keyCode == -3000) {
            return "0";
        } else if (keyCode == -3001) {
            return "1";
        } else if (keyCode == -3002) {
            return "2";
        } else if (keyCode == -3003) {
            return "3";
        } else if (keyCode == -3004) {
            return "4";
        } else if (keyCode == -3005) {
            return "5";
        } else if (keyCode == -3006) {
            return "6";
        } else if (keyCode == -3007) {
            return "7";
        } else if (keyCode == -3008) {
            return "8";
        } else if (keyCode == -3009) {
            return "9";
        } else if (keyCode == -3010) {
            return "#";
        } else if (keyCode == -3011) {
            return "*";
        } else if (keyCode == 35) {
            return fontLarge.decode(keyGlyph(35));
        } else if (keyCode == 36) {
            return fontLarge.decode(keyGlyph(36));
        } else if (keyCode == 37) {
            return fontLarge.decode(keyGlyph(37));
        } else if (keyCode == 38) {
            String glyph = fontLarge.decode(keyGlyph(38));
            // Under control scheme 2, the left label gets /A in orientation 1 and /B in
            // orientation 3. The right label below gets the opposite suffix.
            if (GameSettings.getControlScheme() == 2) {
                if (GameSettings.getOrientation() == 1) {
                    glyph += "/A";
                } else if (GameSettings.getOrientation() == 3) {
                    glyph += "/B";
                }
            }
            return glyph;
        } else if (keyCode == 39) {
            String glyph = fontLarge.decode(keyGlyph(39));
            if (GameSettings.getControlScheme() == 2) {
                if (GameSettings.getOrientation() == 1) {
                    glyph += "/B";
                } else if (GameSettings.getOrientation() == 3) {
                    glyph += "/A";
                }
            }
            return glyph;
        } else if (keyCode == 0) {
            return "";
        } else {
            return canvas
                    .getKeyName(keyCode).toUpperCase();
        }
    }

    /**
     * Byte form of a key label for fontLarge. The twelve key codes index keyGlyphs, 10000 encodes
     * the activation key line, and every other value is looked up as a text table id, so
     * initResources must have loaded the table.
     */
    public static byte[] keyGlyph (int keyCode) {
        if (keyCode == -3000) {
            return keyGlyphs[0];
        } else if (keyCode == -3001) {
            return keyGlyphs[1];
        } else if (keyCode == -3002) {
            return keyGlyphs[2];
        } else if (keyCode == -3003) {
            return keyGlyphs[3];
        } else if (keyCode == -3004) {
            return keyGlyphs[4];
        } else if (keyCode == -3005) {
            return keyGlyphs[5];
        } else if (keyCode == -3006) {
            return keyGlyphs[6];
        } else if (keyCode == -3007) {
            return keyGlyphs[7];
        } else if (keyCode == -3008) {
            return keyGlyphs[8];
        } else if (keyCode == -3009) {
            return keyGlyphs[9];
        } else if (keyCode == -3010) {
            return keyGlyphs[10];
        } else if (keyCode == -3011) {
            return keyGlyphs[11];
        } else if (keyCode == 10000) {
            return fontLarge.encode("ACTIVATION KEY: "
                    + GameSettings.getActivationKey());
        } else {
            return textTable.get(keyCode);
        }
    }

    /**
     * Normalises a raw code to the normal layout's codes, which by the probes in initResources are
     * -1 up, -2 down, -3 left, -4 right and -5 fire. The codes -201 to -203, 8, 10 and 13 map the
     * same on every layout. For example, on KEY_2ND the fire probe code -20 becomes -5. Returns
     * Integer.MAX_VALUE when the code has no mapping, and toKeyCode turns that into id 35.
     */
    public static int toSoftKey (int keyCode) {
        if (keyCode == -201) {
            return -5;
        } else if (keyCode == -202) {
            return -6;
        } else if (keyCode == -203) {
            return -7;
        }

        switch (keyCode) {
            case 8:
                return -8;
            case 10:
            case 13:
                return -4;
        }

        // The normal layout mostly passes its own codes through and folds the aliases -14, -15,
        // -16 and -202 to -204 onto them.
        if (keyLayout == KEY_NORMAL) {
            switch (keyCode) {
                case -15:
                case -4:
                    return -4;
                case -14:
                case -5:
                    return -5;
                case -16:
                case -204:
                case -8:
                    return -8;
                case -7:
                case -203:
                    return -7;
                case -6:
                case -202:
                    return -6;
                case -11:
                    return -11;
                case -3:
                    return -3;
                case -2:
                    return -2;
                case -1:
                    return -1;
            }
        } else if (keyLayout == KEY_ALTERNATE) {
            switch (keyCode) {
                case -62:
                    return -4;
                case -61:
                    return -3;
                case -60:
                    return -2;
                case -59:
                    return -1;
                case -26:
                    return -5;
                case -4:
                    return -7;
                case -1:
                    return -6;
            }
        } else if (keyLayout == KEY_2ND) {
            switch (keyCode) {
                case -2:
                    return -3;
                case -5:
                    return -4;
                case -6:
                    return -2;
                case -1:
                    return -1;
                case -20:
                    return -5;
                case 22:
                case -22:
                    return -7;
                case 21:
                case -21:
                    return -6;
            }
        } else {
            // KEY_NONE maps only -255 and -254.
            switch (keyCode) {
                case -255:
                    return -5;
                case -254:
                    return -7;
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Rotates arrow actions for orientation 1 and 3 so that arrows act in screen terms.
     * Orientation 3's table is the inverse of orientation 1's: for example, 1 turns LEFT into DOWN
     * and 3 turns DOWN back into LEFT. Non-arrow actions, and all actions under other
     * orientations, pass through unchanged.
     */
    private static int swapKeyDirection (int keyAction) {
        if (GameSettings.getOrientation() == 1) {
            switch (keyAction) {
                case GameCanvas.LEFT:
                    return GameCanvas.DOWN;
                case GameCanvas.RIGHT:
                    return GameCanvas.UP;
                case GameCanvas.UP:
                    return GameCanvas.LEFT;
                case GameCanvas.DOWN:
                    return GameCanvas.RIGHT;
            }
        } else if (GameSettings.getOrientation() == 3) {
            switch (keyAction) {
                case GameCanvas.LEFT:
                    return GameCanvas.UP;
                case GameCanvas.RIGHT:
                    return GameCanvas.DOWN;
                case GameCanvas.UP:
                    return GameCanvas.RIGHT;
                case GameCanvas.DOWN:
                    return GameCanvas.LEFT;
            }
        }
        return keyAction;
    }

    /**
     * True for 10, 13 and 1000-1002, for -15 and -14 on the normal layout, and for any code whose
     * low 16 bits are a digit character, * or #. The char cast keeps only those bits, so 0x10030
     * counts as '0'.
     */
    public static boolean isTextKey (int keyCode) {
        switch (keyCode) {
            case 10:
            case 13:
            case 1000:
            case 1001:
            case 1002:
                return true;
        }
        if (keyLayout == KEY_NORMAL) {
            switch (keyCode) {
                case -15:
                case -14:
                    return true;
            }
        }
        if (((char)keyCode) >= Canvas.KEY_NUM0
                && ((char)keyCode) <= Canvas.KEY_NUM9
                || ((char)keyCode) == '*'
                || ((char)keyCode) == '#') {
            return true;
        }
        return false;
    }

    /**
     * Turns a key code into a Canvas game action after the orientation swap. The virtual codes
     * 1000-1004 and the enter codes are handled first. On layouts other than KEY_NORMAL, -14 and
     * -15 reach the break and take the generic path below.
     */
    public static int toGameAction (int keyCode) {
        switch (keyCode) {
            case -14:
                if (keyLayout == KEY_NORMAL) {
                    return swapKeyDirection(GameCanvas.RIGHT);
                }
                // falls through
            case -15:
                if (keyLayout == KEY_NORMAL) {
                    return swapKeyDirection(GameCanvas.FIRE);
                }
                break;
            case 10:
            case 13:
            case 1001:
                return swapKeyDirection(GameCanvas.FIRE);
            case 1000:
                return swapKeyDirection(GameCanvas.LEFT);
            case 1002:
                return swapKeyDirection(GameCanvas.RIGHT);
            case 1003:
                return swapKeyDirection(GameCanvas.DOWN);
            case 1004:
                return swapKeyDirection(GameCanvas.UP);
        }

        // Codes below -127 return -127 without asking the canvas, so -3000 gives -127. If
        // getGameAction throws, 127 is returned instead.
        if (keyCode < -127) {
            return -127;
        }
        try {
            return swapKeyDirection(canvas.getGameAction(keyCode));
        } catch (Exception e) {
            return 127;
        }
    }

    public static void setScreenOffset (int x, int y) {
        screenOffsetX = x;
        screenOffsetY = y;
    }

    /**
     * Maps the numeric key codes to -3000 to -3011, toSoftKey's no-mapping value Integer.MAX_VALUE
     * to 35, and the game actions UP, DOWN, LEFT and RIGHT to 36-39. Other values pass through.
     * Because those game action constants are small integers, a raw code equal to one of them is
     * mapped as well.
     */
    public static int toKeyCode (int key) {
        switch (key) {
            case Canvas.KEY_NUM0:
                return -3000;
            case Canvas.KEY_NUM1:
                return -3001;
            case Canvas.KEY_NUM2:
                return -3002;
            case Canvas.KEY_NUM3:
                return -3003;
            case Canvas.KEY_NUM4:
                return -3004;
            case Canvas.KEY_NUM5:
                return -3005;
            case Canvas.KEY_NUM6:
                return -3006;
            case Canvas.KEY_NUM7:
                return -3007;
            case Canvas.KEY_NUM8:
                return -3008;
            case Canvas.KEY_NUM9:
                return -3009;
            case Canvas.KEY_POUND:
                return -3010;
            case Canvas.KEY_STAR:
                return -3011;
            case Integer.MAX_VALUE:
                return 35;
            case Canvas.UP:
                return 36;
            case Canvas.DOWN:
                return 37;
            case Canvas.LEFT:
                return 38;
            case Canvas.RIGHT:
                return 39;
        }
        return key;
    }

    /**
     * Returns img itself for 0 and for any angle other than 90, 180 or 270. Otherwise it copies
     * the image one row at a time into a new ARGB array and builds an image with alpha, swapping
     * width and height for 90 and 270.
     */
    public static Image rotateImage (Image img, int rot) {
        if (rot == 0) {
            return img;
        }
        if (rot == 180 || rot == 90 || rot == 270) {
            int w = img.getWidth();
            int h = img.getHeight();

            int[] buffer = new int[w];
            int[] data = new int[w * h];

            for (int j = 0; j < h; j++) {

                img.getRGB(buffer, 0, w, 0, j, w, 1);

                for (int i = 0; i < w; i++) {
                    if (rot == 90) {
                        // For 90, pixel (i, j) lands at row i, column h-1-j of an image h pixels
                        // wide, which is a clockwise turn. With w=3 and h=2, the top-left pixel
                        // goes to index 1, the top-right corner. For 270 it lands at row w-1-i,
                        // column j, which is counter-clockwise. For 180 both axes are reversed.
                        data[i * h + h - j - 1] = buffer[i];

                    } else if (rot == 270) {
                        data[(w - 1 - i) * h + j] = buffer[i];
                    } else {
                        data[(h - 1 - j) * w + w - i - 1] = buffer[i];
                    }
                }
            }

            if (rot == 90 || rot == 270) {
                img = Image.createRGBImage(data, h, w, true);
            } else {
                img = Image.createRGBImage(data, w, h, true);
            }

            // Runs a collection after the temporary arrays go out of use, unless
            // GameSettings.gcDisabled is set.
            if (!GameSettings.gcDisabled) {
                System.gc();
            }
        }
        return img;
    }

    /**
     * Flips the image left to right. Opaque pure-black pixels (0xFF000000) become fully
     * transparent in the result, and every other pixel keeps its ARGB value.
     */
    public static Image mirrorImage (Image img) {
        int w = img.getWidth();
        int h = img.getHeight();

        int[] buffer = new int[w];
        int[] data = new int[w * h];
        for (int j = 0; j < h; j++) {
            img.getRGB(buffer, 0, w, 0, j, w, 1);

            for (int i = 0; i < w; i++) {
                if (buffer[i] != 0xFF000000) {
                    data[j * w + w - i - 1] = buffer[i];
                } else {
                    data[j * w + w - i - 1] = 0x00000000;
                }
            }
        }

        img = Image.createRGBImage(data, w, h, true);

        if (!GameSettings.gcDisabled) {
            System.gc();
        }
        return img;
    }

    /**
     * Draws one-pixel lines that step from rgb1 toward rgb2: horizontal lines going down when
     * vertical is set, otherwise vertical lines going right. Each line spans one pixel more than
     * width or height, because drawLine includes both end points. The channels come from / and %,
     * so rgb values are expected in 0 to 0xFFFFFF, since % on a negative value gives negative
     * channels.
     */
    public static void drawGradient (Graphics g, int x, int y, int width, int height,
                                     int rgb1, int rgb2, boolean vertical) {

        int b1, g1, r1, b2, g2, r2;
        b1 = rgb1 % 0x100;
        g1 = rgb1 / 0x100 % 0x100;
        r1 = rgb1 / 0x100 / 0x100 % 0x100;
        b2 = rgb2 % 0x100;
        g2 = rgb2 / 0x100 % 0x100;
        r2 = rgb2 / 0x100 / 0x100 % 0x100;

        for (int i = 0; i < (vertical ? height : width); i++) {
            // pos is i/length, so the last line stops short of rgb2. For example, a height-4 blue
            // ramp from 0 to 0xFF gives blue values 0, 63, 127 and 191.
            float pos = (i / (vertical ? (float) height : (float) width));
            g.setColor(r1 + (int)(pos * (r2 - r1)),
                    g1 + (int)(pos * (g2 - g1)),
                    b1 + (int)(pos * (b2 - b1)));
            if (vertical) {
                g.drawLine(x, y + i, x + width, y + i);
            } else {
                g.drawLine(x + i, y, x + i, y + height);
            }
        }
    }

    /**
     * dir counts quarter turns. Adding 4 before % 4 folds -4 to -1 into range, so -1 becomes 3.
     * The values 0 to 3 return dirHor, dirVer, -dirHor and -dirVer. Any non-integral dir, or one
     * below -4, falls through to dirHor.
     */
    public static float selectRotated (float dir, float dirHor, float dirVer) {
        float newDir = ((dir + 4) % 4);
        if (newDir == 1) {
            return dirVer;
        } else if (newDir == 2) {
            return -dirHor;
        } else if (newDir == 3) {
            return -dirVer;
        }
        return dirHor;
    }

    /**
     * dir is not normalised: only exactly 1, 2 or 3 select -dirHor, -dirVer or dirHor, and every
     * other value returns dirVer.
     */
    public static float selectRotatedInverse (float dir, float dirHor, float dirVer) {
        if (dir == 1) {
            return -dirHor;
        } else if (dir == 2) {
            return -dirVer;
        } else if (dir == 3) {
            return dirHor;
        }
        return dirVer;
    }

    /**
     * Picks the virtual code that toGameAction turns into LEFT for every orientation. For example,
     * in orientation 1 it returns 1004, which becomes UP and is then swapped to LEFT.
     */
    public static int leftSoftKey () {
        if (GameSettings.getOrientation() == 1) {
            return 1004;
        }
        if (GameSettings.getOrientation() == 3) {
            return 1003;
        }
        return 1000;
    }

    /**
     * Mirror of leftSoftKey. In orientation 1 it returns 1003, which becomes DOWN and is then
     * swapped to RIGHT, so toGameAction always yields RIGHT.
     */
    public static int rightSoftKey () {
        if (GameSettings.getOrientation() == 1) {
            return 1003;
        }
        if (GameSettings.getOrientation() == 3) {
            return 1004;
        }
        return 1002;
    }

    /**
     * Selects the style that fonts draw with between saveState and restoreState.
     */
    public static void applyStyle (int style) {
        BitmapFont.pendingStyle = style;
    }

    /**
     * Overwrites the entry at i + idOffset, so it needs the table that initResources loads.
     */
    public static void setTextAt (int i, String str) {
        textTable.set(i + idOffset, str);
    }

}
