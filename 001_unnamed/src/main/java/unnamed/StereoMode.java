/*
 * Value type for a mode number from 0 to 3, compared by that number. The static block constructs
 * one instance for each number, and DEFAULT holds mode 0.
 */
package unnamed;

public final class StereoMode
{

    public static final StereoMode DEFAULT;
    private int value;

    static
    {
        new StereoMode(1);
        new StereoMode(2);
        DEFAULT = new StereoMode(0);
        new StereoMode(3);
    }

    private StereoMode(int i)
    {
        value = i;
        // Numbers outside 0 to 3 throw IllegalArgumentException. value is assigned before this
        // check.
        if (i < 0 || i > 3)
        {
            throw new IllegalArgumentException((new LongStringDecoder(new long[] {
                    6607531481296328935L, 3709132040832202023L
                })).toString());
        }
        else
        {
            return;
        }
    }

    /**
     * True only for another StereoMode with the same number; null and other types give false.
     * hashCode returns that number, so equal modes hash alike.
     */
    public final boolean equals(Object obj)
    {
        boolean flag = false;
        if (obj instanceof StereoMode)
        {
            StereoMode verbosityLevel = (StereoMode)obj;
            flag = value == verbosityLevel.value;
        }
        return flag;
    }

    public final int hashCode()
    {
        return value;
    }

}
