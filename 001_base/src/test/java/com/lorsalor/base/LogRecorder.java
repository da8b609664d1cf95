/*
 * Test handler that attaches itself to the JDK logger named after a class when it is created and
 * keeps each record that logger publishes in a public list, so tests create it before running the
 * code and read the list afterwards.
 */
package com.lorsalor.base;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Commons Logging(JDK Logging)へ出力されたログを記録するテスト用ハンドラです。
 */
public class LogRecorder extends Handler {

    public final List<LogRecord> records = new ArrayList<LogRecord>();

    private final Logger logger;

    public LogRecorder(final Class<?> loggerClass) {
        logger = Logger.getLogger(loggerClass.getName());
        logger.addHandler(this);
    }

    @Override
    public void publish(final LogRecord record) {
        records.add(record);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
        // Tests must call close, usually in a finally block, or the handler stays on the shared
        // logger and keeps collecting records.
        logger.removeHandler(this);
    }
}
