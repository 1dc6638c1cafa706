package menu;

import java.util.List;

/**
 * An entry of a list dialog: an id, the text shown, a selected flag and optional sub-entries.
 */
public interface MenuItem {
    int getItemId();

    String getItemText();

    boolean getItemSelected();

    void setItemSelected(boolean selected);

    List<? extends MenuItem> getIItemData();
}
