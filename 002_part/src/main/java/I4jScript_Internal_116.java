/*
 * Returns true only when executeLauncherAction is true and the installer is not running
 * unattended; evaluate boxes the result.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_116 extends Script {

    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
        // Example: executeLauncherAction true but unattended mode gives false; if the variable is
        // false, isUnattended is never called because of short-circuiting.
        if (!context.getBooleanVariable("executeLauncherAction") || context.isUnattended()) {
            return false;
        } else {
            return true;
        }
    }

    protected Object evaluate(Object[] args) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallAction) args[1]));
    }

}
