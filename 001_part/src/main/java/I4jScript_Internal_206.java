/*
 * Action condition that lets a launcher action run only in an interactive installation.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

/* Internal script wrapping class */
public class I4jScript_Internal_206 extends Script {

    private static final long serialVersionUID = 1L;


    private boolean eval(final InstallerContext context, final InstallAction action) throws Exception {
                // Both terms must hold. For example, with executeLauncherAction true, an
                // unattended run still yields false and skips the action.
                if (context.getBooleanVariable("executeLauncherAction") && !context.isUnattended()) return true;
                return false;

    }

    protected Object evaluate(Object[] paramArray) throws Exception {
        return PrimitiveWrapper.wrap(eval(
                (com.install4j.api.context.InstallerContext)paramArray[0]
                ,(com.install4j.api.actions.InstallAction)paramArray[1]
        ));
    }
}
