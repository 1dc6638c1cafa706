/*
 * Builds log entries from a header, a message and an optional object, writes them to Android
 * logcat and sends a formatted copy to the LogManager singleton as an error line. Callers get a
 * builder from createLogBuilder, and logWithBuilder then renders the object by its runtime type.
 * Plain values and throwables are appended as text. Lists, maps, sets, JSON values and other
 * objects (through Gson) are drawn inside a frame of border lines. Every path ends in printLong,
 * which cuts long text into chunks, and printLog, which writes each chunk.
 */
package logger;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志工具类
 */
public class LogUtils2 {

  // 边框类型
  public enum Border {
    /**
     * TOP opens a frame, MIDDEL separates the header line from the body and BOTTOM closes it;
     * printBorder draws each one as its own log line.
     */
    TOP,
    MIDDEL,
    BOTTOM
  }

  // 日志格式
  public static final SimpleDateFormat dateFormat;

  // 换行分隔符
  public static final String lineSeparator;

  public static boolean verbose;

  // 所有日志输出开关
  public static boolean enabled;

  static {
    // The pattern gives month, day and time with milliseconds. SimpleDateFormat is not
    // thread-safe, so formatMessage locks on this instance while formatting.
    dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss:SSS");
    // Used both to join the header to the body and to split the text back into printed lines.
    lineSeparator = System.getProperty("line.separator");
    verbose = false;
    // Within this class only logWithBuilder reads this flag; printLong and printLog still write
    // when it is false.
    enabled = true;
  }

  /**
   * Creates a "prefix: " header and logs the message with no attached object, so it prints as one
   * unframed entry.
   */
  public static void logWithTag(String level, String tag, String prefix, String message) {
    log(level, tag, message, null, createLogBuilder(prefix, true));
  }

  public static void logWithObject(String level, String tag, String prefix, String message, Object object) {
    log(level, tag, message, object, createLogBuilder(prefix, true));
  }

  /**
   * Passes a null message. Because the throwable is non-null, logWithBuilder turns that message
   * into "", so the entry is the prefix followed by the stack trace.
   */
  public static void logThrowable(String level, String tag, String prefix, Throwable tr) {
    log(level, tag, null, tr, createLogBuilder(prefix, true));
  }

  public static void log(String level, String tag, String message, Object object, StringBuilder builder) {
    LogController.getInstance().prepare();
    // logWithBuilder calls LogController's prepare step as well, so callers that skip this method
    // still get that step.
    logWithBuilder(level, tag, message, object, builder);
  }

  /**
   * Appends to the caller's builder rather than a copy, so a builder reused across calls carries
   * the earlier text into later entries.
   */
  public static void logWithBuilder(String level, String tag, String message, Object object, StringBuilder builder) {
    if (!enabled) {
      return;
    }
    // The framed branches get an empty tag for null, while the unframed branches pass the original
    // tag.
    String safeTag = tag == null ? "" : tag;
    LogController.getInstance().prepare();
    // With neither message nor object the entry reads "Log with null Object". An empty or null
    // message with an object becomes "", so StringBuilder never appends the text "null".
    if (TextUtils.isEmpty(message) && object == null) {
      message = "Log with null Object";
    } else if (TextUtils.isEmpty(message)) {
      message = "";
    }
    builder.append(message).append(lineSeparator);
    if (object == null) {
      printLong(level, tag, builder.toString());
    } else if (object instanceof String) {
      builder.append(String.valueOf(object));
      printLong(level, tag, builder.toString());
    } else if (object instanceof Integer
        || object instanceof Double
        || object instanceof Float
        || object instanceof Long
        || object instanceof Byte
        || object instanceof Boolean
        || object instanceof Short
        || object instanceof Character) {
      builder.append(String.valueOf(object));
      printLong(level, tag, builder.toString());
    } else if (object instanceof Throwable) {
      Throwable throwable = (Throwable) object;
      builder.append(Log.getStackTraceString(throwable));
      printLong(level, tag, builder.toString());
    } else if (object instanceof List) {
      List list = (List) object;
      appendList(level, safeTag, builder, list);
    } else if (object instanceof JSONObject) {
      JSONObject jsonObject = (JSONObject) object;
      appendJsonObject(level, safeTag, builder, jsonObject);
    } else if (object instanceof JSONArray) {
      JSONArray jsonArray = (JSONArray) object;
      appendJsonArray(level, safeTag, builder, jsonArray);
    } else if (object instanceof Map || object instanceof Set) {
      // For maps and sets, the header goes above the middle border and toPrintableString of the
      // object goes below it.
      printBorder(level, safeTag, Border.TOP);
      printLong(level, safeTag, "\u2551 " + builder.toString());
      printBorder(level, safeTag, Border.MIDDEL);
      printLong(level, safeTag, "\u2551 " + toPrintableString(object));
      printBorder(level, safeTag, Border.BOTTOM);
    } else {
      /* Object类型(自定义类) */
      builder.append(lineSeparator).append(object.toString());
      // Other objects get their toString on a new line and are then serialized by Gson, keeping
      // null fields. A JSON object or array is reparsed and framed with an indent of 4; any other
      // JSON prints the builder unframed.
      Gson gson = new GsonBuilder().serializeNulls().create();
      String json = gson.toJson(object);
      if (TextUtils.isEmpty(json)) {
        printLong(level, tag, builder.toString());
      } else {
        try {
          // 字符串"{"开始且以"}"结尾 or "["开始且以"]"结尾
          if (json.startsWith("{") && json.endsWith("}")) {
            JSONObject jsonObject = new JSONObject(json);
            appendJsonObject(level, safeTag, builder, jsonObject);
          } else if (json.startsWith("[") && json.endsWith("]")) {
            JSONArray jsonArray = new JSONArray(json);
            appendJsonArray(level, safeTag, builder, jsonArray);
          } else {
            printLong(level, tag, builder.toString());
          }
        } catch (JSONException e) {
          // A parse failure appends the exception's stack trace and prints the whole entry at
          // level "e", whatever level the caller asked for.
          builder.append(Log.getStackTraceString(e));
          printLong("e", tag, builder.toString());
        }
      }
    }
  }

  public static void printLog(String level, String tag, String message) {
    // Empty or null chunks are dropped before anything is written.
    if (TextUtils.isEmpty(message)) {
      return;
    }
    LogController.getInstance().prepare();
    Log.println(toPriority(level), tag, message);
    // Every chunk goes to printError whatever its level. This does nothing while LogManager has no
    // printer. A null level is given as "e" because formatMessage upper-cases it.
    LogManager.getInstance().printError(formatMessage(level == null ? "e" : level, tag, message));
    LogManager.selectTarget(LogManager.LogTarget.PRINTER);
  }

  private static int toPriority(String level) {
    // Only the first letter counts, in any case: "Info" gives INFO and "debug" gives DEBUG, while
    // null, empty, "e" or any unmatched letter gives ERROR.
    char c = TextUtils.isEmpty(level) ? 'e' : Character.toLowerCase(level.charAt(0));
    switch (c) {
      case 'v': return Log.VERBOSE;
      case 'd': return Log.DEBUG;
      case 'i': return Log.INFO;
      case 'w': return Log.WARN;
      case 'a': return Log.ASSERT;
      default: return Log.ERROR;
    }
  }

  public static String formatMessage(String level, String tag, String message) {
    String time;
    synchronized (dateFormat) {
      time = dateFormat.format(new Date());
    }
    // Yields "<time> LEVEL/tag(pid): message". For example, level "w" and tag "Net" give "<time>
    // W/Net(<pid>): text", with this process's id. A null level throws here.
    return time + " " + level.toUpperCase() + "/" + tag
        + "(" + android.os.Process.myPid() + "): " + message;
  }

  public static StringBuilder createLogBuilder(String prefix, boolean showHeader) {
    StringBuilder stringBuilder = new StringBuilder();
    LogController.getInstance().prepare();
    // A null prefix is appended as the text "null".
    stringBuilder.append(prefix).append(": ");
    return stringBuilder;
  }

  // 超长日志按2000字符分段输出，最多60段
  public static void printLong(String level, String tag, String msg) {
    if (!TextUtils.isEmpty(msg)) {
      int maxLogSize = 2000;
      // Worked case: 4500 characters print as three calls of 2000, 2000 and 500 characters, each
      // starting "long log = ". Text of exactly 2000 characters prints in one call with no prefix.
      if (msg.length() > maxLogSize) {
        int safe = 60;
        int length = msg.length();
        int start = 0;
        int end;
        // safe is compared before it is decremented, which allows exactly 60 passes; text past
        // 120000 characters is not printed.
        while (start < length && safe-- > 0) {
          String log;
          if (length - start > maxLogSize) {
            end = start + maxLogSize;
            log = "long log = " + msg.substring(start, end);
            start = end;
          } else {
            log = "long log = " + msg.substring(start, length);
            start = end = length;
          }
          printLog(level, tag, log);
        }
      } else {
        printLog(level, tag, msg);
      }
    }
  }

  public static void printBorder(String level, String tag, Border type) {
    // Each border line goes through printLong like any other entry. TOP and BOTTOM are double-line
    // edges, and MIDDEL is a dashed rule that starts with the frame's side bar.
    if (type == Border.TOP) {
      printLong(level, tag, "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
    } else if (type == Border.MIDDEL) {
      printLong(level, tag, "\u2551 --------------------------------------------------------------------------------------");
    } else if (type == Border.BOTTOM) {
      printLong(level, tag, "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
    }
  }

  public static void appendList(String level, String tag, StringBuilder logBody, List list) {
    // The top border prints before the body is built. Up to three elements become one JSON line
    // each, indented two spaces. For example, five elements show three lines and then a note that
    // 2 remain.
    printBorder(level, tag, Border.TOP);
    LogController.getInstance().prepare();
    if (list != null && list.size() > 0) {
      logBody.append(lineSeparator).append("[");
      Gson gson = new GsonBuilder().serializeNulls().create();
      for (int i = 0; i < list.size(); i++) {
        if (i >= 3) {
          logBody.append(lineSeparator).append("  ......(最多显示3条，剩余" + (list.size() - i) + "条未打印");
          break;
        }
        logBody.append(lineSeparator).append("  " + gson.toJson(list.get(i)));
      }
      logBody.append(lineSeparator).append("]");
    } else {
      // A null or empty list still prints a full frame containing this note.
      logBody.append(lineSeparator).append("Empty or Null List content");
    }
    String[] lines = logBody.toString().split(lineSeparator);
    for (int i = 0; i < lines.length; i++) {
      String line = lines[i];
      // The header's trailing separator leaves an empty line at index 1, so the middle border
      // falls between the header and the list body.
      if (i == 1) {
        printBorder(level, tag, Border.MIDDEL);
      }
      printLong(level, tag, "\u2551 " + line + lineSeparator);
    }
    printBorder(level, tag, Border.BOTTOM);
  }

  public static void appendJsonObject(String level, String tag, StringBuilder logBody, JSONObject json) {
    // A null value prints the header and a note without any frame.
    if (json == null) {
      logBody.append("Empty or Null JSONObject content");
      printLong(level, tag, logBody.toString());
      return;
    }
    appendJsonBody(level, tag, logBody, json);
  }

  public static void appendJsonArray(String level, String tag, StringBuilder logBody, JSONArray json) {
    if (json == null) {
      logBody.append("Empty or Null JSONArray content");
      printLong(level, tag, logBody.toString());
      return;
    }
    appendJsonBody(level, tag, logBody, json);
  }

  public static void appendJsonBody(String level, String tag, StringBuilder logBody, Object o) {
    String message;
    try {
      if (o instanceof JSONObject) {
        // Pretty-prints with a 4-space indent. Any other type, or a JSONException, leaves the body
        // empty, so only the header is framed.
        message = ((JSONObject) o).toString(4);
      } else if (o instanceof JSONArray) {
        message = ((JSONArray) o).toString(4);
      } else {
        message = "";
      }
    } catch (JSONException e) {
      message = "";
      e.printStackTrace();
    }
    printBorder(level, tag, Border.TOP);
    // The header and the JSON are joined and split into lines, and each line is printed with the
    // side bar. The middle border goes before index 1, so only the first line sits above it.
    String[] lines = (logBody.toString() + lineSeparator + message).split(lineSeparator);
    for (int i = 0; i < lines.length; i++) {
      String line = lines[i];
      if (i == 1) {
        printBorder(level, tag, Border.MIDDEL);
      }
      printLong(level, tag, "\u2551 " + line + lineSeparator);
    }
    printBorder(level, tag, Border.BOTTOM);
  }

  /**
   * 返回对象(含数组)的可打印字符串
   *
   * @param object 对象
   * @return 对象字符串
   */
  public static String toPrintableString(Object object) {
    if (object == null) {
      return "null";
    }

    // Non-arrays use their own toString. Arrays do not override toString, so each primitive array
    // type needs its typed Arrays.toString overload.
    if (!object.getClass().isArray()) {
      return object.toString();
    }
    if (object instanceof boolean[]) {
      return Arrays.toString((boolean[]) object);
    }
    if (object instanceof byte[]) {
      return Arrays.toString((byte[]) object);
    }
    if (object instanceof char[]) {
      return Arrays.toString((char[]) object);
    }
    if (object instanceof short[]) {
      return Arrays.toString((short[]) object);
    }
    if (object instanceof int[]) {
      return Arrays.toString((int[]) object);
    }
    if (object instanceof long[]) {
      return Arrays.toString((long[]) object);
    }
    if (object instanceof float[]) {
      return Arrays.toString((float[]) object);
    }
    if (object instanceof double[]) {
      return Arrays.toString((double[]) object);
    }
    if (object instanceof Object[]) {
      // deepToString expands nested arrays, so {{1,2},{3}} becomes "[[1, 2], [3]]".
      return Arrays.deepToString((Object[]) object);
    }
    return "Couldn't find a correct type for the object";
  }
}
