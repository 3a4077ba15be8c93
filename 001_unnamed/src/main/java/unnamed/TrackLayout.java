/*
 * Layout manager for a track panel. WaveformPanel2, RecordingTrack and MidiAudioDocument children
 * are placed by slice start and length times primaryRate.pixelScale. JLabels get a fixed box, and
 * any other child is taken as an EnvelopePanel that stretches to its last point. measureComponents
 * finds the sizes that the size queries return: the preferred width is the furthest visible clip
 * end, at least baseWidth, at least any visible child's preferred width, and at least 20 pixels
 * past TrackPanel.storedValue at the same scale.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JLabel;

public final class TrackLayout implements LayoutManager {
  // Container layout manager for TrackPanel
  private int minWidth=0,minHeight=0;
  private int prefWidth=0,prefHeight=0;
  /**
   * True until a size query runs; layoutContainer measures again only while it is set.
   * minimumLayoutSize reuses the last measured sizes, so before any preferred-size query it
   * returns only the insets.
   */
  private boolean needsMeasure;
  int baseWidth=0;

  public TrackLayout(TrackPanel source) {
    needsMeasure=true;
    // The shared static TrackPanel.storedValue is reset to 0.0 whenever a layout is created.
    TrackPanel.storedValue=0.0;
  }

  public final void addLayoutComponent(String name,Component comp) {}
  public final void removeLayoutComponent(Component comp) {}

  private void measureComponents(Container parent)
  {
    int waveCount,n = parent.getComponentCount();
    Measure ticks;
    prefWidth=0;

    // Only exact class matches count, since the classes are compared with ==. Example: a clip
    // ending at 12.5 at a scale of 40 asks for 500 pixels.
    for(waveCount=0;waveCount<n;++waveCount) //find longest waveform clip
    {
      Class<?> c = parent.getComponent(waveCount).getClass();
      if(c==WaveformPanel2.class
        ||c==RecordingTrack.class
          ||c==MidiAudioDocument.class){
      EffectSettings comp=(EffectSettings)parent.getComponent(waveCount);
      if(((Component)comp).isVisible())
        prefWidth=(int)Math.max(prefWidth,
          comp.getEndTime()*(ticks=ProgressData.primaryRate).pixelScale);
      }
    }

    // at least the base width
    prefWidth=Math.max(prefWidth,baseWidth);
    prefHeight=ProgressData.trackHeight;
    minWidth=0;
    minHeight=0;

    // widen to the visible components' preferred sizes and collect minimum sizes
    for(int i=0;i<n;++i)
    {
      Component comp=parent.getComponent(i);

      if(comp.isVisible())
      {
        prefWidth=Math.max(comp.getPreferredSize().width,prefWidth);
        minWidth=Math.max(comp.getMinimumSize().width,minWidth);
        minHeight=Math.max(comp.getMinimumSize().height,minHeight);
      }
    }

    // Example: a storedValue of 10 at a scale of 40 makes the width at least 420.
    prefWidth=(int)Math.max(prefWidth,
        20.0+ TrackPanel.storedValue*(ticks=ProgressData.primaryRate).pixelScale);
  }

  public final Dimension preferredLayoutSize(Container parent) {
    Dimension dim=new Dimension(0,0);

    measureComponents(parent);

    Insets insets=parent.getInsets();

    dim.width=prefWidth+insets.left+insets.right;
    dim.height=prefHeight+insets.top+insets.bottom;

    needsMeasure=false;
    return dim;
  }

  public final Dimension minimumLayoutSize(Container parent) {
    Dimension dim=new Dimension(0,0);

    Insets insets=parent.getInsets();

    dim.width=minWidth+insets.left+insets.right;
    dim.height=minHeight+insets.top+insets.bottom;

    needsMeasure=false;

    return dim;
  }

  public final void layoutContainer(Container parent) {
    Component comp;
    Insets insets=parent.getInsets();
    int laneY=insets.top,waveCount,n=parent.getComponentCount();
    Measure ticks;

    if(needsMeasure)
      measureComponents(parent);

    // Clip x and width are rounded through ErrorLog.roundTo(...,0), and the width is at least 2
    // pixels. Clips sit inside the insets vertically.
    for(waveCount=0;waveCount<n;++waveCount) //layout waveform clips
    {
      comp=parent.getComponent(waveCount);

      if(comp.isVisible())
      {
        Class<?> c=comp.getClass();
        if(c==WaveformPanel2.class
          ||c==RecordingTrack.class
           ||c==MidiAudioDocument.class)
          comp.setBounds((int)ErrorLog.roundTo((((EffectSettings)comp).getSliceStart()*
            (ticks=ProgressData.primaryRate).pixelScale),0),
              laneY,Math.max(2,
              (int)ErrorLog.roundTo((((EffectSettings)comp).getSliceLength()*
              (ticks=ProgressData.primaryRate).pixelScale),0)),
               ProgressData.trackHeight-insets.top-insets.bottom);
        else if (c==JLabel.class)
         comp.setBounds(5, 5, 40, 20);
        else {
          // Any other visible child is cast to EnvelopePanel. Its width reaches its last point's x
          // at the same scale, and its height is the full trackHeight; a panel with null points
          // keeps its current bounds.
          EnvelopePanel f;
          if(((f=(EnvelopePanel)comp)).points!=null)
            comp.setBounds(0,laneY,Math.max(2,
              (int)(((EnvelopePanel)comp).points.getLastX()*
              (ticks=ProgressData.primaryRate).pixelScale)),
               ProgressData.trackHeight);
        }
      }
    }
  }
}
