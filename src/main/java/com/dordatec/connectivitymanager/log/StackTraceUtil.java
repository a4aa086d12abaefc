/*
 * Reads the current thread's stack to find who called the logger and to print part of the stack
 * for Log. Both caller lookups pick the first frame from index 1 onward whose class is neither
 * StackTraceUtil nor Log and does not start with java.lang.Thread. This skips the frames of the
 * stack capture and the logging facade. Both return null when no frame qualifies.
 */
package com.dordatec.connectivitymanager.log;

public class StackTraceUtil {

    public static String getCallerClassName() {
        final StackTraceElement[] stElements = Thread.currentThread().getStackTrace();

        for (int i = 1; i < stElements.length; i++) {
            final StackTraceElement ste = stElements[i];
            // indexOf(...) != 0 means the class name does not begin with java.lang.Thread.
            if (!ste.getClassName().equals(StackTraceUtil.class.getName())
                    && !ste.getClassName().equals(Log.class.getName()) && ste.getClassName().indexOf("java.lang.Thread") != 0) {
                // Drops the package, then cuts at each '$' from the right until none is left.
                // Example: com.app.MainActivity$1$2 becomes MainActivity$1$2, then MainActivity$1,
                // then MainActivity.
                final int classNameStartingIndex = ste.getClassName().lastIndexOf('.') + 1;
                String s = ste.getClassName().substring(classNameStartingIndex);
                while (s.lastIndexOf('$') != -1) {
                    final int anonymousInnerClassSignIndex = s.lastIndexOf('$');
                    if (anonymousInnerClassSignIndex != -1) {
                        s = s.substring(0, anonymousInnerClassSignIndex);
                    }
                }
                return s;
            }
        }
        return null;
    }

    /**
     * Uses the same frame filter as getCallerClassName, so both name the same frame when called
     * from within Log.
     */
    public static String getCallerMethodName() {
        final StackTraceElement[] stElements = Thread.currentThread().getStackTrace();

        for (int i = 1; i < stElements.length; i++) {
            final StackTraceElement ste = stElements[i];
            if (!ste.getClassName().equals(StackTraceUtil.class.getName())
                    && !ste.getClassName().equals(Log.class.getName()) && ste.getClassName().indexOf("java.lang.Thread") != 0) {

                return ste.getMethodName();
            }
        }
        return null;
    }


    /*
     * Returns up to 'numberOfTraceElement' stack trace lines, starting after the
     * first four frames of the current stack (the stack capture and logging calls).
     */
    public static String getStackTrace(final int numberOfTraceElement) {
        final StackTraceElement[] stElements = Thread.currentThread().getStackTrace();
        final StringBuilder stringBuilder = new StringBuilder();
        final int startOffset = 4;
        // The count is capped by the stack length before the offset is added, and the guard below
        // drops indices past the end. Example: a 12-frame stack with 10 requested gives indices 4
        // to 13, of which 4 to 11 exist, so 8 lines are printed, each indented by five spaces.
        int amountOfTraceElement = numberOfTraceElement < stElements.length ? numberOfTraceElement : stElements.length;

        for (int i = startOffset; i < amountOfTraceElement + startOffset; i++) {
            if (i < stElements.length) {
                stringBuilder.append("     ").append(stElements[i]).append("\n");
            }
        }
        return stringBuilder.toString();
    }
}
