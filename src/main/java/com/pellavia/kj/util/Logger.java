/*
 * Writes Android log lines under a per-instance tag and prefixes each with the thread id, file and
 * line of the first stack frame outside Thread and this class. The static level drops
 * lower-priority calls for every Logger. The static debugEnabled flag gates each IfDebug variant,
 * which otherwise forwards to its plain counterpart. logException adds one line per stack frame of
 * the exception.
 */
package com.pellavia.kj.util;

import android.util.Log;

public class Logger {
	/**
	 * 日志等级
	 */
	public static int level = Log.VERBOSE;
	/**
	 * 是否启用调试日志
	 */
	public static boolean debugEnabled = true;
	
	private String tag = "CommonLog";
	
	public Logger() {}
	public Logger(String tag) {
		this.tag = tag;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	/**
	 * 获得调用信息
	 * @return 输出格式：[线程Id:文件名:行号]
	 */
	private String getCallerInfo() {
		// Skips native frames, Thread's frames and this class's frames, so the first frame left is
		// the caller, giving e.g. "[1: MainActivity.java:42]". Returns null when no frame is left.
		String info = null;
		StackTraceElement []stackTrack =Thread.currentThread().getStackTrace();
		if(stackTrack != null) {
			for(StackTraceElement element : stackTrack) {
				if(element.isNativeMethod())
					continue;
				if(element.getClassName().equals(Thread.class.getName()))
					continue;
				if(element.getClassName().equals(getClass().getName())) 
					continue;
				info = "[" + Thread.currentThread().getId() + ": " + element.getFileName() + ":" + element.getLineNumber() + "]";
				break;
			}
		}

		return info;
	}
	
	public void info(Object message) {
		// Priorities rise from VERBOSE through DEBUG, INFO and WARN to ERROR, and a call is
		// dropped when level is above its priority. For example, level WARN drops info and debug
		// but keeps warn and error.
		if(level > Log.INFO) {
			return;
		}

		String info = getCallerInfo();
		// Without caller info, message.toString() is called directly, so a null message throws
		// NullPointerException; with caller info, concatenation prints "null".
		String logMsg = info==null ? message.toString() : info + " - " + message;
		Log.i(tag, logMsg);
	}
	
	/**
	 * Logs only if both gates pass: debugEnabled here, then level inside info.
	 */
	public void infoIfDebug(Object message) {
		if(!debugEnabled) {
			return;
		}
		
		info(message);
	}
	
	public void verbose(Object message) {
		if(level > Log.VERBOSE) {
			return;
		}

		String info = getCallerInfo();
		String logMsg = info==null ? message.toString() : info + " - " + message;
		Log.v(tag, logMsg);
	}
	
	public void verboseIfDebug(Object message) {
		if(!debugEnabled) {
			return;
		}
		
		verbose(message);
	}
	
	public void warn(Object message) {
		if(level > Log.WARN) {
			return;
		}

		String info = getCallerInfo();
		String logMsg = info==null ? message.toString() : info + " - " + message;
		Log.w(tag, logMsg);
	}
	
	public void warnIfDebug(Object message) {
		if(!debugEnabled) {
			return;
		}
		
		warn(message);
	}
	
	public void error(Object message) {
		if(level > Log.ERROR) {
			return;
		}

		String info = getCallerInfo();
		String logMsg = info==null ? message.toString() : info + " - " + message;
		Log.e(tag, logMsg);
	}
	
	/**
	 * Logs at error priority with CRLF line ends, one "[ file:line ]" line per frame. Frames of
	 * the exception's cause are not written.
	 */
	public void logException(Exception ex) {
		if(level > Log.ERROR) {
			return;
		}

		StringBuffer sb = new StringBuffer();
		String info = getCallerInfo();
		StackTraceElement[] stackTrace = ex.getStackTrace();

		if(info != null)
			sb.append(info + " - " + ex +"\r\n");
		else
			sb.append(ex +"\r\n");
		
		if(stackTrace != null && stackTrace.length > 0) {
			for(StackTraceElement element : stackTrace) {
				if(element == null)
					continue;
				sb.append("[ " + element.getFileName() + ":" + element.getLineNumber() + " ]\r\n");
			}
		}
		
		Log.e(tag, sb.toString());
	}
	
	public void errorIfDebug(Object message) {
		if(!debugEnabled) {
			return;
		}
		
		error(message);
	}
	
	public void logExceptionIfDebug(Exception ex) {
		if(!debugEnabled) {
			return;
		}
		
		logException(ex);
	}
	
	public void debug(Object message) {
		if(level > Log.DEBUG) {
			return;
		}

		String info = getCallerInfo();
		String logMsg = info==null ? message.toString() : info + " - " + message;
		Log.d(tag, logMsg);
	}
	
	public void debugIfDebug(Object message) {
		if(!debugEnabled) {
			return;
		}
		
		debug(message);
	}
}
