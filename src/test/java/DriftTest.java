/*
 * Exercises the drift challenge screen (ScoreScreen) in two ways: a full run reached through the
 * menus and driven by keys and frames, and the screen on its own. The isolated checks cover the
 * target read from /drift.dat and scaled by difficulty, and how drift charge is banked into score
 * and best boost. Difficulty lives in static GameSettings state shared with every other test, so
 * the target test puts it back to 1 in a finally block.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class DriftTest {

    /**
     * Reads a private field of the object's own class by reflection and unboxes it, so the field
     * has to hold an Integer.
     */
    static int field(Object o, String name) throws Exception {
        return (Integer) Game.field(o, name);
    }

    @Test
    public void aDriftChallengeScoresItsRunsAndShowsTheResults() throws Exception {
        UploadStatus c = Game.atMenu();
        Game.press(c, -2);
        Game.press(c, -5);                       // Drift challenge
        assertEquals(Host.TRACKS, c.page.page);
        Game.press(c, -5);                       // track 0: one lap, target 20000
        ScoreScreen drift = (ScoreScreen) c.screen;
        assertEquals(20000, field(drift, "targetScore"));
        Game.paint(c);
        Game.press(c, -5);
        assertEquals(24, drift.state);
        c.keyPressed(-1);
        // The run is capped at 5000 frames, 200 s at the 0.04 s step of Game.frames, so a run that
        // never ends fails the next assertion instead of hanging.
        for (int i = 0; i < 5000 && drift.state == 24; i++) {
            if (i % 125 == 0) c.keyPressed(-4);  // steer right for 2 s, then 3 s straight
            if (i % 125 == 50) c.keyReleased(-4);
            Game.frames(c, 1);
            if (i == 100) Game.paint(c);
        }
        // After the run, the screen is in state 26, the same state a time race reaches at its end.
        assertEquals(26, drift.state);
        assertTrue(drift.cars.isFinished());
        assertTrue(drift.getScore() > 0);
        assertTrue(drift.getBestBoost() > 0);
        // Once the run is over, the public score field must equal getScore.
        assertEquals(drift.getScore(), drift.score);
        Game.paint(c);
        Game.press(c, -5);                       // fire plays again
        assertTrue(c.screen instanceof ScoreScreen);
        assertEquals(22, c.screen.state);
    }

    /**
     * Builds a fresh screen whose header offset selects one 8-byte record of /drift.dat. The
     * difficulty is set before the screen is built and reset, and the levelTime that resetGame
     * leaves is then checked against that difficulty.
     */
    static ScoreScreen configured(UploadStatus c, int record, int difficulty) throws Exception {
        GameSettings.setDifficulty(difficulty);
        ScoreScreen s = new ScoreScreen(c);
        s.resourceId = "/drift.dat";
        // Record 2, for example, starts at byte 16.
        s.headerSize = record * 8;
        s.resetGame();
        return s;
    }

    @Test
    public void theTargetIsScaledByDifficultyInBothBranches() throws Exception {
        UploadStatus c = Game.boot();
        try {
            // Rows are records 0 to 2 and columns are difficulties 0 to 2; record 0 at difficulty
            // 1 gives 12000.
            int[][] expected = {{8000, 12000, 6000}, {80000, 120000, 50000}, {50000, 100000, 30000}};
            for (int record = 0; record < 3; record++)
                for (int d = 0; d < 3; d++)
                    assertEquals("record " + record + " difficulty " + d, expected[record][d], field(configured(c, record, d), "levelTime"));
            ScoreScreen s = configured(c, 0, 1);
            assertEquals(2, s.timeLimit);        // the laps byte
            assertEquals(3, s.levelIndex);       // -10 takes the index from the file

            s = new ScoreScreen(c);              // a failed read is not retried
            s.levelIndex = 60;
            s.resourceId = "/missing.dat";
            s.resetGame();
            s.resourceId = "/drift.dat";
            s.resetGame();
            assertEquals(0, field(s, "levelTime"));
        } finally {
            GameSettings.setDifficulty(1);
        }
    }

    /** Drives the scoring alone: state 25 keeps GameScreen from moving the car, which the test moves. */
    static void drift(ScoreScreen s, float speed, float drift, int frames) {
        // On each frame, DriveState.speed is set and the car is advanced by 0.25 s. Only after the
        // car's own update are its motion speed and drift overwritten, so the screen's update for
        // the same 0.25 s sees exactly the values passed in.
        Racer car = s.cars.get(0);
        for (int i = 0; i < frames; i++) {
            DriveState.speed = 10f;
            car.update(0.25f);
            car.getMotion().speed = speed;
            car.getMotion().drift = drift;
            s.update(0.25f);
        }
    }

    @Test
    public void runsBankAfterOneAndAHalfSecondsAboveTheThreshold() throws Exception {
        UploadStatus c = Game.boot();
        ScoreScreen s = new ScoreScreen(c);
        s.start(0);
        s.state = 25;
        // The screen is started on track 0 and forced into state 25. The static DriveState.started
        // flag is set directly instead of being reached by running frames.
        DriveState.started = true;
        drift(s, 4f, 0.5f, 1);                   // charge 4 * 0.25 * 0.5 * 1.025 = 0.5125
        drift(s, 0f, 0f, 6);                     // 1.5 s idle: not yet banked
        assertEquals(0, s.getScore());
        // One more 0.25 s frame takes the idle time past 1.5 s. The charge of 0.5125, less the 0.1
        // kept back, is 0.4125, which reads as 412 points.
        drift(s, 0f, 0f, 1);
        assertEquals(412, s.getScore());         // 0.1 of the charge is kept back
        assertEquals(412, s.getBestBoost());

        drift(s, 0.5f, 0.25f, 1);                // charge 0.032, under the threshold
        drift(s, 0f, 0f, 7);
        assertEquals(412, s.getScore());
        drift(s, 2f, 0.5f, 1);                   // charge 0.25625 banks 0.15625, not the best
        drift(s, 0f, 0f, 7);
        // The 0.15625 banked adds 156 points: 412 + 156 = 568.
        assertEquals(568, s.getScore());
        assertEquals(412, s.getBestBoost());

        // Each capped getter returns its argument when the argument is larger than the stored
        // value, and the stored value otherwise: 3000 beats 568, while 100, 0 and -1 fall back to
        // 568 or 412.
        assertEquals(3000, s.getScoreCapped(3000));
        assertEquals(568, s.getScoreCapped(100));
        assertEquals(568, s.getScoreCapped(0));
        assertEquals(500, s.getBestBoostCapped(500));
        assertEquals(412, s.getBestBoostCapped(-1));
    }
}
