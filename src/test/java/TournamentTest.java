/*
 * Drives the tournaments page against a local HTTP server. The update-list button fills the page
 * with events whose details are read by reflection, and entering an event starts either a drift
 * challenge or a time race with the event's level, difficulty and flags. A second test feeds
 * hand-built replies to ScoreUploader.fetchList. A test may set server and GameSettings.serverUrl;
 * the @After method stops any server and restores the default URL.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

public class TournamentTest {
    HttpServer server = null;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
        GameSettings.serverUrl = "http://localhost:8080/score";
    }

    /**
     * Reads the private event field of an entry on the tournaments page.
     */
    static GameEvent event(Menu item) throws Exception {
        return (GameEvent) Game.field(item, "event");
    }

    @Test
    public void updateTheListReadAnEventAndRaceIt() throws Exception {
        server = UploadTest.startServer(false);
        UploadStatus c = Game.atMenu();
        Game.press(c, -2);
        Game.press(c, -2);
        Game.press(c, -5);                       // Tournaments
        Host page = c.page;
        assertEquals(Host.TOURNAMENTS, page.page);
        assertTrue(page.getChild(0) instanceof UpdateListButton);
        c.pointerPressed(60, 35);                // the first tap shows the hint
        assertEquals(1, page.children.size());
        c.pointerPressed(60, 35);                // the second runs it
        assertEquals(4, page.children.size());
        // After the update, the selection sits on the first event at index 1, just below the
        // button at index 0.
        assertEquals(1, page.selectedIndex);
        GameEvent winter = event(page.getChild(1));
        assertEquals("Winter Cup", winter.toString());
        assertEquals("Three laps of time racing on the forest track", winter.getDescription());
        assertTrue(winter.getTimeLeft() > 6 * 86400000L);
        assertEquals(3, winter.getEventCount());
        assertEquals(-1, event(page.getChild(2)).getPosition());
        assertEquals(0, event(page.getChild(3)).getTimeLeft());   // ended
        assertEquals(GameUtil.fontMedium.getHeight() + 1 + 20, page.getChild(2).getHeight());  // a line tall
        Game.paint(c);

        Game.press(c, -2);
        Game.press(c, -5);                       // Drift Masters: a drift challenge on track 3
        assertEquals(2, GameSettings.getEventId());
        assertEquals(2, new Player().getCurrentEventId());
        assertTrue(c.screen instanceof ScoreScreen);
        assertEquals(3, c.screen.level);
        assertEquals(0, GameSettings.getDifficulty());            // sent as 2 - 0
        assertTrue(GameSettings.extraRoundsEnabled);

        c.showMainMenu();
        c.page.select(2);
        Game.press(c, -5);
        assertSame(page, c.page);                // the list is kept, the entered event marked
        Game.paint(c);
        c.page.select(1);
        Game.press(c, -5);                       // Winter Cup: a time race on track 2
        assertTrue(c.screen instanceof RaceScreen);
        assertEquals(2, c.screen.level);
        assertEquals(1, GameSettings.getEventId());
        assertTrue(GameSettings.rankedMode);     // the skipped sub-mode byte keeps the rest aligned
        assertFalse(GameSettings.extraRoundsEnabled);
        GameSettings.setDifficulty(1);
    }

    /**
     * Builds a reply in DataOutputStream format: a UTF status, a count byte, then, for each name,
     * a byte index counting from 1 followed by the UTF name. The count is written independently of
     * names, so a reply can claim more entries than it carries.
     */
    static byte[] reply(String status, int count, String... names) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(status);
        out.writeByte(count);
        for (int i = 0; i < names.length; i++) {
            out.writeByte(i + 1);
            out.writeUTF(names[i]);
        }
        return bytes.toByteArray();
    }

    @Test
    public void repliesThatAreNotOkOrCutShort() throws Exception {
        Game.boot();
        server = UploadTest.serve(reply("NO", 1, "A"));
        // A status other than OK makes fetchList return null.
        assertNull(new ScoreUploader().fetchList());
        server.stop(0);
        server = UploadTest.serve(reply("OK", 3, "A", "B"));
        String[] names = new ScoreUploader().fetchList();
        // A count of 3 with only two names yields a three-slot array whose last slot stays null.
        assertArrayEquals(new String[]{"A", "B", null}, names);
        // freePort's socket is already closed, so nothing listens on that port.
        GameSettings.serverUrl = "http://127.0.0.1:" + UploadTest.freePort() + "/score";
        assertNull(new ScoreUploader().fetchList());              // server down
    }
}
