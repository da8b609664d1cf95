package com.lorsalor.base.web.mobylet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorsalor.base.LogRecorder;

import java.util.logging.Level;

import org.junit.Test;

/**
 * Checks that the logger passes each message to Commons Logging at INFO level, caught here on the
 * JDK logger named after the logger class; one call must give exactly one record with the message
 * unchanged.
 */
public class CommonsLoggingInfoMobyletLoggerTest {

    @Test
    public void logsMobyletMessageAsInfo() {
        LogRecorder recorder = new LogRecorder(CommonsLoggingInfoMobyletLogger.class);
        try {
            CommonsLoggingInfoMobyletLogger logger = new CommonsLoggingInfoMobyletLogger();
            assertTrue(logger.isLoggable());
            logger.log("device detected");
            assertEquals(1, recorder.records.size());
            assertEquals(Level.INFO, recorder.records.get(0).getLevel());
            assertEquals("device detected", recorder.records.get(0).getMessage());
        } finally {
            // Detaches the recorder even when an assertion fails, so later tests see no stray
            // records.
            recorder.close();
        }
    }
}
