/*
 * Declares an empty class with no fields or methods.
 */
package ej.easyfone.easynote.common;

public class EasyNoteFingerPrint {
}
