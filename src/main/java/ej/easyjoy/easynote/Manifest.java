/*
 * Holds the app's custom permission name as a string constant.
 */
package ej.easyjoy.easynote;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "ej.easyjoy.easynote.permission.C2D_MESSAGE";
    }
}
