/*
 * Returns the given time stamp unchanged, ignoring the clock argument entirely.
 */
package app.transform;

import time.TimeSource;

/**
 * Identity time converter.
 */
public class IdentityConverter implements Converter {
  @Override
  public long convert(TimeSource currentClock, long existingVideoUs) {
    return existingVideoUs;
  }
}
