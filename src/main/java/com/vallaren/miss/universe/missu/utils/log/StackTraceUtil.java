/*
 * Walks the current thread's stack to find the first frame outside this class, Log and any class
 * whose name starts with java.lang.Thread. It reports that frame's simple class name or its method
 * name. Log uses these to prefix each message. It also formats a bounded slice of the stack for
 * tracing.
 */
package com.vallaren.miss.universe.missu.utils.log;

public class StackTraceUtil
{

	/**
	 * Get the name of the class that called this one
	 * 
	 * @return the simple name of the calling class, or null if none is found
	 */
	public static String getCallerClassName()
	{
		String callerClassName = null;
		StackTraceElement[] stElements = Thread.currentThread().getStackTrace();

		// Index 0 is skipped, and the search begins at index 1.
		for (int i = 1; i < stElements.length; i++)
		{
			StackTraceElement ste = stElements[i];
			// Skipping the helper frames makes the result name the code that called Log;
			// indexOf(...) != 0 rejects only names that start with "java.lang.Thread".
			if (!ste.getClassName().equals(StackTraceUtil.class.getName()) && !ste.getClassName().equals(Log.class.getName())
			        && ste.getClassName().indexOf("java.lang.Thread") != 0)
			{
				// Keeps the text after the last dot, e.g. "com.x.Foo$1" becomes "Foo$1".
				int classNameStartingIndex = ste.getClassName().lastIndexOf('.') + 1;
				callerClassName = ste.getClassName().substring(classNameStartingIndex);

				// anonymous class is appended with a '$' sign, this needs to be
				// removed as well for clarity
				while (callerClassName.lastIndexOf('$') != -1)
				{
					int anonymousInnerClassSignIndex = callerClassName.lastIndexOf('$');
					if (anonymousInnerClassSignIndex != -1)
					{
						callerClassName = callerClassName.substring(0, anonymousInnerClassSignIndex);
					}
				}
				break;
			}
		}
		return callerClassName;
	}

	public static String getCallerMethodName()
	{
		String callerMethodName = null;
		StackTraceElement[] stElements = Thread.currentThread().getStackTrace();

		for (int i = 1; i < stElements.length; i++)
		{
			StackTraceElement ste = stElements[i];
			if (!ste.getClassName().equals(StackTraceUtil.class.getName()) && !ste.getClassName().equals(Log.class.getName())
			        && ste.getClassName().indexOf("java.lang.Thread") != 0)
			{
				callerMethodName = ste.getMethodName();
				break;
			}
		}
		return callerMethodName;
	}

	public static String getStackTrace(int numberOfTraceElement)
	{
		StackTraceElement[] stElements = Thread.currentThread().getStackTrace();
		StringBuilder stringBuilder = new StringBuilder();
		// Clamps the requested count to the stack size.
		int length = stElements.length < numberOfTraceElement ? stElements.length : numberOfTraceElement;

		// Printing starts at index 4, skipping the first four frames. Because of that offset, the
		// bound can run past the array, so each index is checked. For example, with 12 frames and
		// a count of 10, indexes 4 to 13 are tried but only 4 to 11 exist, so 8 lines print.
		for (int i = 4; i < length + 4; i++)
		{
			if (i < stElements.length)
			{
				stringBuilder.append("     ").append(stElements[i]).append("\n");
			}
		}
		return stringBuilder.toString();
	}
}
