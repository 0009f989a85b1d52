// Stand-in for the Niagara host: a value made of slots. The frozen slots are the public static
// final Property/Action/Topic fields of the class and its superclasses, named by their fields.
package javax.baja.sys;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BComplex
  extends BValue
{
////////////////////////////////////////////////////////////////
// Slot factories
////////////////////////////////////////////////////////////////

  protected static Property newProperty(int flags, int def, BFacets facets) { return new Property(flags, BInteger.make(def), facets); }
  protected static Property newProperty(int flags, boolean def, BFacets facets) { return new Property(flags, BBoolean.make(def), facets); }
  protected static Property newProperty(int flags, double def, BFacets facets) { return new Property(flags, BDouble.make(def), facets); }
  protected static Property newProperty(int flags, String def, BFacets facets) { return new Property(flags, BString.make(def), facets); }
  protected static Property newProperty(int flags, BValue def, BFacets facets) { return new Property(flags, def, facets); }

////////////////////////////////////////////////////////////////
// Construction
////////////////////////////////////////////////////////////////

  protected BComplex()
  {
    for (Slot s : frozenSlots(getClass()))
    {
      Entry e = new Entry(s, s.flags);
      if (s instanceof Property) e.value = adopt(s.name, ((Property)s).def.newCopy());
      entries.put(s.name, e);
    }
  }

  public BValue newCopy()
  {
    try
    {
      Constructor<?> c = getClass().getDeclaredConstructor();
      c.setAccessible(true);
      BComplex copy = (BComplex)c.newInstance();
      for (Entry e : entryList())
      {
        if (!(e.slot instanceof Property)) continue;
        Entry ce = copy.entries.get(e.slot.name);
        if (ce != null && ce.slot == e.slot)
        {
          ce.value = copy.adopt(e.slot.name, e.value.newCopy());
          ce.flags = e.flags;
        }
        else if (copy instanceof BComponent)
          ((BComponent)copy).add(e.slot.name, e.value.newCopy(), e.flags);
      }
      return copy;
    }
    catch (ReflectiveOperationException x)
    {
      throw new BajaException("cannot copy " + getType(), x);
    }
  }

////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  public BValue get(Property p) { return entry(p).value; }

  public void set(Property p, BValue v, Context cx)
  {
    BValue old;
    synchronized (this)
    {
      Entry e = entry(p);
      old = e.value;
      if (old == v) return;
      checkLegal(v);
      e.value = adopt(p.name, v);
    }
    if (old instanceof BComplex) ((BComplex)old).parent = null;
    valueChanged(p, old, v, cx);
  }

  public int getInt(Property p) { return ((BNumber)get(p)).getInt(); }
  public void setInt(Property p, int v, Context cx) { set(p, BInteger.make(v), cx); }
  public boolean getBoolean(Property p) { return ((BBoolean)get(p)).getBoolean(); }
  public void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }
  public double getDouble(Property p) { return ((BNumber)get(p)).getDouble(); }
  public void setDouble(Property p, double v, Context cx) { set(p, BDouble.make(v), cx); }
  public String getString(Property p) { return ((BString)get(p)).getString(); }
  public void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }

////////////////////////////////////////////////////////////////
// Tree
////////////////////////////////////////////////////////////////

  public BComplex getParent() { return parent; }

  public String getName() { return name; }

  /** The property values that are instances of the class, as an array of that class. */
  public Object[] getChildren(Class<?> cls)
  {
    List<Object> out = new ArrayList<>();
    for (Entry e : entryList())
      if (cls.isInstance(e.value)) out.add(e.value);
    return out.toArray((Object[])Array.newInstance(cls, out.size()));
  }

  public BFacets getSlotFacets(Slot s) { return entry(s).slot.facets; }

  public int getFlags(Slot s) { return entry(s).flags; }

  public void setFlags(Slot s, int flags) { entry(s).flags = flags; }

////////////////////////////////////////////////////////////////
// Implementation
////////////////////////////////////////////////////////////////

  /** Hook for components: a property value was replaced. */
  void valueChanged(Property p, BValue old, BValue v, Context cx) { }

  /** Hook for components: a component value must accept its new parent. */
  void checkLegal(BValue v) { }

  /**
   * Takes the value over even when it already has a parent, whereas Niagara rejects an already
   * parented complex with AlreadyParentedException.
   */
  final BValue adopt(String slotName, BValue v)
  {
    if (v instanceof BComplex)
    {
      ((BComplex)v).parent = this;
      ((BComplex)v).name = slotName;
    }
    return v;
  }

  final synchronized List<Entry> entryList() { return new ArrayList<>(entries.values()); }

  final synchronized Entry entry(Slot s)
  {
    Entry e = entries.get(s.name);
    if (e == null || e.slot != s) throw new IllegalArgumentException(s + " is not a slot of " + getType());
    return e;
  }

  static Slot[] frozenSlots(Class<?> cls)
  {
    Slot[] cached = frozen.get(cls);
    if (cached != null) return cached;
    List<Slot> list = new ArrayList<>();
    Class<?> sup = cls.getSuperclass();
    if (BComplex.class.isAssignableFrom(sup)) list.addAll(List.of(frozenSlots(sup)));
    for (Field f : cls.getDeclaredFields())
    {
      int m = f.getModifiers();
      if (!Modifier.isStatic(m) || !Modifier.isPublic(m) || !Modifier.isFinal(m) || !Slot.class.isAssignableFrom(f.getType())) continue;
      try
      {
        Slot s = (Slot)f.get(null);
        if (s.name == null) s.name = f.getName();
        list.add(s);
      }
      catch (IllegalAccessException e)
      {
        throw new BajaException(e);
      }
    }
    Slot[] slots = list.toArray(new Slot[0]);
    frozen.put(cls, slots);
    return slots;
  }

  static final class Entry
  {
    Entry(Slot slot, int flags) { this.slot = slot; this.flags = flags; }
    final Slot slot;
    BValue value;
    int flags;
  }

  private static final Map<Class<?>, Slot[]> frozen = new ConcurrentHashMap<>();

  final LinkedHashMap<String, Entry> entries = new LinkedHashMap<>();
  BComplex parent;
  String name;
}
