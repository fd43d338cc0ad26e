/*
 * Passes through the boolean installer variable createDesktopLinkAction, boxed for the caller; the
 * action argument is unused.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_112 extends Script {

    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
        return context.getBooleanVariable("createDesktopLinkAction");
    }

    protected Object evaluate(Object[] args) throws Exception {
        // Casting args[0] and args[1] happens first, so a short array or wrong type throws rather
        // than returning false.
        return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallAction) args[1]));
    }

}
