/*
 * Lays out six sub-panels left to right in one GridBag row. It also forwards value setters and a
 * refresh call to those sub-panels, so callers never reach the time-display or lap-times panels
 * directly. The constructor zeroes seven of the nine lap-time slots. The fifth and sixth slots
 * (min and max) and the label text are left as LapTimesPanel sets them.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

public final class ControlPanel extends JPanel {
  public ToolButtonPanel pageSection;
  public ActionBar sizeSection;
  private TimeDisplayPanel stepSection;
  public ButtonGrid modeSection;
  private LapTimesPanel valueSection;
  public ControlButtonPanel zoomSection;

  public ControlPanel() {
    GridBagLayout gridbag = new GridBagLayout();
    // One constraints object is reused for every section. Because the 5-pixel left inset is set at
    // the second section and never cleared, all later sections inherit it.
    GridBagConstraints c = new GridBagConstraints();
    setLayout(gridbag);

    pageSection = new ToolButtonPanel();
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 0;
    c.weighty = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets.top = 5;
    gridbag.setConstraints(pageSection, c);
    add(pageSection);

    sizeSection = new ActionBar();
    c.gridx = 1;
    c.insets.left = 5;
    gridbag.setConstraints(sizeSection, c);
    add(sizeSection);

    stepSection = new TimeDisplayPanel();
    c.gridx = 2;
    // stepSection is the only section with horizontal weight. It is reset to 0 before the next
    // section, so stepSection takes all the extra width.
    c.weightx = 1;
    gridbag.setConstraints(stepSection, c);
    add(stepSection);

    modeSection = new ButtonGrid();
    c.gridx = 3;
    c.weightx = 0;
    gridbag.setConstraints(modeSection, c);
    add(modeSection);

    zoomSection = new ControlButtonPanel();
    c.gridx = 4;
    gridbag.setConstraints(zoomSection, c);
    add(zoomSection);

    valueSection = new LapTimesPanel();
    c.gridx = 5;
    gridbag.setConstraints(valueSection, c);
    add(valueSection);

    // Zeroed here so the lap-times display shows defined numbers before any caller sets them.
    setStepValue(0);
    setOffsetValue(0);
    setScaleValue(0);
    setLeftValue(0);
    setRightValue(0);
    setTopValue(0);
    setBottomValue(0);
  }

  public final ToolButtonPanel getPageSection() {
    return pageSection;
  }

  public final ActionBar getSizeSection() {
    return sizeSection;
  }

  public final ControlButtonPanel getZoomSection() {
    return zoomSection;
  }

  public final void setRatio(double d) {
    stepSection.setTimeValue(d);
  }

  /**
   * The setters map positionally: left is the first time, right the second, top the third, bottom
   * the fourth, min the fifth, max the sixth, step the seventh, offset the eighth and scale the
   * ninth.
   */
  public final void setLeftValue(long l) {
    valueSection.setFirstTime(l);
  }

  public final void setRightValue(long l) {
    valueSection.setSecondTime(l);
  }

  public final void setTopValue(long l) {
    valueSection.setThirdTime(l);
  }

  public final void setLabelText(String s) {
    valueSection.setLabelText(s);
  }

  public final void setBottomValue(long l) {
    valueSection.setFourthTime(l);
  }

  public final void setMinValue(long l) {
    valueSection.setFifthTime(l);
  }

  public final void setMaxValue(long l) {
    valueSection.setSixthTime(l);
  }

  public final void setStepValue(long l) {
    valueSection.setSeventhTime(l);
  }

  public final void setOffsetValue(long l) {
    valueSection.setEighthTime(l);
  }

  public final void setScaleValue(long l) {
    valueSection.setNinthTime(l);
  }

  /**
   * Each section is refreshed once, in a fixed order. The tool buttons are put into their stopped
   * state first, then the other sections update for the current mode.
   */
  public final void refresh() {
    pageSection.setStoppedState();
    zoomSection.applyMode();
    modeSection.refreshEnabledState();
    sizeSection.updateForMode();
    valueSection.refreshMode();
  }
}
