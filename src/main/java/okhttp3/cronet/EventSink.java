package okhttp3.cronet;

import com.syronix.rlog.logger.CommonBaseEvent;

/**
 * Receives log events; each implementation decides where an entry is written.
 */
public interface EventSink {
	/**
	 * Write a log entry.
	 */
	public void log(CommonBaseEvent event);
}
