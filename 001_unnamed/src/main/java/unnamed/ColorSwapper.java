/*
 * Recolors the pixels of a BufferedImage in place by matching them exactly against twelve fixed
 * RGB keys, each paired with a lighter variant, and brightens or darkens rectangular regions by
 * the same per-channel step of 0x1E. Each remap method walks the whole image once, reads each
 * pixel, tests it against an ordered chain of source keys and writes the paired target key,
 * keeping the pixel's alpha byte. Because the region methods use the same 0x1E step, brightening a
 * base key pixel gives exactly the lighter variant the remap chains also test. The methods share
 * only the static key arrays, which nothing here writes after initialization, and an
 * ArrayIndexOutOfBoundsException inside a pass is caught and passed to ErrorLog.logMessage rather
 * than thrown.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Holds only static members; callers pass the image to change and get nothing back, since every
 * method edits the given image directly.
 */
public final class ColorSwapper {

    // Each key also has a lighter variant with every channel raised by 0x1E; both are remapped together.
    private static final int[] colorKeyM = {0x630000, 0x4200, 0x21};
    private static final int[] colorKeyN = {0x900000, 0x6000, 0x30};
    /**
     * O, P, U and V are grays with equal channels, and their lighter variants stay gray; O light
     * is 0x3d3d3d.
     */
    private static final int[] colorKeyO = {0x1f0000, 0x1f00, 0x1f};
    private static final int[] colorKeyP = {0x3c0000, 0x3c00, 0x3c};
    private static final int[] colorKeyQ = {0x5a0000, 0x1f00, 0x1f};
    private static final int[] colorKeyR = {0x780000, 0x3c00, 0x3c};
    private static final int[] colorKeyS = {0xc80000, 0x9000, 0x38};
    /**
     * This key holds the largest channel value in the table, 0xe1; its lighter red is 0xe10000 +
     * 0x1E0000 = 0xff0000, so every lighter variant still fits in its own byte and never carries
     * into the next channel.
     */
    private static final int[] colorKeyT = {0xe10000, 0xa000, 0x40};
    private static final int[] colorKeyU = {0x6f0000, 0x6f00, 0x6f};
    private static final int[] colorKeyV = {0x8c0000, 0x8c00, 0x8c};
    private static final int[] colorKeyW = {0x8c0000, 0x6f00, 0x6f};
    private static final int[] colorKeyX = {0xaa0000, 0x8c00, 0x8c};

    /**
     * Shifting each stored channel back down gives the 0 to 255 values the Color constructor
     * takes; for colorKeyM that is 0x630000 >>> 16 = 99, 0x4200 >>> 8 = 66 and 0x21 = 33, so
     * colorOne is (99, 66, 33). The constants follow the key arrays in declaration order, M
     * through X, and hold only the base colors, not the lighter variants.
     */
    public static final Color colorOne = new Color(colorKeyM[0] >>> 16, colorKeyM[1] >>> 8, colorKeyM[2]);
    public static final Color colorTwo = new Color(colorKeyN[0] >>> 16, colorKeyN[1] >>> 8, colorKeyN[2]);
    public static final Color colorThree = new Color(colorKeyO[0] >>> 16, colorKeyO[1] >>> 8, colorKeyO[2]);
    public static final Color colorFour = new Color(colorKeyP[0] >>> 16, colorKeyP[1] >>> 8, colorKeyP[2]);
    public static final Color colorFive = new Color(colorKeyQ[0] >>> 16, colorKeyQ[1] >>> 8, colorKeyQ[2]);
    public static final Color colorSix = new Color(colorKeyR[0] >>> 16, colorKeyR[1] >>> 8, colorKeyR[2]);
    public static final Color colorSeven = new Color(colorKeyS[0] >>> 16, colorKeyS[1] >>> 8, colorKeyS[2]);
    public static final Color colorEight = new Color(colorKeyT[0] >>> 16, colorKeyT[1] >>> 8, colorKeyT[2]);
    public static final Color colorNine = new Color(colorKeyU[0] >>> 16, colorKeyU[1] >>> 8, colorKeyU[2]);
    public static final Color colorTen = new Color(colorKeyV[0] >>> 16, colorKeyV[1] >>> 8, colorKeyV[2]);
    public static final Color colorEleven = new Color(colorKeyW[0] >>> 16, colorKeyW[1] >>> 8, colorKeyW[2]);
    public static final Color colorTwelve = new Color(colorKeyX[0] >>> 16, colorKeyX[1] >>> 8, colorKeyX[2]);


    /**
     * Moves six base keys, and their lighter variants, to a paired key: M to N, S to T, O to P, U
     * to V, Q to R and W to X. No branch tests any of the six targets, and each pixel is visited
     * once, so a pixel just rewritten is not matched again in the same pass. Pixels that match no
     * key are left as they are; revertColorsSetA holds the opposite pairs.
     */
    public static void remapColorsSetA(BufferedImage bufferedImage) {

        // Width and height bound the loops, so every coordinate passed to getRGB and setRGB in
        // this pass lies inside the image.
        int imageWidth = bufferedImage.getWidth();
        int imageHeight = bufferedImage.getHeight();

        int currentPixel;

        // The try wraps the whole scan, so an ArrayIndexOutOfBoundsException ends the pass at that
        // pixel; pixels already rewritten keep their new colors and the method returns normally
        // after logging.
        try {
            // The scan goes column by column, x outer and y inner; the order does not change the
            // result because each pixel is decided only from its own value.
            for (int x = 0; x < imageWidth; x++) {
                for (int y = 0; y < imageHeight; y++) {

                    // getRGB returns the pixel as a packed ARGB int in the default sRGB model,
                    // with alpha in the top byte; for an image without alpha that byte reads as
                    // 0xff.
                    currentPixel = bufferedImage.getRGB(x, y);

                    // A pixel matches only when all three channels equal the key exactly; masking
                    // each channel in place lets the shifted key entries be compared without
                    // further shifts, and none of the three tests looks at the alpha byte.
                    if (
                            (currentPixel & 0xff0000) == colorKeyM[0] &&
                            (currentPixel & 0xff00) == colorKeyM[1] &&
                            (currentPixel & 0xff) == colorKeyM[2]
                    ) {
                        // The alpha byte is taken from the source pixel and the three target
                        // channels are ORed in; an opaque M pixel 0xff634221 is written back as
                        // 0xff906030.
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyN[0] | colorKeyN[1] | colorKeyN[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyM[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyM[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyM[2] + 0x1E
                    ) {
                        // The lighter match is the key plus 0x1E in every channel, and the written
                        // color is the target plus the same step; an M-light pixel 0x81603f
                        // becomes N-light 0xae7e4e, so the light and dark shades stay distinct
                        // after the remap.
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyN[0] + 0x1E0000) | (colorKeyN[1] + 0x1E00) | (colorKeyN[2] + 0x1E));
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyS[0] &&
                            (currentPixel & 0xff00) == colorKeyS[1] &&
                            (currentPixel & 0xff) == colorKeyS[2]
                    ) {
                        // No two colors tested in this chain are equal, base or lighter, so a
                        // pixel can satisfy at most one branch and the order of the branches does
                        // not change the outcome.
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyT[0] | colorKeyT[1] | colorKeyT[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyS[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyS[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyS[2] + 0x1E
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyT[0] + 0x1E0000) | (colorKeyT[1] + 0x1E00) | (colorKeyT[2] + 0x1E));
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyO[0] &&
                            (currentPixel & 0xff00) == colorKeyO[1] &&
                            (currentPixel & 0xff) == colorKeyO[2]
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyP[0] | colorKeyP[1] | colorKeyP[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyO[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyO[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyO[2] + 0x1E
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyP[0] + 0x1E0000) | (colorKeyP[1] + 0x1E00) | (colorKeyP[2] + 0x1E));
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyU[0] &&
                            (currentPixel & 0xff00) == colorKeyU[1] &&
                            (currentPixel & 0xff) == colorKeyU[2]
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyV[0] | colorKeyV[1] | colorKeyV[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyU[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyU[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyU[2] + 0x1E
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyV[0] + 0x1E0000) | (colorKeyV[1] + 0x1E00) | (colorKeyV[2] + 0x1E));
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyQ[0] &&
                            (currentPixel & 0xff00) == colorKeyQ[1] &&
                            (currentPixel & 0xff) == colorKeyQ[2]
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyR[0] | colorKeyR[1] | colorKeyR[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyQ[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyQ[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyQ[2] + 0x1E
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyR[0] + 0x1E0000) | (colorKeyR[1] + 0x1E00) | (colorKeyR[2] + 0x1E));
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyW[0] &&
                            (currentPixel & 0xff00) == colorKeyW[1] &&
                            (currentPixel & 0xff) == colorKeyW[2]
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyX[0] | colorKeyX[1] | colorKeyX[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyW[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyW[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyW[2] + 0x1E
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyX[0] + 0x1E0000) | (colorKeyX[1] + 0x1E00) | (colorKeyX[2] + 0x1E));
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException IOOBE) {
            // The LongStringDecoder built from the long array is turned into a string by the
            // concatenation and joined with the exception text; the combined message goes to
            // ErrorLog.logMessage, and nothing is rethrown to the caller.
            ErrorLog.logMessage(new LongStringDecoder(new long[]{
                2023106119211442739L, 5634766623484189490L, 8637545743823669650L, -6387853055447926697L, -6260982603165659003L
            }) + IOOBE.toString());
        }
    }

    /**
     * Applies the opposite pairs of remapColorsSetA: N to M, T to S, P to O, V to U, R to Q and X
     * to W, each with its lighter variant. Running it after remapColorsSetA restores the original
     * keys, but a pixel that already held one of these six targets before the first pass is also
     * turned back, since the image keeps no record of which pixels were changed.
     */
    public static void revertColorsSetA(BufferedImage bufferedImage) {

        int imageWidth = bufferedImage.getWidth();
        int imageHeight = bufferedImage.getHeight();

        int currentPixel;

        try {
            for (int x = 0; x < imageWidth; x++) {
                for (int y = 0; y < imageHeight; y++) {

                    currentPixel = bufferedImage.getRGB(x, y);

                    // The tests mirror those of remapColorsSetA with source and target exchanged,
                    // so a pixel written there as N is matched here first and written back as M.
                    if (
                            (currentPixel & 0xff0000) == colorKeyN[0] &&
                            (currentPixel & 0xff00) == colorKeyN[1] &&
                            (currentPixel & 0xff) == colorKeyN[2]
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyM[0] | colorKeyM[1] | colorKeyM[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyN[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyN[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyN[2] + 0x1E
                    ) {
                        // Light N, 0xae7e4e, goes back to light M, 0x81603f, by the same 0x1E
                        // offset applied to the other key.
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyM[0] + 0x1E0000) | (colorKeyM[1] + 0x1E00) | (colorKeyM[2] + 0x1E));
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyT[0] &&
                            (currentPixel & 0xff00) == colorKeyT[1] &&
                            (currentPixel & 0xff) == colorKeyT[2]
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyS[0] | colorKeyS[1] | colorKeyS[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyT[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyT[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyT[2] + 0x1E
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyS[0] + 0x1E0000) | (colorKeyS[1] + 0x1E00) | (colorKeyS[2] + 0x1E));
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyP[0] &&
                            (currentPixel & 0xff00) == colorKeyP[1] &&
                            (currentPixel & 0xff) == colorKeyP[2]
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyO[0] | colorKeyO[1] | colorKeyO[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyP[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyP[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyP[2] + 0x1E
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyO[0] + 0x1E0000) | (colorKeyO[1] + 0x1E00) | (colorKeyO[2] + 0x1E));
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyV[0] &&
                            (currentPixel & 0xff00) == colorKeyV[1] &&
                            (currentPixel & 0xff) == colorKeyV[2]
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyU[0] | colorKeyU[1] | colorKeyU[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyV[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyV[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyV[2] + 0x1E
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyU[0] + 0x1E0000) | (colorKeyU[1] + 0x1E00) | (colorKeyU[2] + 0x1E));
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyR[0] &&
                            (currentPixel & 0xff00) == colorKeyR[1] &&
                            (currentPixel & 0xff) == colorKeyR[2]
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyQ[0] | colorKeyQ[1] | colorKeyQ[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyR[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyR[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyR[2] + 0x1E
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyQ[0] + 0x1E0000) | (colorKeyQ[1] + 0x1E00) | (colorKeyQ[2] + 0x1E));
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyX[0] &&
                            (currentPixel & 0xff00) == colorKeyX[1] &&
                            (currentPixel & 0xff) == colorKeyX[2]
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyW[0] | colorKeyW[1] | colorKeyW[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyX[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyX[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyX[2] + 0x1E
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyW[0] + 0x1E0000) | (colorKeyW[1] + 0x1E00) | (colorKeyW[2] + 0x1E));
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException IOOBE) {
            // Handled as in the other passes, with its own array for the message; the scan stops
            // at the failing pixel and earlier changes remain.
            ErrorLog.logMessage(new LongStringDecoder(new long[]{
                4047238982960134566L, -4264377368771182289L, 6543732878911957156L, 4605739630926913955L, 4082190069432801433L, 2449913475687158307L
            }) + IOOBE.toString());
        }
    }

    /**
     * Maps eight source keys onto four targets: N and R to P, T and X to V, M and Q to O, S and W
     * to U, each lighter variant to the lighter target. Because two sources share each target, no
     * single table can undo it: a P pixel afterwards may have been N, R or already P. The four
     * targets O, P, U and V are exactly the colors remapColorsDirectional reads.
     */
    public static void remapColorsSetB(BufferedImage bufferedImage) {

        int imageWidth = bufferedImage.getWidth();
        int imageHeight = bufferedImage.getHeight();

        int currentPixel;

        try {
            for (int x = 0; x < imageWidth; x++) {
                for (int y = 0; y < imageHeight; y++) {

                    currentPixel = bufferedImage.getRGB(x, y);

                    // N and T lead the chain here; they are targets written by remapColorsSetA,
                    // while M and S further down are its sources.
                    if (
                            (currentPixel & 0xff0000) == colorKeyN[0] &&
                            (currentPixel & 0xff00) == colorKeyN[1] &&
                            (currentPixel & 0xff) == colorKeyN[2]
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyP[0] | colorKeyP[1] | colorKeyP[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyN[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyN[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyN[2] + 0x1E
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyP[0] + 0x1E0000) | (colorKeyP[1] + 0x1E00) | (colorKeyP[2] + 0x1E));
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyT[0] &&
                            (currentPixel & 0xff00) == colorKeyT[1] &&
                            (currentPixel & 0xff) == colorKeyT[2]
                    ) {
                        // T becomes V; X below is sent to V as well, so both end as the same
                        // color.
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyV[0] | colorKeyV[1] | colorKeyV[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyT[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyT[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyT[2] + 0x1E
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyV[0] + 0x1E0000) | (colorKeyV[1] + 0x1E00) | (colorKeyV[2] + 0x1E));
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyM[0] &&
                            (currentPixel & 0xff00) == colorKeyM[1] &&
                            (currentPixel & 0xff) == colorKeyM[2]
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyO[0] | colorKeyO[1] | colorKeyO[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyM[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyM[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyM[2] + 0x1E
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyO[0] + 0x1E0000) | (colorKeyO[1] + 0x1E00) | (colorKeyO[2] + 0x1E));
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyS[0] &&
                            (currentPixel & 0xff00) == colorKeyS[1] &&
                            (currentPixel & 0xff) == colorKeyS[2]
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyU[0] | colorKeyU[1] | colorKeyU[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyS[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyS[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyS[2] + 0x1E
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyU[0] + 0x1E0000) | (colorKeyU[1] + 0x1E00) | (colorKeyU[2] + 0x1E));
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyR[0] &&
                            (currentPixel & 0xff00) == colorKeyR[1] &&
                            (currentPixel & 0xff) == colorKeyR[2]
                    ) {
                        // R shares the target P with N above; once written, N and R pixels can no
                        // longer be told apart.
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyP[0] | colorKeyP[1] | colorKeyP[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyR[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyR[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyR[2] + 0x1E
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyP[0] + 0x1E0000) | (colorKeyP[1] + 0x1E00) | (colorKeyP[2] + 0x1E));
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyX[0] &&
                            (currentPixel & 0xff00) == colorKeyX[1] &&
                            (currentPixel & 0xff) == colorKeyX[2]
                    ) {
                        // X joins T in going to V, and its lighter variant joins T's lighter
                        // variant in going to lighter V.
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyV[0] | colorKeyV[1] | colorKeyV[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyX[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyX[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyX[2] + 0x1E
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyV[0] + 0x1E0000) | (colorKeyV[1] + 0x1E00) | (colorKeyV[2] + 0x1E));
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyQ[0] &&
                            (currentPixel & 0xff00) == colorKeyQ[1] &&
                            (currentPixel & 0xff) == colorKeyQ[2]
                    ) {
                        // Q goes to O, as M does above, keeping the pattern of two sources per
                        // target.
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyO[0] | colorKeyO[1] | colorKeyO[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyQ[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyQ[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyQ[2] + 0x1E
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyO[0] + 0x1E0000) | (colorKeyO[1] + 0x1E00) | (colorKeyO[2] + 0x1E));
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyW[0] &&
                            (currentPixel & 0xff00) == colorKeyW[1] &&
                            (currentPixel & 0xff) == colorKeyW[2]
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyU[0] | colorKeyU[1] | colorKeyU[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyW[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyW[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyW[2] + 0x1E
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyU[0] + 0x1E0000) | (colorKeyU[1] + 0x1E00) | (colorKeyU[2] + 0x1E));
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException IOOBE) {
            // Any ArrayIndexOutOfBoundsException ends this pass in the same way, with its own
            // message array.
            ErrorLog.logMessage(new LongStringDecoder(new long[]{
                8095464532509825201L, -8398597286953868510L, 871989950005743943L, 8160934063313719149L, 936551825584777775L
            }) + IOOBE.toString());
        }
    }

    /**
     * Moves the colors O, P, U and V, with their lighter variants, to Q, R, W and X when remapUp
     * is true, or to M, N, S and T when it is false. A P pixel 0x3c3c3c becomes R 0x783c3c going
     * up and N 0x906030 going down. No destination color is a source in either branch, so calling
     * it twice in the same direction changes nothing more.
     */
    public static void remapColorsDirectional(BufferedImage bufferedImage, boolean remapUp) {

        int imageWidth = bufferedImage.getWidth();
        int imageHeight = bufferedImage.getHeight();

        int currentPixel;

        try {
            for (int x = 0; x < imageWidth; x++) {
                for (int y = 0; y < imageHeight; y++) {

                    currentPixel = bufferedImage.getRGB(x, y);

                    // The flag is tested for every pixel, but it cannot change during the call, so
                    // one pass uses only one of the two chains throughout.
                    if (remapUp) {
                        if (
                                (currentPixel & 0xff0000) == colorKeyP[0] &&
                                (currentPixel & 0xff00) == colorKeyP[1] &&
                                (currentPixel & 0xff) == colorKeyP[2]
                        ){
                            // Going up, P and V come first, then O and U; none of these eight
                            // colors coincide, so the order does not affect which branch fires.
                            bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyR[0] | colorKeyR[1] | colorKeyR[2]);
                        } else if (
                                (currentPixel & 0xff0000) == colorKeyP[0] + 0x1E0000 &&
                                (currentPixel & 0xff00) == colorKeyP[1] + 0x1E00 &&
                                (currentPixel & 0xff) == colorKeyP[2] + 0x1E
                        ){
                            bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyR[0] + 0x1E0000) | (colorKeyR[1] + 0x1E00) | (colorKeyR[2] + 0x1E));
                        } else if (
                                (currentPixel & 0xff0000) == colorKeyV[0] &&
                                (currentPixel & 0xff00) == colorKeyV[1] &&
                                (currentPixel & 0xff) == colorKeyV[2]
                        ){
                            bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyX[0] | colorKeyX[1] | colorKeyX[2]);
                        } else if (
                                (currentPixel & 0xff0000) == colorKeyV[0] + 0x1E0000 &&
                                (currentPixel & 0xff00) == colorKeyV[1] + 0x1E00 &&
                                (currentPixel & 0xff) == colorKeyV[2] + 0x1E
                        ){
                            // Light V, 0xaaaaaa, becomes light X, 0xc8aaaa; only red moves,
                            // because X differs from V in red alone.
                            bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyX[0] + 0x1E0000) | (colorKeyX[1] + 0x1E00) | (colorKeyX[2] + 0x1E));
                        } else if (
                                (currentPixel & 0xff0000) == colorKeyO[0] &&
                                (currentPixel & 0xff00) == colorKeyO[1] &&
                                (currentPixel & 0xff) == colorKeyO[2]
                        ) {
                            bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyQ[0] | colorKeyQ[1] | colorKeyQ[2]);
                        } else if (
                                (currentPixel & 0xff0000) == colorKeyO[0] + 0x1E0000 &&
                                (currentPixel & 0xff00) == colorKeyO[1] + 0x1E00 &&
                                (currentPixel & 0xff) == colorKeyO[2] + 0x1E
                        ) {
                            bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyQ[0] + 0x1E0000) | (colorKeyQ[1] + 0x1E00) | (colorKeyQ[2] + 0x1E));
                        } else if (
                                (currentPixel & 0xff0000) == colorKeyU[0] &&
                                (currentPixel & 0xff00) == colorKeyU[1] &&
                                (currentPixel & 0xff) == colorKeyU[2]
                        ) {
                            // U goes to W, which differs from U only in red, 0x6f to 0x8c.
                            bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyW[0] | colorKeyW[1] | colorKeyW[2]);
                        } else if (
                                (currentPixel & 0xff0000) == colorKeyU[0] + 0x1E0000 &&
                                (currentPixel & 0xff00) == colorKeyU[1] + 0x1E00 &&
                                (currentPixel & 0xff) == colorKeyU[2] + 0x1E
                        ) {
                            bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyW[0] + 0x1E0000) | (colorKeyW[1] + 0x1E00) | (colorKeyW[2] + 0x1E));
                        }
                    } else {
                        // Going down tests the same four sources and lighter variants, in the same
                        // order, as the up chain and differs only in the targets written.
                        if (
                                (currentPixel & 0xff0000) == colorKeyP[0] &&
                                        (currentPixel & 0xff00) == colorKeyP[1] &&
                                        (currentPixel & 0xff) == colorKeyP[2]
                        ){
                            // A P pixel with alpha 0x80, 0x803c3c3c, becomes 0x80906030: alpha is
                            // kept and only the RGB bytes change to N.
                            bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyN[0] | colorKeyN[1] | colorKeyN[2]);
                        } else if (
                                (currentPixel & 0xff0000) == colorKeyP[0] + 0x1E0000 &&
                                        (currentPixel & 0xff00) == colorKeyP[1] + 0x1E00 &&
                                        (currentPixel & 0xff) == colorKeyP[2] + 0x1E
                        ){
                            bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyN[0] + 0x1E0000) | (colorKeyN[1] + 0x1E00) | (colorKeyN[2] + 0x1E));
                        } else if (
                                (currentPixel & 0xff0000) == colorKeyV[0] &&
                                        (currentPixel & 0xff00) == colorKeyV[1] &&
                                        (currentPixel & 0xff) == colorKeyV[2]
                        ){
                            bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyT[0] | colorKeyT[1] | colorKeyT[2]);
                        } else if (
                                (currentPixel & 0xff0000) == colorKeyV[0] + 0x1E0000 &&
                                        (currentPixel & 0xff00) == colorKeyV[1] + 0x1E00 &&
                                        (currentPixel & 0xff) == colorKeyV[2] + 0x1E
                        ){
                            bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyT[0] + 0x1E0000) | (colorKeyT[1] + 0x1E00) | (colorKeyT[2] + 0x1E));
                        } else if (
                                (currentPixel & 0xff0000) == colorKeyO[0] &&
                                        (currentPixel & 0xff00) == colorKeyO[1] &&
                                        (currentPixel & 0xff) == colorKeyO[2]
                        ) {
                            // O goes down to M, giving 0x634221 from 0x1f1f1f.
                            bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyM[0] | colorKeyM[1] | colorKeyM[2]);
                        } else if (
                                (currentPixel & 0xff0000) == colorKeyO[0] + 0x1E0000 &&
                                        (currentPixel & 0xff00) == colorKeyO[1] + 0x1E00 &&
                                        (currentPixel & 0xff) == colorKeyO[2] + 0x1E
                        ) {
                            bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyM[0] + 0x1E0000) | (colorKeyM[1] + 0x1E00) | (colorKeyM[2] + 0x1E));
                        } else if (
                                (currentPixel & 0xff0000) == colorKeyU[0] &&
                                        (currentPixel & 0xff00) == colorKeyU[1] &&
                                        (currentPixel & 0xff) == colorKeyU[2]
                        ) {
                            bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyS[0] | colorKeyS[1] | colorKeyS[2]);
                        } else if (
                                (currentPixel & 0xff0000) == colorKeyU[0] + 0x1E0000 &&
                                        (currentPixel & 0xff00) == colorKeyU[1] + 0x1E00 &&
                                        (currentPixel & 0xff) == colorKeyU[2] + 0x1E
                        ) {
                            bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyS[0] + 0x1E0000) | (colorKeyS[1] + 0x1E00) | (colorKeyS[2] + 0x1E));
                        }
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException IOOBE) {
            // The catch ends the pass and logs, as in the other remap methods; pixels already
            // moved keep their new colors.
            ErrorLog.logMessage(new LongStringDecoder(new long[]{
                -3213196556482285460L, -9108857638016233467L, -6210323561314860024L, -3303154699410622167L, -8706695951730845765L
            }) + IOOBE.toString());
        }
    }

    /**
     * Exchanges four pairs of keys in both directions: N with R, T with X, M with Q and S with W,
     * lighter variants with lighter variants. Because each pixel is read once and at most one
     * branch fires, a pixel turned from N to R is not turned back within the same pass, which is
     * what lets a two-way swap work in a single scan. Running the method twice gives back the
     * original colors.
     */
    public static void remapColorsSetC(BufferedImage bufferedImage) {

        int imageWidth = bufferedImage.getWidth();
        int imageHeight = bufferedImage.getHeight();

        int currentPixel;

        try {
            for (int x = 0; x < imageWidth; x++) {
                for (int y = 0; y < imageHeight; y++) {

                    currentPixel = bufferedImage.getRGB(x, y);

                    if (
                            (currentPixel & 0xff0000) == colorKeyN[0] &&
                            (currentPixel & 0xff00) == colorKeyN[1] &&
                            (currentPixel & 0xff) == colorKeyN[2]
                    ) {
                        // An N pixel 0x906030 becomes R 0x783c3c; the R branch further down would
                        // send it back to N, but the loop has already moved on to the next pixel.
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyR[0] | colorKeyR[1] | colorKeyR[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyN[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyN[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyN[2] + 0x1E
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyR[0] + 0x1E0000) | (colorKeyR[1] + 0x1E00) | (colorKeyR[2] + 0x1E));
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyT[0] &&
                            (currentPixel & 0xff00) == colorKeyT[1] &&
                            (currentPixel & 0xff) == colorKeyT[2]
                    ) {
                        // T becomes X here, and X becomes T further down, the second of the four
                        // swapped pairs.
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyX[0] | colorKeyX[1] | colorKeyX[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyT[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyT[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyT[2] + 0x1E
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyX[0] + 0x1E0000) | (colorKeyX[1] + 0x1E00) | (colorKeyX[2] + 0x1E));
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyM[0] &&
                            (currentPixel & 0xff00) == colorKeyM[1] &&
                            (currentPixel & 0xff) == colorKeyM[2]
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyQ[0] | colorKeyQ[1] | colorKeyQ[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyM[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyM[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyM[2] + 0x1E
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyQ[0] + 0x1E0000) | (colorKeyQ[1] + 0x1E00) | (colorKeyQ[2] + 0x1E));
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyS[0] &&
                            (currentPixel & 0xff00) == colorKeyS[1] &&
                            (currentPixel & 0xff) == colorKeyS[2]
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyW[0] | colorKeyW[1] | colorKeyW[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyS[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyS[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyS[2] + 0x1E
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyW[0] + 0x1E0000) | (colorKeyW[1] + 0x1E00) | (colorKeyW[2] + 0x1E));
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyR[0] &&
                            (currentPixel & 0xff00) == colorKeyR[1] &&
                            (currentPixel & 0xff) == colorKeyR[2]
                    ) {
                        // These branches form the reverse half of the swap; without them the
                        // method would be a one-way map and a second call would no longer restore
                        // the image.
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyN[0] | colorKeyN[1] | colorKeyN[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyR[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyR[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyR[2] + 0x1E
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyN[0] + 0x1E0000) | (colorKeyN[1] + 0x1E00) | (colorKeyN[2] + 0x1E));
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyX[0] &&
                            (currentPixel & 0xff00) == colorKeyX[1] &&
                            (currentPixel & 0xff) == colorKeyX[2]
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyT[0] | colorKeyT[1] | colorKeyT[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyX[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyX[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyX[2] + 0x1E
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyT[0] + 0x1E0000) | (colorKeyT[1] + 0x1E00) | (colorKeyT[2] + 0x1E));
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyQ[0] &&
                            (currentPixel & 0xff00) == colorKeyQ[1] &&
                            (currentPixel & 0xff) == colorKeyQ[2]
                    ) {
                        // Q back to M completes the M and Q pair; light Q, 0x783d3d, returns to
                        // light M, 0x81603f.
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyM[0] | colorKeyM[1] | colorKeyM[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyQ[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyQ[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyQ[2] + 0x1E
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyM[0] + 0x1E0000) | (colorKeyM[1] + 0x1E00) | (colorKeyM[2] + 0x1E));
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyW[0] &&
                            (currentPixel & 0xff00) == colorKeyW[1] &&
                            (currentPixel & 0xff) == colorKeyW[2]
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | colorKeyS[0] | colorKeyS[1] | colorKeyS[2]);
                    } else if (
                            (currentPixel & 0xff0000) == colorKeyW[0] + 0x1E0000 &&
                            (currentPixel & 0xff00) == colorKeyW[1] + 0x1E00 &&
                            (currentPixel & 0xff) == colorKeyW[2] + 0x1E
                    ) {
                        bufferedImage.setRGB(x, y, (currentPixel & 0xff000000) | (colorKeyS[0] + 0x1E0000) | (colorKeyS[1] + 0x1E00) | (colorKeyS[2] + 0x1E));
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException IOOBE) {
            // A failure here stops the swap partway, so part of the image may be swapped and part
            // not; the message is logged the same way as elsewhere.
            ErrorLog.logMessage(new LongStringDecoder(new long[]{
                -7204364799233783094L, 3829135209322901678L, -6019778160354664878L, 6948975592485704027L, -5758455738010142963L
            }) + IOOBE.toString());
        }
    }

    /**
     * Adds 0x1E to each of red, green and blue for pixels inside the rectangle, capping each
     * channel at 0xff and keeping alpha. Applied to a base key pixel it gives exactly the lighter
     * variant the remap methods test, because no key channel is above 0xe1; colorKeyM's 0x634221
     * becomes 0x81603f.
     */
    public static void brightenRegion(BufferedImage bufferedImage, Rectangle rectangleToBrighten) {

        // A null image makes the call return without doing anything.
        if (bufferedImage == null) {
            return;
        }

        int imageWidth = bufferedImage.getWidth();
        int imageHeight = bufferedImage.getHeight();

        int currentPixel;
        int redChannel, greenChannel, blueChannel;

        try {
            // The loop starts at the rectangle's corner and stops at whichever comes first, the
            // rectangle's far edge or the image edge; getX returns a double, so the bound is
            // compared in double. For a rectangle at (10, 5) of size 4 by 3 on a 12 by 20 image, x
            // runs 10 and 11 and y runs 5, 6 and 7. The start is not moved up to zero, so a
            // negative corner reaches getRGB out of range, where the
            // ArrayIndexOutOfBoundsException caught below may be thrown.
            for (int x = (int) rectangleToBrighten.getX(); x < rectangleToBrighten.getX() + rectangleToBrighten.width && x < imageWidth; x++) {
                for (int y = (int) rectangleToBrighten.getY(); y < rectangleToBrighten.getY() + rectangleToBrighten.height && y < imageHeight; y++) {

                    currentPixel = bufferedImage.getRGB(x, y);

                    // Each channel stays in its shifted position, so the cap is 0xff0000 rather
                    // than 0xff; without it a red of 0xf0 would give 0xf00000 + 0x1E0000 =
                    // 0x10e0000 and carry into the alpha byte. With the cap it becomes 0xff0000,
                    // and green 0x50 becomes 0x6e00.
                    redChannel = Math.min((currentPixel & 0xff0000) + 0x1E0000, 0xff0000);
                    greenChannel = Math.min((currentPixel & 0xff00) + 0x1E00, 0xff00);
                    blueChannel = Math.min((currentPixel & 0xff) + 0x1E, 0xff);

                    // Alpha is copied from the source pixel; only the three capped channels are
                    // replaced.
                    bufferedImage.setRGB(x, y,
                            (currentPixel & 0xff000000) | redChannel | greenChannel | blueChannel);
                }
            }
        } catch (ArrayIndexOutOfBoundsException IOOBE) {
            // An ArrayIndexOutOfBoundsException ends the pass; pixels already brightened stay
            // brightened, and the message is logged as in the remap passes.
            ErrorLog.logMessage(new LongStringDecoder(new long[]{
                -2920013758769030674L, -3789304705644468921L, -2006988984209686207L, -1426709952514174419L, 8347969960235564378L, -5476036086694048740L, 3875904537514340688L
            }) + IOOBE.toString());
        }
    }

    /**
     * Subtracts 0x1E from each RGB channel inside the rectangle, stopping at zero and keeping
     * alpha. It undoes brightenRegion only where no channel was capped: red 0xf0 brightens to 0xff
     * but dims back to 0xe1. Dimming a lighter key variant gives back its base key, so 0x81603f
     * becomes 0x634221.
     */
    public static void dimRegion(BufferedImage bufferedImage, Rectangle rectangleToDim) {

        if (bufferedImage == null) {
            return;
        }

        int imageWidth = bufferedImage.getWidth();
        int imageHeight = bufferedImage.getHeight();

        int currentPixel;
        int redChannel, greenChannel, blueChannel;

        try {
            // As in brightenRegion, the far edges are clipped to the image while the near edges
            // come from the rectangle as given.
            for (int x = (int) rectangleToDim.getX(); x < rectangleToDim.getX() + rectangleToDim.width && x < imageWidth; x++) {
                for (int y = (int) rectangleToDim.getY(); y < rectangleToDim.getY() + rectangleToDim.height && y < imageHeight; y++) {

                    currentPixel = bufferedImage.getRGB(x, y);

                    // The floor at zero keeps a small channel from going negative, which would set
                    // high bits when ORed into the result; blue 0x10 gives 0x10 - 0x1E = -14 and
                    // is stored as 0, while red 0x630000 becomes 0x450000.
                    redChannel = Math.max((currentPixel & 0xff0000) - 0x1E0000, 0);
                    greenChannel = Math.max((currentPixel & 0xff00) - 0x1E00, 0);
                    blueChannel = Math.max((currentPixel & 0xff) - 0x1E, 0);

                    // The alpha byte is carried over, so dimming changes color but not
                    // transparency.
                    bufferedImage.setRGB(x, y,
                            (currentPixel & 0xff000000) | redChannel | greenChannel | blueChannel);
                }
            }
        } catch (ArrayIndexOutOfBoundsException IOOBE) {
            // A failure ends the dimming pass with the pixels done so far already darkened, and
            // the message is logged the same way.
            ErrorLog.logMessage(new LongStringDecoder(new long[]{
                -2793867171871363643L, 1819098208753182735L, 1095521842597704550L, 3675627056479020350L, -6959410066793872180L, -705344717713663654L, 7409603939746014375L
            }) + IOOBE.toString());
        }
    }

}
