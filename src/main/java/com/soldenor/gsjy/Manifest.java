package com.soldenor.gsjy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest { 
  public static final class permission {
    /**
     * Fully qualified permission name; it must match the permission declared in the app manifest.
     */
    public static final String JPUSH_MESSAGE="com.soldenor.gsjy.permission.JPUSH_MESSAGE";
  }
}
