import static org.junit.Assert.*;

import org.junit.Test;

public class TimeRaceTest {

    /** Main menu -> Time race -> a track -> intro dialog -> race -> results. */
    static RaceScreen raceToTheEnd(UploadStatus c, int track) throws Exception {
        Game.press(c, -5);                       // Time race
        assertEquals(Host.TRACKS, c.page.page);
        assertEquals(8, c.page.children.size());
        for (int i = 0; i < track; i++) Game.press(c, -2);
        Game.paint(c);
        Game.press(c, -5);                       // start on the selected track
        assertNull(c.page);
        RaceScreen race = (RaceScreen) c.screen;
        assertEquals(22, race.state);
        Game.paint(c);
        Game.press(c, -1);                       // any key closes the intro dialog
        assertEquals(24, race.state);
        c.keyPressed(-1);                        // hold the throttle
        Game.frames(c, 2999);
        Game.paint(c);
        assertEquals(24, race.state);
        assertTrue(DriveState.speed > 20f);
        Game.frames(c, 1);
        return race;
    }

    @Test
    public void aTimeRaceEndsAtTheLimitAndPlayAgainShowsTheDialog() throws Exception {
        UploadStatus c = Game.atMenu();
        RaceScreen race = raceToTheEnd(c, 2);
        assertEquals(26, race.state);
        assertEquals(120000, race.cars.get(0).getTotalTime());
        assertTrue(race.score > 0);
        assertEquals(2, GameSettings.getLevel());
        Game.paint(c);
        Game.press(c, -2);                       // Play again
        Game.press(c, -5);
        assertNotSame(race, c.screen);
        assertEquals(22, c.screen.state);
        assertEquals(2, c.screen.level);
    }

    @Test
    public void theRaceEndsOnceAndKeepsTheHighScore() throws Exception {
        UploadStatus c = Game.atMenu();
        GameSettings.setHighScore(0, 0);
        RaceScreen first = raceToTheEnd(c, 0);
        int score = first.score;
        assertEquals(0, first.highScore);        // beaten: "New record!!"
        assertEquals(score, GameSettings.getHighScore(0));
        Game.frames(c, 100);                     // more frames after the end change nothing
        assertEquals(score, first.score);
        assertEquals(0, first.highScore);
        assertEquals(0f, DriveState.speed, 0f);

        Game.press(c, -2);
        Game.press(c, -2);                       // Main menu
        Game.press(c, -5);
        assertEquals(Host.MAIN, c.page.page);
        RaceScreen second = raceToTheEnd(Game.atMenu(), 0);
        assertEquals(score, second.highScore);   // the stored high score is read back
    }

    @Test
    public void resultsSelectionWrapsBothWays() throws Exception {
        UploadStatus c = Game.atMenu();
        raceToTheEnd(c, 0);
        Game.press(c, -1);                       // up from Submit score wraps to Main menu
        Game.press(c, -5);
        assertEquals(Host.MAIN, c.page.page);
        raceToTheEnd(Game.atMenu(), 0);
        Game.press(c, -2);
        Game.press(c, -2);
        Game.press(c, -2);                       // down from Main menu wraps to Submit score
        Game.press(c, -5);
        assertEquals(Host.NAME, c.page.page);
    }

    @Test
    public void resultButtonsAreHitInLandscapeAndPortrait() throws Exception {
        UploadStatus c = Game.atMenu();
        RaceScreen race = raceToTheEnd(c, 0);
        int w = GameUtil.fontMedium.stringWidth("Submit score") - 15;   // as drawn
        int playX = (640 - w * 2) / 3;
        c.pointerPressed(playX + 5, 150);        // Play again, landscape
        assertEquals(22, c.screen.state);
        race = raceToTheEnd(Game.atMenu(), 0);
        c.pointerPressed((640 + playX) / 2 + 5, 150);   // Main menu
        assertEquals(Host.MAIN, c.page.page);
        raceToTheEnd(Game.atMenu(), 0);
        c.pointerPressed(320, 200);              // Submit score
        assertEquals(Host.NAME, c.page.page);

        raceToTheEnd(Game.atMenu(), 0);
        GameUtil.setScreenOffset(360, 640);
        try {
            c.pointerPressed(180, 260);          // Main menu, portrait
            assertEquals(Host.MAIN, c.page.page);
            raceToTheEnd(Game.atMenu(), 0);
            c.pointerPressed(180, 205);          // Play again, portrait
            assertEquals(22, c.screen.state);
        } finally {
            GameUtil.setScreenOffset(640, 360);
        }
    }

    @Test
    public void theCameraLooksDownAtRestAndRisesWithSpeed() throws Exception {
        UploadStatus c = Game.atMenu();
        Game.press(c, -5);
        Game.press(c, -5);
        Game.press(c, -2);                       // the race starts, the car stands
        java.lang.reflect.Field field = GameScreen.class.getDeclaredField("camera");
        field.setAccessible(true);
        ChaseCamera camera = (ChaseCamera) field.get(c.screen);
        Game.frames(c, 250);                     // the camera closes in behind the car
        assertTrue("pitch " + camera.pitch, camera.pitch < -35f);
        c.keyPressed(-1);
        Game.frames(c, 100);                     // at speed it pulls back and rises to its cap
        c.keyReleased(-1);
        assertEquals(-20f, camera.pitch, 0f);
    }

    @Test
    public void drivingPausingAndTheCamera() throws Exception {
        UploadStatus c = Game.atMenu();
        Game.press(c, -5);
        Game.press(c, -5);
        GameScreen race = c.screen;
        c.pointerPressed(10, 200);               // a tap closes the dialog
        assertEquals(24, race.state);
        c.pointerPressed(10, 200);               // a tap on the left half steers left
        assertEquals(-1f, DriveState.steering, 0f);
        c.pointerReleased(10, 200);
        assertEquals(0f, DriveState.steering, 0f);
        GameSettings.setOrientation(1);
        try {
            c.keyPressed(-4);                    // keys are read through the rotation: right is up in orientation 1
            assertEquals(1f, DriveState.acceleration, 0f);
            c.keyReleased(-4);
        } finally {
            GameSettings.setOrientation(0);
        }
        c.keyPressed(-4);
        assertEquals(1f, DriveState.steering, 0f);
        c.keyReleased(-4);
        c.pointerPressed(630, 10);               // the corner pauses
        assertTrue(race.paused);
        int time = race.cars.get(0).getTotalTime();
        Game.frames(c, 10);
        assertEquals(time, race.cars.get(0).getTotalTime());
        Game.press(c, -6);                       // -6 resumes
        assertFalse(race.paused);
        Game.frames(c, 10);
        assertEquals(time + 400, race.cars.get(0).getTotalTime());
        Game.paint(c);
    }
}
