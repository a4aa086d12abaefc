package com.vallaren.miss.universe.missu.utils.log;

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

/**
 * Wrapper for the Android log system
 */
public class Log
{
	// MARK: - Constants
	public final static String EMPTY_LOG_STRING = "";

	public final static String LOG_TAG = "FLOG";

	private static final int JSON_INDENT = 4;

	private static LogSettings msLogSettings = new LogSettings();

	// MARK: - Public Methods
	/**
	 * Apply the settings for the log
	 */
	public static void applySettings(LogSettings logSettings)
	{
		msLogSettings = logSettings;
	}

	/**
	 * Method to format the message with header details based on configurations
	 * set
	 * 
	 * @param msg
	 *            - actual message content to be displayed
	 * @return formatted message string
	 */
	private static String createDetailedMsg(String msg)
	{
		Thread thread = Thread.currentThread();
		long threadId = thread.getId();

		StringBuilder msgStringBuilder = new StringBuilder();
		msgStringBuilder.append("[");

		if (msLogSettings.isClassNameEnabled())
		{
			String callerClassName = StackTraceUtil.getCallerClassName();
			if (callerClassName != null)
			{
				msgStringBuilder.append(String.format("%10s", callerClassName));
			}
		}

		if (msLogSettings.isMethodNameEnabled())
		{
			String callerMethodName = StackTraceUtil.getCallerMethodName();

			if (callerMethodName != null)
			{
				callerMethodName = callerMethodName + "()";
				msgStringBuilder.append(String.format(".%1$-10s", callerMethodName));
			}
		}

		if (msLogSettings.isThreadDetailsEnabled())
		{
			msgStringBuilder.append(String.format(" - %5d", threadId));
		}

		msgStringBuilder.append("]");

		if (!TextUtils.isEmpty(msg))
		{
			msgStringBuilder.append(String.format(": %s", msg));
		}

		return msgStringBuilder.toString();
	}

	/**
	 * Send a DEBUG message to the log if the LOG is enabled
	 */
	public static void d()
	{
		if (msLogSettings.isLogEnabled())
		{
			android.util.Log.d(LOG_TAG, createDetailedMsg(EMPTY_LOG_STRING));
		}
	}

	/**
	 * Send a DEBUG message to the log if the LOG is enabled
	 * 
	 * @param msg
	 *            - The message you would like logged
	 */
	public static void d(String msg)
	{
		if (msLogSettings.isLogEnabled())
		{
			android.util.Log.d(LOG_TAG, createDetailedMsg(msg));
		}
	}

	/**
	 * Send a DEBUG message to the log if the LOG is enabled
	 * 
	 * @param msg
	 *            - The message you would like logged
	 * @param tr
	 *            - An exception to log
	 */
	public static void d(String msg, Throwable tr)
	{
		if (msLogSettings.isLogEnabled())
		{
			android.util.Log.d(LOG_TAG, createDetailedMsg(msg), tr);
		}
	}

	/**
	 * Send an ERROR message to the log if the LOG is enabled
	 */
	public static void e()
	{
		if (msLogSettings.isLogEnabled())
		{
			android.util.Log.e(LOG_TAG, createDetailedMsg(EMPTY_LOG_STRING));
		}
	}

	/**
	 * Send an ERROR message to the log if the LOG is enabled
	 * 
	 * @param msg
	 *            - The message you would like logged
	 */
	public static void e(String msg)
	{
		if (msLogSettings.isLogEnabled())
		{
			android.util.Log.e(LOG_TAG, createDetailedMsg(msg));
		}
	}

	/**
	 * Send an ERROR message to the log if the LOG is enabled
	 * 
	 * @param msg
	 *            - The message you would like logged
	 * @param tr
	 *            - An exception to log
	 */
	public static void e(String msg, Throwable tr)
	{
		if (msLogSettings.isLogEnabled())
		{
			android.util.Log.e(LOG_TAG, createDetailedMsg(msg), tr);
		}
	}

	/**
	 * Send an WARN message to the log if the LOG is enabled
	 */
	public static void w()
	{
		if (msLogSettings.isLogEnabled())
		{
			android.util.Log.w(LOG_TAG, createDetailedMsg(EMPTY_LOG_STRING));
		}
	}

	/**
	 * Send an WARN message to the log if the LOG is enabled
	 * 
	 * @param msg
	 *            - The message you would like logged
	 */
	public static void w(String msg)
	{
		if (msLogSettings.isLogEnabled())
		{
			android.util.Log.w(LOG_TAG, createDetailedMsg(msg));
		}
	}

	/**
	 * Send an WARN message to the log if the LOG is enabled
	 * 
	 * @param ex
	 *            - An exception to log
	 */
	public static void w(Exception ex)
	{
		if (msLogSettings.isLogEnabled())
		{
			android.util.Log.w(LOG_TAG, ex);
		}
	}

	/**
	 * Send an WARN message to the log if the LOG is enabled
	 * 
	 * @param msg
	 *            - The message you would like logged
	 * @param ex
	 *            - An exception to log
	 */
	public static void w(String msg, Exception ex)
	{
		if (msLogSettings.isLogEnabled())
		{
			android.util.Log.w(LOG_TAG, createDetailedMsg(msg), ex);
		}
	}

	/**
	 * Send an INFO message to the log if the LOG is enabled
	 */
	public static void i()
	{
		if (msLogSettings.isLogEnabled())
		{
			android.util.Log.i(LOG_TAG, createDetailedMsg(EMPTY_LOG_STRING));
		}
	}

	/**
	 * Send an INFO message to the log if the LOG is enabled
	 * 
	 * @param msg
	 *            - The message you would like logged
	 */
	public static void i(String msg)
	{
		if (msLogSettings.isLogEnabled())
		{
			android.util.Log.i(LOG_TAG, createDetailedMsg(msg));
		}
	}

	/**
	 * Send an INFO message to the log if the LOG is enabled
	 * 
	 * @param msg
	 *            - The message you would like logged
	 * @param ex
	 *            - An exception to log
	 */
	public static void i(String msg, Exception ex)
	{
		if (msLogSettings.isLogEnabled())
		{
			android.util.Log.i(LOG_TAG, createDetailedMsg(msg), ex);
		}
	}

	/**
	 * Send an VERBOSE message to the log if LOG is enabled
	 */
	public static void v()
	{
		if (msLogSettings.isLogEnabled())
		{
			android.util.Log.v(LOG_TAG, createDetailedMsg(EMPTY_LOG_STRING));
		}
	}

	/**
	 * Send a VERBOSE message to the log if the LOG is enabled
	 * 
	 * @param msg
	 *            - The message you would like logged
	 */
	public static void v(String msg)
	{
		if (msLogSettings.isLogEnabled())
		{
			android.util.Log.v(LOG_TAG, createDetailedMsg(msg));
		}
	}

	public static void f(String tag, String text)
	{
		if (msLogSettings.isLogEnabled())
		{
			Log.file(tag, text);
		}

	}

	public static void file( String tag, String text)
	{
	    
	    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
	    Date date = new Date(System.currentTimeMillis());
	    String timeOfLog = dateFormat.format(date);

	    File log=new File("sdcard/BBLOG.txt");

	    if(!log.exists()) {
	        try
	        {
	            log.createNewFile();
	        } catch (IOException e)
	        {
	            e.printStackTrace();
	        }
	    }
	    try (BufferedWriter buf = new BufferedWriter(new FileWriter(log, true)))
	    {
			buf.append(timeOfLog + ":("+ tag +")"+text+"\n");
			buf.newLine();
	    } catch (IOException e)
	    {
	        e.printStackTrace();
	    } 
	}
	/**
	 * Print down the stacktrace of the method calls that have been involved in
	 * the call hierarchy that called this method. The LogSettings
	 * numberOfStackTraceLinesToDisplay is the property used to control the
	 * number of line to display, the default number of lines to display is 10
	 * lines
	 */
	public static void trace()
	{
		if (msLogSettings.isLogEnabled())
		{
			android.util.Log.d(LOG_TAG,
					String.format("%s \n%s%s", "[ TRACE START ]",
			        StackTraceUtil.getStackTrace(msLogSettings.getNumberOfStackTraceLinesToDisplay()), "[ TRACE END ]"));
		}
	}

	public static void json(String jsonName, String json)
	{
		String jsonStartString = "[ " + jsonName.toUpperCase() + " - JSON START" + " ]";
		String jsonEndString = "[ " + jsonName.toUpperCase() + " - JSON END" + " ]";

		if (TextUtils.isEmpty(json))
		{
			android.util.Log.d(LOG_TAG, "Empty/Null json content");
			return;
		}
		try
		{
			if (json.startsWith("{"))
			{
				JSONObject jsonObject = new JSONObject(json);
				String message = jsonObject.toString(JSON_INDENT);
				Log.d(String.format("\n%s \n%s\n%s", jsonStartString, message,jsonEndString));
			}
			else if (json.startsWith("["))
			{
				JSONArray jsonArray = new JSONArray(json);
				String message = jsonArray.toString(JSON_INDENT);
				Log.d(String.format("\n%s \n%s\n%s", jsonStartString, message,jsonEndString));
			}
		} catch (JSONException e)
		{
			Log.e((e.getCause() != null ? e.getCause() : e).getMessage() + "\n" + json);
		}
	}

	public static void xml(String xmlName, String xml)
	{
		String xmlStartString = "[ " + xmlName.toUpperCase() + " - XML START" + " ]";
		String xmlEndString = "[ " + xmlName.toUpperCase() + " - XML END" + " ]";

		if (TextUtils.isEmpty(xml))
		{
			android.util.Log.d(LOG_TAG,"Empty/Null xml content");
			return;
		}

		try
		{
			Source xmlInput = new StreamSource(new StringReader(xml));
			StreamResult xmlOutput = new StreamResult(new StringWriter());
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			transformer.transform(xmlInput, xmlOutput);
			// Break the line after the first tag
			String xmlString = xmlOutput.getWriter().toString().replaceFirst(">", ">\n");
			Log.d(String.format("\n%s \n%s%s", xmlStartString, xmlString, xmlEndString));
		} catch (TransformerException e)
		{
			Log.e((e.getCause() != null ? e.getCause() : e).getMessage() + "\n" + xml);
		}
	}

	// MARK: - Deprecated Methods
	/**
	 * Send a DEBUG message to the log if the LOG is enabled
	 * 
	 * @deprecated exists for legacy purposes
	 * @param logTag
	 *            - The PID of the owner, or in this case the TAG for the owner
	 * @param msg
	 *            - The message you would like logged
	 */
	@Deprecated
	public static void d(
						        String logTag,
						        String msg)
	{
		if (msLogSettings.isLogEnabled())
		{
			android.util.Log.d(logTag, createDetailedMsg(msg));
		}
	}

	/**
	 * Send a DEBUG message to the log if the LOG is enabled
	 * 
	 * @deprecated exists for legacy purposes
	 * @param tag
	 *            - The PID of the owner, or in this case the TAG for the owner
	 * @param msg
	 *            - The message you would like logged
	 * @param tr
	 *            - An exception to log
	 */
	@Deprecated
	public static void d(
						        String tag,
						        String msg,
						        Throwable tr)
	{
		if (msLogSettings.isLogEnabled())
		{
			android.util.Log.d(tag, msg, tr);
		}
	}

	/**
	 * Send an ERROR message to the log if the LOG is enabled
	 * 
	 * @deprecated exists for legacy purposes
	 * @param tag
	 *            - The PID of the owner, or in this case the TAG for the owner
	 * @param msg
	 *            - The message you would like logged
	 */
	@Deprecated
	public static void e(
						        String tag,
						        String msg)
	{
		if (msLogSettings.isLogEnabled())
		{
			android.util.Log.e(tag, msg);
		}
	}

	/**
	 * Send an ERROR message to the log if the LOG is enabled
	 * 
	 * @deprecated exists for legacy purposes
	 * @param tag
	 *            - The PID of the owner, or in this case the TAG for the owner
	 * @param msg
	 *            - The message you would like logged
	 * @param tr
	 *            - An exception to log
	 */
	@Deprecated
	public static void e(
						        String tag,
						        String msg,
						        Throwable tr)
	{
		if (msLogSettings.isLogEnabled())
		{
			android.util.Log.e(tag, msg, tr);
		}
	}

	/**
	 * Send an WARN message to the log if the LOG is enabled
	 * 
	 * @deprecated exists for legacy purposes
	 * @param tag
	 *            - The PID of the owner, or in this case the TAG for the owner
	 * @param msg
	 *            - The message you would like logged
	 */
	@Deprecated
	public static void w(
						        String tag,
						        String msg)
	{
		if (msLogSettings.isLogEnabled())
		{
			android.util.Log.w(tag, msg);
		}
	}

	/**
	 * Send an INFO message to the log if the LOG is enabled
	 * 
	 * @deprecated exists for legacy purposes
	 * @param tag
	 *            - The PID of the owner, or in this case the TAG for the owner
	 * @param msg
	 *            - The message you would like logged
	 */
	@Deprecated
	public static void i(
						        String tag,
						        String msg)
	{
		if (msLogSettings.isLogEnabled())
		{
			android.util.Log.i(tag, msg);
		}
	}

	/**
	 * Send a VERBOSE message to the log if the LOG is enabled
	 * 
	 * @deprecated exists for legacy purposes
	 * @param tag
	 *            - The PID of the owner, or in this case the TAG for the owner
	 * @param msg
	 *            - The message you would like logged
	 */
	@Deprecated
	public static void v(
						        String tag,
						        String msg)
	{
		if (msLogSettings.isLogEnabled())
		{
			android.util.Log.v(tag, msg);
		}
	}

	/**
	 * Send an WARN message to the log if the LOG is enabled
	 * 
	 * @deprecated exists for legacy purposes
	 * @param tag
	 *            - The PID of the owner, or in this case the TAG for the owner
	 * @param msg
	 *            - The message you would like logged
	 * @param ex
	 *            - An exception to log
	 */
	@Deprecated
	public static void w(
						        String tag,
						        String msg,
						        Exception ex)
	{
		if (msLogSettings.isLogEnabled())
		{
			android.util.Log.w(tag, msg, ex);
		}
	}

	/**
	 * Send an INFO message to the log if the LOG is enabled
	 * 
	 * @deprecated exists for legacy purposes
	 * @param tag
	 *            - The PID of the owner, or in this case the TAG for the owner
	 * @param msg
	 *            - The message you would like logged
	 * @param ex
	 *            - An exception to log
	 */
	@Deprecated
	public static void i(
						        String tag,
						        String msg,
						        Exception ex)
	{
		if (msLogSettings.isLogEnabled())
		{
			android.util.Log.i(tag, msg, ex);
		}
	}
}
