/*
 * Holds the game's static tables and settings. The track tables are fixed when the class loads,
 * while the numbered settings live in one int array indexed by the private constants. init fills
 * that array, the strings and the flags from record 1 of the "settings" store, and save writes the
 * same fields in the same order; the two must stay in step because the record has no field tags.
 * Getters and setters touch only memory, so a change is not stored until save runs, as unlock and
 * a beaten high score do.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The game's settings and tables. init() reads the stored values from the record store
 * "settings" and save() writes them back.
 */
public final class GameSettings {
    public static String serverUrl = "http://localhost:8080/score";

    /**
     * Indexed by level, 0 to 7, like the other track tables.
     */
    public static final String[] trackNames = {"Harbour", "Canyon", "Forest", "Desert", "Glacier", "Downtown", "Volcano", "Skyline"};
    public static final String[] levelTexts = {
            "A flat run along the docks, wide corners and long straights.",
            "Narrow turns between red rock walls.",
            "Tree-lined bends, damp in the shade.",
            "Loose sand: the car slides in every corner.",
            "Ice on the road, grip is rare.",
            "Tight city blocks and sharp right angles.",
            "Hot asphalt around the crater rim.",
            "The hardest track: fast sweepers high above the city."};
    /**
     * One x, y pair per track, 60 apart down the y axis.
     */
    public static final int[][] levelPositions = {{0, 40}, {0, 100}, {0, 160}, {0, 220}, {0, 280}, {0, 340}, {0, 400}, {0, 460}};
    public static final String[] icons = new String[8];
    public static final String[] images = new String[8];
    public static final String[] altIcons = new String[8];
    public static final String[] altImages = new String[8];

    static {
        // Level 3 gives "/images/t3.png" and "/images/i3.png", with the alternates
        // "/images/t3a.png" and "/images/i3a.png".
        for (int i = 0; i < 8; i++) {
            icons[i] = "/images/t" + i + ".png";
            images[i] = "/images/i" + i + ".png";
            altIcons[i] = "/images/t" + i + "a.png";
            altImages[i] = "/images/i" + i + "a.png";
        }
    }

    public static int detailLevel = 2;
    public static boolean gcDisabled = false;

    // overlay contents (ActionOverlay)
    public static String promptText = "";
    public static String resultText = "";
    public static boolean showResult = false;
    public static boolean buttonsEnabled = false;
    public static String bannerText = null;
    public static Image bannerImage = null;
    public static float skipCountdown = 0f;
    /** The link that GO opens while an ad is shown. */
    public static String adLink = null;

    /**
     * Stored with the settings, unlike the overlay strings above.
     */
    public static String uploadMessage = "";
    public static String uploadDetail = "";
    public static boolean bonusEnabled = false;
    public static boolean extraRoundsEnabled = false;
    public static boolean rankedMode = false;

    /**
     * Index 20 has no name; the high score accessors use it for mode 1. COUNT sizes both the array
     * and the stored record.
     */
    private static final int ORIENTATION = 0, LANGUAGE = 1, CONTROLS = 2, DIFFICULTY = 3, LEVEL = 4, MODE = 5,
            SUB_MODE = 6, GAME_TYPE = 7, ROUNDS = 8, TIME_LIMIT = 9, LIVES = 10, SPEED = 11, TARGET = 12,
            OPPONENTS = 13, ASSIST = 14, HINTS = 15, TIMER = 16, POWER_UPS = 17, EVENT = 18, HIGH_SCORE = 19,
            UNLOCKED = 21, CAMERA_TILT = 22, COUNT = 23;
    /**
     * Slots start at zero apart from the next block; init replaces every slot when a record
     * exists.
     */
    private static int[] values = new int[COUNT];
    private static String scoreId = "";
    private static String activationKey = "";

    static {
        values[DIFFICULTY] = 1;
        // Difficulty starts at 1 and the event id at -1 until a stored record overrides them.
        values[EVENT] = -1;
    }

    public static void init() {
        try {
            // true creates the store when it is absent, so a first run finds no records and keeps
            // the defaults.
            RecordStore store = RecordStore.openRecordStore("settings", true);
            if (store.getNumRecords() > 0) {
                // Only record 1 is read, field by field in the order save writes them.
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                for (int i = 0; i < COUNT; i++) {
                    values[i] = in.readInt();
                }
                scoreId = in.readUTF();
                activationKey = in.readUTF();
                uploadMessage = in.readUTF();
                uploadDetail = in.readUTF();
                bonusEnabled = in.readBoolean();
                extraRoundsEnabled = in.readBoolean();
                rankedMode = in.readBoolean();
            }
            store.closeRecordStore();
        } catch (Exception e) {
            // Any failure is printed; fields read before it keep their new values.
            e.printStackTrace();
        }
    }

    public static void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // Same order as init: the ints, four strings, then three booleans.
            for (int i = 0; i < COUNT; i++) {
                out.writeInt(values[i]);
            }
            out.writeUTF(scoreId);
            out.writeUTF(activationKey);
            out.writeUTF(uploadMessage);
            out.writeUTF(uploadDetail);
            out.writeBoolean(bonusEnabled);
            out.writeBoolean(extraRoundsEnabled);
            out.writeBoolean(rankedMode);
            // The whole block is handed over at once.
            Preferences.saveRecord("settings", bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readString(DataInputStream in) throws IOException {
        // A plain readUTF: a two-byte length, then modified UTF-8.
        return in.readUTF();
    }

    /**
     * Shows an ad reply in the overlay's prompt with GO and, after a countdown, SKIP; GO opens the
     * link it names.
     */
    public static void showAd(String text) {
        int start = text.indexOf("www.");
        int end = text.indexOf(' ', start);
        adLink = "http://" + text.substring(start, end < 0 ? text.length() : end);
        promptText = text;
        showResult = false;
        buttonsEnabled = true;
        skipCountdown = 5f;
    }

    /** Track n shows its alternate art from now on. */
    public static void unlock(int n) {
        // Sets bit n of the UNLOCKED slot, so n 3 sets 8, and saves right away.
        values[UNLOCKED] |= 1 << n;
        save();
    }

    public static boolean useAltAssets(int level) {
        // Tests the same bit that unlock sets.
        return (values[UNLOCKED] & (1 << level)) != 0;
    }

    /**
     * Mode 1 has its own slot, 20; every other mode shares slot 19.
     */
    public static int getHighScore(int mode) { return values[HIGH_SCORE + (mode == 1 ? 1 : 0)]; }

    public static void setHighScore(int mode, int score) { values[HIGH_SCORE + (mode == 1 ? 1 : 0)] = score; }

    public static String getActivationKey() { return activationKey; }

    public static String getScoreId() { return scoreId; }

    public static void setScoreId(String id) { scoreId = id; }

    public static int getOrientation() { return values[ORIENTATION]; }

    public static void setOrientation(int orientation) { values[ORIENTATION] = orientation; }

    /**
     * Odd orientations, such as 1 and 3, count as rotated.
     */
    public static boolean isRotated() { return values[ORIENTATION] % 2 == 1; }

    public static int getLanguage() { return values[LANGUAGE]; }

    public static void setLanguage(int language) { values[LANGUAGE] = language; }

    public static int getControlScheme() { return values[CONTROLS]; }

    /**
     * Stored as a whole number and returned as a float.
     */
    public static float getCameraTilt() { return values[CAMERA_TILT]; }

    public static int getDifficulty() { return values[DIFFICULTY]; }

    public static void setDifficulty(int difficulty) { values[DIFFICULTY] = difficulty; }

    public static int getLevel() { return values[LEVEL]; }

    public static void setLevel(int level) { values[LEVEL] = level; }

    public static int getMode() { return values[MODE]; }

    public static void setMode(int mode) { values[MODE] = mode; }

    public static int getEventId() { return values[EVENT]; }

    public static void setEventId(int id) { values[EVENT] = id; }

    // tournament race settings, as fetchDetails reads them
    public static void setSubMode(int subMode) { values[SUB_MODE] = subMode; }

    public static void setGameType(int type) { values[GAME_TYPE] = type; }

    public static void setRoundCount(int rounds) { values[ROUNDS] = rounds; }

    public static void setTimeLimit(int limit) { values[TIME_LIMIT] = limit; }

    public static void setLives(int lives) { values[LIVES] = lives; }

    public static void setSpeed(int speed) { values[SPEED] = speed; }

    public static void setTargetScore(int target) { values[TARGET] = target; }

    public static void setOpponentCount(int count) { values[OPPONENTS] = count; }

    /**
     * Flags are stored as 1 or 0; like the other setters, these change memory only.
     */
    public static void setAssistEnabled(boolean on) { values[ASSIST] = on ? 1 : 0; }

    public static void setHintsEnabled(boolean on) { values[HINTS] = on ? 1 : 0; }

    public static void setTimerEnabled(boolean on) { values[TIMER] = on ? 1 : 0; }

    public static void setPowerUpsEnabled(boolean on) { values[POWER_UPS] = on ? 1 : 0; }
}
