/*
 * Static logging facade over android.util.Log. Every output path except file() and the empty-input
 * notices of json() and xml() first checks the shared LogSettings in msLogSettings. Most tag-less
 * overloads log under LOG_TAG and pass the message through createDetailedMsg, which asks
 * StackTraceUtil for the caller's class and method and adds the thread id as the settings allow.
 * applySettings swaps the settings object for all later calls. file appends to a text file, and
 * trace, json and xml print multi-line blocks framed by start and end markers.
 */
package com.dordatec.connectivitymanager.log;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Log {
    /**
     * Tag used by the tag-less overloads and by trace, json and xml.
     */
    public static final String LOG_TAG = "FLOG";
    /**
     * createDetailedMsg drops the ': msg' suffix for an empty message, so the no-argument
     * overloads log only the bracketed caller header.
     */
    public static final String EMPTY_LOG_STRING = "";
    /**
     * Spaces per nesting level when json() pretty-prints an object or array.
     */
    private static final int JSON_INDENT = 4;

    /**
     * These deprecated overloads take the caller's tag. Of them, only this one adds the
     * createDetailedMsg header; the others log the message as given.
     */
    @Deprecated
    public static void d(final String logTag, final String msg) {
        if (msLogSettings.isLogEnabled()) {
            android.util.Log.d(logTag, createDetailedMsg(msg));
        }
    }

    @Deprecated
    public static void d(final String tag, final String msg, final Throwable tr) {
        if (msLogSettings.isLogEnabled()) {
            android.util.Log.d(tag, msg, tr);
        }
    }

    @Deprecated
    public static void e(final String tag, final String msg) {
        if (msLogSettings.isLogEnabled()) {
            android.util.Log.e(tag, msg);
        }
    }

    @Deprecated
    public static void e(final String tag, final String msg, final Throwable tr) {
        if (msLogSettings.isLogEnabled()) {
            android.util.Log.e(tag, msg, tr);
        }
    }

    @Deprecated
    public static void w(final String tag, final String msg) {
        if (msLogSettings.isLogEnabled()) {
            android.util.Log.w(tag, msg);
        }
    }

    @Deprecated
    public static void i(final String tag, final String msg) {
        if (msLogSettings.isLogEnabled()) {
            android.util.Log.i(tag, msg);
        }
    }

    @Deprecated
    public static void v(final String tag, final String msg) {
        if (msLogSettings.isLogEnabled()) {
            android.util.Log.v(tag, msg);
        }
    }

    @Deprecated
    public static void w(final String tag, final String msg, final Exception ex) {
        if (msLogSettings.isLogEnabled()) {
            android.util.Log.w(tag, msg, ex);
        }
    }

    @Deprecated
    public static void i(final String tag, final String msg, final Exception ex) {
        if (msLogSettings.isLogEnabled()) {
            android.util.Log.i(tag, msg, ex);
        }
    }

    /**
     * Builds the header as '[Class.method() - threadId]: msg', adding each part only when its
     * setting is on. Example: caller MainActivity.onCreate on thread 1 with msg 'hi' gives
     * '[MainActivity.onCreate() -     1]: hi'. The class is right-aligned in 10 columns, the
     * method left-aligned in 10 and the id right-aligned in 5; longer names are not cut.
     */
    private static String createDetailedMsg(final String msg) {
        final Thread thread = Thread.currentThread();
        final long threadId = thread.getId();

        final StringBuilder msgStringBuilder = new StringBuilder();
        msgStringBuilder.append("[");
        if (msLogSettings.isClassNameEnabled()) {
            final String callerClassName = StackTraceUtil.getCallerClassName();
            // A null name, when every stack frame was filtered out, leaves that part out instead
            // of printing 'null'.
            if (callerClassName != null) {
                msgStringBuilder.append(String.format("%10s", callerClassName));
            }
        }
        if (msLogSettings.isMethodNameEnabled()) {
            String callerMethodName = StackTraceUtil.getCallerMethodName();
            if (callerMethodName != null) {
                callerMethodName = callerMethodName + "()";
                msgStringBuilder.append(String.format(".%1$-10s", callerMethodName));
            }
        }
        if (msLogSettings.isThreadDetailsEnabled()) {
            msgStringBuilder.append(String.format(" - %5d", threadId));
        }
        msgStringBuilder.append("]");
        // TextUtils.isEmpty is true for null or empty text, so neither gets a ': ' suffix.
        if (!TextUtils.isEmpty(msg)) {
            msgStringBuilder.append(String.format(": %s", msg));
        }

        return msgStringBuilder.toString();
    }

    public static void d() {
        if (msLogSettings.isLogEnabled()) {
            android.util.Log.d(LOG_TAG, createDetailedMsg(EMPTY_LOG_STRING));
        }
    }

    public static void d(final String msg) {
        if (msLogSettings.isLogEnabled()) {
            android.util.Log.d(LOG_TAG, createDetailedMsg(msg));
        }
    }

    public static void d(final String msg, final Throwable tr) {
        if (msLogSettings.isLogEnabled()) {
            android.util.Log.d(LOG_TAG, createDetailedMsg(msg), tr);
        }
    }

    public static void e() {
        if (msLogSettings.isLogEnabled()) {
            android.util.Log.e(LOG_TAG, createDetailedMsg(EMPTY_LOG_STRING));
        }
    }

    public static void e(final String msg) {
        if (msLogSettings.isLogEnabled()) {
            android.util.Log.e(LOG_TAG, createDetailedMsg(msg));
        }
    }

    public static void e(final String msg, final Throwable tr) {
        if (msLogSettings.isLogEnabled()) {
            android.util.Log.e(LOG_TAG, createDetailedMsg(msg), tr);
        }
    }

    public static void w() {
        if (msLogSettings.isLogEnabled()) {
            android.util.Log.w(LOG_TAG, createDetailedMsg(EMPTY_LOG_STRING));
        }
    }

    public static void w(final String msg) {
        if (msLogSettings.isLogEnabled()) {
            android.util.Log.w(LOG_TAG, createDetailedMsg(msg));
        }
    }

    /**
     * Logs only the exception with its stack trace, with no caller header.
     */
    public static void w(final Exception ex) {
        if (msLogSettings.isLogEnabled()) {
            android.util.Log.w(LOG_TAG, ex);
        }
    }

    public static void w(final String msg, final Exception ex) {
        if (msLogSettings.isLogEnabled()) {
            android.util.Log.w(LOG_TAG, createDetailedMsg(msg), ex);
        }
    }

    public static void i() {
        if (msLogSettings.isLogEnabled()) {
            android.util.Log.i(LOG_TAG, createDetailedMsg(EMPTY_LOG_STRING));
        }
    }

    public static void i(final String msg) {
        if (msLogSettings.isLogEnabled()) {
            android.util.Log.i(LOG_TAG, createDetailedMsg(msg));
        }
    }

    public static void i(final String msg, final Exception ex) {
        if (msLogSettings.isLogEnabled()) {
            android.util.Log.i(LOG_TAG, createDetailedMsg(msg), ex);
        }
    }

    public static void v() {
        if (msLogSettings.isLogEnabled()) {
            android.util.Log.v(LOG_TAG, createDetailedMsg(EMPTY_LOG_STRING));
        }
    }

    public static void v(final String msg) {
        if (msLogSettings.isLogEnabled()) {
            android.util.Log.v(LOG_TAG, createDetailedMsg(msg));
        }
    }

    /**
     * Shared by every static method and read on each call; it starts with the LogSettings
     * defaults, so logging is on before applySettings is called. Static initialization runs before
     * any method of the class is used, so its position below the methods does not matter.
     */
    private static LogSettings msLogSettings = new LogSettings();

    /**
     * Keeps the passed object itself, so later setter calls on it take effect at once. It must be
     * non-null, since every gated method calls isLogEnabled on it.
     */
    public static void applySettings(final LogSettings logSettings) {
        msLogSettings = logSettings;
    }

    /**
     * Gated entry to file(); calling file() directly writes even when logging is disabled.
     */
    public static void f(final String logTag, final String s) {
        if (msLogSettings.isLogEnabled()) {
            file(logTag, s);
        }
    }

    /**
     * Add log line to sdcard/BBLOG.txt file. Each Line contains:
     * [Date]:([Log tag])[Text]
     */
    public static void file(final String logTag, final String text) {
        // Minute resolution in the default time zone and locale. Building a new formatter per call
        // means no SimpleDateFormat instance, which is not thread-safe, is shared between threads.
        final SimpleDateFormat timeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        final Date date = new Date(System.currentTimeMillis());
        final String timeOfLog = timeFormat.format(date);
        // A relative path, resolved against the process working directory.
        final File logFile = new File("sdcard/BBLOG.txt");
        if (!logFile.exists()) {
            // Creation failures are only printed. FileWriter in append mode also creates a missing
            // file and prints its own failure if that fails too.
            try {
                logFile.createNewFile();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        // true to set append to file flag
        try (final BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true))) {
            // Writes 'time:(tag)text', then '\n' and newLine(), so consecutive entries are
            // separated by a blank line.
            buf.append(timeOfLog + ":(" + logTag + ")" + text + "\n");
            buf.newLine();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the current stack between the two markers under LOG_TAG, taking the line count from the
     * settings; no caller header is added.
     */
    public static void trace() {
        final String start = "[ TRACE START ]";
        final String end = "[ TRACE END ]";

        if (msLogSettings.isLogEnabled()) {
            android.util.Log.d(LOG_TAG, String.format("%s \n%s%s",
                    start,
                    StackTraceUtil.getStackTrace(msLogSettings.getNumberOfStackTraceLinesToDisplay()),
                    end));
        }
    }

    /**
     * Pretty-prints JSON with JSON_INDENT spaces between markers named after jsonName in upper
     * case. jsonName must be non-null, because toUpperCase is called on it before any check.
     */
    public static void json(final String jsonName, final String json) {
        final String jsonStartString = "[ " + jsonName.toUpperCase() + " - JSON START ]";
        final String jsonEndString = "[ " + jsonName.toUpperCase() + " - JSON END ]";

        // This empty or null notice is logged even when logging is disabled.
        if (TextUtils.isEmpty(json)) {
            android.util.Log.d(LOG_TAG, "Empty/Null json content");
            return;
        }
        try {
            // Only text whose first character is '{' or '[' is parsed; leading whitespace or any
            // other start logs nothing at all.
            if (json.startsWith("{")) {
                final JSONObject jsonObject = new JSONObject(json);
                final String message = jsonObject.toString(JSON_INDENT);
                // d() adds the caller header; because StackTraceUtil skips Log frames, the header
                // names the code that called json().
                d(String.format("\n%s \n%s\n%s", jsonStartString, message, jsonEndString));
            } else if (json.startsWith("[")) {
                final JSONArray jsonArray = new JSONArray(json);
                final String message = jsonArray.toString(JSON_INDENT);
                d(String.format("\n%s \n%s\n%s", jsonStartString, message, jsonEndString));
            }
        } catch (final JSONException e) {
            // Parse errors are logged together with the raw input, through the gated e().
            e(e.getMessage() + "\n" + json);
        }
    }

    /**
     * Reformats XML through an identity Transformer with indentation, framed like json(); xmlName
     * must be non-null.
     */
    public static void xml(final String xmlName, final String xml) {
        final String xmlStartString = "[ " + xmlName.toUpperCase() + " - XML START ]";
        final String xmlEndString = "[ " + xmlName.toUpperCase() + " - XML END ]";

        // As in json(), this notice bypasses the enabled check.
        if (TextUtils.isEmpty(xml)) {
            android.util.Log.d(LOG_TAG, "Empty/Null xml content");
            return;
        }
        try {
            final Source xmlInput = new StreamSource(new StringReader(xml));
            final StreamResult xmlOutput = new StreamResult(new StringWriter());
            final Transformer transformer = TransformerFactory.newInstance().newTransformer();

            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Sets the indent width to 2 through a processor-specific output property key.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(xmlInput, xmlOutput);

            // Breaks the line after the first '>', so the first tag, such as an XML declaration
            // written by the transformer, stands on its own line.
            final String xmlString = xmlOutput.getWriter().toString().replaceFirst(">", ">\n");

            // Unlike in json(), no newline precedes the end marker; it follows the transformer
            // output directly.
            d(String.format("\n%s \n%s%s", xmlStartString, xmlString, xmlEndString));
        } catch (final TransformerException e) {
            // Only TransformerException is handled; the raw XML is logged through the gated e().
            e(e.getMessage() + "\n" + xml);
        }
    }
}
