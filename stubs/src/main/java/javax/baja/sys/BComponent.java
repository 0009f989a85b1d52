// Stand-in for the Niagara host: a component with actions, topics, dynamic children, a lifecycle
// (running once under a started root) and events for whoever registered for them.
package javax.baja.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.baja.spy.SpyWriter;

public class BComponent
  extends BComplex
{
////////////////////////////////////////////////////////////////
// Slot factories
////////////////////////////////////////////////////////////////

  protected static Action newAction(int flags, BValue def, BFacets facets) { return new Action(flags, def, facets); }
  protected static Action newAction(int flags, BFacets facets) { return new Action(flags, null, facets); }
  protected static Topic newTopic(int flags, BFacets facets) { return new Topic(flags, facets); }

////////////////////////////////////////////////////////////////
// Actions and topics
////////////////////////////////////////////////////////////////

  /**
   * Runs the handler of the action: the doXxx method of this component taking
   * (arg, Context), (arg), (Context) or nothing; for an action that is a BAction
   * child, that child's invoke.
   */
  public BValue invoke(Action action, BValue arg, Context cx)
  {
    if (action.child != null) return action.child.invoke(this, arg);
    String h = "do" + Character.toUpperCase(action.name.charAt(0)) + action.name.substring(1);
    Method best = null;
    for (Method m : getClass().getMethods())
      if (m.getName().equals(h) && (best == null || m.getParameterCount() > best.getParameterCount())) best = m;
    if (best == null) throw new BajaException("no handler " + h + " on " + getType());
    Class<?>[] p = best.getParameterTypes();
    Object[] args = new Object[p.length];
    for (int i = 0; i < p.length; i++) args[i] = p[i] == Context.class ? cx : arg;
    try
    {
      Object r = best.invoke(this, args);
      return r instanceof BValue ? (BValue)r : null;
    }
    catch (InvocationTargetException e)
    {
      Throwable t = e.getCause();
      if (t instanceof RuntimeException) throw (RuntimeException)t;
      if (t instanceof Error) throw (Error)t;
      throw new BajaException(t);
    }
    catch (IllegalAccessException e)
    {
      throw new BajaException(e);
    }
  }

  /** The action slot of that name, frozen or a BAction child. */
  public Action getAction(String name)
  {
    Entry e;
    synchronized (this) { e = entries.get(name); }
    if (e == null) return null;
    if (e.slot instanceof Action) return (Action)e.slot;
    return e.value instanceof BAction ? new Action(name, (BAction)e.value) : null;
  }

  /**
   * Here a fired topic only reaches subscribers as an event, whereas in Niagara it also travels
   * along links to the slots of other components.
   */
  public void fire(Topic topic, BValue event, Context cx)
  {
    post(new BComponentEvent(BComponentEvent.TOPIC_FIRED, this, topic.name, event));
  }

////////////////////////////////////////////////////////////////
// Children
////////////////////////////////////////////////////////////////

  public Property add(String name, BValue value) { return add(name, value, 0); }

  public Property add(String name, BValue value, int flags)
  {
    Property p;
    synchronized (this)
    {
      checkLegal(value);
      if (name == null)
      {
        String base = value.getType().getTypeName();
        name = base;
        for (int i = 1; entries.containsKey(name); i++) name = base + i;
      }
      if (entries.containsKey(name)) throw new IllegalArgumentException("duplicate name " + name);
      p = new Property(flags, value, null);
      p.name = name;
      Entry e = new Entry(p, flags);
      e.value = adopt(name, value);
      entries.put(name, e);
    }
    if (running && value instanceof BComponent) ((BComponent)value).start();
    post(new BComponentEvent(BComponentEvent.PROPERTY_ADDED, this, name, value));
    return p;
  }

  public void remove(BValue value)
  {
    Entry found = null;
    synchronized (this)
    {
      for (Entry e : entries.values())
        if (e.value == value && !isFrozen(e.slot)) found = e;
      if (found == null) return;
      entries.remove(found.slot.name);
    }
    if (value instanceof BComponent) ((BComponent)value).stop();
    ((BComplex)value).parent = null;
    post(new BComponentEvent(BComponentEvent.PROPERTY_REMOVED, this, found.slot.name, value));
  }

  public void removeAll()
  {
    for (Entry e : entryList())
      if (!isFrozen(e.slot)) remove(e.value);
  }

////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////

  public boolean isRunning() { return running; }

  public boolean isMounted() { return parent != null || running; }

  public boolean isSubscribed() { return !subscribers.isEmpty(); }

  public void started() throws Exception { }

  public void stopped() throws Exception { }

  public void changed(Property p, Context cx) { }

  public boolean isParentLegal(BComponent parent) { return true; }

  public boolean isChildLegal(BComponent child) { return true; }

  /** Starts this component and, after it, the components below it (the station's start). */
  public final void start()
  {
    if (running) return;
    running = true;
    try { started(); }
    catch (Exception e) { e.printStackTrace(); }
    for (Object c : getChildren(BComponent.class)) ((BComponent)c).start();
  }

  /** Stops the components below this one, then this one. */
  public final void stop()
  {
    if (!running) return;
    for (Object c : getChildren(BComponent.class)) ((BComponent)c).stop();
    running = false;
    try { stopped(); }
    catch (Exception e) { e.printStackTrace(); }
  }

  /**
   * Leasing does nothing in this stub. In Niagara it subscribes the component for a limited time
   * so that its values stay current.
   */
  public void lease() { }
  public void lease(int depth) { }
  public void lease(int depth, long time) { }

  /**
   * This is always the local space in this stub, whereas in Niagara a proxy component reports the
   * remote space it was loaded into.
   */
  public BComponentSpace getComponentSpace() { return BComponentSpace.LOCAL; }

  public void spy(SpyWriter out) throws Exception { }

////////////////////////////////////////////////////////////////
// Events
////////////////////////////////////////////////////////////////

  /** Registers a receiver of this component's events (what a Workbench view does). */
  public final void subscribe(Consumer<BComponentEvent> s) { if (!subscribers.contains(s)) subscribers.add(s); }

  final void post(BComponentEvent event)
  {
    for (Consumer<BComponentEvent> s : subscribers) s.accept(event);
  }

  void valueChanged(Property p, BValue old, BValue v, Context cx)
  {
    if (running)
    {
      if (old instanceof BComponent) ((BComponent)old).stop();
      if (v instanceof BComponent) ((BComponent)v).start();
    }
    changed(p, cx);
    post(new BComponentEvent(BComponentEvent.PROPERTY_CHANGED, this, p.name, v));
  }

  void checkLegal(BValue v)
  {
    if (v instanceof BComponent && (!((BComponent)v).isParentLegal(this) || !isChildLegal((BComponent)v)))
      throw new IllegalArgumentException(v.getType() + " is not legal in " + getType());
  }

  private boolean isFrozen(Slot s)
  {
    for (Slot f : frozenSlots(getClass())) if (f == s) return true;
    return false;
  }

  public String toString()
  {
    return getName() == null ? getType().toString() : getName();
  }

  private volatile boolean running;
  private final List<Consumer<BComponentEvent>> subscribers = new CopyOnWriteArrayList<>();
}
