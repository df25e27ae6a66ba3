/*
 * Covers score upload and its result overlay. A time race is finished, a name typed and sent to an
 * in-process HTTP server, then the result text, stored score id and overlay buttons are checked
 * for a normal reply, a refused connection, a reply the game does not take and an ad reply.
 * Further tests cover run-length decompression and TextInputField's multi-tap entry, delete
 * handling, length cap and scrolling. Tests that change GameSettings.serverUrl rely on the @After
 * method to stop the server and restore the default URL.
 */
import static org.junit.Assert.*;

import java.net.ServerSocket;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

public class UploadTest {
    /**
     * This is the status text while the upload runs; submit keeps polling
     * ScoreUploader.statusMessage while it equals this text or is still empty.
     */
    static final String WAIT = "Please wait, your score is now being uploaded...";
    HttpServer server = null;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
        GameSettings.serverUrl = "http://localhost:8080/score";
    }

    /**
     * Binding to port 0 lets the system choose a free port. The socket is closed on return, so the
     * port is merely expected to still be free when a server binds it.
     */
    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** The score server stand-in, in-process on a free port, as the game's server. */
    static HttpServer startServer(boolean ad) throws Exception {
        // The game's serverUrl is pointed at the new port so that the game's next request reaches
        // this server; ad is passed straight to ScoreServer.start.
        int port = freePort();
        HttpServer server = ScoreServer.start(port, ad);
        GameSettings.serverUrl = "http://127.0.0.1:" + port + "/score";
        return server;
    }

    /** A server that answers every request with the same body. */
    static HttpServer serve(byte[] body) throws Exception {
        int port = freePort();
        HttpServer server = HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/score", ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        GameSettings.serverUrl = "http://127.0.0.1:" + port + "/score";
        return server;
    }

    /** Finishes a time race, submits under a name and waits for the upload to end. */
    static UploadStatus submit(String name) throws Exception {
        return submit(name, 10000);
    }

    static UploadStatus submit(String name, long wait) throws Exception {
        UploadStatus c = Game.atMenu();
        // Races track 1 to its end; each character of the name is then sent as its own key press.
        TimeRaceTest.raceToTheEnd(c, 1);
        Game.press(c, -5);                       // Submit score
        assertEquals(Host.NAME, c.page.page);
        for (char ch : name.toCharArray()) Game.press(c, ch);
        // The status is cleared before sending, so a message left from an earlier upload cannot
        // end the wait at once.
        ScoreUploader.statusMessage = "";
        Game.press(c, -7);                       // send
        assertNull(c.page);
        assertNotNull(c.overlay);
        // Polls every 20 ms until the status is neither empty nor the wait text, or until wait
        // milliseconds pass. After a further 100 ms, one frame is run and painted.
        long end = System.currentTimeMillis() + wait;
        do {
            Thread.sleep(20);
        } while ((ScoreUploader.statusMessage.equals(WAIT) || ScoreUploader.statusMessage.equals("")) && System.currentTimeMillis() < end);
        Thread.sleep(100);
        Game.frames(c, 1);
        Game.paint(c);
        return c;
    }

    @Test
    public void aScoreIsUploadedAndTheOverlayShowsItsRank() throws Exception {
        server = startServer(false);
        // The stored id is cleared first, so reading S1 afterwards shows that this upload stored a
        // new id.
        GameSettings.setScoreId("");
        UploadStatus c = submit("ab");
        assertTrue(GameSettings.resultText, GameSettings.resultText.startsWith("AB, your score "));
        assertTrue(GameSettings.resultText.contains("ranked 1 of 1"));
        assertTrue(GameSettings.showResult);
        assertEquals("S1", GameSettings.getScoreId());
        assertTrue(GameSettings.useAltAssets(7));   // the track's best unlocks track 7's art
        // After a normal reply, the overlay's selected action is 2, and fire on it closes the
        // overlay and leaves the race screen in state 26.
        assertEquals(2, c.overlay.getSelectedAction());
        Game.press(c, -5);                       // CLOSE
        assertNull(c.overlay);
        assertEquals(26, c.screen.state);
    }

    @Test
    public void aRefusedConnectionShowsTheFailureText() throws Exception {
        // Nothing listens on a freshly freed port, so the connection is refused.
        GameSettings.serverUrl = "http://127.0.0.1:" + freePort() + "/score";
        submit("x");
        assertTrue(GameSettings.resultText, GameSettings.resultText.startsWith("Sorry, uploading of your score was not successful."));
        assertTrue(GameSettings.showResult);
    }

    @Test
    public void aReplyWithout111IsNotTaken() throws Exception {
        // The fixed reply is packed by ScoreServer.compress. The status never leaves the wait
        // text, so submit's wait is capped at 1500 ms, and the S5 id stored beforehand must stay
        // in place.
        server = serve(ScoreServer.compress(new byte[]{0, 0, 0, 112, 0, 2, 'S', '9', 1, 0, 1, 'M', 0, 1, 'D'}));
        GameSettings.setScoreId("S5");
        submit("x", 1500);
        assertEquals(WAIT, GameSettings.resultText);
        assertEquals("S5", GameSettings.getScoreId());
    }

    @Test
    public void anAdReplyPromptsWithGoAndSkipAfterTheCountdown() throws Exception {
        server = startServer(true);
        UploadStatus c = submit("x", 2000);
        assertFalse(GameSettings.showResult);
        assertTrue(GameSettings.buttonsEnabled);
        assertEquals("http://www.inner-active.com/racing", GameSettings.adLink);
        assertEquals(0, c.overlay.getSelectedAction());   // GO
        Game.press(c, -3);
        assertEquals(-1, c.overlay.getSelectedAction());  // SKIP waits for the countdown
        c.pointerPressed(20, 340);
        assertNotNull(c.overlay);
        // 130 frames of 0.04 s advance the game 5.2 s, after which the same tap at (20, 340)
        // reaches SKIP.
        Game.frames(c, 130);
        c.pointerPressed(20, 340);                        // SKIP
        assertNull(c.overlay);
    }

    @Test
    public void decompressorExpandsRunsUpToTheZeroCount() {
        // Input is read as (count, byte) pairs: 3, 7 gives three 7s, then 1, 'a' gives one 'a',
        // and the 0 count ends decoding, so 5, 2, 2 is never expanded.
        assertArrayEquals(new byte[]{7, 7, 7, 'a'}, Decompressor.decompress(new byte[]{3, 7, 1, 'a', 0, 5, 2, 2}));
        byte[] padded = new byte[4096];
        padded[0] = (byte) 255;
        padded[1] = 9;
        // A count byte of 255 is read as unsigned, giving 255 copies of 9; the zero bytes after it
        // end the output.
        assertEquals(255, Decompressor.decompress(padded).length);
    }

    static int field(TextInputField f, String name) throws Exception {
        return (Integer) Game.field(f, name);
    }

    @Test
    public void multiTapCyclesWrapsAndCommits() throws Exception {
        Game.boot();
        TextInputField f = new TextInputField(null, 0, 0, 200, 30);
        int tick = Integer.MAX_VALUE;
        for (int i = 0; i < 5; i++) {            // A B C 2, then back to A
            f.handleKey('2');
            f.handleKey(tick);
        }
        f.handleKey('3');                        // another digit commits the pending one
        assertEquals("A", TextInputField.getTrimmedText());
        f.handleKey('3');                        // the same key again at once: no cycling
        f.handleKey(tick);
        Thread.sleep(750);
        f.handleKey(tick);                       // 700 ms after its press the character commits
        assertEquals("AD", TextInputField.getTrimmedText());
    }

    @Test
    public void deleteRepeatGuardAndHoldToClear() throws Exception {
        Game.boot();
        TextInputField f = new TextInputField(null, 0, 0, 200, 30);
        // Typed letters are stored in upper case, so abc reads back as ABC.
        for (char ch : "abc".toCharArray()) f.handleKey(ch);
        assertEquals("ABC", TextInputField.getTrimmedText());
        f.handleKey(-8);
        f.handleKey(-8);                         // repeated within 500 ms: ignored
        assertEquals("AB", TextInputField.getTrimmedText());
        Thread.sleep(550);
        f.handleKey(-8);
        assertEquals("A", TextInputField.getTrimmedText());
        f.handleKey('x');
        f.handleKey('y');
        // Three -8 presses, each 550 ms after the last, clear x, y and the earlier A together, not
        // one character per press.
        f.handleKey(-8);
        Thread.sleep(550);
        f.handleKey(-8);
        Thread.sleep(550);
        f.handleKey(-8);                         // held for a second: all gone
        assertEquals("", TextInputField.getTrimmedText());
    }

    @Test
    public void theTextIsCappedAndScrollsAtTheEdge() throws Exception {
        Game.boot();
        TextInputField f = new TextInputField(null, 0, 0, 100, 30);
        for (int i = 0; i < 9; i++) f.handleKey(i % 2 == 0 ? 'w' : 'W');
        assertEquals(90, field(f, "cursorX"));
        f.handleKey('m');                        // 90 + 10 passes 92: the text moves left by 8
        assertEquals(92, field(f, "cursorX"));
        assertEquals(-8, field(f, "scrollX"));
        // deleteChar also undoes the scroll: the cursor goes back to 90 and scrollX to 0.
        f.deleteChar();
        assertEquals(90, field(f, "cursorX"));
        assertEquals(0, field(f, "scrollX"));

        f = new TextInputField(null, 0, 0, 100, 30);
        f.setText("12345678901234567890123456789012345678901234567890");
        f.handleKey('a');                        // 50 characters still take one more
        // b is dropped once the text holds 51 characters, so the text ends in 0A.
        f.handleKey('b');
        assertEquals(51, TextInputField.getTrimmedText().length());
        assertTrue(TextInputField.getTrimmedText().endsWith("0A"));
        f.setText("XY");                         // a shorter text after typing: the cursor goes to its end
        assertEquals(2, f.getCursorPos());
        f.handleKey('z');
        assertEquals("XYZ", TextInputField.getTrimmedText());
    }
}
