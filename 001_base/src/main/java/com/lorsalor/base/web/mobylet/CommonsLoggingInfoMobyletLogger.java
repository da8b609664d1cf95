/*
 * Forwards messages from the mobylet library's logger interface to Commons Logging at info level.
 * Output counts as enabled only when info is enabled for this class's log.
 */
package com.lorsalor.base.web.mobylet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mobylet.core.log.MobyletLogger;

/**
 * Commons Loggingに情報を出力するMobyletLogger実装クラス。
 */
public class CommonsLoggingInfoMobyletLogger implements MobyletLogger {

    private static final Log LOG = LogFactory.getLog(CommonsLoggingInfoMobyletLogger.class);

    /**
     * @inheritDoc
     */
    public boolean isLoggable() {
        return LOG.isInfoEnabled();
    }

    /**
     * @inheritDoc
     */
    public void log(String message) {
        LOG.info(message);
    }

}
