/*
 * Timeline view that renders its content into an off-screen image on a low-priority background
 * thread, then copies that image to the screen. The image covers three times the visible area,
 * with its top-left at offsetX/offsetY; viewBounds records the panel area it covers.
 * paintComponent draws a plain grid while no image is ready and starts a render when needsRedraw
 * is set. When the render finishes, it clears the flags and asks for a repaint on the event
 * thread. Selection changes brighten or dim columns of the image directly rather than rendering it
 * again. Also handles state saving and loading through the host, incoming MIDI events, and a
 * certificate-based version check.
 */
package unnamed;

import com.evdelor.CertificateRecord;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiEvent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class TimelinePanel extends JPanel implements Runnable{

  public MidiEditorModel content;
  public boolean dirty;
  static private Color backgroundColor = new Color(30,30,30);
  static private Color gridColor = new Color(50,50,50);
  private LevelBar host;
  private ClipData controller;
  public BufferedImage buffer; // off-screen image
  public Graphics2D bufferGraphics; // graphics of the off-screen image
  /**
   * selectionStart and selectionEnd are x positions in panel coordinates; they are turned into
   * image columns by subtracting viewBounds.x.
   */
  public int offsetX,offsetY,selectionEnd,selectionStart;
  /**
   * The panel area covered by the image; it is set to all zeros when no image could be made.
   */
  public Rectangle viewBounds;
  /**
   * needsRedraw makes the next paint start a render. rendering is true from startRender until run
   * finishes or gives up, and blocks a second render thread.
   */
  public boolean needsRedraw,pending;
  boolean rendering;

  public EventMarker overlay;
  Updatable transport;

  public TimelinePanel(LevelBar parent,ClipData controller, Updatable transport) {
    this.setBackground(Color.black);
    rendering=false;
    dirty=false;
    pending=false;

    buffer=null;
    bufferGraphics = null;
    offsetX=0;
    offsetY=0;
    viewBounds = new Rectangle (0,0,0,0);
    needsRedraw=true;
    overlay=null;
    selectionStart=0;
    selectionEnd=0;
    host = parent;
    this.controller = controller;
    this.transport = transport;
  }

  public final void run() {  // Draws the complete image to the off screen buffer
    // Called from startRender when redraw needed.
    Rectangle cv = getBounds();  //graphics bounds
    Rectangle ov = getVisibleRect(); // JPanel/API accessible visible area
    // The image extends one visible width and height past each side of the view. Example: a
    // visible rect at x=500 with width 400 gives an image 1200 wide starting at offsetX=100.
    int bufferWidth = 3 * ov.width,bufferHeight = 3 * ov.height;

    // With an empty visible area no image is made, and needsRedraw stays set so a later paint
    // tries again.
    if (bufferWidth == 0 || bufferHeight == 0) {
      viewBounds.setBounds(0,0,0,0);
      needsRedraw = true;
      rendering = false;
      buffer = null;
      return;
    }

    // adjust offsets for no negative values
    offsetX = Math.max(0,ov.x - ov.width);
    offsetY = Math.max(0,ov.y - ov.height);

    buffer = (BufferedImage) createImage (bufferWidth, bufferHeight);
    // Component.createImage returns null when the panel is not displayable; in that case the
    // render stops and is retried later.
    if(buffer==null)
    {
      needsRedraw=true; rendering=false; buffer=null; return;
    }

    bufferGraphics =(Graphics2D)buffer.getGraphics();
    bufferGraphics.setColor(backgroundColor);
    bufferGraphics.fillRect(0,0,cv.width,cv.height);

    // Draw the background grid

    bufferGraphics.setColor(gridColor);
    if(ProgressData.extraRate.zoomLevel>2)
    {
      double r;
      // skip to the first line inside the buffer
      for(r=0;r<offsetY;r+=ProgressData.extraRate.zoomLevel);
      for(;(r-offsetY)<bufferHeight;r+=ProgressData.extraRate.zoomLevel)
      {
        // Lines at or above the image's top edge are skipped.
        if((r-offsetY)<=0||r<ov.y-ov.height) continue;
        bufferGraphics.drawLine
        (0,(int)r-offsetY,bufferWidth,(int)r-offsetY);
      }
    }

    if(ProgressData.gridSpacing>2)
    {
      double r;
      // skip to the first line inside the buffer
      for(r=0;r<offsetX;r+=ProgressData.gridSpacing);

      for(;(r-offsetX)<bufferWidth;r+=ProgressData.gridSpacing) {
        if((r-offsetX)<=0||r<ov.x-ov.width) continue;
        bufferGraphics.drawLine((int)r-offsetX,0,(int)r-offsetX,bufferHeight);
      }
    }

    // The time range covered by the whole panel width, at tertiaryRate's scale. For example, x=0
    // and width 2000 at a scale of 100 gives 0 to 20.
    double start=(double)cv.x/ProgressData.tertiaryRate.pixelScale;
    double end=(double)(cv.x+cv.width)/ProgressData.tertiaryRate.pixelScale;

    if(content!=null)   // this is redundant if caller prevents
      content.paint(bufferGraphics,start,end,getVisibleRect(),offsetX,offsetY);

    viewBounds.setBounds(offsetX,offsetY,bufferWidth,bufferHeight);

    // The selection is ordered, shifted into image columns and clamped to the image width. For
    // example, 50..700 with viewBounds.x=100 and width 1200 gives 0..600, which is then
    // brightened.
    if (selectionStart != selectionEnd) {
      int rectStart = Math.min(this.selectionStart, this.selectionEnd);
      int rectEnd = Math.max(this.selectionStart, this.selectionEnd);

      rectStart = Math.max(rectStart - this.viewBounds.x, 0);
      rectStart = Math.min(rectStart, this.viewBounds.width);

      rectEnd = Math.max(rectEnd - this.viewBounds.x, 0);
      rectEnd = Math.min(rectEnd, this.viewBounds.width);

      Rectangle region = new Rectangle(rectStart, 0, rectEnd - rectStart, viewBounds.height);
      ColorSwapper.brightenRegion(buffer, region);
    }

    // The flags are cleared before the repaint request, so that paintComponent draws this new
    // image instead of the placeholder grid.
    pending=false;
    rendering=false;;
    needsRedraw=false;

    // Request repaint in event dispatch thread
    Runnable r =new PanelRepaintTask(this);
    // Repainting goes through PanelRepaintTask so that it happens on the event dispatch thread.
    if(SwingUtilities.isEventDispatchThread())
      r.run();
    else
      SwingUtilities.invokeLater(r);
  }

  public final void startRender()
  {
    // While a render is running, further calls are ignored, so one render thread runs at a time.
    if(rendering) return; // render in progress
    rendering=true;

        // Need to create a new thread
    Thread t = new Thread(this);
    // The thread gets an encoded name and minimum priority, so rendering gives way to other
    // threads.
    t.setName(new LongStringDecoder(new long[]{2292313960858435700L,-3860634045388722603L,-3556266234771456480L
    }).toString());
    t.setPriority(Thread.MIN_PRIORITY);
    t.start();
  } //start Redraw

  public final void paintComponent(Graphics g) {
    super.paintComponent(g);

    Rectangle cv = getBounds();

    g.setColor(backgroundColor);
    g.fillRect(0,0,cv.width,cv.height);

    // Draw background grid
    g.setColor(gridColor);

    // While no finished image can be shown, the grid is drawn straight in panel coordinates as a
    // placeholder.
    if(needsRedraw||rendering)
    {
      if(ProgressData.extraRate.zoomLevel>2)
        for(double r=0;r<cv.height;r+=ProgressData.extraRate.zoomLevel)
          g.drawLine(0,(int)r,cv.width,(int)r);

      if(ProgressData.gridSpacing>2)
        for(double r=0;r<cv.width;r+=ProgressData.gridSpacing)
          g.drawLine((int)r,0,(int)r,cv.height);
    }

    // clean or recompute the image if needed

    if(needsRedraw)
    {
      // The flag is cleared before the render starts, so paints that come during rendering do not
      // start it again.
      needsRedraw=false;
      startRender();
    }

    // The image is drawn at its offsets so that it lines up with the panel area it covers.
    if(!rendering&&buffer!=null)
      g.drawImage(buffer,offsetX,offsetY,this);

    if(overlay!=null)
      overlay.paintComponent(g);

    return;
  }

  /**
   * Dims the image columns between x and y, clamped to the image; the order of the two arguments
   * does not matter. Example: x=300, y=150 and viewBounds.x=100 dim columns 50 to 200.
   */
  public final void refreshSpan(int x,int y)
  {
    if(y==x) return; // no change

    // Clip new drawing range to the buffer image
    int srcx= Math.min(
    Math.max(x-viewBounds.x,0),viewBounds.width);

    int newx= Math.min(
    Math.max(y-viewBounds.x,0),viewBounds.width);

    if(newx>=srcx) {
      Rectangle newRect = new Rectangle(srcx,0,newx-srcx,viewBounds.height);
      ColorSwapper.dimRegion(buffer, newRect);
    }
    else {
      Rectangle newRect = new Rectangle(newx,0,srcx-newx,viewBounds.height);
      ColorSwapper.dimRegion(buffer, newRect);
    }

    repaint();
  }

  /**
   * x is the selection anchor, y the old end and z the new end. Columns entering the selection are
   * brightened and columns leaving it are dimmed, so only the change is redrawn.
   */
  public final void refreshRange(int x,int y,int z)
  {
    int startx= Math.min(
    Math.max(x-viewBounds.x,0),viewBounds.width);

    int oldx= Math.min(
    Math.max(y-viewBounds.x,0),viewBounds.width);

    int newx= Math.min(
    Math.max(z-viewBounds.x,0),viewBounds.width);

    Rectangle updateRect;

    // The end moves right on the right side of the anchor, so only the newly covered columns
    // between the old and new end get brighter.
    if((newx>=oldx)&&(oldx>=startx)) // need to highlight Right Region
    {
      updateRect = new Rectangle(oldx,0,newx-oldx,viewBounds.height);
      ColorSwapper.brightenRegion(buffer, updateRect);
    }
    else if((newx>=oldx)&&(oldx<startx)) // dim, then highlight past the start
    {
      // The end crosses the anchor moving right. For example, anchor 100, old 50 and new 150 dim
      // 50..100 and brighten 100..150.
      if(newx>=startx) {
        updateRect = new Rectangle(oldx,0,startx-oldx,viewBounds.height);
        ColorSwapper.dimRegion(buffer, updateRect);
        updateRect = new Rectangle(startx,0,newx-startx,viewBounds.height);
        ColorSwapper.brightenRegion(buffer, updateRect);
      }
      else {
        updateRect = new Rectangle(oldx,0,newx-oldx,viewBounds.height);
        ColorSwapper.dimRegion(buffer, updateRect);
      }
    }
    else if((newx<oldx)&&(oldx>=startx)) // dim, then highlight before the start
    {
      // The end pulls back toward the anchor without crossing it, so only the columns it leaves
      // are dimmed.
      if(newx>=startx) {
        updateRect = new Rectangle(newx,0,oldx-newx,viewBounds.height);
        ColorSwapper.dimRegion(buffer, updateRect);
      }
      else {
        updateRect = new Rectangle(startx,0,oldx-startx,viewBounds.height);
        ColorSwapper.dimRegion(buffer, updateRect);
        updateRect = new Rectangle(newx,0, startx-newx,viewBounds.height);
        ColorSwapper.brightenRegion(buffer, updateRect);
      }
    }
    else // (newx<oldx)&&(oldx<startx) // need to highlight left region
    {
      updateRect = new Rectangle(newx,0,oldx-newx,viewBounds.height);
      ColorSwapper.brightenRegion(buffer, updateRect);
    }
    repaint();
  }

  /**
   * A false flag is written first, so readState expects no model data, and the host's state
   * follows.
   */
  public final boolean writeState(WriteInterface out) {
    try {
      out.writeBoolean(false);

      if(host.write(out))
        return true;
      else return false;
    } catch(IOException e) {
      ErrorLog.logMessage(
        new LongStringDecoder(new long[]{
        -6786041303580578903L,-4398419189489688467L,828917346059638598L,
        3885174109444080670L,2821830182194014328L,8231437160983506539L}).toString()+e);
      return false;
    }
  }

  public final boolean readState(ReadInterface in) {
    try {
      // A true flag means model data follows. A MidiEditorModel is built for a file path under
      // ErrorLog.label and reads that data from the same stream; if that read fails, loading
      // stops.
      if(in.readBoolean()) {
        MidiEditorModel model = new MidiEditorModel(
          new File(ErrorLog.label+
          new LongStringDecoder(new long[]{
          -2912481062889478012L,8224215275151289414L,5652927366585723512L}).toString()),
          ProgressData.tertiaryRate, ProgressData.extraRate);
          if(!model.readState(in)) return false;
      }

      // The host's read result decides the outcome. IO or MIDI data errors return false without
      // logging.
      if(host.read(in)) return true;
      else return false;
    } catch(IOException e) {
      return false;
    } catch(InvalidMidiDataException e) {
      return false;
    }
  }

  /**
   * Null content counts as success. Only runtime exceptions from close are turned into false.
   */
  public final boolean closeContent() {
    try {
      if(content!=null)
        content.close();
    } catch(RuntimeException e) {
      return false;
    }

    return true;
  }

  public final void sendMidiEvent(MidiEvent event, int channel) {
    // Without content, the event is logged and dropped.
    if(content==null) {
      ErrorLog.logMessage(new LongStringDecoder(new long[]{
        4844989726030777151L,1653040491802884524L,7739023748431448160L,
        7574569569129491457L,-6382279091226108782L,-2275728978265582614L,-8361471143316882741L}).toString());
      return;
    }

    // After the event is added, the transport is updated and a render started so the image shows
    // the event.
    content.addEvent(event, channel);
    transport.update();
    this.startRender();
    return;
  }

  /**
   * A Loader over a SettingsStore loads a file under ErrorLog.label. If the load or reading its
   * record fails, the error is logged, the controller's title is cleared, index 3 is selected and
   * false is returned.
   */
  public final boolean isFullVersion() {
    ResourceSource2 source = new ResourceSource2(this);
    NameSource nameSource = new NameSource(this);
    SettingsStore store = new SettingsStore(this, source, nameSource);
    Loader p = new Loader(store);
    File result = new File(ErrorLog.label+new LongStringDecoder(new long[]{
      -8056042709994000102L,-5847790346887711806L,-2310155210977807303L}).toString());
    try {
      p.load(result);
    } catch (Exception e) {
      ErrorLog.logMessage(new LongStringDecoder(new long[]{
        4964742416326925938L,-19249955973865066L,-5273045776686821075L,
        2753212585324201346L,-141787398914753092L,242861499465309478L,-2697338867810986689L}).toString()+e);
      this.controller.setTitle(null); // no label loaded
      this.controller.setSelectedIndex(3);
      return false;
    }

    try {
    CertificateRecord record = p.getRecord();
    String name =record.getSubject().getName();
    // The subject name minus its first three characters becomes the title, and the record's
    // attachment is cast to Integer as the selected index. The result is true only when that index
    // is 7 or more.
    String label = name.substring(3,name.length());
    this.controller.setTitle(label);
    this.controller.setSelectedIndex((Integer)record.getAttachment());

    if(controller.getSelectedIndex() < 7) {
      return false;
    }
    return true;
    } catch (Exception x) {
      ErrorLog.logMessage(new LongStringDecoder(new long[]{
        4964742416326925938L,-19249955973865066L,-5273045776686821075L,
        2753212585324201346L,-141787398914753092L,242861499465309478L,-2697338867810986689L}).toString()+x);
      this.controller.setTitle(null);
      this.controller.setSelectedIndex(3);
      return false;
    }
  }
}
