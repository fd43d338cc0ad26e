/*
 * Returns the installer variable updaterDownloadDir as is, for use as an action property.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

/* Internal script wrapping class */
public class I4jScript_Internal_215 extends Script {

    private static final long serialVersionUID = 1L;


    /**
     * No cast or check is applied, so the value keeps whatever type was stored under this name.
     */
    private Object eval(final InstallerContext context, final InstallAction action) throws Exception {
                return context.getVariable("updaterDownloadDir");

    }

    protected Object evaluate(Object[] paramArray) throws Exception {
        return PrimitiveWrapper.wrap(eval(
                (com.install4j.api.context.InstallerContext)paramArray[0]
                ,(com.install4j.api.actions.InstallAction)paramArray[1]
        ));
    }
}
