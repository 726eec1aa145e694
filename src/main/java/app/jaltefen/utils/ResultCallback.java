package app.jaltefen.utils;

/**
 * One-method callback. The caller and the implementer agree on the type of the result.
 */
public interface ResultCallback {
  // Method to handle the result
  void apply(Object result);
}
