package event.log;

import java.util.HashMap;

/** Options of the RLog dispatcher, by name. */
public class InternalMap extends HashMap<String, Object> {
}
