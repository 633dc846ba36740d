package pl.prirelia.messenger.zxing;

/**
 * What the barcode scanner returned: the scanned bytes, or null when nothing was scanned.
 */
public class IntentResult {

    private final byte[] dataBytes;

    IntentResult(byte[] dataBytes) {
        this.dataBytes = dataBytes;
    }

    public byte[] getDataBytes() {
        return dataBytes;
    }
}
