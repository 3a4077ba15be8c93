/*
 * Lets a group of clips be taken off a track panel when loaded. Saving writes nothing. Loading
 * ignores the source: each held clip is removed from the panel's timeline and from the panel, then
 * released.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

final class ClipArrayCommand implements Persistable {

  private TrackPanel parent;
  public EffectSettings[] clips;

  public ClipArrayCommand(TrackPanel parent) {
    this.parent=parent;
    clips=null;
  }

  public final boolean saveTo(WriteInterface target) {
    return true;
  }

  public final boolean loadFrom(ReadInterface source) {
    // With no clips set, loading removes nothing and still reports success.
    if(clips==null) return true;

    for(int q=0;q<clips.length;++q)
    {
      EffectSettings track =clips[q];
      parent.timeline.removeSource(track.getAudioSettings());

      parent.removeClip(track);
      track.release();
    }

    // The panel is laid out again and repainted once, after the loop has finished.
    parent.revalidate();
    parent.repaint();
    return true;
  }

  public final boolean release() {
   for(int i=0;i<clips.length;++i) {
     clips[i].release();
     clips[i]=null;
   }

   return true;
  }
}
