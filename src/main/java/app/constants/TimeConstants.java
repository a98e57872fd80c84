/*
 * Millisecond counts for common time units, each built by multiplying the previous one.
 */
package app.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TimeConstants {

  public static final int MILLIS_PER_MILLI = 1;
  public static final int MILLIS_PER_SECOND = MILLIS_PER_MILLI * 1000;
  public static final int MILLIS_PER_MINUTE = MILLIS_PER_SECOND * 60;
  public static final int MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60;
  /**
   * 24 * 60 * 60 * 1000 = 86400000, well within int range.
   */
  public static final int MILLIS_PER_DAY = MILLIS_PER_HOUR * 24;

  @Retention(RetentionPolicy.SOURCE)
  public @interface TimeUnitDef {

  }

}
