// Stand-in for the Niagara host: an absolute time, read in this machine's time zone.
package javax.baja.sys;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;

/**
 * This stub keeps only epoch milliseconds and reads every field in the machine's default zone,
 * whereas Niagara's BAbsTime carries its own time zone.
 */
public final class BAbsTime
  extends BSimple
{
  public static final Type TYPE = Sys.loadType(BAbsTime.class);

  public static final BAbsTime NULL = new BAbsTime(0);

  public static final BAbsTime DEFAULT = NULL;

  public static BAbsTime now() { return new BAbsTime(System.currentTimeMillis()); }

  public static BAbsTime make(int year, BMonth month, int day)
  {
    return new BAbsTime(LocalDate.of(year, month.getOrdinal() + 1, day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
  }

  private BAbsTime(long millis)
  {
    this.millis = millis;
    this.t = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault());
  }

  public int getYear() { return t.getYear(); }
  public BMonth getMonth() { return BMonth.make(t.getMonthValue() - 1); }
  public int getDay() { return t.getDayOfMonth(); }
  public int getHour() { return t.getHour(); }
  public int getMinute() { return t.getMinute(); }
  public int getSecond() { return t.getSecond(); }
  /** Sunday is ordinal 0. */
  public BWeekday getWeekday() { return BWeekday.make(t.getDayOfWeek().getValue() % 7); }

  public boolean isBefore(BAbsTime other) { return millis < other.millis; }

  public String toString() { return millis == 0 ? "null" : t.toLocalDateTime().toString(); }

  private final long millis;
  private final ZonedDateTime t;
}
