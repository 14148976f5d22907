/*
 * A value object for this endpoint. Ten fields are fixed by the constructor, and the last server
 * sync time can be changed later. The hash and encryption algorithms are constants rather than
 * stored fields. Equality compares six fields, and the hash uses four of them.
 */
package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;

import java.util.Objects;

/** What the key applet of the secure element holds about this endpoint. */
public class EndpointInfo {
    private final boolean personalized;
    private final int environmentCode;
    private final String seosId;
    private final String server;
    private final String directDownloadURL;
    private final String username;
    private final String endpointAppVersion;
    private final String toolsVersion;
    private final String fileSystemVersion;
    private final String allocatedFileSystemSize;
    /**
     * Not set by the constructor, so it reads 0 until setLastServerSyncTime is called.
     */
    private long lastServerSyncTime;

    public EndpointInfo(boolean personalized, int environmentCode, String seosId, String server, String directDownloadURL,
            String username, String endpointAppVersion, String toolsVersion, String fileSystemVersion,
            String allocatedFileSystemSize) {
        this.personalized = personalized;
        this.environmentCode = environmentCode;
        this.seosId = seosId;
        this.server = server;
        this.directDownloadURL = directDownloadURL;
        this.username = username;
        this.endpointAppVersion = endpointAppVersion;
        this.toolsVersion = toolsVersion;
        this.fileSystemVersion = fileSystemVersion;
        this.allocatedFileSystemSize = allocatedFileSystemSize;
    }

    public boolean isPersonalized() {
        return personalized;
    }

    /** The environment code of the server the endpoint was set up with. */
    public int getEnvironmentCode() {
        return environmentCode;
    }

    /** Sets the time of the last sync with the server. */
    public void setLastServerSyncTime(long time) {
        lastServerSyncTime = time;
    }

    public long getLastServerSyncTime() {
        return lastServerSyncTime;
    }

    public String getSeosId() {
        return seosId;
    }

    public String getServer() {
        return server;
    }

    public String getDirectDownloadURL() {
        return directDownloadURL;
    }

    public String getUsername() {
        return username;
    }

    public HashAlgorithm getHashAlgorithm() {
        // Returns a constant whatever the fields hold, as getEncryptionAlgorithm also does.
        return HashAlgorithm.SHA256;
    }

    public EncryptionAlgorithm getEncryptionAlgorithm() {
        return EncryptionAlgorithm.AES128;
    }

    public String getAllocatedFileSystemSize() {
        return allocatedFileSystemSize;
    }

    public String getEndpointAppVersion() {
        return endpointAppVersion;
    }

    public String getToolsVersion() {
        return toolsVersion;
    }

    public String getFileSystemVersion() {
        return fileSystemVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EndpointInfo)) {
            return false;
        }
        EndpointInfo other = (EndpointInfo) o;
        // Username, the three version strings and the allocated size are left out, so infos that
        // differ only in these are equal. The sync time is included, so setting it can change
        // equality.
        return personalized == other.personalized && environmentCode == other.environmentCode
                && lastServerSyncTime == other.lastServerSyncTime && Objects.equals(seosId, other.seosId)
                && Objects.equals(server, other.server) && Objects.equals(directDownloadURL, other.directDownloadURL);
    }

    @Override
    public int hashCode() {
        // Uses only fields that equals also compares, so equal infos hash alike. Leaving out the
        // sync time keeps the hash stable when that time changes, and an instance in a hash set
        // stays findable.
        return Objects.hash(personalized, seosId, server, directDownloadURL);
    }
}
