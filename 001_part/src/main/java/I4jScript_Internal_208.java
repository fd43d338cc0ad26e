/*
 * Condition that is true when the installer variable updateDescriptorEntry holds any non-null
 * value.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

/* Internal script wrapping class */
public class I4jScript_Internal_208 extends Script {

    private static final long serialVersionUID = 1L;


    private boolean eval(final InstallerContext context) throws Exception {
                // Only presence is tested, not the type of the stored value.
                if (context.getVariable("updateDescriptorEntry") != null) return true;
                return false;

    }

    protected Object evaluate(Object[] paramArray) throws Exception {
        return PrimitiveWrapper.wrap(eval(
                (com.install4j.api.context.InstallerContext)paramArray[0]
        ));
    }
}
