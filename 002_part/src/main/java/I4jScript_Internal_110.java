/*
 * Same logic as I4jScript_Internal_109: eval disables the passed form component when its string
 * comparison holds, otherwise leaves it as is, and evaluate returns null.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;

import javax.swing.JCheckBox;

public class I4jScript_Internal_110 extends Script {

    private static final long serialVersionUID = 1L;

    private void eval(InstallerContext context, FormComponent formComponent, FormEnvironment formEnvironment, JCheckBox jcheckbox) throws Exception {
        if ("linux".equals("windows") || "unix".equals("windows")) {
            // setEnabled(false) acts on the FormComponent from args[1], not on the JCheckBox in
            // args[3].
            formComponent.setEnabled(false);
        }
    }

    protected Object evaluate(Object[] args) throws Exception {
        // Arguments are cast in order before eval, so a short array or mismatched type throws and
        // nothing is disabled.
        eval((InstallerContext) args[0], (FormComponent) args[1], (FormEnvironment) args[2], (JCheckBox) args[3]);
        return null;
    }

}
