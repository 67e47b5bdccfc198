package com.prilaza.englishstarter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Permission name qualified by the application package.
   */
  public static final class permission {
    public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION="com.prilaza.englishstarter.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
  }
}
