package app.transform;

import time.TimeSource;

/**
 * Handles the conversion of a time stamp to a new time.
 */
public interface Converter {
  /**
   * Converts a time stamp to a new time.
   *
   * @param currentClock used for this conversion/call.
   * @param videoTimeUs The time stamp to convert.
   * @return Converted new time stamp.
   */
  long convert(TimeSource currentClock, long videoTimeUs);
}
