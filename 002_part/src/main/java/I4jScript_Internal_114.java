/*
 * Same structure as I4jScript_Internal_113 but reads createUserGuideDesktopLinkAction: a false
 * variable gives false, and two string comparisons can force false as well.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_114 extends Script {

    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
        // Example: variable true and both comparisons false reaches the else branch and returns
        // true; variable false returns false at once without evaluating the comparisons.
        if (!context.getBooleanVariable("createUserGuideDesktopLinkAction") || "linux".equals("windows") || "unix".equals("windows")
        ) {
            return false;
        } else {
            return true;
        }
    }

    protected Object evaluate(Object[] args) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallAction) args[1]));
    }

}
