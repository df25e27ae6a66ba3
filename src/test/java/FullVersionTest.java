/*
 * Checks the Full version entry of the main menu. It opens the first SMS payment prompt with GO
 * selected. GO reports the SMS as not sent, sets no activation key and leaves unchanged which of
 * the eight tracks use alternate assets. Both CLOSE and SKIP then remove the overlay and leave the
 * main menu showing.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class FullVersionTest {

    /**
     * Takes a snapshot of useAltAssets for tracks 0 to 7 so that the state after the offer can be
     * compared with the state before it.
     */
    static boolean[] unlocked() {
        boolean[] tracks = new boolean[8];
        for (int i = 0; i < 8; i++) tracks[i] = GameSettings.useAltAssets(i);
        return tracks;
    }

    @Test
    public void theSmsOfferAnswersNotSentAndChangesNothing() throws Exception {
        UploadStatus c = Game.atMenu();
        boolean[] before = unlocked();
        c.page.select(3);
        Game.press(c, -5);                       // Full version
        assertEquals(GameUtil.smsPayments[0][0], GameSettings.promptText);
        assertFalse(GameSettings.showResult);
        assertEquals(0, c.overlay.getSelectedAction());
        Game.paint(c);
        Game.press(c, -5);                       // GO
        assertTrue(GameSettings.showResult);
        assertTrue(GameSettings.resultText.startsWith("Your SMS was not sent."));
        assertEquals("", GameSettings.getActivationKey());
        assertArrayEquals(before, unlocked());
        Game.press(c, -5);                       // CLOSE
        assertNull(c.overlay);

        Game.press(c, -5);                       // again, and SKIP
        Game.press(c, -4);
        assertEquals(1, c.overlay.getSelectedAction());
        Game.press(c, -5);
        assertNull(c.overlay);
        assertEquals(Host.MAIN, c.page.page);
    }
}
