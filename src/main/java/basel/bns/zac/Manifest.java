/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package basel.bns.zac;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="basel.bns.zac.permission.C2D_MESSAGE";
  }
}
