/*
 * Holds fixed lookup tables that map small integer keys to string codes. Each table sits in a
 * Kotlin lazy holder and has a matching getter on the single INSTANCE. A getter calls getValue,
 * which builds its map on the first call and returns the cached map after that, so no map exists
 * until something asks for it. The tables share no state and need no call order. A key outside a
 * table's set gives null from Map.get.
 */
package com.homework.alrato.common.tool;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.jvm.functions.Function0;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.MapsKt;

public final class TypeCodeMaps {
    /**
     * The getters are instance methods but read static Lazy holders, so every caller shares the
     * same cached maps.
     */
    public static final TypeCodeMaps INSTANCE = new TypeCodeMaps();
    /**
     * Keys 2 and 4 both map to "2", so a value in this table does not identify a single key.
     */
    public static final Lazy primaryCodes = LazyKt.lazy(new Function0<Map<Integer, ? extends String>>() {
        @Override // kotlin.jvm.functions.Function0
        public final Map<Integer, ? extends String> invoke() {
            return MapsKt.mapOf(TuplesKt.to(1, "1"), TuplesKt.to(3, "3"), TuplesKt.to(2, "2"), TuplesKt.to(4, "2"));
        }
    });
    /**
     * Has the same pairs as alternateCodes, but each Lazy builds its own map, so the two are
     * separate objects with equal contents.
     */
    public static final Lazy secondaryCodes = LazyKt.lazy(new Function0<Map<Integer, ? extends String>>() {
        @Override // kotlin.jvm.functions.Function0
        public final Map<Integer, ? extends String> invoke() {
            return MapsKt.mapOf(TuplesKt.to(1, "1"), TuplesKt.to(3, "2"), TuplesKt.to(2, "3"), TuplesKt.to(4, "4"));
        }
    });
    /**
     * Holds only two distinct values: keys 1 and 3 give "0", and keys 2 and 4 give "2".
     */
    public static final Lazy tertiaryCodes = LazyKt.lazy(new Function0<Map<Integer, ? extends String>>() {
        @Override // kotlin.jvm.functions.Function0
        public final Map<Integer, ? extends String> invoke() {
            return MapsKt.mapOf(TuplesKt.to(1, "0"), TuplesKt.to(3, "0"), TuplesKt.to(2, "2"), TuplesKt.to(4, "2"));
        }
    });
    /**
     * Has the same pairs as mappedCodesA, and matches quinaryCodes except that key 4 gives "5"
     * instead of "2".
     */
    public static final Lazy quaternaryCodes = LazyKt.lazy(new Function0<Map<Integer, ? extends String>>() {
        @Override // kotlin.jvm.functions.Function0
        public final Map<Integer, ? extends String> invoke() {
            return MapsKt.mapOf(TuplesKt.to(1, "0"), TuplesKt.to(3, "1"), TuplesKt.to(2, "2"), TuplesKt.to(4, "5"));
        }
    });
    /**
     * Has contents equal to senaryCodes, built as a separate map.
     */
    public static final Lazy quinaryCodes = LazyKt.lazy(new Function0<Map<Integer, ? extends String>>() {
        @Override // kotlin.jvm.functions.Function0
        public final Map<Integer, ? extends String> invoke() {
            return MapsKt.mapOf(TuplesKt.to(1, "0"), TuplesKt.to(3, "1"), TuplesKt.to(2, "2"), TuplesKt.to(4, "2"));
        }
    });
    public static final Lazy senaryCodes = LazyKt.lazy(new Function0<Map<Integer, ? extends String>>() {
        @Override // kotlin.jvm.functions.Function0
        public final Map<Integer, ? extends String> invoke() {
            return MapsKt.mapOf(TuplesKt.to(1, "0"), TuplesKt.to(3, "1"), TuplesKt.to(2, "2"), TuplesKt.to(4, "2"));
        }
    });
    public static final Lazy mappedCodesA = LazyKt.lazy(new Function0<Map<Integer, ? extends String>>() {
        @Override // kotlin.jvm.functions.Function0
        public final Map<Integer, ? extends String> invoke() {
            return MapsKt.mapOf(TuplesKt.to(1, "0"), TuplesKt.to(3, "1"), TuplesKt.to(2, "2"), TuplesKt.to(4, "5"));
        }
    });
    /**
     * Covers keys 0 to 6 and 9 only, so keys 7 and 8 give null. The values are stored already
     * percent-encoded and differ only in the digit that matches their key.
     */
    public static final Lazy urlTypeCodes = LazyKt.lazy(new Function0<Map<Integer, ? extends String>>() {
        @Override // kotlin.jvm.functions.Function0
        public final Map<Integer, ? extends String> invoke() {
            return MapsKt.mapOf(TuplesKt.to(0, "%7B%5C%22type%5C%22%3A0%7D"), TuplesKt.to(1, "%7B%5C%22type%5C%22%3A1%7D"), TuplesKt.to(2, "%7B%5C%22type%5C%22%3A2%7D"), TuplesKt.to(3, "%7B%5C%22type%5C%22%3A3%7D"), TuplesKt.to(4, "%7B%5C%22type%5C%22%3A4%7D"), TuplesKt.to(5, "%7B%5C%22type%5C%22%3A5%7D"), TuplesKt.to(6, "%7B%5C%22type%5C%22%3A6%7D"), TuplesKt.to(9, "%7B%5C%22type%5C%22%3A9%7D"));
        }
    });
    public static final Lazy alternateCodes = LazyKt.lazy(new Function0<Map<Integer, ? extends String>>() {
        @Override // kotlin.jvm.functions.Function0
        public final Map<Integer, ? extends String> invoke() {
            return MapsKt.mapOf(TuplesKt.to(1, "1"), TuplesKt.to(3, "2"), TuplesKt.to(2, "3"), TuplesKt.to(4, "4"));
        }
    });

    public final Map<Integer, String> getPrimaryCodes() {
        // The cast is unchecked because the Lazy field is raw, and getValue returns Object. The
        // object is the map built by the builder above, and every getter below follows this
        // pattern.
        return (Map) primaryCodes.getValue();
    }

    public final Map<Integer, String> getSecondaryCodes() {
        return (Map) secondaryCodes.getValue();
    }

    public final Map<Integer, String> getTertiaryCodes() {
        return (Map) tertiaryCodes.getValue();
    }

    public final Map<Integer, String> getQuaternaryCodes() {
        return (Map) quaternaryCodes.getValue();
    }

    public final Map<Integer, String> getQuinaryCodes() {
        return (Map) quinaryCodes.getValue();
    }

    public final Map<Integer, String> getSenaryCodes() {
        return (Map) senaryCodes.getValue();
    }

    public final Map<Integer, String> getMappedCodesA() {
        return (Map) mappedCodesA.getValue();
    }

    public final Map<Integer, String> getUrlTypeCodes() {
        return (Map) urlTypeCodes.getValue();
    }

    public final Map<Integer, String> getAlternateCodes() {
        return (Map) alternateCodes.getValue();
    }
}
