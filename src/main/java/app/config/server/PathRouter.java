/*
 * Builds a map from the integer keys 0, 1 and 2 to path strings once, at class load; getRoutes
 * returns that same shared map.
 */
package app.config.server;

import java.util.Map;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

public final class PathRouter {
    public static final PathRouter INSTANCE = new PathRouter();
    public static final Map<Integer, String> ROUTES = MapsKt.mapOf(TuplesKt.to(0, "/home/index0"), TuplesKt.to(1, "/home/index1"),
            TuplesKt.to(2, "/home/index2"));

    public final Map<Integer, String> getRoutes() {
        return ROUTES;
    }
}
