/*
 * Tests widget layout and hit-testing. Each test boots the game, builds a Host with a screen id
 * and bounds, attaches widgets and checks the positions, sizes, selected actions and point hits
 * they report. GameSettings fields are static and shared by all tests, so the settings the tests
 * change are restored after each one.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

public class WidgetTest {

    /**
     * Bar forwards each arrange call to align with a fixed third argument of 10, so the test can
     * drive the alignment shapes directly.
     */
    static final class Bar extends AlignedWidget {
        Bar(Host host) {
            super(host);
        }

        public void arrange(byte shape, int size) {
            align(shape, size, 10);
        }
    }

    /**
     * Without this reset, a test that leaves orientation 1 or buttons on would shift the
     * coordinates and actions that later tests expect.
     */
    @After
    public void reset() {
        GameSettings.setOrientation(0);
        GameSettings.showResult = false;
        GameSettings.buttonsEnabled = false;
        GameSettings.skipCountdown = 0f;
    }

    @Test
    public void alignedWidgetsSitOnTheOwnersEdgeOrTheScreensRightEdge() throws Exception {
        Game.boot();
        Bar bar = new Bar(new Host(null, Host.MAIN, "", 20, 30, 200, 100));
        // Expected x per shape for a host at x 20, width 200 and size 60: shape 2 is 20 + 200 − 60
        // − 4 = 156, four pixels in from the right, and shape 4 keeps 34 pixels instead.
        int[] xs = {24, 20 + 70, 20 + 200 - 60 - 4, 54, 20 + 200 - 60 - 34};
        for (byte shape = 0; shape < 5; shape++) {
            bar.arrange(shape, 60);
            assertEquals("shape " + shape, xs[shape], bar.getX());
            assertEquals(125, bar.getY());
        }
        GameSettings.setOrientation(1);
        // In orientation 1 the x stays at 621 and the pattern moves to y, with the same margins of
        // 4 and 34 and the same size of 60.
        int[] ys = {360 - 64, 150, 4, 360 - 94, 34};
        for (byte shape = 0; shape < 5; shape++) {
            bar.arrange(shape, 60);
            assertEquals(621, bar.getX());
            assertEquals("shape " + shape, ys[shape], bar.getY());
        }
        // Shape 7 is outside 0 to 4, and the widget is then expected at y 0 and not selectable.
        bar.arrange((byte) 7, 60);
        assertEquals(0, bar.getY());
        assertFalse(bar.isSelectable(0));
    }

    @Test
    public void overlayActionsInEachMode() throws Exception {
        Game.boot();
        ActionOverlay overlay = new ActionOverlay(null);
        GameSettings.showResult = true;           // result: CLOSE only
        assertEquals(2, overlay.getSelectedAction());
        overlay.toggleSelection();
        assertEquals(2, overlay.getSelectedAction());
        GameSettings.showResult = false;          // prompt without buttons
        assertEquals(-1, overlay.getSelectedAction());
        GameSettings.buttonsEnabled = true;       // prompt with GO and SKIP
        GameSettings.skipCountdown = 3f;
        assertEquals(0, overlay.getSelectedAction());
        // While the countdown runs, toggling moves off GO to -1; at zero the selection reads 1 and
        // toggles back to 0.
        overlay.toggleSelection();
        assertEquals(-1, overlay.getSelectedAction());
        GameSettings.skipCountdown = 0f;
        assertEquals(1, overlay.getSelectedAction());
        overlay.toggleSelection();
        assertEquals(0, overlay.getSelectedAction());
    }

    @Test
    public void iconLabelWidthAndHitBand() throws Exception {
        Game.boot();
        Host host = new Host(null, Host.MAIN, "", 0, 0, 640, 300);
        IconLabel label = new IconLabel(host, 0, 0, 30, GameUtil.fontBold);
        label.setText("Tournaments");            // 90 px wide
        // Content width is capped at the label's width of 30.
        assertEquals(30, label.getContentWidth());
        label.setIcon(Image.createImage(32, 32), 4, (byte) 0);
        assertEquals(30 + 4 + 32, label.getContentWidth());    // 90 - 36 fitted to 30, then the gap and icon
        host.layout();
        label.y = 50;
        // The hit band spans the full width at x 600 but only rows 50 up to 50 + height − 1.
        assertTrue(label.containsPoint(600, 50));
        assertFalse(label.containsPoint(0, 49));
        assertFalse(label.containsPoint(0, 50 + label.getHeight()));
    }

    @Test
    public void theUpdateButtonIsHitFromItsOwnTop() throws Exception {
        Game.boot();
        Host host = new Host(null, Host.TOURNAMENTS, "", 0, 0, 300, 280);
        new MenuItem(host, 0, 0, 300, GameUtil.fontMedium);
        UpdateListButton button = new UpdateListButton(host, 0, 0, 300);
        host.select(1);                          // lays the button out below the first item
        // Five pixels above the button's top miss and five below it hit.
        assertFalse(button.handlePress(10, button.getY() - 5));
        assertTrue(button.handlePress(10, button.getY() + 5));
    }

    @Test
    public void levelButtonsHavePaddedHitAreasAndCollapseOnTap() throws Exception {
        Game.boot();
        LevelButton button = new LevelButton(new Host(null, Host.TRACKS, "", 0, 0, 640, 360), 0);
        button.paint(Image.createImage(640, 360).getGraphics(), 0, 0);
        assertEquals(48, button.getWidth());
        assertEquals(58, button.getHeight());
        // The 48-pixel-wide button accepts x from −5 to 57, and y reaches 107 while 108 misses.
        assertTrue(button.containsPoint(-5, 35));
        assertTrue(button.containsPoint(57, 107));
        assertFalse(button.containsPoint(-6, 40));
        assertFalse(button.containsPoint(58, 40));
        assertFalse(button.containsPoint(0, 108));
        // The first containsPoint after expanding misses and collapses the button, so the same
        // point then hits.
        button.setExpanded(true);
        assertFalse(button.containsPoint(10, 50));
        assertFalse(button.isExpanded());
        assertTrue(button.containsPoint(10, 50));
    }
}
