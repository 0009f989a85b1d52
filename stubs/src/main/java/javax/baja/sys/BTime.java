// Stand-in for the Niagara host: a time of day.
package javax.baja.sys;

public final class BTime
  extends BSimple
{
  public static final Type TYPE = Sys.loadType(BTime.class);

  public static BTime make(int hour, int minute, int second) { return new BTime(hour, minute, second); }

  public static final BTime DEFAULT = make(0, 0, 0);

  private BTime(int hour, int minute, int second) { this.hour = hour; this.minute = minute; this.second = second; }

  public int getHour() { return hour; }
  public int getMinute() { return minute; }
  public int getSecond() { return second; }

  public String toString() { return String.format("%02d:%02d:%02d", hour, minute, second); }

  private final int hour, minute, second;
}
