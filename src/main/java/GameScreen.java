/*
 * Runs one race on a chosen track. start loads the track's name and image, lets the subclass
 * reset, then builds the Track and HUD and shows the intro dialog. update moves the cars, camera
 * and backdrop only while racing and unpaused, and ends the race once a Track without a time limit
 * reports finished. Keys and taps move through the state field, the arrows write DriveState
 * through drive, and paint draws either the results or the flat road with the dialog or the HUD.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of the race modes. States: 22 intro dialog until a key or a tap, 24 racing, 26 results.
 * While racing, -6 pauses and resumes, '#' switches the chase camera between far and close view,
 * and the arrows throttle, brake and steer. A subclass fills in its setup, HUD, dialog and results.
 */
public abstract class GameScreen {
    protected UploadStatus game = null;
    protected Track cars = null;
    protected RaceHud hud = null;
    /**
     * 22 and 24 are tested with ==, but results with >= 26, so any higher value also acts as
     * results.
     */
    protected int state = 22;
    protected boolean paused = false;
    /**
     * Guards endRace so the score and high score are taken only once.
     */
    protected boolean raceOver = false;
    protected boolean timeLimited = false;
    protected boolean touchEnabled = true;
    /** The dialog's title text; the time race's unless a mode sets its own. */
    protected int titleTextId = 93;
    protected int infoTextId = 0;
    protected int difficulty = 0;
    /** Laps of a time-limited race; otherwise timeLimit holds the laps. */
    protected int laps = 1;
    protected int gameType = 0;
    protected int timeLimit = 0;
    protected int score = 0;
    protected int highScore = 0;
    protected int cashBonus = 0;
    protected int lapBonus = 0;
    protected int turboBonus = 0;
    protected int bottomMargin = 0;
    protected float distance = 0f;
    protected float slideOffset = 0f;
    /** The track's name in glyphs, and its image. */
    protected byte[] track = null;
    protected Image trackImage = null;
    protected Image statImage = null;
    protected Image labelImage = null;
    // where loadConfig finds the track's record
    protected String resourceId = "/levels.dat";
    protected int headerSize = 0;
    protected int levelIndex = -10;
    protected int level = 0;

    private final ChaseCamera camera = new ChaseCamera();
    private final ParallaxBackground backdrop = new ParallaxBackground();
    private boolean farView = true;

    public GameScreen() {
    }

    public GameScreen(UploadStatus game) {
        this.game = game;
    }

    public abstract void resetGame() throws IOException;

    protected abstract void createHud();

    public abstract void drawDialog(Graphics g, Image icon);

    public abstract void drawResults(Graphics g);

    /** Sets the race up on a track and shows its intro dialog. */
    public void start(int level) throws IOException {
        this.level = level;
        // 8 per level: level 3 gives 24.
        headerSize = level * 8;
        track = GameUtil.fontMedium.encode(GameSettings.trackNames[level]);
        trackImage = Image.createImage(ResourceLoader.open(GameSettings.useAltAssets(level) ? GameSettings.altImages[level] : GameSettings.images[level]));
        DriveState.started = false;
        // Clears the inputs and speed so nothing carries over from the last race.
        DriveState.steering = DriveState.acceleration = DriveState.speed = 0f;
        resetGame();
        // Placed after resetGame so the Track gets the values it leaves in timeLimited, laps and
        // timeLimit.
        cars = new Track(timeLimited ? laps : timeLimit);
        camera.reset();
        createHud();
        state = 22;
    }

    public void update(float dt) {
        if (state == 24 && !paused) {
            cars.update(dt);
            camera.update(cars.get(0), dt);
            backdrop.update(dt);
            // Speed times frame time, summed each frame; getScore truncates it.
            distance += cars.get(0).getSpeed() * dt;
            // Only races without a time limit end here, when the Track reports finished.
            if (!timeLimited && cars.isFinished()) {
                endRace();
            }
        } else if (state >= 26 && slideOffset > 0f) {
            // slideOffset starts at 100 and drops 200 a second, so the results slide in over half
            // a second.
            slideOffset = Math.max(0f, slideOffset - 200f * dt);
        }
    }

    /** Ends the race once: the score is taken and the mode's high score kept. */
    protected void endRace() {
        if (raceOver) {
            return;
        }
        raceOver = true;
        DriveState.started = false;
        state = 26;
        slideOffset = 100f;
        score = getScore();
        // The high score is kept per mode; see GameSettings.getHighScore.
        int mode = GameSettings.getMode();
        highScore = GameSettings.getHighScore(mode);
        if (score > highScore) {
            GameSettings.setHighScore(mode, score);
            // Written to storage only when the old high score is beaten.
            GameSettings.save();
        }
    }

    /** The distance driven. */
    public int getScore() {
        return (int) distance;
    }

    public void handleKey(int key) {
        // soft drives the pause and results keys; the raw key drives '#' and the arrows.
        int soft = GameUtil.toSoftKey(key);
        if (state == 22) {
            // Any key leaves the dialog, whatever its code.
            state = 24;
            DriveState.started = true;
        } else if (state == 24) {
            if (soft == -6) {
                paused = !paused;
                hud.setState((byte) (paused ? 1 : 0));
            } else if (paused) {
                return;
            } else if (key == Canvas.KEY_POUND) {
                farView = !farView;
                if (farView) {
                    camera.setFarView();
                } else {
                    camera.setCloseView();
                }
            } else {
                // A press sets full throttle, brake or steering in that direction.
                drive(GameUtil.toGameAction(key), 1f);
            }
        } else if (state >= 26) {
            if (soft == -6) {
                game.submitScore();
            } else if (soft == -5) {
                game.restartRace();
            } else if (soft == -7) {
                game.showMainMenu();
            }
        }
    }

    public void handleKeyRelease(int key) {
        if (state == 24) {
            // A release writes 0 for the same action; steering is one value, so releasing left
            // also cancels a held right.
            drive(GameUtil.toGameAction(key), 0f);
        }
    }

    private static void drive(int action, float amount) {
        if (action == Canvas.UP) {
            DriveState.acceleration = amount;
        } else if (action == Canvas.DOWN) {
            DriveState.acceleration = -amount;
        } else if (action == Canvas.LEFT) {
            DriveState.steering = -amount;
        } else if (action == Canvas.RIGHT) {
            DriveState.steering = amount;
        }
    }

    public void handlePointer(int x, int y) {
        if (state == 22) {
            handleKey(-203);
        } else if (state == 24 && x > GameUtil.screenOffsetX - 80 && y < 80) {
            // Goes through handleKey, so it acts as whatever toSoftKey makes of this code.
            handleKey(-202);
        } else if (!handleControlPointer(x, y) && state == 24) {
            cars.handlePointer(x, y);
        }
    }

    public void handlePointerRelease() {
        if (state == 24) {
            // Only steering is released; acceleration stays until a key release.
            DriveState.steering = 0f;
        }
    }

    /** On the results, the bottom band's thirds are submit score, play again and main menu. */
    protected boolean handleControlPointer(int x, int y) {
        if (state < 26) {
            return false;
        }
        if (y >= GameUtil.screenOffsetY - 60) {
            // With width 240, x 100 gives 300 / 240 = 1, the middle third.
            int third = x * 3 / GameUtil.screenOffsetX;
            handleKey(third == 0 ? -202 : (third == 1 ? -201 : -203));
        }
        // Returns true for every press in the results state, even above the band, so none reaches
        // the cars.
        return true;
    }

    public void paint(Graphics g) {
        int w = GameUtil.screenOffsetX, h = GameUtil.screenOffsetY;
        // Clips and fills grey each frame, before either branch.
        g.setClip(0, 0, w, h);
        g.setColor(0x303030);
        g.fillRect(0, 0, w, h);
        if (state >= 26) {
            drawResults(g);
            // Skipped when this is a RaceScreen.
            if (!(this instanceof RaceScreen)) {
                String[] keys = {"SUBMIT", "AGAIN", "MENU"};
                for (int i = 0; i < 3; i++) {
                    // Centred in each third: width 240 and a 50-pixel label give 80 + 15 = 95 for
                    // the middle one.
                    GameUtil.fontMedium.drawString(g, keys[i], w * i / 3 + (w / 3 - GameUtil.fontMedium.stringWidth(keys[i])) / 2, h - 40);
                }
            }
            return;
        }
        backdrop.paintMountains(g, camera.listener);
        paintRoad(g, w, h);
        if (state == 22) {
            drawDialog(g, trackImage);
        } else {
            paintScore(g);
        }
    }

    /** Ground, road and car, standing in for the 3D view. */
    private void paintRoad(Graphics g, int w, int h) {
        Racer car = cars.get(0);
        // 4 pixels per unit of car plus camera heading, clamped to a third of the width: width 240
        // clamps at 80 either way.
        int bend = (int) Math.max(-w / 3, Math.min(w / 3, 4f * (car.getHeading() + camera.listener.getHeading())));
        g.setColor(0x3A6B35);
        // The horizon is at y 100.
        g.fillRect(0, 100, w, h - 100);
        g.setColor(0x555555);
        // Two triangles form the road: 40 pixels wide at the horizon around the bent centre,
        // widening to w/6 through 5w/6 at the bottom.
        g.fillTriangle(w / 2 + bend - 20, 100, w / 2 + bend + 20, 100, w / 6, h);
        g.fillTriangle(w / 2 + bend + 20, 100, w / 6, h, w * 5 / 6, h);
        g.setColor(0xEEEEEE);
        for (int i = 0; i < 6; i++) {
            // Six dashes 40 apart in a 240 cycle that scrolls with progress; with h 320 and
            // progress 10 the first dash sits at 100 + 80 * 220 / 240 = 173.
            int y = 100 + (int) ((i * 40 + car.getProgress() * 8f) % 240) * (h - 100) / 240;
            // The dash x moves from the bent centre at the horizon to the screen centre at the
            // bottom.
            g.fillRect(w / 2 + bend * (h - y) / (h - 100) - 2, y, 4, 6);
        }
        g.setColor(0xCC2222);
        // The car shifts sideways 40 pixels per unit of drift.
        g.fillRect(w / 2 - 30 + (int) (40f * car.getMotion().getDrift()), h - 70, 60, 35);
    }

    protected void paintScore(Graphics g) {
        // The time is pushed to the HUD just before it paints.
        updateTimer();
        hud.paintDisplay(g);
    }

    protected void updateTimer() {
        // Passes the raw timeLimit value.
        hud.setTime(timeLimit);
    }

    protected void paintBackground(Graphics g) {
        backdrop.paintHills(g);
    }

    /** Car 0's race time in ms. */
    public int getCurrentTime() {
        return cars.get(0).getRaceTime();
    }

    public int getCarCount() {
        return cars.size();
    }

    /** The player's car. */
    public int currentIndex() {
        return 0;
    }
}
