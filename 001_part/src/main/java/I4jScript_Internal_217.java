/*
 * Condition that holds only when updaterLaunchSelection is 0 and isArchive is false.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

/* Internal script wrapping class */
public class I4jScript_Internal_217 extends Script {

    private static final long serialVersionUID = 1L;


    private boolean eval(final InstallerContext context) throws Exception {
                // updaterLaunchSelection must hold an Integer. A null value fails on unboxing, and
                // any other type fails the cast.
                if (((Integer)context.getVariable("updaterLaunchSelection")).intValue() == 0 && !context.getBooleanVariable("isArchive")) return true;
                return false;

    }

    protected Object evaluate(Object[] paramArray) throws Exception {
        return PrimitiveWrapper.wrap(eval(
                (com.install4j.api.context.InstallerContext)paramArray[0]
        ));
    }
}
