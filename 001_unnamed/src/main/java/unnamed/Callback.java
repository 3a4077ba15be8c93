/*
 * Declares an integer value that can be read, set, and given a minimum and maximum.
 */
package unnamed;

public interface Callback {

  // ==================================================
  // getter

  int getValue();

  // ==================================================
  // setters

  void setRange(int min, int max);

  void setValue(int l);
}
