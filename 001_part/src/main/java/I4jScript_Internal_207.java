/*
 * Looks up the installed application registered under a fixed id, or the first add-on installed in
 * its directory, and parses its version. It then returns the first entry of the updateDescriptor
 * variable that targets the same media set and carries a newer version. Versions are split on dots
 * and spaces into major, minor, micro and a space-joined qualifier, then compared field by field.
 * The result is null when nothing is installed, when no entry qualifies, or when a version part
 * fails to parse, the last case after a message dialog.
 */
import com.install4j.api.ApplicationRegistry;
import com.install4j.api.ApplicationRegistry.ApplicationInfo;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.update.UpdateDescriptor;
import com.install4j.api.update.UpdateDescriptorEntry;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import javax.swing.JOptionPane;

/* Internal script wrapping class */
public class I4jScript_Internal_207 extends Script {

    private static final long serialVersionUID = 1L;


    private Object eval(final InstallerContext context, final InstallAction action) throws Exception {
                try {
                    String currentVersion = null;
                    ApplicationInfo appInfo = null;
                    ApplicationInfo[] appInfoArray = ApplicationRegistry.getApplicationInfoById("2808-3192-8317-6670");
                    // The loop stops once appInfo is non-null, so it picks the first non-null
                    // registry entry. An empty array leaves appInfo null.
                    for (int i = 0; i < appInfoArray.length && appInfo == null; i++) {
                        appInfo = appInfoArray[i];
                    }
                    if (appInfo != null) {
                        // When any add-on lives in the same installation directory, its version
                        // and media set replace the main application's. The first non-null add-on
                        // is taken.
                        ApplicationInfo[] addOnApps = ApplicationRegistry.getAddOnApplicationInfoByDir(appInfo.getInstallationDirectory());
                        if (addOnApps.length > 0) {
                            appInfo = null;
                            for (int i = 0; i < addOnApps.length && appInfo == null; i++) {
                                appInfo = addOnApps[i];
                            }
                        }
                    }
                    if (appInfo != null) {
                        currentVersion = appInfo.getVersion();
                    }
                    if (currentVersion != null) {
                        String mediaFileId = appInfo.getMediaSetId();
                        // The regex splits on each dot or space, so "2.1.3 beta" gives the tokens
                        // 2, 1, 3 and beta.
                        String[] currentVersionParts = currentVersion.split("[\\. ]");
                        int current_major = 0;
                        int current_minor = 0;
                        int current_micro = 0;
                        String current_qualifier = null;
                        if (currentVersionParts.length > 0) {
                            // Major and minor must be integers. A token such as "v2" throws
                            // NumberFormatException, which is caught at the bottom.
                            current_major = Integer.parseInt(currentVersionParts[0]);
                            if (currentVersionParts.length > 1) {
                                current_minor = Integer.parseInt(currentVersionParts[1]);
                                if (currentVersionParts.length > 2) {
                                    int part = 3;
                                    try {
                                        current_micro = Integer.parseInt(currentVersionParts[2]);
                                    } catch (NumberFormatException e) {
                                        // A non-numeric third token starts the qualifier instead.
                                        // So "2.1.beta 2" yields micro 0 and qualifier "beta 2",
                                        // and empty tokens are skipped.
                                        part = 2;
                                    }
                                    for (int i = part; i < currentVersionParts.length; i++) {
                                        String currentVersionPart = currentVersionParts[i];
                                        if (currentVersionPart == null || currentVersionPart.length() <= 0) continue;
                                        if (current_qualifier != null) {
                                            current_qualifier = current_qualifier + " " + currentVersionPart;
                                            continue;
                                        }
                                        current_qualifier = currentVersionPart;
                                    }
                                }
                            }
                        }
                        // updateDescriptor must already hold an UpdateDescriptor. Entries are
                        // tried in the order getEntries returns them.
                        UpdateDescriptor ud = (UpdateDescriptor)context.getVariable("updateDescriptor");
                        for (UpdateDescriptorEntry ude : ud.getEntries()) {
                            String targetMediaFile = ude.getTargetMediaFileId();
                            // Only entries whose target media file id equals the installed media
                            // set id count. A null media set id skips every entry and returns
                            // null.
                            if (mediaFileId == null || !mediaFileId.equals(targetMediaFile)) continue;
                            String newVersion = ude.getNewVersion();
                            if (newVersion == null) continue;
                            String[] newVersionParts = newVersion.split("[\\. ]");
                            int target_major = 0;
                            int target_minor = 0;
                            int target_micro = 0;
                            String target_qualifier = null;
                            if (newVersionParts.length > 0) {
                                target_major = Integer.parseInt(newVersionParts[0]);
                                if (newVersionParts.length > 1) {
                                    target_minor = Integer.parseInt(newVersionParts[1]);
                                    if (newVersionParts.length > 2) {
                                        int part = 3;
                                        try {
                                            target_micro = Integer.parseInt(newVersionParts[2]);
                                        } catch (NumberFormatException e) {
                                            part = 2;
                                        }
                                        for (int i = part; i < newVersionParts.length; i++) {
                                            String newVersionPart = newVersionParts[i];
                                            if (newVersionPart == null || newVersionPart.length() <= 0) continue;
                                            if (target_qualifier != null) {
                                                target_qualifier = target_qualifier + " " + newVersionPart;
                                                continue;
                                            }
                                            target_qualifier = newVersionPart;
                                        }
                                    }
                                }
                            }
                            // Fields compare numerically, so 1.10 beats 1.9. The first entry newer
                            // than the installed version is returned, even if a later one is newer
                            // still.
                            if (target_major > current_major) return ude;
                            if (target_major == current_major && target_minor > current_minor) {
                                return ude;
                            }
                            if (target_major == current_major && target_minor == current_minor && target_micro > current_micro) {
                                return ude;
                            }
                            if (target_major == current_major && target_minor == current_minor && target_micro == current_micro) {
                                // With equal numbers, a target without a qualifier outranks a
                                // current one with a qualifier, for example 2.1.0 over 2.1.0 beta.
                                // The reverse never counts as newer.
                                if (target_qualifier == null && current_qualifier != null) return ude;
                                // Two qualifiers compare lexicographically, so "rc1" beats "beta"
                                // but "beta10" loses to "beta9".
                                if (target_qualifier != null && current_qualifier != null && target_qualifier.compareTo(current_qualifier) > 0) {
                                    return ude;
                                }
                            }
                        }
                        return null;
                    }
                }
                catch (NumberFormatException e) {
                    // A parse failure in either version ends the whole check. A dialog with no
                    // parent is shown, then null is returned as if no update exists.
                    JOptionPane.showMessageDialog(null, "An error occured while checking against a new version - " + e.getMessage());
                    return null;
                }
                // Reached when the registry gave no application or no version.
                return null;

    }

    protected Object evaluate(Object[] paramArray) throws Exception {
        return PrimitiveWrapper.wrap(eval(
                (com.install4j.api.context.InstallerContext)paramArray[0]
                ,(com.install4j.api.actions.InstallAction)paramArray[1]
        ));
    }
}
