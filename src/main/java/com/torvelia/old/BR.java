/*
 * Holds two int constants, tab as 1 and vm as 4.
 */
package com.torvelia.old;

public class BR {
  public static final int tab = 1;
  public static final int vm = 4;

  public BR() {
  }
}
