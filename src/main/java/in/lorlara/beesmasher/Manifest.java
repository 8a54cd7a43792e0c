/*
 * Holds one permission name as a string constant in a nested class.
 */
package in.lorlara.beesmasher;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "in.lorlara.beesmasher.permission.C2D_MESSAGE";
    }
}
