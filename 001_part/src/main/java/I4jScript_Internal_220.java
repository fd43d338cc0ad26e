/*
 * Form component action that shows the path stored in the installer variable updaterDownloadFile,
 * through Util.showPath.
 */
import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;

/* Internal script wrapping class */
public class I4jScript_Internal_220 extends Script {

    private static final long serialVersionUID = 1L;


    private void eval(final InstallerContext context, final FormComponent component1, final FormEnvironment component2) throws Exception {
                // updaterDownloadFile must hold a String, or the cast throws ClassCastException.
                // The two form parameters are not used.
                Util.showPath((String)context.getVariable("updaterDownloadFile"));

    }

    /**
     * evaluate casts the three parameters in order, runs eval and returns null.
     */
    protected Object evaluate(Object[] paramArray) throws Exception {
        eval(
                (com.install4j.api.context.InstallerContext)paramArray[0]
                ,(com.install4j.api.formcomponents.FormComponent)paramArray[1]
                ,(com.install4j.api.formcomponents.FormEnvironment)paramArray[2]
        );
        return null;
    }
}
