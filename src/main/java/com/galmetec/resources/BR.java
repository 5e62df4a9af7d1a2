/*
 * Exposes one public constant, firstPropertyId, fixed at compile time to 1.
 */
package com.galmetec.resources;

public class BR {
  public static final int firstPropertyId = 1;
}
