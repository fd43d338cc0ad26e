/*
 * Returns the user's home directory from Util.getUserHome, as a value for an action property.
 */
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

/* Internal script wrapping class */
public class I4jScript_Internal_212 extends Script {

    private static final long serialVersionUID = 1L;


    /**
     * Neither the context nor the action is read, so the result is the same for every action that
     * uses this script.
     */
    private Object eval(final InstallerContext context, final InstallAction action) throws Exception {
                return Util.getUserHome();

    }

    protected Object evaluate(Object[] paramArray) throws Exception {
        return PrimitiveWrapper.wrap(eval(
                (com.install4j.api.context.InstallerContext)paramArray[0]
                ,(com.install4j.api.actions.InstallAction)paramArray[1]
        ));
    }
}
