/*
 * Generated data binding identifiers; only the default entry is present.
 */
package com.renratia.church;

public class BR {
  public static final int _all = 0;
}
