/*
 * Converts between camera mode ids, registry mode items and CameraModeData entries, which pair a
 * mode with its tab name. Tab names are looked up in ModeItemRegistry on each call. The varargs
 * builders reject an empty mode list, while the list converters return an empty array or index 0
 * on null or empty input.
 */
package app.ui.blur;

import app.search2.ModeItemRegistry;
import com.bridania.atp.activity.search.extra.BaseModeItem;
import com.bridania.atp.views.CameraModeData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CameraModeUtils {

    public static List<CameraModeData> createModeData(int type, int... modes) {
        // Modes missing from the registry or mapped to null are dropped, so the list keeps input
        // order but may be shorter; for modes 1, 7, 2 with 7 unregistered, the result has two
        // entries.
        if (modes.length < 1) {
            throw new IllegalArgumentException("input param modes length low 1");
        }
        List<CameraModeData> data = new ArrayList<>();
        Map<Integer, BaseModeItem> registry = ModeItemRegistry.INSTANCE.getModeItems();
        for (int mode : modes) {
            if (registry.containsKey(mode) && registry.get(mode) != null) {
                data.add(new CameraModeData(mode, registry.get(mode).getTabName()));
            }
        }
        return data;
    }

    public static int[] toModeIds(List<BaseModeItem> modes) {
        if (modes == null || modes.isEmpty()) {
            return new int[0];
        }
        int[] ids = new int[modes.size()];
        for (int i = 0; i < modes.size(); i++) {
            ids[i] = modes.get(i).getModeType();
        }
        return ids;
    }

    /**
     * Returns 0 both for a match at index 0 and for null, empty or unmatched input, so callers
     * cannot tell these apart; with duplicates, the first match wins.
     */
    public static int indexOfMode(List<CameraModeData> data, int mode) {
        if (data == null || data.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getMode() == mode) {
                return i;
            }
        }
        return 0;
    }

    public static int[] toModeArray(List<CameraModeData> data) {
        if (data == null || data.isEmpty()) {
            return new int[0];
        }
        int[] ret = new int[data.size()];
        for (int i = 0; i < data.size(); i++) {
            ret[i] = data.get(i).getMode();
        }
        return ret;
    }

    public static String[] namesForModes(int type, int... modes) {
        if (modes.length < 1) {
            throw new IllegalArgumentException("input param modes length low 1");
        }
        // The array matches modes in length; slots for unregistered modes stay null.
        String[] ret = new String[modes.length];

        Map<Integer, BaseModeItem> registry = ModeItemRegistry.INSTANCE.getModeItems();

        for (int i = 0; i < modes.length; i++) {
            if (!registry.containsKey(modes[i])) {
                continue;
            }
            ret[i] = registry.get(modes[i]).getTabName();
        }
        return ret;
    }

    public static String modeToCode(int mode) {
        // Modes 0, 2 and 3 map to their own digits; every other value, including 1 and negatives,
        // maps to "1", so 5 gives "1".
        switch (mode) {
            case 0:
                return "0";
            case 2:
                return "2";
            case 3:
                return "3";
            default:
                return "1";
        }
    }

}
