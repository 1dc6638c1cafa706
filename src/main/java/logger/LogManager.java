/*
 * Keeps one shared LogManager in a nested holder class and forwards log text to an optional
 * Printer. printInfo and printError do nothing, and isEnabled returns false, until something
 * assigns the public printer field. selectTarget hands out the shared instance only when its
 * argument equals the mutable static defaultTarget.
 */
package logger;

/**
 * 日志管理器类
 */
public class LogManager {
  public static LogTarget defaultTarget = LogTarget.CONSOLE;

  public Printer printer;

  public static class SingletonHolder {
    public static final LogManager INSTANCE = new LogManager();

    public static LogManager getInstance() {
      return INSTANCE;
    }
  }

  public static LogManager getInstance() {
    return SingletonHolder.getInstance();
  }

  /**
   * With defaultTarget left at CONSOLE, selectTarget(CONSOLE) returns the instance and
   * selectTarget(PRINTER) returns null, so callers must check for null.
   */
  public static LogManager selectTarget(LogTarget target) {
    if (defaultTarget == target) {
      return getInstance();
    } else {
      return null;
    }
  }

  public void printInfo(String message) {
    if (printer != null) {
      printer.printInfo(message);
    }
  }

  public void printError(String message) {
    if (printer != null) {
      printer.printError(message);
    }
  }

  public boolean isEnabled() {
    return printer != null ? printer.isAvailable() : false;
  }

  // 日志目标枚举
  public enum LogTarget {
    PRINTER,
    CONSOLE  // 控制台
  }

  public interface Printer {

    void printError(String message);

    void printInfo(String message);

    /** 判断该打印机是否可用 */
    boolean isAvailable();
  }
}
