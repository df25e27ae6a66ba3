/**
 * The player, as far as tournaments need: the event last entered, kept in GameSettings.
 */
public final class Player {

    public int getCurrentEventId() {
        return GameSettings.getEventId();
    }

    public void setCurrentEventId(int id) {
        GameSettings.setEventId(id);
        GameSettings.save();
    }
}
