/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package id.quabeno.ppdbjabar2019;

public class DataBindingInfo {
}
