/*
 * Screen condition that holds only while the installer variable sys.confirmedUpdateInstallation is
 * false.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

/* Internal script wrapping class */
public class I4jScript_Internal_196 extends Script {

    private static final long serialVersionUID = 1L;


    /**
     * Negates the variable, so this screen shows when an action guarded by the plain variable
     * would not run.
     */
    private boolean eval(final InstallerContext context, final InstallerScreen component) throws Exception {
                return !context.getBooleanVariable("sys.confirmedUpdateInstallation");

    }

    protected Object evaluate(Object[] paramArray) throws Exception {
        return PrimitiveWrapper.wrap(eval(
                (com.install4j.api.context.InstallerContext)paramArray[0]
                ,(com.install4j.api.screens.InstallerScreen)paramArray[1]
        ));
    }
}
