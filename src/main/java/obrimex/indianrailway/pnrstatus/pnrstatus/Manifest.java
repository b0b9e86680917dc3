/*
 * Exposes the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package obrimex.indianrailway.pnrstatus.pnrstatus;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "obrimex.indianrailway.pnrstatus.permission.C2D_MESSAGE";
    }
}
