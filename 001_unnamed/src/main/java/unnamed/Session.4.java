package unnamed;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;

//This class combines all of the components together for use.
public final class Session extends AudioEffect implements TrackHost, ClipData, CellListener, ActionListener, ComponentListener,
FocusListener, MouseListener, WindowListener, Lifecycle {
   private static int ROW_LIMIT = 10;
   ComponentRing trackPanels;
   ClipEditorPanel canvas;
   MainMenuBar3 controls;
   ContextPopupMenu columnStore;
   /**
    * Sized from Globals.trackCount when the session is built. The loops below index both
    * trackPanels and chainModel from 0 to trackCount - 1, so the two must stay the same length.
    */
   SoundEngine chainModel = new SoundEngine(Globals.trackCount, this, false);
   TrackStateList actionHandler;
   /**
    * Horizontal position at which every track's clips were last laid out again. It stays put
    * between small scrolls and only moves once the view has drifted more than one view width away
    * from it.
    */
   private int currentIndex;
   int selectedIndex;
   @Override
   public final void componentMoved(final ComponentEvent event) {

   //The timeline view has been scrolled. Keep the track panels, rulers and clip previews in step.
      final JLayeredPane panel = (JLayeredPane) event.getSource();
      // Only moves of the timeline pane are handled; moves of any other pane do nothing.
      if (panel == this.canvas.timeline) {
         final Rectangle rectangle = this.canvas.timeline.getVisibleRect();
         // viewPosition holds the last position handled here, so each axis is only reworked when
         // it has actually moved.
         if (rectangle.getY() != this.viewPosition.y) {
            //The vertical scrolling has changed. Scroll the track panels along with it.
            final ComponentRing panel1 =this.trackPanels;
            // Only the vertical span matters here, so x is 0 and the width is 1. The track panels
            // follow the timeline's y and height.
            final Rectangle rectangle3 = new Rectangle(0, (int) rectangle.getY(), 1, (int) rectangle.getHeight());
            panel1.layeredPane.scrollRectToVisible(rectangle3);
            //Lay out again the tracks that have scrolled into view.
            for (int k = 0; k < Globals.trackCount; k++) {
               final Rectangle rectangle4 = this.getTrackPanel(k).getVisibleRect();
               // A track scrolled into view from above: its bottom was above the old view top and
               // is now at or below the new top. Tracks that were already visible are skipped.
               if (rectangle4.getY() + rectangle4.height < this.viewPosition.y) {
                  if (rectangle4.getY() + rectangle4.height >= rectangle.getY()) {
                     this.getTrackPanel(k).layoutClips(false, true, false);
                  }
               }
               // A track scrolled into view from below: its top was past the old view bottom and
               // is now above the new bottom.
               if (rectangle4.getY() > this.viewPosition.y + rectangle.height) {
                  if (rectangle4.getY() < rectangle.getY() + rectangle.height) {
                     this.getTrackPanel(k).layoutClips(false, true, false);
                  }
               }
            }
            // Updated only after the loop, because the loop compares against the old position.
            this.viewPosition.y = (int) rectangle.getY();
         }

         // Relayout example: with a view width of 800 and an anchor of 0, a move to x = 900 lays
         // out every track and moves the anchor to 900. A move to x = 500 only shifts the rulers.
         if (rectangle.getX() != this.viewPosition.x) {
            //The horizontal scrolling has changed. Move the rulers along with it.
            if (rectangle.getX() > this.currentIndex + rectangle.width || rectangle.getX() < this.currentIndex - rectangle.width) {
               for (int j = 0; j < Globals.trackCount; j++) {
                 this.getTrackPanel(j).layoutClips(false, true, false);
               }
               // The anchor moves only after a full relayout, so many small scrolls still add up
               // to a relayout.
               this.currentIndex = (int) rectangle.getX();
            }
            this.viewPosition.x = (int) rectangle.getX();
            // All three views get the same offset, the pixel x divided by the scale. For example,
            // x = 600 with pixelScale 2 gives 300. They must be set together to stay aligned.
            this.canvas.infoBar.offset = rectangle.getX() / ProgressData.primaryRate.pixelScale;
            this.canvas.infoBar.revalidate();
            this.canvas.infoBar.repaint();
            this.canvas.ruler.scrollOffset = rectangle.getX() / ProgressData.primaryRate.pixelScale;
            this.canvas.ruler.revalidate();
            this.canvas.ruler.repaint();
            this.canvas.header.scrollPosition = rectangle.getX() / ProgressData.primaryRate.pixelScale;
            this.canvas.header.revalidate();
            this.canvas.header.repaint();
            this.start();
         }
         // This pass runs on every timeline move, whether or not either axis changed.
         for (int i = 0; i < Globals.trackCount; i++) {
            for (int l = 0; l < this.getTrackPanel(i).clips.size(); l++) {

               //Make sure all of the visible clip previews are showing painted images.
              if (this.getTrackPanel(i).getClip(l).getTrackLink() == null) {
               // Only clips with no track link get here; linked clips are never refreshed by this
               // loop.
               final Rectangle bounds = ((JComponent) this.getTrackPanel(i).getClip(l)).getBounds();
               // Refresh a clip if it starts inside the view, ends inside it, or covers all of it.
               // The comparisons are strict: with a view from 100 to 500, a clip from 450 to 600
               // is refreshed, but one from 0 to 100 is not.
               if (bounds.getX() > rectangle.getX() && bounds.getX() < rectangle.getX() + rectangle.width
                       || bounds.getX() + bounds.width > rectangle.getX()
                       && bounds.getX() + bounds.width < rectangle.getX() + rectangle.width
                       || bounds.getX() <= rectangle.getX()
                       && bounds.getX() + bounds.width >= rectangle.getX() + rectangle.width) {
                  this.getTrackPanel(i).getClip(l).refresh();
               }}
            }
         }
         // Set before the repaint thread starts, so the loop sees the flag already raised.
         scheduler.running = true;

         // A new repaint thread is started on every move event of the timeline, including events
         // where neither scroll position changed.
         new Thread(new RepaintLoop(this.canvas), new LongStringDecoder(new long[]{8967234724563901505L, -8022312406308478877L,
                 -8393402045431097378L}).toString()).start();
      }
   }
   /**
    * Resizing, showing and hiding need no work; only moves of the timeline are acted on.
    */
   @Override
   public final void componentResized(final ComponentEvent e) {
   }

   @Override
   public final void componentShown(final ComponentEvent e) {
   }

   @Override
   public final void componentHidden(final ComponentEvent e) {
   }

   /**
    * When a control of a track strip gains focus, select that strip's track and scroll the
    * timeline so the control can be seen.
    */
   @Override
   public final void focusGained(final FocusEvent event) {
         for (int index = 0; index < Globals.trackCount; index++) {
            if (event.getSource() == this.trackPanels.getStrip(index).dryField
                    || event.getSource() == this.trackPanels.getStrip(index).wetField
                    || event.getSource() == this.trackPanels.getStrip(index).inField
                    || event.getSource() == this.trackPanels.getStrip(index).outField
                    || event.getSource() == this.trackPanels.getStrip(index).nameField
                    || event.getSource() == this.trackPanels.getStrip(index).clearButton
                    || event.getSource() == this.trackPanels.getStrip(index).stateButton
                    || event.getSource() == this.trackPanels.getStrip(index).resetButton
                    || event.getSource() == this.trackPanels.getStrip(index).sectionOneToggle
                    || event.getSource() == this.trackPanels.getStrip(index).sectionTwoToggle
                    || event.getSource() == this.trackPanels.getStrip(index).sectionThreeToggle
                    || event.getSource() == this.trackPanels.getStrip(index).sectionFourToggle
                    || event.getSource() == this.trackPanels.getStrip(index).sectionFiveToggle
                    || event.getSource() == this.trackPanels.getStrip(index).sectionSixToggle
                    || event.getSource() == this.trackPanels.getStrip(index).sectionSevenToggle
                    || event.getSource() == this.trackPanels.getStrip(index).effectList
                    || event.getSource() == this.trackPanels.getStrip(index).removeButton
                    || event.getSource() == this.trackPanels.getStrip(index).processor.leftClip
                    || event.getSource() == this.trackPanels.getStrip(index).processor.rightClip) {
               // Remembered so the track panels know which control last had focus.
               if (event.getSource() instanceof Component) {
                  this.trackPanels.focusComponent = (Component) event.getSource();
               }
               // Selection is only changed when focus moves to a different track.
               if (this.canvas.selectedIndex != index) {
                  this.selectTrack(index);
               }
               if (event.getSource() instanceof JComponent) {
                  final int yPos = this.canvas.getTrack(this.canvas.selectedIndex).getBounds().y;
                  final int xPos = this.canvas.timeline.getVisibleRect().x;
                  final int width = this.canvas.timeline.getVisibleRect().width;
                  final int yStart = ((JComponent) event.getSource()).getBounds().y;
                  final int yEnd = ((JComponent) event.getSource()).getBounds().height;
                  final Rectangle visibleRect = ((JComponent) event.getSource()).getVisibleRect();
                  // Scroll up when the control's top is above its visible part, or when none of it
                  // is visible.
                  if (yStart < visibleRect.y || visibleRect.height == 0) {
                     final Rectangle portRect = new Rectangle(xPos, yPos + yStart, xPos + width, yEnd);
                     this.canvas.timeline.scrollRectToVisible(portRect);
                  }
                  // Scroll down when the control's bottom is past the bottom of its visible part.
                  if (yStart + yEnd > visibleRect.y + visibleRect.height) {
                     final Rectangle portRect = new Rectangle(xPos, yPos + yStart + yEnd, xPos + width, yEnd);
                     this.canvas.timeline.scrollRectToVisible(portRect);
                  }
               }
            }
         }
   }
   /**
    * Commits the text of a strip field when it loses focus. Each field follows the same order:
    * check the input, restore the saved value, record history, then apply the new value. Invalid
    * input shows a message, puts the field back to the engine's value and returns focus to it.
    */
   @Override
   public final void focusLost(final FocusEvent event) {
         for (int index = 0; index < Globals.trackCount; index++) {
            if (event.getSource() == this.trackPanels.getStrip(index).dryField) {
               try {
                  final float dry = Float.parseFloat(this.trackPanels.getStrip(index).dryField.getText());
                  // The dry level is taken as entered, from -40 to 40 inclusive.
                  if (!(dry < -40.0F || dry > 40.0F)) {
                     // Equal to the saved level means nothing to record.
                     if (dry != this.trackPanels.getStrip(index).savedDryLevel) {
                        // The strip and channel are put back to the saved level before pushHistory
                        // gets them. Anything it takes from them then reflects the value from
                        // before the edit.
                        this.trackPanels.getStrip(index).setLevel(this.trackPanels.getStrip(index).savedDryLevel, false);
                        this.chainModel.getChannel(index).setLevel(this.trackPanels.getStrip(index).savedDryLevel,
                                false);
                        ErrorLog.pushHistory(
                                new Object[]{this.trackPanels.getStrip(index), this.chainModel.getChannel(index)},
                                XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-520969344694803181L,
                                        3696408350379315979L, 3733974776412420521L, 7764846668342083341L}).toString()),
                                (byte) 0, 0, null);
                        this.trackPanels.getStrip(index).setLevel(dry, false);
                        this.trackPanels.getStrip(index).savedDryLevel = dry;
                        this.chainModel.getChannel(index).setLevel(dry, false);
                        this.selectTrack(index);
                        Globals.project.markModified(false, null);
                     }
                  } else {
                     DialogUtil.showMessage(
                             XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2390605915459136060L,
                                     -4155147070506479076L, 4909587165568159510L, 1981336810024045214L,
                                     8515347164910772689L}).toString())
                                     + ' ' + -40 + ' ' + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                             2585011258345172057L, 5022830910671363315L}).toString()) + ' ' + 40,
                             XmlLookupTable.lookupValue(new LongStringDecoder(
                                     new long[]{-8924326689826038149L, -8289947048232116640L}).toString()),
                             0);
                     // Rejected input is replaced by the channel's current gain, so the field
                     // shows what the engine holds. Focus goes back to the field until the input
                     // is valid.
                     this.trackPanels.getStrip(index).setLevel(this.chainModel.getChannel(index).gain, true);
                     this.trackPanels.getStrip(index).dryField.grabFocus();
                  }
               } catch (final NumberFormatException exception) {
                  DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5241314856505213128L,
                          -705020660809372354L, 7472596455571569148L, 5153529893457133347L, -1390369863807547465L})
                          .toString()),
                          XmlLookupTable.lookupValue(new LongStringDecoder(
                                  new long[]{-8205847690682623425L, -407248015425978634L}).toString()),
                          0);
                  this.trackPanels.getStrip(index).setLevel(this.chainModel.getChannel(index).gain, true);
                  this.trackPanels.getStrip(index).dryField.grabFocus();
               }
               // One event belongs to one field, so handling stops after the first strip that
               // matches.
               return;
            } else if (event.getSource() == this.trackPanels.getStrip(index).wetField) {
               try {
                  // The wet field is a percentage. For example, "50" becomes 0.5, and only -100 to
                  // 100 (that is, -1 to 1) is accepted.
                  final float pan = Float.parseFloat(this.trackPanels.getStrip(index).wetField.getText()) / 100.0F;
                  if (!(pan < -1.0F || pan > 1.0F)) {
                     if (pan != this.trackPanels.getStrip(index).savedWetLevel) {
                        this.trackPanels.getStrip(index).onValueChanged(this.trackPanels.getStrip(index).savedWetLevel,
                                false);
                        this.chainModel.getChannel(index).onValueChanged(this.trackPanels.getStrip(index).savedWetLevel,
                                false);
                        ErrorLog.pushHistory(
                                new Object[]{this.trackPanels.getStrip(index), this.chainModel.getChannel(index)},
                                XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1687759846973937590L,
                                        96600042030848281L, -3173518651374096334L}).toString()),
                                (byte) 0, 0, null);
                        this.trackPanels.getStrip(index).onValueChanged(pan, false);
                        this.trackPanels.getStrip(index).savedWetLevel = pan;
                        this.chainModel.getChannel(index).onValueChanged(pan, false);
                        this.selectTrack(index);
                        Globals.project.markModified(false, null);
                     }
                  } else {
                     DialogUtil.showMessage(
                             XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5811879893862560219L,
                                     -5091831498456329249L, 5606098690369876050L, -6410023246912642575L,
                                     3582148677617111971L}).toString())
                                     + ' ' + -100 + ' ' + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                             -6293071347794992994L, 1935566650800429000L}).toString()) + ' ' + 100,
                             XmlLookupTable.lookupValue(new LongStringDecoder(
                                     new long[]{-4073954894235043641L, 8456195160706328629L}).toString()),
                             0);
                     this.trackPanels.getStrip(index)
                             .onValueChanged(this.chainModel.getChannel(index).pan, true);
                     this.trackPanels.getStrip(index).wetField.grabFocus();
                  }
               } catch (final NumberFormatException exception) {
                  DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4703652692089234307L,
                          3835820951562895507L, 4679410528992700085L, -4968722914160978572L, -2361278625927418857L})
                          .toString()),
                          XmlLookupTable.lookupValue(new LongStringDecoder(
                                  new long[]{-4525537934499438096L, -2769927758730708545L}).toString()),
                          0);
                  this.trackPanels.getStrip(index)
                          .onValueChanged(this.chainModel.getChannel(index).pan, true);
                  this.trackPanels.getStrip(index).wetField.grabFocus();
               }
               return;
            } else if (event.getSource() == this.trackPanels.getStrip(index).inField) {
               // Input and output levels apply to the effect selected in effectList. With no
               // selection (-1), or an index past the channel's effects, the edit is ignored and
               // the typed text is left as it is.
               final int slot = this.trackPanels.getStrip(index).effectList.getSelectedIndex();
               if (slot < 0 || slot >= this.chainModel.getChannel(index).effects.size()) {
                 return;
               }
               try {
                  // Percent from 0 to 100, stored as 0 to 1.
                  final float level = Float.parseFloat(this.trackPanels.getStrip(index).inField.getText()) / 100.0F;
                  if (!(level < 0.0F || level > 1.0F)) {
                    if (level == this.trackPanels.getStrip(index).savedInLevel) {
                    return;
                    }
                     this.trackPanels.getStrip(index).update(this.trackPanels.getStrip(index).savedInLevel,
                             false);
                     ((EffectUnit) this.chainModel.getChannel(index).effects.get(slot)).update(this.trackPanels.getStrip(index).savedInLevel, false);
                     // The track index goes to both pushHistory and markModified.
                     final int[] indices = new int[]{index};
                     ErrorLog.pushHistory(
                             new Object[]{this.trackPanels.getStrip(index),
                                 this.chainModel.getChannel(index).effects.get(slot)},
                             XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7284978035114270028L,
                                     1218554517497435526L, 5137720350794573607L, -3259658357981637581L}).toString()),
                             (byte) 0, 0, indices);
                     this.trackPanels.getStrip(index).update(level, false);
                     this.trackPanels.getStrip(index).savedInLevel = level;
                     ((EffectUnit) this.chainModel.getChannel(index).effects.get(slot)).update(level, false);
                     this.selectTrack(index);
                     Globals.project
                             .markModified(false, indices);
                  } else {
                     DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8412812196474006512L,
                             -1199987229679728802L, -2144344188942799419L, -7121267931477865435L, -6076124693593781731L})
                             .toString()) + ' ' + 0 + ' '
                             + XmlLookupTable.lookupValue(
                             new LongStringDecoder(new long[]{-2321286901637841892L, -5620086463434659695L}).toString())
                             + ' ' + 100,
                             XmlLookupTable.lookupValue(new LongStringDecoder(
                                     new long[]{4333871289889835353L, -9091843562700040625L}).toString()),
                             0);
                     // An input level that is rejected is reset from the effect's left volume.
                     this.trackPanels.getStrip(index)
                             .update(((EffectUnit) this.chainModel.getChannel(index).effects.get(slot)).getLeftVolume(), true);
                     this.trackPanels.getStrip(index).inField.grabFocus();
                  }
               } catch (final NumberFormatException exception) {
                  DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4490651652250340381L,
                          -5105191080619082574L, -2927517544952725361L, 2198159856953681599L, 5934022789774982680L})
                          .toString()),
                          XmlLookupTable.lookupValue(new LongStringDecoder(
                                  new long[]{-1741601687521433629L, 5438865805187703115L}).toString()),
                          0);
                  this.trackPanels.getStrip(index)
                          .update(((EffectUnit) this.chainModel.getChannel(index).effects.get(slot)).getLeftVolume(), true);
                  this.trackPanels.getStrip(index).inField.grabFocus();
               }
               return;
            } else if (event.getSource() == this.trackPanels.getStrip(index).outField) {
               final int spot = this.trackPanels.getStrip(index).effectList.getSelectedIndex();
               if (spot < 0 || spot >= this.chainModel.getChannel(index).effects.size()) {
                 return;
               }
               try {
                  final float level = Float.parseFloat(this.trackPanels.getStrip(index).outField.getText()) / 100.0F;
                  if (!(level < 0.0F || level > 1.0F)) {
                    if (level == this.trackPanels.getStrip(index).savedOutLevel) {
                    return;
                    }
                     this.trackPanels.getStrip(index).applyLevel(this.trackPanels.getStrip(index).savedOutLevel,
                             false);
                     ((EffectUnit) this.chainModel.getChannel(index).effects.get(spot)).applyLevel(this.trackPanels.getStrip(index).savedOutLevel,
                             false);
                     final int[] indices = new int[]{index};
                     ErrorLog.pushHistory(
                             new Object[]{this.trackPanels.getStrip(index),
                                 this.chainModel.getChannel(index).effects.get(spot)},
                             XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1609851379372064186L,
                                     4186217686154712561L, 2672380498945906799L, 3364541252789596461L}).toString()),
                             (byte) 0, 0, indices);
                     this.trackPanels.getStrip(index).applyLevel(level, false);
                     this.trackPanels.getStrip(index).savedOutLevel = level;
                     ((EffectUnit) this.chainModel.getChannel(index).effects.get(spot)).applyLevel(level, false);
                     this.selectTrack(index);
                     Globals.project
                             .markModified(false, indices);
                  } else {
                     DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{946262300371103559L,
                             -2380376905894941503L, 3519891500455812748L, -2995825195702187048L, -2509938719995643659L})
                             .toString()) + ' ' + 0 + ' '
                             + XmlLookupTable.lookupValue(
                             new LongStringDecoder(new long[]{9075113457086638537L, 7407415182966106918L})
                                     .toString())
                             + ' ' + 100,
                             XmlLookupTable.lookupValue(new LongStringDecoder(
                                     new long[]{-2538404999610669856L, -3792942703744097740L}).toString()),
                             0);
                     // An output level that is rejected is reset from the effect's right volume.
                     this.trackPanels.getStrip(index)
                             .applyLevel(((EffectUnit) this.chainModel.getChannel(index).effects.get(spot)).getRightVolume(), true);
                     this.trackPanels.getStrip(index).outField.grabFocus();
                  }
               } catch (final NumberFormatException exception) {
                  DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4968339492606269226L,
                          1597245456993080885L, -2197214495745499193L, -8648836795169211162L, 8115303400995934260L})
                          .toString()),
                          XmlLookupTable.lookupValue(new LongStringDecoder(
                                  new long[]{7351686006956206331L, -4054170698441571003L}).toString()),
                          0);
                  this.trackPanels.getStrip(index)
                          .applyLevel(((EffectUnit) this.chainModel.getChannel(index).effects.get(spot)).getRightVolume(), true);
                  this.trackPanels.getStrip(index).outField.grabFocus();
               }
               return;
            } else if (event.getSource() == this.trackPanels.getStrip(index).nameField) {
               // An unchanged name records nothing. The comparison is exact and case-sensitive,
               // and it needs the strip's name to be non-null.
               if (this.trackPanels.getStrip(index).name
                       .equals(this.trackPanels.getStrip(index).nameField.getText())) {
                return;
               }
               ErrorLog.pushHistory(new Object[]{this.trackPanels.getStrip(index)},
                       XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4343105727931097611L,
                               3386462923423202500L, -2080857247184902602L}).toString()),
                       (byte) 0, 0, null);
               // The name is applied only after history has been pushed, matching the order used
               // for the other fields.
               this.trackPanels.getStrip(index).setName(this.trackPanels.getStrip(index).nameField.getText());
               this.selectTrack(index);
               Globals.project.markModified(false, null);
               return;
            }
         }

   }

}
