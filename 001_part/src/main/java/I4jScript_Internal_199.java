/*
 * Initialization script for a check box form component that may disable the component through
 * setEnabled(false).
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;

import javax.swing.JCheckBox;

/* Internal script wrapping class */
public class I4jScript_Internal_199 extends Script {

    private static final long serialVersionUID = 1L;


    private void eval(final InstallerContext context, final FormComponent component, final FormEnvironment formEnvironment, final JCheckBox checkBox) throws Exception {
                // The test compares string literals only, so its outcome is set by those literals
                // and not by the context, the form or the running system.
                if ("linux".equals("macos") || "unix".equals("macos")) {
                    component.setEnabled(false);
                }

    }

    /**
     * eval yields nothing, so evaluate casts the four parameters in order, runs it and returns
     * null.
     */
    protected Object evaluate(Object[] paramArray) throws Exception {
        eval(
                (com.install4j.api.context.InstallerContext)paramArray[0]
                ,(com.install4j.api.formcomponents.FormComponent)paramArray[1]
                ,(com.install4j.api.formcomponents.FormEnvironment)paramArray[2]
                ,(javax.swing.JCheckBox)paramArray[3]
        );
        return null;
    }
}
