/*
 * Callback that receives a changed value as a float plus a flag.
 */
package unnamed;

public interface ValueListener2
{
   void onValueChanged(float paramFloat, boolean paramBoolean);
}
