/*
 * Holds the app's custom permission name as a string constant.
 */
package com.sollaro.app.driver;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.sollaro.app.driver.permission.JPUSH_MESSAGE";
  }
}
