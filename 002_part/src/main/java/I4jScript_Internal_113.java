/*
 * Returns whether createTutorialDesktopLinkAction is true, subject to two further string
 * comparisons that can also force false; evaluate boxes the result.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_113 extends Script {

    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
        // Any one true operand returns false; true comes only when the variable is true and both
        // comparisons are false, and a false variable short-circuits the comparisons.
        if (!context.getBooleanVariable("createTutorialDesktopLinkAction") || "linux".equals("windows") || "unix".equals("windows")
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
