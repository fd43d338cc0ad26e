/*
 * Stand-in for install4j (the installer and launcher host): the registry of installed
 * applications. It answers from the applications that the host has registered with register.
 */
package com.install4j.api;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The applications installed on this machine.
 */
public class ApplicationRegistry {

    /**
     * This stub starts empty and gives empty arrays until register is called; install4j itself
     * answers from the installations recorded on the machine.
     */
    private static final List<ApplicationInfo> applications = new ArrayList<ApplicationInfo>();

    private ApplicationRegistry() {
    }

    /**
     * Registers an installed application or add-on; it replaces one with the same ID and
     * installation directory.
     *
     * @param info the installed application
     */
    public static synchronized void register(ApplicationInfo info) {
        for (int i = 0; i < applications.size(); i++) {
            ApplicationInfo old = applications.get(i);
            if (old.id.equals(info.id) && old.installationDirectory.equals(info.installationDirectory)) {
                applications.set(i, info);
                return;
            }
        }
        applications.add(info);
    }

    /**
     * @param id the application ID
     * @return the installations of the application with that ID, in the order they were registered
     */
    public static synchronized ApplicationInfo[] getApplicationInfoById(String id) {
        List<ApplicationInfo> found = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo info : applications) {
            if (!info.addOn && info.id.equals(id)) {
                found.add(info);
            }
        }
        return found.toArray(new ApplicationInfo[found.size()]);
    }

    /**
     * @param dir an installation directory
     * @return the add-ons installed in that directory
     */
    public static synchronized ApplicationInfo[] getAddOnApplicationInfoByDir(File dir) {
        List<ApplicationInfo> found = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo info : applications) {
            if (info.addOn && info.installationDirectory.equals(dir)) {
                found.add(info);
            }
        }
        return found.toArray(new ApplicationInfo[found.size()]);
    }

    /**
     * One installation of an application or add-on.
     */
    public static class ApplicationInfo {

        private final String id;
        private final File installationDirectory;
        private final String version;
        private final String mediaSetId;
        private final boolean addOn;

        public ApplicationInfo(String id, File installationDirectory, String version, String mediaSetId,
                               boolean addOn) {
            this.id = id;
            this.installationDirectory = installationDirectory;
            this.version = version;
            this.mediaSetId = mediaSetId;
            this.addOn = addOn;
        }

        public File getInstallationDirectory() {
            return installationDirectory;
        }

        public String getVersion() {
            return version;
        }

        /** @return the ID of the media set that was installed */
        public String getMediaSetId() {
            return mediaSetId;
        }
    }
}
