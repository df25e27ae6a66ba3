/*
 * Runs a game loop on its own thread that advances and paints either a menu page or a race, with
 * an optional action overlay drawn on top. Every entry point that touches page, screen or overlay
 * synchronizes on the canvas, so input callbacks and frames never interleave. Input goes to the
 * overlay when one is open, otherwise to the page, otherwise to the race. Menu choices build pages
 * or start races, and the tournament and score paths fetch or send data through ScoreUploader,
 * reporting failures in a message overlay.
 */
import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The game canvas and its loop, about 25 frames a second. It shows a page (main menu, track
 * select, tournaments, name entry) or a race, with the overlay on top, and routes keys and taps
 * to the overlay first, else the page or the race. state is the upload progress 0-3 that
 * ScoreUploader sets.
 */
public class UploadStatus extends GameCanvas implements Runnable {
    public static int state = 0;

    /**
     * Overlay kinds decide what GO does; kind 0 is a plain message overlay.
     */
    private static final int OFFER = 1, UPLOAD = 2;
    private static final String LIST_FAILED = "Sorry, the tournaments could not be loaded. Maybe the server is down, so try it again later.";

    private final GameMidlet midlet;
    Host page = null;
    /**
     * Only shown when page is null; a page covers it completely.
     */
    GameScreen screen = null;
    ActionOverlay overlay = null;
    private int overlayKind = 0;
    private Host mainMenu = null;
    private Host tournaments = null;
    private TextInputField nameField = null;
    private final Player player = new Player();
    private volatile boolean running = false;
    /**
     * Set on key press and cleared on release, so the name field's timed commit waits while a key
     * is down.
     */
    private boolean keyHeld = false;

    public UploadStatus(GameMidlet midlet) {
        // Passing false keeps key events flowing to keyPressed and keyReleased.
        super(false);
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    public void start() {
        running = true;
        new Thread(this).start();
    }

    public void stop() {
        // running is volatile, so the loop thread sees the change and exits after the current
        // frame.
        running = false;
    }

    public void run() {
        // Setup holds the canvas lock, so synchronized input handlers wait until resources and the
        // main menu exist.
        synchronized (this) {
            GameUtil.initResources(this);
            GameUtil.setScreenOffset(getWidth(), getHeight());
            showMainMenu();
        }
        long last = System.currentTimeMillis();
        while (running) {
            long now = System.currentTimeMillis();
            synchronized (this) {
                // Elapsed wall-clock time in seconds; a 40 ms gap gives dt = 0.04.
                update((now - last) / 1000f);
                paint(getGraphics());
            }
            // Flushing happens outside the lock, so input is not held up while the screen is
            // copied.
            flushGraphics();
            last = now;
            try {
                // Sleeps out the rest of a 40 ms frame: a 15 ms frame sleeps 25 ms, and an overrun
                // still sleeps 5 ms.
                Thread.sleep(Math.max(5, 40 - (System.currentTimeMillis() - now)));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** One frame: dt in seconds. */
    synchronized void update(float dt) {
        if (overlay != null) {
            // The skip countdown only runs down while an overlay is open.
            overlay.advance(dt);
            if (GameSettings.skipCountdown > 0f) {
                GameSettings.skipCountdown -= dt;
            }
            if (overlayKind == UPLOAD && GameSettings.showResult) {
                // While an upload shows its result, the text tracks the uploader's status message
                // every frame so progress stays visible.
                GameSettings.resultText = ScoreUploader.statusMessage;
            }
        }
        if (page != null && page.page == Host.NAME && !keyHeld) {
            // lets a multi-tap character commit once its time is up
            nameField.handleKey(Integer.MAX_VALUE);
        } else if (page == null && screen != null) {
            // The race keeps advancing under an open overlay; only a page stops it.
            screen.update(dt);
        }
    }

    public synchronized void paint(Graphics g) {
        int w = GameUtil.screenOffsetX, h = GameUtil.screenOffsetY;
        // Clips to the screen size set in run, not the canvas size.
        g.setClip(0, 0, w, h);
        if (page != null) {
            g.setColor(0x202830);
            g.fillRect(0, 0, w, h);
            page.paint(g, 0, 0);
        } else if (screen != null) {
            screen.paint(g);
        }
        if (overlay != null) {
            // The clip is set again because the page or race may have narrowed it.
            g.setClip(0, 0, w, h);
            overlay.paint(g, 0, 0);
        }
    }

    protected synchronized void keyPressed(int key) {
        keyHeld = true;
        if (overlay != null) {
            // An open overlay takes every key; the page and race get none until it closes.
            overlay.onKeyPressed(key);
            int action = GameUtil.toGameAction(key);
            if (action == Canvas.LEFT || action == Canvas.RIGHT) {
                overlay.toggleSelection();
            } else if (action == Canvas.FIRE) {
                // FIRE runs whichever button the overlay has selected.
                overlayAction(overlay.getSelectedAction());
            }
        } else if (page != null) {
            page.handleKey(key);
        } else if (screen != null) {
            screen.handleKey(key);
        }
    }

    protected void keyRepeated(int key) {
        // A held key repeats as fresh presses, through the synchronized handler.
        keyPressed(key);
    }

    protected synchronized void keyReleased(int key) {
        // Pages get no key releases, and the race only gets them when no overlay is open.
        keyHeld = false;
        if (overlay != null) {
            overlay.onKeyReleased(key);
        } else if (page == null && screen != null) {
            screen.handleKeyRelease(key);
        }
    }

    protected synchronized void pointerPressed(int x, int y) {
        if (overlay != null) {
            // Taps in the bottom 60 pixels that the overlay itself does not use act on the button
            // row.
            if (!overlay.onPointerPressed(x, y) && y > GameUtil.screenOffsetY - 60) {
                // the button row: SKIP on the left, GO or CLOSE on the right
                boolean left = x < GameUtil.screenOffsetX / 2;
                int action = overlay.getSelectedAction();
                // Moves the selection when it sits on the other side; SKIP (1), or no selection
                // while buttons are enabled, counts as the left side.
                if ((action == 1 || (action == -1 && GameSettings.buttonsEnabled)) != left) {
                    overlay.toggleSelection();
                }
                action = overlay.getSelectedAction();
                // After any toggle, the action runs only if the selection now matches the tapped
                // side; a negative action runs nothing.
                if (action >= 0 && (action == 1) == left) {
                    overlayAction(action);
                }
            }
        } else if (page != null) {
            page.handlePress(x, y);
        } else if (screen != null) {
            screen.handlePointer(x, y);
        }
    }

    protected synchronized void pointerDragged(int x, int y) {
        if (overlay != null) {
            overlay.onPointerDragged(x, y);
        }
    }

    protected synchronized void pointerReleased(int x, int y) {
        if (overlay != null) {
            overlay.onPointerReleased(x, y);
        } else if (page == null && screen != null) {
            screen.handlePointerRelease();
        }
    }

    /** 0 GO, 1 SKIP, 2 CLOSE. */
    private void overlayAction(int action) {
        if (action == 0 && overlayKind == OFFER) {
            // The language's payment entry gives the SMS number and text at indexes 1 and 2; the
            // overlay stays open to show the outcome.
            String[] payment = GameUtil.smsPayments[GameSettings.getLanguage()];
            GameSettings.resultText = GameUtil.sendSms(payment[1], payment[2])
                    ? "Your SMS was sent."
                    : "Your SMS was not sent. Nothing was charged and the game stays as it was.";
            GameSettings.showResult = true;
        } else if (action == 0) {
            try {
                // GO on any other overlay opens the ad link through the platform, then closes the
                // overlay.
                midlet.platformRequest(GameSettings.adLink);
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
            closeOverlay();
        } else if (action > 0) {
            closeOverlay();
        }
    }

    private void openOverlay(int kind, boolean result, String text) {
        GameSettings.showResult = result;
        // A result overlay shows its text with the buttons disabled; a prompt shows them enabled.
        GameSettings.buttonsEnabled = !result;
        GameSettings.skipCountdown = 0f;
        GameSettings.bannerText = null;
        GameSettings.promptText = text;
        GameSettings.resultText = text;
        overlayKind = kind;
        // The overlay is built over the current page, which is null during a race.
        overlay = new ActionOverlay(page);
        overlay.show();
    }

    private void closeOverlay() {
        overlay.hide();
        overlay = null;
    }

    public synchronized void showMainMenu() {
        screen = null;
        overlay = null;
        // The main menu is built once and reused, so its selection is only set to 0 the first
        // time.
        if (mainMenu == null) {
            mainMenu = new Host(this, Host.MAIN, "MAIN MENU", 0, 50, GameUtil.screenOffsetX, GameUtil.screenOffsetY - 50);
            String[] names = {"Time race", "Drift challenge", "Tournaments", "Full version"};
            Image icon = null;
            try {
                icon = Image.createImage(ResourceLoader.open(GameUtil.imagePaths[0]));
            } catch (IOException e) {
                // A missing icon leaves it null and the menu is still built.
                e.printStackTrace();
            }
            for (int i = 0; i < names.length; i++) {
                IconLabel item = new IconLabel(mainMenu, 0, 0, GameUtil.screenOffsetX, GameUtil.fontLarge);
                item.setText(names[i]);
                item.setIcon(icon, 15, (byte) 0);
            }
            mainMenu.select(0);
        }
        page = mainMenu;
    }

    /** The main menu's items: time race, drift challenge, tournaments, full version. */
    void showMainMenuItem(int index) {
        // Indexes 0 and 1 set the mode and build a fresh track page, one LevelButton per track
        // name.
        if (index < 2) {
            GameSettings.setMode(index);
            page = new Host(this, Host.TRACKS, "SELECT TRACK", 20, 40, GameUtil.screenOffsetX - 40, GameUtil.screenOffsetY - 40);
            for (int i = 0; i < GameSettings.trackNames.length; i++) {
                new LevelButton(page, i);
            }
            page.select(0);
        } else if (index == 2) {
            if (tournaments == null) {
                // The tournaments page is kept, and its first child is always the update button.
                tournaments = new Host(this, Host.TOURNAMENTS, "", 30, 30, 300, 280);
                new UpdateListButton(tournaments, 0, 0, 300);
                tournaments.select(0);
            }
            page = tournaments;
        } else {
            // Any index from 3 up opens the SMS offer with the language's prompt text.
            openOverlay(OFFER, false, GameUtil.smsPayments[GameSettings.getLanguage()][0]);
        }
    }

    /** Starts a race on a track: mode 1 is the drift challenge, any other the time race. */
    public synchronized void startRace(int mode, int level) {
        GameSettings.setMode(mode);
        GameSettings.setLevel(level);
        // Settings are saved before the race loads; if loading throws, the current page and race
        // stay as they were.
        GameSettings.save();
        GameScreen race = mode == 1 ? new ScoreScreen(this) : new RaceScreen(this);
        try {
            race.start(level);
            screen = race;
            page = null;
            overlay = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void restartRace() {
        startRace(GameSettings.getMode(), GameSettings.getLevel());
    }

    /** Asks for a name; the right soft key sends the score. */
    public synchronized void submitScore() {
        // A 300 by 40 page centred on the screen.
        page = new Host(this, Host.NAME, "ENTER YOUR NAME", GameUtil.screenOffsetX / 2 - 150, GameUtil.screenOffsetY / 2 - 20, 300, 40);
        nameField = new TextInputField(page, 0, 0, 300, 30);
        page.select(0);
    }

    void sendScore() {
        // Uses the current race's score, so a race must be on screen; the name is trimmed and
        // encoded.
        String url = GameSettings.serverUrl + "?a=u&n=" + encode(TextInputField.getTrimmedText()) + "&s=" + screen.score
                + "&l=" + GameSettings.getLevel() + "&m=" + GameSettings.getMode();
        // The score id is sent only when one is stored.
        if (GameSettings.getScoreId().length() > 0) {
            url += "&i=" + encode(GameSettings.getScoreId());
        }
        // Clearing the page shows the race again under the upload overlay.
        page = null;
        openOverlay(UPLOAD, true, ScoreUploader.statusMessage);
        ScoreUploader.request(url, false, null);
    }

    private static String encode(String text) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '.' || c == '-' || c == '_') {
                out.append(c);
            } else {
                // Other characters become %XX of their low byte: a space, 0x20, gives 0x120, then
                // "120", then "%20"; characters above 0xFF keep only that low byte.
                out.append('%').append(Integer.toHexString(0x100 | (c & 0xff)).substring(1).toUpperCase());
            }
        }
        return out.toString();
    }

    /** Fetches the tournaments and each one's page, and lists them below the update button. */
    void updateTournaments() {
        ScoreUploader uploader = new ScoreUploader();
        String[] names = uploader.fetchList();
        if (names == null) {
            // A failed list leaves the page unchanged and shows a message overlay.
            openOverlay(0, true, LIST_FAILED);
            return;
        }
        while (tournaments.children.size() > 1) {
            // Removes every earlier tournament entry but keeps the update button at index 0.
            tournaments.children.removeElementAt(1);
        }
        // a reply cut short keeps the entries read before the cut
        for (int i = 0; i < names.length && names[i] != null; i++) {
            if (i > 0) {
                // the last fetchEntries left its entries' ids in place of the events' ids
                uploader.fetchList();
            }
            int id = uploader.getId(i);
            new EventListItem(tournaments, 0, 0, 300, GameUtil.fontMedium, new GameEvent(id, names[i], uploader.fetchEntries(i)), player);
        }
        // Selects the first tournament when the list has any, otherwise the update button.
        tournaments.select(names.length > 0 ? 1 : 0);
    }

    /** Enters a tournament: its race settings are stored and its race starts. */
    void enterEvent(int index) {
        ScoreUploader uploader = new ScoreUploader();
        // Both the list and the chosen event's details must load before anything is stored or
        // started.
        if (uploader.fetchList() != null && uploader.fetchDetails(index)) {
            player.setCurrentEventId(uploader.getId(index));
            // Starts with the mode and level held in GameSettings after the details are fetched.
            startRace(GameSettings.getMode(), GameSettings.getLevel());
        } else {
            openOverlay(0, true, LIST_FAILED);
        }
    }
}
