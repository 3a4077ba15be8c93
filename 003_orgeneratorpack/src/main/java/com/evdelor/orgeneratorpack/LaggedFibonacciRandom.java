/*
 * Produces pseudo-random floats from a 55-slot subtractive table in static fields shared by all
 * callers; seed[0] rebuilds the table on first use or when it is negative, and is then set to 1 so
 * later calls just advance the stream.
 */
package com.evdelor.orgeneratorpack;

public final class LaggedFibonacciRandom 
{
  private static int nextIndex,laggedIndex;
  private static long[] mdig = new long[56];
  private static int sequence=0;

  // Subtractive generator; reseeds on first use or when seed[0] is negative, returns a value in [0, 1)
  public static float nextRandom(long[] seed) 
  {
    if ((seed[0]<0) || (sequence==0)) 
    {
      sequence=1;
      long mj=Math.abs(161803398-Math.abs(seed[0]));
      mj=mj % 1000000000;
      mdig[55]=mj;
      long mk=1;
      for (int i=1; i<=54; i++) 
      {
        int ii=(21*i) % 55;
        mdig[ii]=mk;
        mk=mj-mk;
        if (mk<0) mk+=1000000000;
        mj=mdig[ii];
      }
      for (int k=1; k<=4; k++)
      {
        for (int i=1; i<=55; i++) 
        {
          mdig[i]-=mdig[1+(i+30) % 55];
          if (mdig[i]<0) mdig[i]+=1000000000;
        }
      }
      nextIndex=0;
      laggedIndex=31;
      seed[0]=1;
    }
    if (++nextIndex==56) nextIndex=1;
    if (++laggedIndex==56) laggedIndex=1;
    long mj=mdig[nextIndex]-mdig[laggedIndex];
    if (mj<0) mj+=1000000000;
    mdig[nextIndex]=mj;
    float r=(float)(mj*0.000000001);
    // mj stays below 10^9, but the float conversion can round values near 10^9 up to 1.0f, so the
    // largest float below 1 is returned instead.
    return r<1.0f ? r : Math.nextAfter(1.0f, 0.0);
  }
}
