// Stand-in for the Niagara host: a named log printing to the console the records at or above its severity.
package javax.baja.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Log
{
  public static final int TRACE = 0, MESSAGE = 1, WARNING = 2, ERROR = 3;

  public static Log getLog(String name) { return logs.computeIfAbsent(name, Log::new); }

  protected Log(String name) { this.name = name; }

  public void trace(String msg) { log(TRACE, msg, null); }
  public void message(String msg) { log(MESSAGE, msg, null); }
  public void error(String msg) { log(ERROR, msg, null); }
  public void error(String msg, Throwable t) { log(ERROR, msg, t); }

  public boolean isTraceOn() { return severity <= TRACE; }

  public int getSeverity() { return severity; }

  public void setSeverity(int severity) { this.severity = severity; }

  private void log(int level, String msg, Throwable t)
  {
    if (level < severity) return;
    System.out.println(name + ": " + msg);
    if (t != null) t.printStackTrace(System.out);
  }

  private static final Map<String, Log> logs = new ConcurrentHashMap<>();
  private final String name;
  private volatile int severity = ERROR;
}
