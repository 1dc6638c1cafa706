/*
 * Unchecked exception type for the logger package, with the usual constructor forms that pass a
 * message and cause to RuntimeException.
 */
package logger;

/**
 * 日志异常信息类
 */
public class LogException extends RuntimeException {

  public LogException() {
  }

  public LogException(String message) {
    super(message);
  }

  public LogException(String message, Throwable cause) {
    super(message, cause);
  }

  public LogException(Throwable cause) {
    super(cause);
  }
}
