/*
 * Action condition that returns the negation of the boolean installer variable
 * sys.programGroupDisabled.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

/* Internal script wrapping class */
public class I4jScript_Internal_201 extends Script {

    private static final long serialVersionUID = 1L;


    /**
     * When the variable is true the action is skipped, and when it is false the action runs.
     */
    private boolean eval(final InstallerContext context, final InstallAction action) throws Exception {
                return !context.getBooleanVariable("sys.programGroupDisabled");

    }

    protected Object evaluate(Object[] paramArray) throws Exception {
        return PrimitiveWrapper.wrap(eval(
                (com.install4j.api.context.InstallerContext)paramArray[0]
                ,(com.install4j.api.actions.InstallAction)paramArray[1]
        ));
    }
}
