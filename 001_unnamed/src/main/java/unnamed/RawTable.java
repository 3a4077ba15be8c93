/*
 * Holds 23 ints and a 3 by 13 int table, all zero after construction.
 */
package unnamed;

final class RawTable
{
    public int bandLimits[] = new int[23];
    public int table[][] = new int[3][13];

    public RawTable()
    {
    }
}
