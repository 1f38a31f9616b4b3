package com.fennolor.xfial;

/**
 * One head profile inside a head-profile cluster (MRR file): the cluster it belongs to, its own
 * profile id, the channel mode ("MV  0002.0" and the like), its label, sampling rate, the local
 * path of its RR file, the metadata version it is packed for, and the content key that came with
 * its download. Several callers reach the same value under the names they use, listed at each
 * getter.
 */
class HeadProfileEntry {
    private final String clusterId;
    private final String profileId;
    private final String version;
    private final String label;
    private final int samplingRate;
    private final String filePath;
    private final int metadataVersion;
    private String contentKey;
    private boolean downloadRequired;
    private boolean personal = true;

    HeadProfileEntry(String clusterId, String profileId, String version, String label, int samplingRate,
                     String filePath, int metadataVersion) {
        this.clusterId = clusterId;
        this.profileId = profileId;
        this.version = version;
        this.label = label;
        this.samplingRate = samplingRate;
        this.filePath = filePath;
        this.metadataVersion = metadataVersion;
    }

    /** The profile id, also read as getProfileId. */
    String getId() {
        return profileId;
    }

    String getProfileId() {
        return profileId;
    }

    /** The channel mode the profile renders. */
    String getVersion() {
        return version;
    }

    /** The channel mode, in the data-mode slot of DeviceDataFactory.selectDeviceData. */
    String getBrand() {
        return version;
    }

    /** The metadata version, in the data-type slot of DeviceDataFactory.selectDeviceData. */
    int getModel() {
        return metadataVersion;
    }

    /** The label, in the short headphone-id slot of DeviceDataFactory.selectDeviceData. */
    String getName() {
        return label;
    }

    /** The cluster id, in the long headphone-id slot of DeviceDataFactory.selectDeviceData. */
    String getType() {
        return clusterId;
    }

    int getSamplingRate() {
        return samplingRate;
    }

    /** The local RR file, also read as getDataId where it is the download target. */
    String getFilePath() {
        return filePath;
    }

    String getDataId() {
        return filePath;
    }

    /** The content key, also read as getCKey. */
    String getData() {
        return contentKey;
    }

    String getCKey() {
        return contentKey;
    }

    void setData(String contentKey) {
        this.contentKey = contentKey;
    }

    void setHash(String contentKey) {
        this.contentKey = contentKey;
    }

    void setCKey(String contentKey) {
        this.contentKey = contentKey;
    }

    void setContentKey(String contentKey) {
        this.contentKey = contentKey;
    }

    /** Whether the RR file still has to be downloaded, also read as needsDownload. */
    boolean isDownloadRequired() {
        return downloadRequired;
    }

    boolean needsDownload() {
        return downloadRequired;
    }

    void setDownloadRequired(boolean required) {
        downloadRequired = required;
    }

    void setNeedsDownload(boolean required) {
        downloadRequired = required;
    }

    void setDownloading(boolean required) {
        downloadRequired = required;
    }

    void setPersonal(boolean personal) {
        this.personal = personal;
    }
}
