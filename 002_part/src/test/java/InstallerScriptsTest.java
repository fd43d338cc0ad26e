/*
 * Runs named installer scripts through ScriptHostExample against a HostContext built from argument
 * strings, and checks what each script returns. Conditions are checked as Booleans. The update
 * check reads a temporary descriptor file and must pick an entry by media set and version.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.install4j.api.update.UpdateDescriptorEntry;
import com.install4j.runtime.installer.helper.HostContext;
import com.install4j.runtime.installer.helper.ScriptHostExample;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * Evaluates the installer scripts the way the installer host does (script 207 is in 001_part).
 */
public class InstallerScriptsTest {

    /**
     * Assignment of the installed product. Its last field, 123, matches the first column of the
     * descriptor rows that count, and 5.0.1 beta is the version those rows are compared with.
     */
    private static final String INSTALLED = "installed=2808-3192-8317-6670,/opt/rm5,5.0.1 beta,123";

    /**
     * Each evaluation gets a new Component, so no state carries over from one script call to the
     * next.
     */
    private static Object evaluate(String script, HostContext context) throws Exception {
        return ScriptHostExample.evaluate(script, context, new ScriptHostExample.Component());
    }

    /**
     * Writes the rows as UTF-8 to a temporary file that is deleted when the JVM exits. Returns an
     * assignment pointing updateDescriptor at that file, ready to pass with the other arguments.
     */
    private static String descriptor(String lines) throws IOException {
        File file = File.createTempFile("updates", ".txt");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(lines.getBytes("UTF-8"));
        out.close();
        return "updateDescriptor=" + file.getPath();
    }

    @Test
    public void conditionsFollowTheVariables() throws Exception {
        HostContext context = ScriptHostExample.createContext(new String[] {"sys.confirmedUpdateInstallation=true",
                "executeLauncherAction=true"});
        assertEquals(Boolean.TRUE, evaluate("I4jScript_Internal_105", context));
        assertEquals(Boolean.FALSE, evaluate("I4jScript_Internal_106", context));
        // The -q argument takes the place of the confirmation variable, and script 116 is expected
        // to answer false for it.
        HostContext unattended = ScriptHostExample.createContext(new String[] {"-q", "executeLauncherAction=true"});
        assertEquals(Boolean.FALSE, evaluate("I4jScript_Internal_116", unattended));
    }

    @Test
    public void updateCheckFindsTheFirstNewerEntryOfTheMediaSet() throws Exception {
        HostContext context = ScriptHostExample.createContext(new String[] {INSTALLED, descriptor(
                "999,9.0,other.sh,100,http://localhost/other.sh,false,other media set\n"
                + "123,5.0.1,rm5.sh,100,http://localhost/rm5.sh,false,the release\n"
                + "123,5.0.2,rm5.sh,100,http://localhost/rm5.sh,false,later\n")});
        // With 5.0.1 beta installed, the 999 row is skipped and 5.0.1 is the first newer row, so
        // it is returned ahead of the later 5.0.2.
        UpdateDescriptorEntry entry = (UpdateDescriptorEntry) evaluate("I4jScript_Internal_207", context);
        assertEquals("5.0.1", entry.getNewVersion());
    }

    @Test
    public void updateCheckFindsNoneWhenNothingIsNewer() throws Exception {
        HostContext context = ScriptHostExample.createContext(new String[] {INSTALLED, descriptor(
                "999,9.0,other.sh,100,http://localhost/other.sh,false,other media set\n"
                + "123,5.0.1 alpha,rm5.sh,100,http://localhost/rm5.sh,false,older\n"
                + "123,5.0.0,rm5.sh,100,http://localhost/rm5.sh,false,older\n")});
        // Both 5.0.1 alpha and 5.0.0 rank below 5.0.1 beta, so no row qualifies and the script
        // returns null.
        assertNull(evaluate("I4jScript_Internal_207", context));
    }
}
