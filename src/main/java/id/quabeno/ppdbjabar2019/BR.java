/*
 * Assigns fixed integer ids 0 and 1 to the binding properties _all and mViewModel.
 */
package id.quabeno.ppdbjabar2019;

public class BR {
  public static final int _all = 0;

  public static final int mViewModel = 1;
}
