/*
 * Maps integer mode codes to shared BaseModeItem instances built once in the static initializer.
 * Lookups fall back to a fresh PhotoBaseModeItem for unknown codes.
 */
package app.search2;

import com.bridania.atp.activity.search.extra.AICompositionModeItem;
import com.bridania.atp.activity.search.extra.AIEnglishCompositionModeItem;
import com.bridania.atp.activity.search.extra.BaseModeItem;
import com.bridania.atp.activity.search.extra.ChineseTranslateModeItem;
import com.bridania.atp.activity.search.extra.EnglishTranslateModeItem;
import com.bridania.atp.activity.search.extra.FuseModeItem;
import com.bridania.atp.activity.search.extra.PhotoBaseModeItem;
import com.bridania.atp.activity.search.extra.ScanCodeModeItem;
import com.bridania.atp.activity.search.extra.SingleModeItem;
import com.bridania.atp.activity.search.extra.TranslateModeItem;
import com.bridania.atp.activity.search.extra.WholeModeItem;

import java.util.Map;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

public final class ModeItemRegistry {
    public static final ModeItemRegistry INSTANCE;
    public static Map<Integer, ? extends BaseModeItem> modeItems;

    @SuppressWarnings("unchecked")
    public final Map<Integer, BaseModeItem> getModeItems() {
        // The unchecked cast only changes the declared wildcard type; it returns the same map
        // built below.
        return (Map<Integer, BaseModeItem>) modeItems;
    }

    public static final BaseModeItem getModeItem(int mode) {
        BaseModeItem modeItem = modeItems.get(mode);
        // Codes without an entry, such as 5 or 9, get a new PhotoBaseModeItem on every call rather
        // than the shared instance stored under 0.
        return modeItem != null ? modeItem : new PhotoBaseModeItem();
    }

    static {
        INSTANCE = new ModeItemRegistry();
        // Each item is created once when the class loads, and the same instance is returned for
        // every lookup of its code.
        modeItems = MapsKt.mapOf(TuplesKt.to(0, new PhotoBaseModeItem()), TuplesKt.to(1, new SingleModeItem()), TuplesKt.to(4, new WholeModeItem()), TuplesKt.to(2, new EnglishTranslateModeItem()), TuplesKt.to(3, new ChineseTranslateModeItem()), TuplesKt.to(6, new FuseModeItem()), TuplesKt.to(7, new AICompositionModeItem()), TuplesKt.to(8, new AIEnglishCompositionModeItem()), TuplesKt.to(10, new TranslateModeItem()), TuplesKt.to(11, new ScanCodeModeItem()));
    }
}
