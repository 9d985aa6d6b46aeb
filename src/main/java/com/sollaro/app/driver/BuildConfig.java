package com.sollaro.app.driver;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
