/*
 * Writes Android log messages under a per-instance tag, prefixing each with the calling thread id
 * and the caller's source file and line when a caller frame is found. Every level method compares
 * the shared static level against the Android priority constants and drops messages below it. The
 * IfEnabled variants also require the shared enabled flag, so both statics affect every Logger at
 * once. logException writes the exception and then one file:line entry per stack frame at error
 * priority.
 */
package com.pellavia.logging;

import android.util.Log;

public class Logger {

	/**
	 * Android priorities rise from VERBOSE through DEBUG, INFO and WARN to ERROR; with level set
	 * to Log.WARN, warn and error still log while info, debug and verbose are dropped.
	 */
	public static int level = Log.VERBOSE;
	private String tag = "CommonLog";
    /**
     * Only the IfEnabled methods read this; calling info, warn and the rest directly ignores it.
     */
    public static boolean enabled = true;
	
	public Logger() {
	}
	
	public Logger(String tag) {
		this.tag = tag;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	//调用者的线程id、文件名和行号
	private String callerInfo()
	{
		String callerInfo = null;
		StackTraceElement[] stacktrace = Thread.currentThread().getStackTrace();
		if(stacktrace != null)
		{
			// Takes the first frame that is not native, not in Thread and not in this logger's
			// class, which is the code that called the log method; if no such frame exists the
			// result stays null.
			for (StackTraceElement ste: stacktrace)
			{
				if(!ste.isNativeMethod() && 
						!ste.getClassName().equals(Thread.class.getName())
					&& !ste.getClassName().equals(getClass().getName()))
				{
					callerInfo = "[" + Thread.currentThread().getId() + ": "
					+ ste.getFileName() + ":" + ste.getLineNumber() + "]";
					break;
				}
			}
		}
		return callerInfo;
	}
	
	public void info(Object logline)
	{
		if(level <= Log.INFO)
		{
			String msg;
			String callerInfo = callerInfo();
			if(callerInfo == null)
			{
				// Without caller info the message is logline.toString(), which throws on a null
				// logline; the concatenation branch prints null instead.
				msg = logline.toString();
			}
			else
			{
				msg = callerInfo + " - " + logline;
			}
			Log.i(tag, msg);
		}
	}
	
	public void infoIfEnabled(Object logline) {
		if (enabled) {
			info(logline);
		}
	}
	
	public void verbose(Object logline)
	{
		if(level <= Log.VERBOSE)
		{
			String msg;
			String callerInfo = callerInfo();
			if(callerInfo == null)
			{
				msg = logline.toString();
			}
			else
			{
				msg = callerInfo + " - " + logline;
			}
			Log.v(tag, msg);
		}
	}
	
	public void verboseIfEnabled(Object logline) {
		if (enabled) {
			verbose(logline);
		}
	}
	
	public void warn(Object logline)
	{
		if(level <= Log.WARN)
		{
			String msg;
			String callerInfo = callerInfo();
			if(callerInfo == null)
			{
				msg = logline.toString();
			}
			else
			{
				msg = callerInfo + " - " + logline;
			}
			Log.w(tag, msg);
		}
	}
	
	public void warnIfEnabled(Object logline) {
		if (enabled) {
			warn(logline);
		}
	}
	
	public void error(Object logline)
	{
		if(level <= Log.ERROR)
		{
			String msg;
			String callerInfo = callerInfo();
			if(callerInfo == null)
			{
				msg = logline.toString();
			}
			else
			{
				msg = callerInfo + " - " + logline;
			}
			Log.e(tag, msg);
		}
	}
	
	public void logException(Exception ex)
	{
		if(level <= Log.ERROR)
		{
			StringBuffer error = new StringBuffer();
			String callerInfo = callerInfo();
			StackTraceElement[] stacktrace = ex.getStackTrace();
			if(callerInfo != null)
			{
				// Frame lines carry only the file name and line number, joined with CRLF into one
				// error-level entry.
				error.append(callerInfo + " - " + ex + "\r\n");
			}
			else 
			{
				error.append(ex + "\r\n");
			}
			if(stacktrace != null && stacktrace.length > 0)
			{
				for (StackTraceElement ste: stacktrace)
				{
					if(ste != null)
					{
						error.append("[ " + ste.getFileName() + ":" + ste.getLineNumber() + " ]\r\n");
					}
				}
			}
			Log.e(tag, error.toString());
		}
	}
	
	public void errorIfEnabled(Object logline) {
		if (enabled) {
			error(logline);
		}
	}
	
	public void logExceptionIfEnabled(Exception ex) {
		if (enabled) {
			logException(ex);
		}
	}
	
	public void debug(Object logline)
	{
		if(level <= Log.DEBUG)
		{
			String msg;
			String callerInfo = callerInfo();
			if(callerInfo == null)
			{
				msg = logline.toString();
			}
			else
			{
				msg = callerInfo + " - " + logline;
			}
			Log.d(tag, msg);
		}
	}
	
	public void debugIfEnabled(Object logline) {
		if (enabled) {
			debug(logline);
		}
	}
}
