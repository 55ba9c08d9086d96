/*
 * Holds one permission name, scoped to the app's package, as a constant.
 */
package com.belnebex.rulesapp;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.belnebex.rulesapp.permission.C2D_MESSAGE";
  }
}
