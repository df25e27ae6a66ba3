/*
 * Checks that the booted game starts on the main menu with four icon-label entries and a 640x360
 * screen offset, and that key -2 moves the selection from 0 to 1.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class BootTest {

    @Test
    public void startsOnTheMainMenuAndDownMovesTheSelection() throws Exception {
        UploadStatus c = Game.atMenu();
        assertEquals(640, GameUtil.screenOffsetX);
        assertEquals(360, GameUtil.screenOffsetY);
        assertEquals(Host.MAIN, c.page.page);
        assertEquals(4, c.page.children.size());
        for (int i = 0; i < 4; i++) assertTrue(c.page.getChild(i) instanceof IconLabel);
        assertEquals(0, c.page.selectedIndex);
        Game.press(c, -2);
        assertEquals(1, c.page.selectedIndex);
        Game.paint(c);
    }
}
