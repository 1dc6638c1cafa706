/*
 * Singleton reached through getInstance, which returns the instance InstanceHolder creates when it
 * is first loaded; the constructor is private. getConfig and getSession return null, and active
 * starts false. listeners and handlers are static and shared by the class, with handlers holding
 * one DefaultHandler.
 */
package app.manager;

import java.util.ArrayList;
import java.util.List;

import app.model.AppHandler;
import app.model.AppListener;
import app.model.DataHolder;

import config.AppConfig;

import handler.DefaultHandler;

public class AppManager {
    public final String tag = "Manager";
    public static AppManager getInstance() {
        return AppManager.InstanceHolder.getInstance();
    }

    public AppConfig getConfig() {
        return null;
    }

    public DataHolder getSession() {
        return null;
    }

    public static List<AppListener> listeners = new ArrayList<>();

    public static AppHandler[] handlers = new AppHandler[]{new DefaultHandler()};

    public boolean active = false;

    public boolean isActive() {
        return active;
    }


    private AppManager() {

    }

    public static class InstanceHolder {
        public static AppManager INSTANCE = new AppManager();

        public static AppManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
