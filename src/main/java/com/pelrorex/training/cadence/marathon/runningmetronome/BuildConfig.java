package com.pelrorex.training.cadence.marathon.runningmetronome;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelrorex.training.cadence.marathon.runningmetronome";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "@string/version_no";
  public static final int VERSION_CODE = 36;
}
