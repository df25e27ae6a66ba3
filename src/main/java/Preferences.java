import javax.microedition.rms.RecordStore;

/**
 * Keeps one int value in a record store of its own. saveRecord keeps data as the only record of
 * the named store.
 */
public final class Preferences {

    public static void write(int value) {
        saveRecord("prefs", new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
    }

    static void saveRecord(String name, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
