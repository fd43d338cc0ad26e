package org.talrilix.revman5.utility;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Method;

/**
 * This class contains utility methods for searching Swing component trees.
 * 
 */
public class SwingUtils {

    /**
     * All methods are static, so no instance is ever made.
     */
    private SwingUtils() {
    }

    /**
     * Finds the first descendant of a container, searched depth first, which
     * is of a given type and whose bean property has a given value. For
     * example, the property "Icon" is read through getIcon().
     * 
     * @param clazz the type of the component looked for
     * @param container the container to search
     * @param property the name of the property, starting with a capital letter
     * @param value the value the property must have
     * @return the component, or null if there is none
     */
    public static <T extends Component> T getDescendantOfType(Class<T> clazz, Container container, String property, Object value) {
        // The container itself is never tested. Each child is tested before its own children, so
        // the first match in depth-first order wins.
        for (Component component : container.getComponents()) {
            if (clazz.isInstance(component) && hasValue(component, property, value)) {
                return clazz.cast(component);
            }
            // Every Swing component is a Container, so leaves are searched too and simply have no
            // children.
            if (component instanceof Container) {
                T descendant = getDescendantOfType(clazz, (Container) component, property, value);
                if (descendant != null) {
                    return descendant;
                }
            }
        }
        return null;
    }

    /**
     * Tells whether a component's bean property equals a value; a component
     * without the property does not match.
     */
    private static boolean hasValue(Component component, String property, Object value) {
        try {
            // getMethod finds only public getters. Any failure counts as no match, whether there
            // is no getter, no access or an exception inside the getter.
            Method getter = component.getClass().getMethod("get" + property);
            Object propertyValue = getter.invoke(component);
            // A null value matches only a null property.
            return (value == null) ? propertyValue == null : value.equals(propertyValue);
        } catch (Exception e) {
            return false;
        }
    }
}
