package com.garrerex.dict.Interface;

/**
 * Reflective access to android.os.SystemProperties. Every getter falls back instead of throwing.
 */
public class SystemProperties {
  /**
   * This is null when the class is absent. Each getter then hits a NullPointerException, and its
   * catch turns that into the fallback.
   */
  private static final Class<?> SP = getSystemPropertiesClass();

  private SystemProperties() {
    // Blocks instantiation, even through reflection.
    throw new AssertionError("no instances");
  }

  /**
   * @param key The key to lookup.
   * @return an empty string if not found, null if the lookup fails.
   */
  public static String get(String key) {
    try {
      return (String) SP.getMethod("get", String.class).invoke(null, key);
    } catch (Exception ex) {
      return null;
    }
  }

  /**
   * @param key The key to lookup.
   * @param def A default value to return.
   * @return "def" if not found.
   */
  public static String get(String key, String def) {
    // A failed call also returns def, so a failure cannot be told apart from a missing key.
    try {
      return (String) SP.getMethod("get", String.class, String.class).invoke(null, key, def);
    } catch (Exception ex) {
      return def;
    }
  }

  /**
   * @param key The key to lookup.
   * @param def A default value to return.
   * @return "def" if not found.
   */
  public static boolean getBoolean(String key, boolean def) {
    try {
      return (boolean) SP.getMethod("getBoolean", String.class, boolean.class).
        invoke(null, key, def);
    } catch (Exception ex) {
      return def;
    }
  }

  /**
   * @param key The key to lookup.
   * @param def A default value to return.
   * @return "def" if not found.
   */
  public static int getInt(String key, int def) {
    try {
      return (int) SP.getMethod("getInt", String.class, int.class).
        invoke(null, key, def);
    } catch (Exception ex) {
      return def;
    }
  }

  /**
   * @param key The key to lookup.
   * @param def A default value to return.
   * @return "def" if not found.
   */
  public static long getLong(String key, long def) {
    try {
      return (long) SP.getMethod("getLong", String.class, long.class).
        invoke(null, key, def);
    } catch (Exception ex) {
      return def;
    }
  }

  private static Class<?> getSystemPropertiesClass() {
    try {
      return Class.forName("android.os.SystemProperties");
    } catch (ClassNotFoundException e) {
      return null;
    }
  }

}
