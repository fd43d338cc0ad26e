/*
 * Stand-in for install4j (the installer and launcher host): one downloadable media file of an
 * update descriptor.
 */
package com.install4j.api.update;

import java.net.URL;

/**
 * A media file that an update offers.
 */
public class UpdateDescriptorEntry {

    private final String targetMediaFileId;
    private final String newVersion;
    private final String fileName;
    private final long fileSize;
    private final URL url;
    private final boolean archive;
    private final String comment;

    public UpdateDescriptorEntry(String targetMediaFileId, String newVersion, String fileName, long fileSize,
                                 URL url, boolean archive, String comment) {
        this.targetMediaFileId = targetMediaFileId;
        this.newVersion = newVersion;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.url = url;
        this.archive = archive;
        this.comment = comment;
    }

    /** @return the ID of the installed media set that this file updates */
    public String getTargetMediaFileId() {
        return targetMediaFileId;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getFileName() {
        return fileName;
    }

    /** @return the file size for people to read, such as "12.5 MB" */
    public String getFileSizeVerbose() {
        if (fileSize >= 1024 * 1024) {
            return String.format("%.1f MB", fileSize / (1024.0 * 1024.0));
        }
        if (fileSize >= 1024) {
            return String.format("%.1f KB", fileSize / 1024.0);
        }
        return fileSize + " bytes";
    }

    /** @return where the file is downloaded from */
    public URL getURL() {
        return url;
    }

    /** @return true if the file is an archive rather than an installer */
    public boolean isArchive() {
        return archive;
    }

    public String getComment() {
        return comment;
    }
}
