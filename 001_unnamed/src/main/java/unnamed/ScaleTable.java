/*
 * Built from a Layer3Decoder and two int band arrays; it declares no fields or methods.
 */
package unnamed;

final class ScaleTable
{
    public ScaleTable(Layer3Decoder decoder, int[] longBands, int[] shortBands)
    {
    }
}
