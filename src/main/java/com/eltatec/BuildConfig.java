package com.eltatec;

public final class BuildConfig {
  /** The root check stays on in every build. */
  public static final boolean SKIP_ROOT_CHECK = false;

  private BuildConfig() {}
}
