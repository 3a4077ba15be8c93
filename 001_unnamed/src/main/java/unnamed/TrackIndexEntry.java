/*
 * Stores a clip index. Saving writes the index as an int. Loading reads it back, then removes the
 * clip at that index from the panel and the source at that index from its timeline. It then stops
 * TrackPanel.central and passes false, with the panel's position in Globals.listeners, to that
 * list's apply.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

public final class TrackIndexEntry implements Persistable{
  private TrackPanel parent;
  private int index;

  public TrackIndexEntry(TrackPanel parent, int index) {
    this.parent=parent;
    this.index = index;
  }

  public final boolean saveTo(WriteInterface target)  {
    try {
      target.writeInt(index);
    } catch (IOException x) {
      ErrorLog.logMessage(new LongStringDecoder(new long[]{
        2577230962428501570L,5780369262547874882L,-7544121368090353612L,
        7124086572284633680L,-7489275067755257468L,-2913696576156435685L,-3380818331022235178L,-7932816198086934470L}).toString()+x);
      return false;
    }
    return true;
  }

  public final boolean loadFrom(ReadInterface source) {
    try {
      // If the read fails, the error is logged and false is returned before anything is removed.
      index = source.readInt();
    } catch (IOException x) {
      ErrorLog.logMessage(new LongStringDecoder(new long[]{
        -1496965354378773708L,5270155391714310161L,6665961047705991104L,
        -6521154346725524793L,-4801709617100245861L,8732961936104653237L,8134303218502791889L,-4789331368354024587L}).toString()+x);
      return false;
    }

    // The clip is fetched by index before anything is removed, and the same index is then used for
    // the timeline source.
    EffectSettings track = parent.getClip(index);

    parent.removeClip(track);
    parent.timeline.removeSourceAt(index);

    TrackPanel.central.stop();
    // A one-element array holding the panel's position in the listener list.
    int[] marks = new int[1];
    marks[0] = Globals.listeners.indexOf(parent);
    Globals.listeners.apply(false, marks);
    return true;
  }

  public final boolean release(){
    return true;
  }
}
