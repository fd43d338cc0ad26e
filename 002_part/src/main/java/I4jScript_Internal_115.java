/*
 * Passes through the boolean installer variable createQuicklaunchIconAction, boxed for the script
 * runner; the action argument is unused.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_115 extends Script {

    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
        return context.getBooleanVariable("createQuicklaunchIconAction");
    }

    protected Object evaluate(Object[] args) throws Exception {
        // Casts args[0] and args[1] in order; a short array or wrong type throws before the
        // variable is read.
        return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallAction) args[1]));
    }

}
