/*
 * Action condition that is true when the installer variable shutdownCallingLauncher holds any
 * non-null value.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

/* Internal script wrapping class */
public class I4jScript_Internal_218 extends Script {

    private static final long serialVersionUID = 1L;


    private boolean eval(final InstallerContext context, final InstallAction action) throws Exception {
                // Only presence is tested, so even a stored Boolean false makes the action run.
                if (context.getVariable("shutdownCallingLauncher") != null) return true;
                return false;

    }

    protected Object evaluate(Object[] paramArray) throws Exception {
        return PrimitiveWrapper.wrap(eval(
                (com.install4j.api.context.InstallerContext)paramArray[0]
                ,(com.install4j.api.actions.InstallAction)paramArray[1]
        ));
    }
}
