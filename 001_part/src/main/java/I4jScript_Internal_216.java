/*
 * Builds the full path of the downloaded update file by joining updaterDownloadLocation, the
 * platform's File.separator and the entry's file name.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.update.UpdateDescriptorEntry;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;

/* Internal script wrapping class */
public class I4jScript_Internal_216 extends Script {

    private static final long serialVersionUID = 1L;


    private Object eval(final InstallerContext context, final InstallAction action) throws Exception {
                return context.getVariable("updaterDownloadLocation") + File.separator +
                        ((UpdateDescriptorEntry)context.getVariable("updateDescriptorEntry")).getFileName();

    }

    protected Object evaluate(Object[] paramArray) throws Exception {
        return PrimitiveWrapper.wrap(eval(
                (com.install4j.api.context.InstallerContext)paramArray[0]
                ,(com.install4j.api.actions.InstallAction)paramArray[1]
        ));
    }
}
