import javax.microedition.rms.RecordStore;

/**
 * Keeps one int value in a record store of its own.
 */
public final class Preferences {

    public static void write(int value) {
        byte[] data = {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
        try {
            RecordStore store = RecordStore.openRecordStore("prefs", true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, 4);
            } else {
                store.setRecord(1, data, 0, 4);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
