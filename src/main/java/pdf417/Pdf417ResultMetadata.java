/*
 * Mutable holder for one segment's index, file id, optional data and last-segment flag; each field
 * is public and also has a setter.
 */
package pdf417;

public final class Pdf417ResultMetadata {
    public int segmentIndex;
    public String fileId;
    public int[] optionalData;
    public boolean lastSegment;

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setLastSegment(boolean lastSegment) {
        this.lastSegment = lastSegment;
    }

    public void setOptionalData(int[] optionalData) {
        this.optionalData = optionalData;
    }

    public void setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }
}
