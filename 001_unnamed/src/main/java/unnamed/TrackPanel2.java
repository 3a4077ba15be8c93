/*
 * A strip of TriangleIndicator markers, each with a numeric amount and a label, that the user
 * creates, selects, drags, edits, removes and reorders. Marker edits follow one pattern. A history
 * entry is pushed while the old values are still in place, the marker is removed from the
 * ViewHost, changed and added back, and setActive(false) is called on the host. Selection is the
 * highlighted flag, which selecting code clears on the other markers. Pixel x positions become
 * amounts through a per-mode scale plus scrollOffset. The panel persists as that offset, a marker
 * count and each marker's own data.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public final class TrackPanel2 extends JPanel implements MouseListener, MouseMotionListener, Persistable {
   /**
    * Offset added to every pixel-derived amount, so amount = scrollOffset + x / scale. It is also
    * the first value saved and loaded.
    */
   public double scrollOffset = (double)0.0F;
   /**
    * Cursor type 12 is AWT's HAND_CURSOR; one instance is shared by the panel and the markers
    * created by a click.
    */
   private static final Cursor handCursor = new Cursor(12);
   /**
    * Marker under the current mouse press. It is non-null only between a press on a marker and the
    * next release, and it is what mouseDragged moves.
    */
   private TriangleIndicator selectedItem = null;
   /**
    * Amount of the pressed marker at press time. On release it decides whether a drag happened,
    * and it is put back briefly while the history entry is built.
    */
   private double dragOriginValue = (double)0.0F;
   private ViewHost editor;
   private byte mode;

   public TrackPanel2(byte mode, ViewHost editor) {
      this.editor = editor;
      this.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-7168955739555412770L, 285147857732303777L, -830087021951449641L, 1288433243426139305L, -470141939653626755L})).toString()));
      this.setLayout(new TickLayout(this, mode));
      // When the current theme's flag in darkFlags is set, the one-pixel bottom border is brighter
      // than the background; otherwise it is darker. Either way it stays visible.
      if (ThemeManager.darkFlags[ThemeManager.themeIndex]) {
         this.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, this.getBackground().brighter()));
      } else {
         this.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, this.getBackground().darker()));
      }

      // The panel itself gets only the mouse listener, while markers also get the motion listener,
      // so drags are tracked only on markers.
      this.addMouseListener(this);
      this.setCursor(handCursor);
      this.mode = mode;
   }

   @Override
   public final void mouseClicked(MouseEvent event) {
      // The exact class is compared, so only TriangleIndicator itself counts as a marker; presses
      // on the bare panel are handled in mousePressed.
      if (event.getSource().getClass() == TriangleIndicator.class) {
         TriangleIndicator indicator = (TriangleIndicator)event.getSource();
         indicator.highlighted = true;
         int count = this.getComponentCount();

         for(int i = 0; i < count; ++i) {
            if (indicator != this.getComponent(i) && this.getComponent(i).getClass() == TriangleIndicator.class) {
               ((TriangleIndicator)this.getComponent(i)).highlighted = false;
            }
         }

         this.revalidate();
         this.repaint();
         // A double click opens a modal NoteDialog prefilled with the marker's amount and label,
         // and setVisible blocks until the dialog closes.
         if (event.getClickCount() > 1) {
            NoteDialog dialog;
            (dialog = new NoteDialog(this.editor.getFrame())).setLocationRelativeTo(indicator);
            dialog.setModal(true);
            dialog.setDuration(indicator.amount);
            dialog.setNote(indicator.label);
            dialog.setVisible(true);
            if (dialog.confirmed) {
               // History is pushed only when the amount or the label really changed, but the
               // marker is re-registered on every confirm.
               if (indicator.amount != dialog.duration || !indicator.label.equals(dialog.note)) {
                  ErrorLog.pushHistory(new Object[]{indicator}, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-9221922137436402956L, 8579372124430892449L, -2679660217179016627L, -6523586734583743705L})).toString()), this.mode, 0, (int[])null);
               }

               // The marker leaves the editor before its values change and is added again
               // afterwards, so the editor receives it with the new amount and label.
               this.editor.removeListener(indicator);
               indicator.amount = dialog.duration;
               indicator.setLabel(dialog.note);
               this.editor.addListener(indicator);
               this.editor.setActive(false);
               this.revalidate();
               this.repaint();
            }
         }
      }
   }

   @Override
   public final void mouseEntered(MouseEvent event) {
   }

   @Override
   public final void mouseExited(MouseEvent event) {
   }

   @Override
   public final void mousePressed(MouseEvent event) {
      // A press on a marker selects it and records its amount as the drag origin; the amount
      // itself changes only in mouseDragged.
      if (event.getSource().getClass() == TriangleIndicator.class) {
         this.selectedItem = (TriangleIndicator)event.getSource();
         this.selectedItem.highlighted = true;
         this.dragOriginValue = this.selectedItem.amount;
         int count = this.getComponentCount();

         for(int i = 0; i < count; ++i) {
            if (this.selectedItem != this.getComponent(i) && this.getComponent(i).getClass() == TriangleIndicator.class) {
               ((TriangleIndicator)this.getComponent(i)).highlighted = false;
            }
         }
      } else if (event.getSource() == this) {
         // A press on the bare panel creates a marker only while the editor is active; otherwise a
         // message is shown and nothing changes.
         if (!this.editor.isActive()) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{6369986104714359937L, -7566079899686536781L, 1748359319427506241L, -851636850118132418L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-7658278821740530891L, -2777911390804623235L})).toString()), 0);
            return;
         }

         // The scale follows the layout mode: 3 uses tertiaryRate, 1 uses secondaryRate, 2 uses a
         // fixed 30, and any other mode uses primaryRate. mouseDragged repeats this choice and
         // must stay in step with it.
         double scale = ProgressData.primaryRate.getPixelScale();
         if (((TickLayout)this.getLayout()).mode == 3) {
            scale = ProgressData.tertiaryRate.getPixelScale();
         } else if (((TickLayout)this.getLayout()).mode == 1) {
            scale = ProgressData.secondaryRate.getPixelScale();
         } else if (((TickLayout)this.getLayout()).mode == 2) {
            scale = (double)30.0F;
         }

         TriangleIndicator indicator;
         (indicator = new TriangleIndicator()).amount = this.scrollOffset + (double)event.getX() / scale;
         indicator.addMouseListener(this);
         indicator.addMouseMotionListener(this);
         indicator.setCursor(handCursor);
         NoteDialog dialog;
         (dialog = new NoteDialog(this.editor.getFrame())).setLocationRelativeTo(indicator);
         dialog.setModal(true);
         dialog.setDuration(indicator.amount);
         dialog.setNote(indicator.label);
         dialog.setVisible(true);
         if (dialog.confirmed) {
            ErrorLog.pushHistory(new Object[]{this}, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{1074488412346542825L, -4229541998374097163L, -2398493825983101665L})).toString()), this.mode, 0, (int[])null);

            indicator.highlighted = true;
            int count = this.getComponentCount();

            // The new marker is not a child yet, so this loop clears every existing highlight and
            // leaves the new marker as the only one set.
            for(int i = 0; i < count; ++i) {
               if (this.getComponent(i).getClass() == TriangleIndicator.class) {
                  ((TriangleIndicator)this.getComponent(i)).highlighted = false;
               }
            }

            indicator.amount = dialog.duration;
            indicator.setLabel(dialog.note);
            this.add(indicator);
            this.editor.addListener(indicator);
            this.editor.setActive(false);
            this.revalidate();
            this.repaint();
         }
      }

   }

   @Override
   public final void mouseReleased(MouseEvent event) {
      // A press without movement records nothing, since the amount still equals the origin.
      if (this.selectedItem != null && this.selectedItem.amount != this.dragOriginValue) {
         double newAmount = this.selectedItem.amount;
         // The origin amount is put back while the change entry is built and pushed, and then the
         // dragged amount is restored. The entry is therefore created against the pre-drag value.
         this.selectedItem.amount = this.dragOriginValue;
         PropertyHandler change = new PropertyHandler(this);
         change.target = this.selectedItem;
         ErrorLog.pushHistory(new Object[]{change}, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-1669281958124362552L, 1047802566723869077L, -5095674301975646630L})).toString()), this.mode, 0, (int[])null);
         this.editor.removeListener(this.selectedItem);
         this.selectedItem.amount = newAmount;
         this.editor.addListener(this.selectedItem);
         this.editor.setActive(false);
      }

      this.selectedItem = null;
   }

   @Override
   public final void mouseDragged(MouseEvent event) {
      // A drag moves a marker only when the press landed on one; the scale choice matches
      // mousePressed.
      if (this.selectedItem != null) {
         double scale = ProgressData.primaryRate.getPixelScale();
         if (((TickLayout)this.getLayout()).mode == 3) {
            scale = ProgressData.tertiaryRate.getPixelScale();
         } else if (((TickLayout)this.getLayout()).mode == 1) {
            scale = ProgressData.secondaryRate.getPixelScale();
         } else if (((TickLayout)this.getLayout()).mode == 2) {
            scale = (double)30.0F;
         }

         // The event x is relative to the marker, so the marker's own x is added to get the panel
         // x. The scroll offset is added, as on creation.
         this.selectedItem.amount = this.scrollOffset + (double)(event.getX() + this.selectedItem.getBounds().x) / scale;
         // Example: a marker at x 60, an event x of 15, offset 0 and scale 30 give 75 / 30 = 2.5.
         this.revalidate();
         this.repaint();
      }

   }

   @Override
   public final void mouseMoved(MouseEvent event) {
   }

   /**
    * First highlighted marker in child order, or null when none is highlighted.
    */
   private TriangleIndicator findSelected() {
      int count = this.getComponentCount();

      for(int i = 0; i < count; ++i) {
         TriangleIndicator indicator;
         if (this.getComponent(i).getClass() == TriangleIndicator.class && (indicator = (TriangleIndicator)this.getComponent(i)).highlighted) {
            return (TriangleIndicator)this.getComponent(i);
         }
      }

      return null;
   }

   private Vector getItems() {
      int count = this.getComponentCount();
      Vector items = new Vector(0);

      for(int i = 0; i < count; ++i) {
         if (this.getComponent(i).getClass() == TriangleIndicator.class) {
            items.add((TriangleIndicator)this.getComponent(i));
         }
      }

      return items;
   }

   /**
    * Replaces all children with the given items and, when notify is set, swaps the editor's
    * listeners for them. The old selection then passes to the nearest marker by amount.
    */
   public final void replaceItems(Vector items, boolean changed, boolean notify) {
      TriangleIndicator selected = null;
      int count = this.getComponentCount();

      // The last highlighted marker in child order is kept as the old selection.
      for(int i = 0; i < count; ++i) {
         TriangleIndicator indicator;
         if (this.getComponent(i).getClass() == TriangleIndicator.class && (indicator = (TriangleIndicator)this.getComponent(i)).highlighted) {
            selected = (TriangleIndicator)this.getComponent(i);
         }
      }

      // notify sits in the loop condition, so nothing is removed when it is false. Each listener
      // is cast to TriangleIndicator, so the editor must hold only markers.
      for(int i = this.editor.getListeners().size() - 1; i >= 0 && notify; --i) {
         this.editor.removeListener((TriangleIndicator)this.editor.getListeners().get(i));
      }

      this.removeAll();

      for(int i = 0; i < items.size(); ++i) {
         this.add((Component)items.get(i));
         if (notify) {
            this.editor.addListener((TriangleIndicator)items.get(i));
         }
      }

      // The host is marked inactive only when the list changed and the editor was updated.
      if (changed && notify) {
         this.editor.setActive(false);
      }

      int newCount = this.getComponentCount();
      // With no previous selection, the first marker in the new list is highlighted.
      if (selected == null) {
         for(int i = 0; i < newCount; ++i) {
            if (this.getComponent(i).getClass() == TriangleIndicator.class) {
               ((TriangleIndicator)this.getComponent(i)).highlighted = true;
               break;
            }
         }
      } else {
         TriangleIndicator nearest;
         // Otherwise the marker nearest in amount to the old selection is selected. If the old
         // marker is still present, it wins with distance 0 unless an earlier marker has the same
         // amount.
         if ((nearest = this.findNearest(selected)) != null) {
            nearest.highlighted = true;

            for(int i = 0; i < newCount; ++i) {
               if (nearest != this.getComponent(i) && this.getComponent(i).getClass() == TriangleIndicator.class) {
                  ((TriangleIndicator)this.getComponent(i)).highlighted = false;
               }
            }
         }
      }

      this.revalidate();
      this.repaint();
   }

   /**
    * Edits the highlighted marker through the same dialog as a double click. It returns true only
    * on confirm, and shows a message and returns false when nothing is selected.
    */
   public final boolean editSelected() {
      TriangleIndicator selected;
      if ((selected = this.findSelected()) == null) {
         DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{2819194607444142158L, 8197519596124192298L, 6676365295092500834L, -1004023546302388289L, 6013279055802331220L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{5967446978190905766L, 2792017359642407172L})).toString()), 0);
         return false;
      } else {
         NoteDialog dialog;
         (dialog = new NoteDialog(this.editor.getFrame())).setLocationRelativeTo(selected);
         dialog.setModal(true);
         dialog.setDuration(selected.amount);
         dialog.setNote(selected.label);
         dialog.setVisible(true);
         if (dialog.confirmed) {
            if (selected.amount != dialog.duration || !selected.label.equals(dialog.note)) {
               ErrorLog.pushHistory(new Object[]{selected}, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{1651156899109437306L, -2824036392857093000L, -1636872287706287805L, 4989128268713275285L})).toString()), this.mode, 0, (int[])null);
            }

            this.editor.removeListener(selected);
            selected.amount = dialog.duration;
            selected.setLabel(dialog.note);
            this.editor.addListener(selected);
            this.editor.setActive(false);
            this.revalidate();
            this.repaint();
            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * Creates a marker from dialog input alone, with no click position; on cancel nothing is added
    * and false is returned.
    */
   public final boolean addItem() {
      TriangleIndicator indicator = new TriangleIndicator();
      NoteDialog dialog;
      (dialog = new NoteDialog(this.editor.getFrame())).setLocationRelativeTo(indicator);
      dialog.setModal(true);
      dialog.setDuration(indicator.amount);
      dialog.setNote(indicator.label);
      dialog.setVisible(true);
      if (dialog.confirmed) {
         ErrorLog.pushHistory(new Object[]{this}, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{6689842297734486343L, -4751689487007974778L, 7822767207342096837L})).toString()), this.mode, 0, (int[])null);

         indicator.amount = dialog.duration;
         indicator.setLabel(dialog.note);
         indicator.highlighted = true;
         int count = this.getComponentCount();

         // Existing highlights are cleared before the new, already highlighted marker is added,
         // leaving it the only selection.
         for(int i = 0; i < count; ++i) {
            if (this.getComponent(i).getClass() == TriangleIndicator.class) {
               ((TriangleIndicator)this.getComponent(i)).highlighted = false;
            }
         }

         indicator.addMouseListener(this);
         indicator.addMouseMotionListener(this);
         this.add(indicator);
         this.editor.addListener(indicator);
         this.editor.setActive(false);
         this.revalidate();
         this.repaint();
         return true;
      } else {
         return false;
      }
   }

   /**
    * Pushes a history entry on the panel and then removes the highlighted marker; returns false
    * with a message when none is selected.
    */
   public final boolean removeSelected() {
      TriangleIndicator selected;
      if ((selected = this.findSelected()) == null) {
         DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-8918414099903220139L, 3924257012417262716L, 7633215429894087529L, 1672068188017764883L, 5413767356358841851L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-9188756472473525531L, -8069539681547107680L})).toString()), 0);
         return false;
      } else {
         ErrorLog.pushHistory(new Object[]{this}, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{6612459171838438798L, -228368700612599963L, 5316842136795614904L, -51340554218817689L})).toString()), this.mode, 0, (int[])null);
         this.remove(selected);
         this.editor.removeListener(selected);
         this.editor.setActive(false);
         TriangleIndicator nearest;
         // Selection moves to the remaining marker nearest in amount; when no children are left,
         // nothing is selected.
         if ((nearest = this.findNearest(selected)) != null) {
            nearest.highlighted = true;
            int count = this.getComponentCount();

            for(int i = 0; i < count; ++i) {
               if (nearest != this.getComponent(i) && this.getComponent(i).getClass() == TriangleIndicator.class) {
                  ((TriangleIndicator)this.getComponent(i)).highlighted = false;
               }
            }
         }

         this.revalidate();
         this.repaint();
         return true;
      }
   }

   // Returns the marker whose position is closest to the given one, or null when the panel is empty.
   private TriangleIndicator findNearest(TriangleIndicator target) {
      int count;
      if ((count = this.getComponentCount()) > 0) {
         double minDistance = (double)0.0F;
         int nearestIndex = 0;

         while(count > 0) {
            if (this.getComponent(0).getClass() == TriangleIndicator.class) {
               nearestIndex = 0;
               minDistance = Math.abs(target.amount - ((TriangleIndicator)this.getComponent(0)).amount);
               break;
            }
         }

         // Only a strictly smaller distance replaces the best, so ties keep the earliest marker.
         // Example: target 4 with markers 1, 5 and 3 gives distances 3, 1 and 1, so the marker at
         // 5 wins.
         for(int i = 0; i < count; ++i) {
            if (this.getComponent(i).getClass() == TriangleIndicator.class) {
               double distance;
               if ((distance = Math.abs(target.amount - ((TriangleIndicator)this.getComponent(i)).amount)) < minDistance) {
                  minDistance = distance;
                  nearestIndex = i;
               }
            }
         }

         return (TriangleIndicator)this.getComponent(nearestIndex);
      } else {
         return null;
      }
   }

   /**
    * Opens a modal Player dialog on the current markers. On confirm it applies the dialog's list
    * and returns whether the count or the order by identity changed.
    */
   public final boolean reorderItems() {
      Player dialog;
      (dialog = new Player(this.getItems(), this, this, this.editor.getFrame())).setLocationRelativeTo(this);
      dialog.setModal(true);
      dialog.setVisible(true);
      if (dialog.confirmed) {
         boolean changed = false;
         // A different size counts as a change at once, for example three children against two
         // items; equal sizes are compared position by position by reference.
         if (this.getComponentCount() != dialog.items.size()) {
            changed = true;
         } else {
            for(int i = 0; i < dialog.items.size(); ++i) {
               if (this.getComponent(i) != dialog.items.get(i)) {
                  changed = true;
                  break;
               }
            }
         }

         if (changed) {
            ErrorLog.pushHistory(new Object[]{this}, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{4302226088198677573L, -2763889941034466038L, 8800076736507890817L, 8090051649580898854L})).toString()), this.mode, 0, (int[])null);
         }

         // notify is true, so the editor's listeners are replaced even when nothing changed;
         // setActive(false) follows only on a change.
         this.replaceItems(dialog.items, changed, true);
         this.revalidate();
         this.repaint();
         return changed;
      } else {
         return false;
      }
   }

   /**
    * Writes scrollOffset as a double, then the marker count as an int, then each marker's own data
    * in child order.
    */
   @Override
   public final boolean saveTo(WriteInterface out) {
      int count = this.getComponentCount();
      int itemCount = 0;

      // Markers are counted first so that the count written ahead of them matches what follows,
      // even when other children are present.
      for(int i = 0; i < count; ++i) {
         if (this.getComponent(i).getClass() == TriangleIndicator.class) {
            ++itemCount;
         }
      }

      try {
         out.writeDouble(this.scrollOffset);
         out.writeInt(itemCount);

         for(int i = 0; i < count; ++i) {
            // The first marker that fails to save ends the write with false, leaving the stream
            // partly written.
            if (this.getComponent(i).getClass() == TriangleIndicator.class && !((TriangleIndicator)this.getComponent(i)).saveTo(out)) {
               return false;
            }
         }

         return true;
      } catch (IOException e) {
         ErrorLog.logMessage((new LongStringDecoder(new long[]{-7324695883043018162L, 8448170635391362589L, 5499529504941918597L, 8266288190146109539L, 7709183980107710259L, -4259012641374022152L})).toString() + e);
         return false;
      }
   }

   @Override
   public final boolean loadFrom(ReadInterface in) {
      try {
         // Existing children are cleared first, so a failed read leaves only the markers read so
         // far.
         this.removeAll();
         this.scrollOffset = in.readDouble();
         int itemCount = in.readInt();

         for(int i = 0; i < itemCount; ++i) {
            TriangleIndicator indicator;
            if (!(indicator = new TriangleIndicator()).loadFrom(in)) {
               return false;
            }

            // Loaded markers get the mouse listeners needed for selection and dragging.
            indicator.addMouseListener(this);
            indicator.addMouseMotionListener(this);
            this.add(indicator);
         }
      } catch (IOException e) {
         ErrorLog.logMessage((new LongStringDecoder(new long[]{-4380376460127057999L, 1122579938332274387L, 2816184569705220993L, 6639030815071572782L, 5814229917038160340L, -1456251607937341607L})).toString() + e);
         return false;
      }

      this.revalidate();
      this.repaint();
      return true;
   }

   /**
    * Always returns true.
    */
   @Override
   public final boolean release() {
      return true;
   }
}
