// Stand-in for the Niagara host: a relative time in milliseconds.
package javax.baja.sys;

public final class BRelTime
  extends BSimple
{
  public static BRelTime make(long millis) { return new BRelTime(millis); }

  public static BRelTime makeMinutes(int minutes) { return new BRelTime(minutes * 60000L); }

  public static final BRelTime DEFAULT = make(0);

  private BRelTime(long millis) { this.millis = millis; }

  public long getMillis() { return millis; }

  public String toString() { return millis + "ms"; }

  private final long millis;
}
