/*
 * Tells an action's condition whether the user confirmed installing an update, by returning the
 * boolean installer variable sys.confirmedUpdateInstallation.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

/* Internal script wrapping class */
public class I4jScript_Internal_195 extends Script {

    private static final long serialVersionUID = 1L;


    private boolean eval(final InstallerContext context, final InstallAction action) throws Exception {
                return context.getBooleanVariable("sys.confirmedUpdateInstallation");

    }

    /**
     * paramArray must hold the installer context at index 0 and the action at index 1. A shorter
     * array or wrong types throw before the variable is read.
     */
    protected Object evaluate(Object[] paramArray) throws Exception {
        return PrimitiveWrapper.wrap(eval(
                (com.install4j.api.context.InstallerContext)paramArray[0]
                ,(com.install4j.api.actions.InstallAction)paramArray[1]
        ));
    }
}
