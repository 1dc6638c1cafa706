/*
 * A selectable entry of a list dialog that holds an id, its text and a selected flag in public
 * fields, which the MenuItem getters and setter read and write directly.
 */
package debug;

import java.util.List;

import menu.MenuItem;

/**
 * A plain list dialog entry: an id and its text.
 */
public class SheetItem implements MenuItem {
    public int id;
    public String text;
    public boolean selected;

    public SheetItem(int id, String text) {
        this.id = id;
        this.text = text;
    }

    @Override
    public int getItemId() {
        return id;
    }

    @Override
    public String getItemText() {
        return text;
    }

    @Override
    public boolean getItemSelected() {
        return selected;
    }

    @Override
    public void setItemSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * This entry has no nested entries, so it returns null.
     */
    @Override
    public List<? extends MenuItem> getIItemData() {
        return null;
    }
}
