// Stand-in for the Niagara host: status flags of a value (ok, down, fault, stale, overridden).
package javax.baja.status;

import javax.baja.sys.BSimple;

public final class BStatus
  extends BSimple
{
  /**
   * Only these four flags exist here, while Niagara's status also has disabled, alarm, unacked
   * alarm and null flags.
   */
  public static final int DOWN = 1, FAULT = 2, STALE = 4, OVERRIDDEN = 8;

  public static final BStatus ok = new BStatus(0);
  public static final BStatus down = new BStatus(DOWN);
  public static final BStatus fault = new BStatus(FAULT);
  public static final BStatus stale = new BStatus(STALE);
  public static final BStatus overridden = new BStatus(OVERRIDDEN);
  public static final BStatus DEFAULT = ok;

  public static BStatus make(int bits) { return bits == 0 ? ok : new BStatus(bits); }

  public static BStatus makeOverridden(BStatus s, boolean set) { return make(set ? s.bits | OVERRIDDEN : s.bits & ~OVERRIDDEN); }

  private BStatus(int bits) { this.bits = bits; }

  public int getBits() { return bits; }
  public boolean isOk() { return bits == 0; }
  public boolean isDown() { return (bits & DOWN) != 0; }
  public boolean isFault() { return (bits & FAULT) != 0; }
  public boolean isOverridden() { return (bits & OVERRIDDEN) != 0; }

  public boolean equals(Object o) { return o instanceof BStatus && ((BStatus)o).bits == bits; }

  public int hashCode() { return bits; }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    String[] names = { "down", "fault", "stale", "overridden" };
    for (int i = 0; i < names.length; i++)
      if ((bits & 1 << i) != 0) sb.append(sb.length() == 0 ? "" : ",").append(names[i]);
    return "{" + (bits == 0 ? "ok" : sb) + "}";
  }

  private final int bits;
}
