package app.config;

/**
 * One row of the debug list: a title, the value shown under it (path), the row's id (count), and
 * for a switch row whether it is on (visible). A row with a title alone is a section header.
 * cacheEnabled false greys the row out.
 */
public class LoadOptions {

    public String name;
    public String path;
    public int count;
    public boolean checkable;
    public boolean visible;
    public boolean cacheEnabled = true;

    public LoadOptions(String name) {
        this(name, null, 0);
    }

    public LoadOptions(String name, String path, int count) {
        this(name, path, false, count, false);
    }

    public LoadOptions(String name, String path, boolean checkable, int count, boolean visible) {
        this.name = name;
        this.path = path;
        this.checkable = checkable;
        this.count = count;
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }
}
