/*
 * Holds one mutable public string label with no accessors.
 */
package data.model;

public class TextHolder {
    public String label;
}
