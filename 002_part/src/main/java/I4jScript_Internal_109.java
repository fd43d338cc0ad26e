/*
 * Runs for a form component and may disable it: eval calls setEnabled(false) on the passed
 * component when its condition holds, and evaluate then returns null since eval yields no value.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;

import javax.swing.JCheckBox;

public class I4jScript_Internal_109 extends Script {

    private static final long serialVersionUID = 1L;

    private void eval(InstallerContext context, FormComponent formComponent, FormEnvironment formEnvironment, JCheckBox jcheckbox) throws Exception {
        if ("linux".equals("windows") || "unix".equals("windows")) {
            // Only the component passed as args[1] is changed; the checkbox argument is left
            // untouched.
            formComponent.setEnabled(false);
        }
    }

    protected Object evaluate(Object[] args) throws Exception {
        eval((InstallerContext) args[0], (FormComponent) args[1], (FormEnvironment) args[2], (JCheckBox) args[3]);
        // Null is returned because the void eval gives the caller no result to box.
        return null;
    }

}
