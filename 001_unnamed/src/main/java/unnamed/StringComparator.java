/*
 * Orders entries of the inherited items array by natural String order, referring to them by index.
 */
package unnamed;

final class StringComparator
  extends MergeSorter
{
  @Override
  public final int compare(int left, int right)
  {
    return ((String)items[left]).compareTo((String)items[right]);
  }
}
