/*
 * Returns the new version string of the update entry stored in the installer variable
 * updateDescriptorEntry.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.update.UpdateDescriptorEntry;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

/* Internal script wrapping class */
public class I4jScript_Internal_209 extends Script {

    private static final long serialVersionUID = 1L;


    private Object eval(final InstallerContext context, final InstallAction action) throws Exception {
                // Precondition: the variable must hold an UpdateDescriptorEntry. A null value
                // throws NullPointerException and any other type throws ClassCastException.
                return ((UpdateDescriptorEntry)context.getVariable("updateDescriptorEntry")).getNewVersion();

    }

    protected Object evaluate(Object[] paramArray) throws Exception {
        return PrimitiveWrapper.wrap(eval(
                (com.install4j.api.context.InstallerContext)paramArray[0]
                ,(com.install4j.api.actions.InstallAction)paramArray[1]
        ));
    }
}
