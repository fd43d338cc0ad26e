/*
 * Form component initialization that hides component1 when the boolean installer variable
 * isArchive is true.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;

import javax.swing.ButtonGroup;

/* Internal script wrapping class */
public class I4jScript_Internal_219 extends Script {

    private static final long serialVersionUID = 1L;


    private void eval(final InstallerContext context, final FormComponent component1, final FormEnvironment component2, final ButtonGroup buttonGroup) throws Exception {
                // The component is only ever hidden here, never made visible. When isArchive is
                // false, its visibility stays as set elsewhere.
                if (context.getBooleanVariable("isArchive")) {
                    component1.setVisible(false);
                }

    }

    /**
     * evaluate expects the context, component, form environment and button group at indexes 0 to
     * 3. It returns null because eval yields nothing.
     */
    protected Object evaluate(Object[] paramArray) throws Exception {
        eval(
                (com.install4j.api.context.InstallerContext)paramArray[0]
                ,(com.install4j.api.formcomponents.FormComponent)paramArray[1]
                ,(com.install4j.api.formcomponents.FormEnvironment)paramArray[2]
                ,(javax.swing.ButtonGroup)paramArray[3]
        );
        return null;
    }
}
