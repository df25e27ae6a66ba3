import javax.microedition.lcdui.Graphics;

/**
 * A whole-screen page of widgets. Its items hand it their execute(), and it does the page's
 * action through the game canvas.
 */
public class Host extends Menu {
    public static final int MAIN = 0, TRACKS = 1, TOURNAMENTS = 2, NAME = 3;

    private final UploadStatus game;
    public final int page;
    private final String title;

    public Host(UploadStatus game, int page, String title, int x, int y, int w, int h) {
        super(null, x, y, w, h);
        this.game = game;
        this.page = page;
        this.title = title;
    }

    /** Track buttons keep their own positions; other pages stack their items. */
    protected void layout() {
        if (page != TRACKS) {
            super.layout();
        }
    }

    public void execute(MenuItem item) {
        int index = children.indexOf(item);
        if (page == MAIN) {
            game.showMainMenuItem(index);
        } else if (page == TRACKS) {
            game.startRace(GameSettings.getMode(), index);
        } else if (page == TOURNAMENTS) {
            if (index == 0) {
                game.updateTournaments();
            } else {
                game.enterEvent(index - 1);
            }
        }
    }

    /**
     * On the track page the left soft key shows the selected track's details and any key closes
     * them. The right soft key sends the name on the name page and leaves the other sub-pages.
     */
    public boolean handleKey(int key) {
        int soft = GameUtil.toSoftKey(key);
        if (page == TRACKS && getSelected() != null) {
            LevelButton button = (LevelButton) getSelected();
            if (button.isExpanded() || soft == -6) {
                button.setExpanded(!button.isExpanded());
                return true;
            }
        }
        if (super.handleKey(key)) {
            return true;
        }
        if (soft == -7 && page == NAME) {
            game.sendScore();
            return true;
        }
        if (soft == -7 && page != MAIN) {
            game.showMainMenu();
            return true;
        }
        return false;
    }

    /** While a track's details are shown, any tap closes them. */
    public boolean handlePress(int px, int py) {
        if (page == TRACKS && getSelected() != null && ((LevelButton) getSelected()).isExpanded()) {
            getSelected().containsPoint(px, py);
            return true;
        }
        return super.handlePress(px, py);
    }

    public void paint(Graphics g, int px, int py) {
        GameUtil.fontLarge.drawString(g, title, 20, 8);
        super.paint(g, px, py);
    }
}
