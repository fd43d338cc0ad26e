/*
 * Returns whether the installer runs on Windows, via Util.isWindows, for a form component script;
 * the context, component, environment and checkbox arguments are passed in but unused.
 */
import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import javax.swing.JCheckBox;

public class I4jScript_Internal_108 extends Script {

    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, FormComponent formComponent, FormEnvironment formEnvironment, JCheckBox jcheckbox) throws Exception {
        return Util.isWindows();
    }

    protected Object evaluate(Object[] args) throws Exception {
        // All four arguments are cast from args in fixed order (context, component, environment,
        // checkbox); a short array or wrong type throws before the platform check.
        return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (FormComponent) args[1], (FormEnvironment) args[2], (JCheckBox) args[3]));
    }

}
