/*
 * Reapplies one clip's placement on a track panel when loaded; saving writes nothing. A clip
 * flagged removed is taken out of the panel's clip list, its components and the timeline. The
 * first two envelope lanes are then cut back to the panel's latest end, and lanes 3 and 4 too when
 * they hold points. Otherwise the stored slice start and length are set on the clip, and its
 * bounds are recomputed from them.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Component;
import java.awt.Insets;

public final class ClipPlacement implements Persistable{
  private TrackPanel parent;
  public EffectSettings track;
  public boolean removed;

  public double sliceStart,
                sliceLength;

  public ClipPlacement(TrackPanel parent) {
    this.parent = parent;
  }

  public final boolean saveTo(WriteInterface target) {
    return true;
  }

  public final boolean loadFrom(ReadInterface source) {
    if(removed)
    {
      parent.clips.remove(track);
      parent.remove((Component)track);

      parent.timeline.removeSource(track.getAudioSettings());
      parent.lane1.points.truncateTo(parent.getLatestEnd());
      parent.lane2.points.truncateTo(parent.getLatestEnd());

      // lanes 3 and 4 may have no points
      if(parent.lane3.points!=null)
        parent.lane3.points.truncateTo(parent.getLatestEnd());

      if(parent.lane4.points!=null)
        parent.lane4.points.truncateTo(parent.getLatestEnd());
    }
    else {
      Insets moat = parent.getInsets();
      int laneY = moat.top;

      // The x position and width are slice times multiplied by primaryRate.pixelScale. For
      // example, a start of 2.0 at a scale of 50 gives x=100. The width never drops below 2
      // pixels, so a very short clip stays visible.
      track.setSliceStart(sliceStart, false);
      track.setSliceLength(sliceLength);

      ((Component)track).setBounds(
        (int)(track.getSliceStart()*ProgressData.primaryRate.pixelScale),
        laneY,
        Math.max(2,(int)(track.getSliceLength()*ProgressData.primaryRate.pixelScale)),
        ProgressData.trackHeight-moat.top-moat.bottom);
      track.reset();

      TaskScheduler.running=true;
    }

    parent.revalidate();
    parent.repaint();
    return true;
  }

  /**
   * Only a removed clip is released here, since a placed clip is still shown by the panel. The
   * reference is dropped in both cases.
   */
  public final boolean release() {
    if(removed)
      track.release();
    track = null;
    return true;
  }
}
