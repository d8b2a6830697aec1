/*
 * Holds one tag reading, built by Request.parseTags from a semicolon-separated row of the device
 * reply; it keeps only plain values with getters and no setters.
 */
package ewon;

/**
 * Represents a tag value returned from the device
 *
 */
public class Tag {

    private int tagId;
    private int alStatus;
    private int alType;
    private int quality;
    private String tagName;
    private double value;

    /**
     * The argument order differs from the row's column order: a row gives id, name, value,
     * AlState, AlType and Quality, and parseTags reorders them to fit here.
     */
    public Tag(int tagId, int alStatus, int alType, int quality, String tagName, double value) {
        this.tagId = tagId;
        this.alStatus = alStatus;
        this.alType = alType;
        this.quality = quality;
        this.tagName = tagName;
        this.value = value;
    }

    public int getTagId() {
        return tagId;
    }

    public int getAlStatus() {
        return alStatus;
    }

    public int getAlType() {
        return alType;
    }

    public int getQuality() {
        return quality;
    }

    public String getTagName() {
        return tagName;
    }
    
    public double getValue() {
        return value;
    }

}
