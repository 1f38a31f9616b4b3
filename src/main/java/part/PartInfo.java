package part;

/**
 * One part of a firmware update: the id the device knows the part by and the file holding it.
 */
public class PartInfo {
    private final byte partId;
    private final String filePath;

    public PartInfo(byte partId, String filePath) {
        this.partId = partId;
        this.filePath = filePath;
    }

    public byte getPartId() {
        return partId;
    }

    public String getFilePath() {
        return filePath;
    }
}
