/*
 * Pairs two int arrays. They are either fresh zero-filled arrays of 23 and 14 entries, or the
 * caller's arrays stored by reference without copying.
 */
package unnamed;

final class PatchTable
{
    public int longBands[];
    public int shortBands[];

    public PatchTable()
    {
        this.longBands = new int[23];
        this.shortBands = new int[14];
    }

    public PatchTable(int[] longBands, int[] shortBands)
    {
        this.longBands = longBands;
        this.shortBands = shortBands;
    }
}
