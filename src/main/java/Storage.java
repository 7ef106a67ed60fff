import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

/**
 * Saved progress: record 1 of the record store holds the highest level reached, as an int.
 */
public class Storage {

	static final String STORE_NAME = "progress";

	/**
	 * Read the saved progress.
	 * @return {highest level reached}; {0} when nothing is stored.
	 */
	public int[] load(){
		int[] data = new int[]{0};
		try {
			// With false, an absent store is not created. The exception this raises leaves the
			// default {0}.
			RecordStore store = RecordStore.openRecordStore(STORE_NAME, false);
			// Record ids start at 1. The record holds the four bytes that
			// DataOutputStream.writeInt writes.
			data[0] = new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readInt();
			store.closeRecordStore();
		} catch (Exception e) {
			// Nothing stored yet.
		}
		return data;
	}
}
