package com.dradenor.annotation;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds a web action's class by its {@link FeAction} name, through the finders MainProcessor
 * generates: one per module, named getFinderImplFileName() plus the module's finderSuffix.
 */
public final class WebActionContainer {

    /** The finderSuffix of each module that has web actions; "" is the app's own. */
    private static final String[] FINDER_SUFFIXES = {"", "NetStream"};

    private static List<IActionFinder> finders;

    private WebActionContainer() {
    }

    public interface IActionFinder {
        String findAction(String actionName);
    }

    public static String getFinderImplFileName() {
        return "ZYBActionFinder_IMPL";
    }

    public static String getFinderImplPkg() {
        return "com.dradenor.annotation";
    }

    /**
     * The class name of the action with this name, or null when no module has one.
     */
    public static String findAction(String actionName) {
        for (IActionFinder finder : getFinders()) {
            String className = finder.findAction(actionName);
            if (className != null) {
                return className;
            }
        }
        return null;
    }

    private static synchronized List<IActionFinder> getFinders() {
        if (finders == null) {
            List<IActionFinder> list = new ArrayList<>();
            for (String suffix : FINDER_SUFFIXES) {
                try {
                    Class<?> cls = Class.forName(getFinderImplPkg() + "." + getFinderImplFileName() + suffix);
                    list.add((IActionFinder) cls.newInstance());
                } catch (ClassNotFoundException e) {
                    // that module is not in the build
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            finders = list;
        }
        return finders;
    }
}
