/*
 * Keeps one shared jaxen DocumentNavigator for dom4j trees, created when the class loads.
 */
package xml.navigation;

import org.jaxen.dom4j.DocumentNavigator;

public abstract class NavigatorHolder {
    public static final DocumentNavigator documentNavigator = new DocumentNavigator();
}
