// Stand-in for the Niagara host: the messages a job logged.
package javax.baja.job;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class JobLog
{
  public void message(String msg) { items.add(msg); }

  public String toString() { return String.join("\n", items); }

  private final List<String> items = new CopyOnWriteArrayList<>();
}
