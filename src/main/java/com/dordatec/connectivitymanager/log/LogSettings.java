/*
 * Mutable options object read by Log on every call; each setter returns this, so settings can be
 * chained before they are passed to applySettings. Every switch defaults to on, and the trace
 * length defaults to DEFAULT_NUMBER_OF_STACK_TRACE_LINES_TO_DISPLAY.
 */
package com.dordatec.connectivitymanager.log;

public class LogSettings {
    public static final int DEFAULT_NUMBER_OF_STACK_TRACE_LINES_TO_DISPLAY = 10;

    /**
     * Gates Log output, except Log.file and the empty-input notices of json and xml.
     */
    private boolean mIsLogEnabled = true;
    /**
     * This and the next two switch the thread id, caller class and caller method parts of the
     * createDetailedMsg header.
     */
    private boolean mIsThreadDetailsEnabled = true;
    private boolean mIsClassNameEnabled = true;
    private boolean mIsMethodNameEnabled = true;
    /**
     * Passed by Log.trace to StackTraceUtil.getStackTrace. Zero or a negative value yields an
     * empty trace, and the stack depth also caps the count.
     */
    private int mNumberOfStackTraceLinesToDisplay = DEFAULT_NUMBER_OF_STACK_TRACE_LINES_TO_DISPLAY;

    public boolean isLogEnabled() {
        return mIsLogEnabled;
    }

    public LogSettings setIsLogEnabled(final boolean isLogEnabled) {
        mIsLogEnabled = isLogEnabled;
        return this;
    }

    public boolean isThreadDetailsEnabled() {
        return mIsThreadDetailsEnabled;
    }

    public LogSettings setIsThreadDetailsEnabled(final boolean isThreadDetailsEnabled) {
        mIsThreadDetailsEnabled = isThreadDetailsEnabled;
        return this;
    }

    public boolean isClassNameEnabled() {
        return mIsClassNameEnabled;
    }

    public LogSettings setIsClassNameEnabled(final boolean isClassNameEnabled) {
        mIsClassNameEnabled = isClassNameEnabled;
        return this;
    }

    public boolean isMethodNameEnabled() {
        return mIsMethodNameEnabled;
    }

    public LogSettings setIsMethodNameEnabled(final boolean isMethodNameEnabled) {
        mIsMethodNameEnabled = isMethodNameEnabled;
        return this;
    }

    public int getNumberOfStackTraceLinesToDisplay() {
        return mNumberOfStackTraceLinesToDisplay;
    }

    public LogSettings setNumberOfStackTraceLinesToDisplay(final int numberOfStackTraceLinesToDisplay) {
        this.mNumberOfStackTraceLinesToDisplay = numberOfStackTraceLinesToDisplay;
        return this;
    }
}
