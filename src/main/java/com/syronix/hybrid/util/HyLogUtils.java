/*
 * Shared logger, tagged "Hybrid", for the hybrid layer to write through.
 */
package com.syronix.hybrid.util;

import com.dradenor.log.Logger;
import com.dradenor.log.LoggerFactory;

/**
 * The hybrid layer's logger.
 */
public class HyLogUtils {
    public static final Logger logger = LoggerFactory.getLogger("Hybrid");
}
