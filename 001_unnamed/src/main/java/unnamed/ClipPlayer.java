/*
 * Extends the sampled-sound Clip interface with one extra boolean query, isPlaying.
 */
package unnamed;

import javax.sound.sampled.Clip;

interface ClipPlayer extends Clip {
    boolean isPlaying();
}
