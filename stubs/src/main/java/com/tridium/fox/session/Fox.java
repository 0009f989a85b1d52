// Stand-in for the Niagara host: the station's table of Fox sessions (Workbench connections) by id.
package com.tridium.fox.session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Fox
{
  public static FoxSession getSession(int id) { return sessions.get(id); }

  static void register(FoxSession s) { sessions.put(s.getRemoteId(), s); }

  private static final Map<Integer, FoxSession> sessions = new ConcurrentHashMap<>();
}
