/*
 * Routes hybrid SDK debug and error messages to a tag logger under one fixed tag.
 */
package com.bridania.atp.core.hybrid;

import bridge.HybridLogger;

import logger.TagLogger;

public class HybridSdkLogger implements HybridLogger {

    /**
     * Created on the first debug or error call unless a caller assigns it beforehand.
     */
    public TagLogger logger;
    @Override
    public void debug(String msg) {
        if(logger == null){
            logger = new TagLogger("HYBRID_SDK_LOGGER", false);
        }
        logger.debug("HYBRID_SDK_LOGGER", msg);
    }

    @Override
    public void error(String error) {
        if(logger == null){
            logger = new TagLogger("HYBRID_SDK_LOGGER", false);
        }
        logger.error("HYBRID_SDK_LOGGER", error);
    }
}
