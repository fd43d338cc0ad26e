/*
 * Example of the installer host's part (install4j is not rebuilt here): it builds an installer
 * context from name=value arguments and evaluates every installer script of 001_part and 002_part,
 * or, as the uninstaller host, runs one uninstall action.
 */
package com.install4j.runtime.installer.helper;

import com.install4j.api.ApplicationRegistry;
import com.install4j.api.ApplicationRegistry.ApplicationInfo;
import com.install4j.api.actions.AbstractUninstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.update.UpdateDescriptor;
import com.install4j.api.update.UpdateDescriptorEntry;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;

/**
 * Evaluates the scripts I4jScript_Internal_105..116 and 195..220 as the installer host does.
 * Arguments:
 * <ul>
 * <li>-q: the run is unattended</li>
 * <li>installed=ID,DIR,VERSION,MEDIASETID or addOn=ID,DIR,VERSION,MEDIASETID: registers an
 * installed application or add-on in the ApplicationRegistry</li>
 * <li>updateDescriptor=FILE: the variable gets the UpdateDescriptor read from FILE</li>
 * <li>uninstall=CLASS: instead of the scripts, the uninstall action CLASS is created and called
 * with the context (init, then uninstall), and its result printed</li>
 * <li>any other name=value: an installer variable; true/false become Booleans, whole numbers
 * Integers, anything else stays text</li>
 * </ul>
 * The result of script 207 is stored in the variable "updateDescriptorEntry", which the scripts
 * after it read.
 */
public class ScriptHostExample {

    private static final int[][] SCRIPT_RANGES = {{105, 116}, {195, 220}};

    public static void main(String[] args) throws Exception {
        HostContext context = createContext(args);
        Object uninstall = context.getVariable("uninstall");
        if (uninstall != null) {
            AbstractUninstallAction action = (AbstractUninstallAction) Class.forName((String) uninstall)
                    .getDeclaredConstructor().newInstance();
            action.init(context);
            System.out.println(uninstall + ": " + action.uninstall(context));
            return;
        }
        for (int[] range : SCRIPT_RANGES) {
            for (int i = range[0]; i <= range[1]; i++) {
                String name = "I4jScript_Internal_" + i;
                Component component = new Component();
                try {
                    Object result = evaluate(name, context, component);
                    if (i == 207) {
                        context.setVariable("updateDescriptorEntry", result);
                    }
                    if (result instanceof UpdateDescriptorEntry) {
                        result = "update to " + ((UpdateDescriptorEntry) result).getNewVersion();
                    }
                    System.out.println(name + ": " + result + component);
                } catch (Exception e) {
                    System.out.println(name + ": failed, " + e);
                }
            }
        }
    }

    /**
     * Builds the installer context from the arguments (see the class comment).
     *
     * @param args the arguments
     * @return the context
     * @throws IOException if an update descriptor file cannot be read
     */
    public static HostContext createContext(String[] args) throws IOException {
        Map<String, Object> variables = new HashMap<String, Object>();
        boolean unattended = false;
        for (String arg : args) {
            if (arg.equals("-q")) {
                unattended = true;
                continue;
            }
            int eq = arg.indexOf('=');
            if (eq < 0) {
                throw new IllegalArgumentException("Not a name=value pair: " + arg);
            }
            String name = arg.substring(0, eq);
            String value = arg.substring(eq + 1);
            if (name.equals("installed") || name.equals("addOn")) {
                String[] f = value.split(",", 4);
                if (f.length < 4) {
                    throw new IllegalArgumentException("Expected ID,DIR,VERSION,MEDIASETID: " + value);
                }
                ApplicationRegistry.register(new ApplicationInfo(f[0], new File(f[1]), f[2], f[3], name.equals("addOn")));
            } else if (name.equals("updateDescriptor")) {
                variables.put(name, new UpdateDescriptor(new File(value)));
            } else if (value.equals("true") || value.equals("false")) {
                variables.put(name, Boolean.valueOf(value));
            } else if (value.matches("-?\\d{1,9}")) {
                variables.put(name, Integer.valueOf(value));
            } else {
                variables.put(name, value);
            }
        }
        return new HostContext(variables, unattended);
    }

    /**
     * Loads a script by its class name and evaluates it, passing the context and, for the other
     * parameters of the script, the objects that the host has for them: the form component given,
     * a new check box or button group, and null for the action, screen and form.
     *
     * @param className the script's class name
     * @param context   the installer context
     * @param component the form component that a form script receives
     * @return the script's result
     * @throws Exception whatever loading or the script throws
     */
    public static Object evaluate(String className, InstallerContext context, FormComponent component)
            throws Exception {
        Class<?> scriptClass = Class.forName(className);
        Class<?>[] types = null;
        for (Method method : scriptClass.getDeclaredMethods()) {
            if (method.getName().equals("eval")) {
                types = method.getParameterTypes();
            }
        }
        if (types == null) {
            throw new IllegalArgumentException(className + " has no eval method");
        }
        Object[] params = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == InstallerContext.class) {
                params[i] = context;
            } else if (types[i] == FormComponent.class) {
                params[i] = component;
            } else if (types[i] == JCheckBox.class) {
                params[i] = new JCheckBox();
            } else if (types[i] == ButtonGroup.class) {
                params[i] = new ButtonGroup();
            }
        }
        Script script = (Script) scriptClass.getDeclaredConstructor().newInstance();
        return script.evaluate(params);
    }

    /**
     * A form component that remembers what the scripts set.
     */
    public static class Component implements FormComponent {

        private Boolean enabled;
        private Boolean visible;

        public void setEnabled(boolean enabled) {
            this.enabled = Boolean.valueOf(enabled);
        }

        public void setVisible(boolean visible) {
            this.visible = Boolean.valueOf(visible);
        }

        /** @return what the scripts set, as " (enabled=..., visible=...)", or "" if nothing */
        public String toString() {
            return (enabled == null ? "" : " (enabled=" + enabled + ")") + (visible == null ? "" : " (visible=" + visible + ")");
        }
    }
}
