/*
 * Holds the mutable options Log reads on every call: a master on/off switch, which header parts
 * (class, method, thread id) precede a message, and how many frames a trace prints. Every option
 * starts enabled, and each setter returns this so calls can be chained. Log keeps the instance
 * given to applySettings, so changing it afterwards alters logging immediately.
 */
package com.vallaren.miss.universe.missu.utils.log;

public class LogSettings
{
	// MARK: - Public Constants
	public final static int DEFAULT_NUMBER_OF_STACK_TRACE_LINES_TO_DISPLAY = 10;

	// MARK: - Private Member Variables
	private boolean mIsLogEnabled = true;
	private boolean mIsThreadDetailsEnabled = true;
	private boolean mIsClassNameEnabled = true;
	private boolean mIsMethodNameEnabled = true;
	/**
	 * Passed to StackTraceUtil.getStackTrace; no range check is made, and zero or a negative count
	 * prints no frames.
	 */
	private int mNumberOfStackTraceLinesToDisplay = DEFAULT_NUMBER_OF_STACK_TRACE_LINES_TO_DISPLAY;

	// MARK: - Public Methods
	public boolean isLogEnabled()
	{
		return mIsLogEnabled;
	}

	/**
	 * When false, the Log methods that test isLogEnabled return without writing anything.
	 */
	public LogSettings setIsLogEnabled(boolean isLogEnabled)
	{
		this.mIsLogEnabled = isLogEnabled;
		return this;
	}

	public boolean isThreadDetailsEnabled()
	{
		return mIsThreadDetailsEnabled;
	}

	public LogSettings setIsThreadDetailsEnabled(boolean isThreadDetailsEnabled)
	{
		this.mIsThreadDetailsEnabled = isThreadDetailsEnabled;
		return this;
	}

	public boolean isClassNameEnabled()
	{
		return mIsClassNameEnabled;
	}

	public LogSettings setIsClassNameEnabled(boolean isClassNameEnabled)
	{
		this.mIsClassNameEnabled = isClassNameEnabled;
		return this;
	}

	public boolean isMethodNameEnabled()
	{
		return mIsMethodNameEnabled;
	}

	public LogSettings setIsMethodNameEnabled(boolean isMethodNameEnabled)
	{
		this.mIsMethodNameEnabled = isMethodNameEnabled;
		return this;
	}

	public int getNumberOfStackTraceLinesToDisplay()
	{
		return mNumberOfStackTraceLinesToDisplay;
	}

	public LogSettings setNumberOfStackTraceLinesToDisplay(int numberOfStackTraceLinesToDisplay)
	{
		this.mNumberOfStackTraceLinesToDisplay = numberOfStackTraceLinesToDisplay;
		return this;
	}
}
