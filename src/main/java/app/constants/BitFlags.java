/*
 * Four int constants, each with just one bit set, at positions 0, 10, 20 and 30.
 */
package app.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BitFlags {

  @Retention(RetentionPolicy.SOURCE)
  public @interface FlagDef {}

  public static final int FLAG_BIT_0 = 1 << 0;
  public static final int FLAG_BIT_10 = 1 << 10;
  public static final int FLAG_BIT_20 = 1 << 20;
  /**
   * Equals 1073741824, still positive.
   */
  public static final int FLAG_BIT_30 = 1 << 30;
}
