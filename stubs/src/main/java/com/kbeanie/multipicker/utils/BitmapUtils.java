// Replacement for kbeanie multipicker's BitmapUtils (served 1.1.31 lacks what this app calls): the app only extends it.
package com.kbeanie.multipicker.utils;

public class BitmapUtils {
}
