/*
 * Check box form component condition that is true only when the installer runs on Windows, as
 * reported by Util.isWindows.
 */
import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import javax.swing.JCheckBox;

/* Internal script wrapping class */
public class I4jScript_Internal_198 extends Script {

    private static final long serialVersionUID = 1L;


    /**
     * All four parameters go unused, so the result depends only on the operating system and not on
     * any installer variable or form state.
     */
    private boolean eval(final InstallerContext context, final FormComponent component, final FormEnvironment formEnvironment, final JCheckBox checkBox) throws Exception {
                return Util.isWindows();

    }

    /**
     * evaluate expects the context, component, form environment and check box at indexes 0 to 3,
     * in that order.
     */
    protected Object evaluate(Object[] paramArray) throws Exception {
        return PrimitiveWrapper.wrap(eval(
                (com.install4j.api.context.InstallerContext)paramArray[0]
                ,(com.install4j.api.formcomponents.FormComponent)paramArray[1]
                ,(com.install4j.api.formcomponents.FormEnvironment)paramArray[2]
                ,(javax.swing.JCheckBox)paramArray[3]
        ));
    }
}
