/**
 * A tournament as the server lists it: its id and name, and its page of entries (0 description,
 * 1 seconds left, 2 events, 3 players, 4 the player's position, not a number when unknown).
 */
public final class GameEvent {
    private final int id;
    private final String name;
    private final String[] entries;

    public GameEvent(int id, String name, String[] entries) {
        this.id = id;
        this.name = name;
        this.entries = entries;
    }

    private String entry(int i) {
        return entries != null && i < entries.length && entries[i] != null ? entries[i] : "";
    }

    private int number(int i, int unknown) {
        try {
            return Integer.parseInt(entry(i).trim());
        } catch (NumberFormatException e) {
            return unknown;
        }
    }

    public int getId() { return id; }

    public String toString() { return name; }

    public String getDescription() { return entry(0); }

    /** Milliseconds left. */
    public long getTimeLeft() { return number(1, 0) * 1000L; }

    public int getEventCount() { return number(2, 0); }

    public int getPlayerCount() { return number(3, 0); }

    /** The player's position, or -1 when unknown. */
    public int getPosition() { return number(4, -1); }
}
