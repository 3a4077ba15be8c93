/*
 * Interface pairing a flagged batch operation on indices with a lookup of an item's index.
 */
package unnamed;

public interface IndexHandler {

    void apply(boolean add, int[] indices);

    int indexOf(Object item);
}
