/*
 * Instance logger that prefixes each message with the calling thread's name and id plus up to five
 * sub-tags, then passes it to a LogWriter. The sub-tags are joined into a cached string whenever
 * one is added or removed. Overloads taking an explicit tag skip the prefix. Logging and sub-tag
 * methods return this for chaining. Static helpers start or stop a named sub-log task through
 * LogController.
 */
package com.syronix.common.logger;

import logger.InternalMap;
import logger.LogController;
import logger.LogException;

import android.text.TextUtils;

import androidx.annotation.Keep;

import logwriter.LogWriter;

@Keep
public final class Log
{
	private LogWriter log;

	private static final int SUBTAG_LENGHT = 5;
	/**
	 * Empty or null slots are free; removing a tag leaves an empty slot that the next add reuses.
	 */
	private String[] subTags = new String[SUBTAG_LENGHT];
	private String subTagString = "";

	public Log(String tag, boolean isDevMode) {
		log = new LogWriter(tag, isDevMode);
    }
	
	public Log() {
		log = new LogWriter("", true);
    }

	public Log(Class clazz, boolean isDevMode) {
		log = new LogWriter(clazz.getSimpleName(), isDevMode);
	}

	/**
	 * Example: on thread main with id 1 and sub-tags net and db, this yields "ThreadInfo
	 * main[1];net;db;".
	 */
	private String formatSubTags() {
		return String.format("ThreadInfo %s[%s];%s",
				Thread.currentThread().getName(),
				Thread.currentThread().getId(),
				subTagString);
	}

	public Log i(String content) {
		log.logNormal(formatSubTags(), content);
		return this;
	}

	public Log w(String content) {
		log.logWarning(formatSubTags(), content);
		return this;
	}

	public Log d(String content) {
		log.logDebug(formatSubTags(), content);
		return this;
	}

	public Log e(String content) {
		log.logError(formatSubTags(), content);
		return this;
	}

	/**
	 * Both encode and json run the text through the writer's encode and log the result at error
	 * level.
	 */
	public Log encode(String content) {
		log.logError(formatSubTags(), log.encode(content));
		return this;
	}

	public Log json(String json) {
		log.logError(formatSubTags(), log.encode(json));
		return this;
	}
	
	public Log e(String content, Object... param) {
		log.logError(formatSubTags(), String.format(content, param));
		return this;
	}

	public Log e(Throwable e) {
		log.logThrowable(formatSubTags(), e);
		return this;
	}

	/**
	 * Uses the given tag as it stands, without the thread and sub-tag prefix.
	 */
	public Log e(String tag, String content) {
		log.logError(tag, content);
		return this;
	}

	public Log e(String tag, String content, Object... param) {
		log.logError(tag, String.format(content, param));
		return this;
	}

	public Log e(String tag, String content, Throwable e) {
		log.logThrowable(tag, content, e);
		return this;
	}

	/**
	 * Stores the tag in the first empty slot unless an earlier slot already holds it. When all
	 * five slots hold other tags, the new tag is silently dropped.
	 */
	public Log addSubTag(String subTag) {
		if (!TextUtils.isEmpty(subTag)) {
			for (int i = 0; i < subTags.length; i++) {
				if (TextUtils.isEmpty(subTags[i])) {
					subTags[i] = subTag;
					updateSubTags();
					return this;
				} else if (subTags[i].equals(subTag)) {
					return this;
				}
			}
		}
		return this;
	}

	public Log removeSubTag(String subTag) {
		if (!TextUtils.isEmpty(subTag)) {
			for (int i = 0; i < subTags.length; i++) {
				if (subTag.equals(subTags[i])) {
					subTags[i] = "";
					updateSubTags();
					return this;
				}
			}
		}
		return this;
	}

	public Log removeAllSubTag() {
		for (int i = 0; i < subTags.length; i++) {
			subTags[i] = "";
			subTagString = "";
		}
		return this;
	}

	public Log e(String content, Throwable e) {
		log.logThrowable(formatSubTags(), content, e);
		return this;
	}

	private void updateSubTags() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < SUBTAG_LENGHT; i++) {
			if (!TextUtils.isEmpty(subTags[i])) {
				sb.append(subTags[i]).append(";");
			}
		}
		subTagString = sb.toString();
	}
	
	
	/**
	 * A LogException is printed and not rethrown, so a failed start never reaches the caller.
	 */
	public static void startSubLogTask(String tag, String... subtags) {
		try {
			LogController.getInstance().startTask(tag, getTaskCondition(tag), subtags);
		} catch (LogException e) {
			e.printStackTrace();
		}
	}

	public static void stopSubLogTask(String tag) {
		try {
			LogController.getInstance().stopTask(tag);
		} catch (LogException e) {
			e.printStackTrace();
		}
	}

	public static InternalMap getTaskCondition(String tag) {
		return null;
	} ;

}
