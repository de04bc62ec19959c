/*
 * Declares an empty package-private class with no fields or methods.
 */
package yuku.perekammp3.locale.ac;

class LocaleMarker {}
