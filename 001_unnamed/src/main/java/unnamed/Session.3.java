package unnamed;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;

public final class Session extends AudioEffect implements TrackHost, ClipData, CellListener, ActionListener, ComponentListener, FocusListener, MouseListener, WindowListener, Lifecycle {

    TrackPanels trackPanels;
    EditorCanvas canvas;
    EditControls controls;
    SettingsPanel settings;
    /**
     * This is sized with the same AppState.maxRecentItems count that mouseClicked iterates over as
     * track panels.
     */
    ChainModel chainModel = new ChainModel(AppState.maxRecentItems, this, false);
    StatusBar statusBar;

    /**
     * Increase the horizontal scale by a factor of 1.5 (at most 500000) and refresh the view.
     * Disables the corresponding controls when the maximum is reached.
     */
    private void increaseSpeed() {
        // Values at or above 500000 make this a no-op, so nothing is refreshed or started. For
        // example, 400000 * 1.5 = 600000, which is clamped back to 500000.
        if (ProgressData.timeScale.value < 500000) {
            ProgressData.timeScale.value *= 1.5;
            if (ProgressData.timeScale.value >= 500000) {
                ProgressData.timeScale.value = 500000;
                // At the maximum, the whole bottom row is disabled whatever the selection is.
                // decreaseSpeed re-enables that row only when a selection exists.
                controlPanel.sizeSection.topButton1.setEnabled(false);
                controlPanel.sizeSection.bottomButton2.setEnabled(false);
                controlPanel.sizeSection.bottomButton1.setEnabled(false);
                controlPanel.sizeSection.bottomButton3.setEnabled(false);
                controls.editItem4.setEnabled(false);
                controls.editItem10.setEnabled(false);
                controls.editItem9.setEnabled(false);
                controls.editItem11.setEnabled(false);
            }
            // Any step up leaves room to step down again, so the decrease controls are re-enabled
            // if an earlier call had reached the minimum.
            if (!controlPanel.sizeSection.topButton2.isEnabled()) {
                controlPanel.sizeSection.topButton2.setEnabled(true);
                controls.editItem5.setEnabled(true);
            }
            canvas.scrollToPosition(0, true);
            start();
            AppState.listeners.fireChange(false, null);
            Thread t = new Thread(new RepaintLoop(canvas));
            // Each successful step starts a new RepaintLoop thread, so repeated clicks start one
            // thread per click. The name comes from a fixed LocaleImpl value that every scale and
            // zoom method here also uses.
            t.setName(new LongStringDecoder(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            t.start();
        }
    }

    /**
     * Decrease the horizontal scale by a factor of 1.5 and refresh the view.
     * Disables the corresponding controls when the minimum scale (1.0) is reached.
     */
    private void decreaseSpeed() {
        // At or below 1 this is a no-op. For example, 1.2 / 1.5 = 0.8, which is clamped to 1.
        if (ProgressData.timeScale.value > 1) {
            ProgressData.timeScale.value /= 1.5;
            if (ProgressData.timeScale.value <= 1) {
                ProgressData.timeScale.value = 1;
                controlPanel.sizeSection.topButton2.setEnabled(false);
                controls.editItem5.setEnabled(false);
            }
            // topButton1 is disabled only after reaching the maximum, so this branch runs on the
            // first step down from 500000.
            if (!controlPanel.sizeSection.topButton1.isEnabled()) {
                controlPanel.sizeSection.topButton1.setEnabled(true);
                controls.editItem4.setEnabled(true);
                // The bottom row acts on a selection, so it stays disabled while selectionStart
                // equals selectionEnd.
                if (canvas.selectionStart != canvas.selectionEnd) {
                    controlPanel.sizeSection.bottomButton2.setEnabled(true);
                    controlPanel.sizeSection.bottomButton1.setEnabled(true);
                    controlPanel.sizeSection.bottomButton3.setEnabled(true);
                    controls.editItem10.setEnabled(true);
                    controls.editItem9.setEnabled(true);
                    controls.editItem11.setEnabled(true);
                }
            }
            canvas.scrollToPosition(0, false);
            start();
            AppState.listeners.fireChange(false, null);
            Thread t = new Thread(new RepaintLoop(canvas));
            t.setName(new LongStringDecoder(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            t.start();
        }
    }

    /**
     * Increase the vertical display scale (zoom in) by a factor of 1.5,
     * repainting all panels. Disables the zoom-in control at maximum.
     */
    private void zoomIn() {
        // The vertical scale is kept between 30 and 1000. For example, 800 * 1.5 = 1200, which is
        // clamped to 1000.
        if (ProgressData.magicTag < 1000) {
            ProgressData.magicTag *= 1.5;
            if (ProgressData.magicTag >= 1000) {
                ProgressData.magicTag = 1000;
                controlPanel.sizeSection.topButton4.setEnabled(false);
                controls.editItem6.setEnabled(false);

            }
            if (!controlPanel.sizeSection.bottomButton4.isEnabled()) {
                controlPanel.sizeSection.bottomButton4.setEnabled(true);
                controls.editItem7.setEnabled(true);
            }

            // Unlike the horizontal methods, zooming only relays out and repaints. It does not
            // scroll or call start().
            canvas.refreshLayout();

            trackPanels.layeredPane.revalidate();
            trackPanels.layeredPane.repaint();

            AppState.listeners.fireChange(false, null);
            Thread t = new Thread(new RepaintLoop(canvas));
            t.setName(new LongStringDecoder(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            t.start();
        }
    }

    /**
     * Decrease the vertical display scale (zoom out) by dividing it
     * by 1.5, repainting all panels. Disables the zoom-out
     * control at the minimum level.
     */
    private void zoomOut() {
        // For example, 40 / 1.5 is about 26.7, which is clamped to 30.
        if (ProgressData.magicTag > 30) {
            ProgressData.magicTag /= 1.5;
            if (ProgressData.magicTag <= 30) {
                ProgressData.magicTag = 30;
                controlPanel.sizeSection.bottomButton4.setEnabled(false);
                controls.editItem7.setEnabled(false);
            }
            if (!controlPanel.sizeSection.topButton4.isEnabled()) {
                controlPanel.sizeSection.topButton4.setEnabled(true);
                controls.editItem6.setEnabled(true);
            }

            canvas.refreshLayout();

            trackPanels.layeredPane.revalidate();
            trackPanels.layeredPane.repaint();

            AppState.listeners.fireChange(false, null);
            Thread t = new Thread(new RepaintLoop(canvas));
            t.setName(new LongStringDecoder(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            t.start();
        }
    }

    /**
     * Reduce the vertical and horizontal scales in steps of 1.5 until the content
     * fits within the visible area, then update the controls and refresh the view.
     * Does nothing if the content already fits.
     */
    private void fitViewport() {
        int playhead_screen = canvas.getContentWidth();
        int cursor_screen = canvas.getCursorPixel();

        // Scrolling to the origin first makes the visible rectangle start at x = 0 and y = 0, so
        // its width and height can be compared directly with the content extents.
        Rectangle wkRectangle = new Rectangle(0, 0, 1, 1);
        canvas.timeline.scrollRectToVisible(wkRectangle);

        Rectangle viewport = canvas.timeline.getVisibleRect();

        boolean changed = false;
        // This loop does not re-measure the view. It grows the height by 1.5 for every 1.5
        // reduction of magicTag to estimate what the view would cover. The magicTag > 30 guard
        // ends the loop even if the height starts at 0.
        while (ProgressData.magicTag > 30 && playhead_screen > viewport.y + viewport.height) {
            viewport.height *= 1.5;
            ProgressData.magicTag /= 1.5;
            changed = true;
        }

        // This uses the same estimate for width against timeScale, and stops at 1. For example, a
        // width of 400 grows to 600 and then 900 while timeScale drops by 1.5 each step.
        while (ProgressData.timeScale.value > 1 && cursor_screen > viewport.x + viewport.width) {
            viewport.width *= 1.5;
            ProgressData.timeScale.value /= 1.5;
            changed = true;
        }

        // Both scales are clamped and the controls are updated only when a loop ran. If the
        // content already fits, nothing is repainted and no thread is started.
        if (changed) {
            if (ProgressData.magicTag <= 30) {
                ProgressData.magicTag = 30;
                controlPanel.sizeSection.bottomButton4.setEnabled(false);
                controls.editItem7.setEnabled(false);
            }
            // This runs whenever either scale changed, so zoom-in is re-enabled even if only the
            // horizontal scale was reduced.
            if (!controlPanel.sizeSection.topButton4.isEnabled()) {
                controlPanel.sizeSection.topButton4.setEnabled(true);
                controls.editItem6.setEnabled(true);
            }
            if (ProgressData.timeScale.value <= 1) {
                ProgressData.timeScale.value = 1;
                controlPanel.sizeSection.topButton2.setEnabled(false);
                controls.editItem5.setEnabled(false);
            }
            if (!controlPanel.sizeSection.topButton1.isEnabled()) {
                controlPanel.sizeSection.topButton1.setEnabled(true);
                controls.editItem4.setEnabled(true);
                // The selection-dependent buttons return only for a non-empty selection, matching
                // decreaseSpeed.
                if (canvas.selectionStart != canvas.selectionEnd) {
                    controlPanel.sizeSection.bottomButton2.setEnabled(true);
                    controlPanel.sizeSection.bottomButton1.setEnabled(true);
                    controlPanel.sizeSection.bottomButton3.setEnabled(true);
                    controls.editItem10.setEnabled(true);
                    controls.editItem9.setEnabled(true);
                    controls.editItem11.setEnabled(true);
                }
            }

            canvas.scrollToPosition(0, false);

            trackPanels.layeredPane.revalidate();
            trackPanels.layeredPane.repaint();

            start();
            AppState.listeners.fireChange(false, null);
            Thread t = new Thread(new RepaintLoop(canvas));
            t.setName(new LongStringDecoder(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            t.start();
        }
    }

    /**
     * Like {@link #increaseSpeed()}, but scrolls with mode 2.
     */
    private void applyModeThree() {
        // This matches increaseSpeed except for the scroll mode passed to scrollToPosition, so any
        // change to the limits must be made in all four copies.
        if (ProgressData.timeScale.value < 500000) {
            ProgressData.timeScale.value *= 1.5;
            if (ProgressData.timeScale.value >= 500000) {
                ProgressData.timeScale.value = 500000;
                controlPanel.sizeSection.topButton1.setEnabled(false);
                controlPanel.sizeSection.bottomButton2.setEnabled(false);
                controlPanel.sizeSection.bottomButton1.setEnabled(false);
                controlPanel.sizeSection.bottomButton3.setEnabled(false);
                controls.editItem4.setEnabled(false);
                controls.editItem10.setEnabled(false);
                controls.editItem9.setEnabled(false);
                controls.editItem11.setEnabled(false);
            }
            if (!controlPanel.sizeSection.topButton2.isEnabled()) {
                controlPanel.sizeSection.topButton2.setEnabled(true);
                controls.editItem5.setEnabled(true);
            }
            canvas.scrollToPosition(2, true);
            start();
            AppState.listeners.fireChange(false, null);
            Thread t = new Thread(new RepaintLoop(canvas));
            t.setName(new LongStringDecoder(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            t.start();
        }
    }

    /**
     * Like {@link #increaseSpeed()}, but scrolls with mode 1.
     */
    private void applyModeTwo() {
        if (ProgressData.timeScale.value < 500000) {
            ProgressData.timeScale.value *= 1.5;
            if (ProgressData.timeScale.value >= 500000) {
                ProgressData.timeScale.value = 500000;
                controlPanel.sizeSection.topButton1.setEnabled(false);
                controlPanel.sizeSection.bottomButton2.setEnabled(false);
                controlPanel.sizeSection.bottomButton1.setEnabled(false);
                controlPanel.sizeSection.bottomButton3.setEnabled(false);
                controls.editItem4.setEnabled(false);
                controls.editItem10.setEnabled(false);
                controls.editItem9.setEnabled(false);
                controls.editItem11.setEnabled(false);
            }
            if (!controlPanel.sizeSection.topButton2.isEnabled()) {
                controlPanel.sizeSection.topButton2.setEnabled(true);
                controls.editItem5.setEnabled(true);
            }
            canvas.scrollToPosition(1, true);
            start();
            AppState.listeners.fireChange(false, null);
            Thread t = new Thread(new RepaintLoop(canvas));
            t.setName(new LongStringDecoder(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            t.start();
        }
    }

    /**
     * Like {@link #increaseSpeed()}, but scrolls with mode 3.
     */
    private void applyModeFour() {
        if (ProgressData.timeScale.value < 500000) {
            ProgressData.timeScale.value *= 1.5;
            if (ProgressData.timeScale.value >= 500000) {
                ProgressData.timeScale.value = 500000;
                controlPanel.sizeSection.topButton1.setEnabled(false);
                controlPanel.sizeSection.bottomButton2.setEnabled(false);
                controlPanel.sizeSection.bottomButton1.setEnabled(false);
                controlPanel.sizeSection.bottomButton3.setEnabled(false);
                controls.editItem4.setEnabled(false);
                controls.editItem10.setEnabled(false);
                controls.editItem9.setEnabled(false);
                controls.editItem11.setEnabled(false);
            }
            if (!controlPanel.sizeSection.topButton2.isEnabled()) {
                controlPanel.sizeSection.topButton2.setEnabled(true);
                controls.editItem5.setEnabled(true);
            }
            canvas.scrollToPosition(3, true);
            start();
            AppState.listeners.fireChange(false, null);
            Thread t = new Thread(new RepaintLoop(canvas));
            t.setName(new LongStringDecoder(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            t.start();
        }
    }

    private void previousFrame() {
        canvas.setSelectCursor();
        controlPanel.zoomSection.stepBack();
    }

    private void nextFrame() {
        canvas.setPencilMode();
        controlPanel.zoomSection.stepForward();
    }

    private void rewindTrack() {
        canvas.setRangeMode();
        controlPanel.zoomSection.rewindStep();
    }

    private void fastForwardTrack() {
        canvas.setMoveMode();
        controlPanel.zoomSection.fastStep();
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        // Clicks are ignored during playback, so the position cannot be moved while playing.
        if (chainModel.playing) {
            return;
        }

        // A click on the timeline itself moves both the level and the chain position to the cursor
        // line.
        if (e.getSource() == canvas.timeline) {
            applyLevel(canvas.cursorLine.value);
            chainModel.setPosition(canvas.cursorLine.value);
            return;
        }
        for (int i = 0; i < AppState.maxRecentItems; i++) {
            // A click on a panel, on any of its four lanes, or on one of its clips has the same
            // effect as a timeline click. Every panel is checked, so the loop does not stop at the
            // first match.
            if (e.getSource() == trackPanelAt(i) ||
                    e.getSource() == trackPanelAt(i).lane1 ||
                    e.getSource() == trackPanelAt(i).lane2 ||
                    e.getSource() == trackPanelAt(i).lane3 ||
                    e.getSource() == trackPanelAt(i).lane4) {
                applyLevel(canvas.cursorLine.value);
                chainModel.setPosition(canvas.cursorLine.value);
            } else {
                for (int j = 0; j < trackPanelAt(i).clips.size(); j++) {
                    if (e.getSource() == trackPanelAt(i).getClip(j)) {
                        applyLevel(canvas.cursorLine.value);
                        chainModel.setPosition(canvas.cursorLine.value);
                    }
                }
            }
        }
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
    }

    @Override
    public final void mouseExited(MouseEvent e) {
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        // Fast-forward and rewind stay active only while the button is held, and mouseReleased
        // turns them off.
        if (e.getSource() == controlPanel.pageSection.eighthButton) {
            chainModel.setFastForward(true);
        } else if (e.getSource() == controlPanel.pageSection.seventhButton) {
            chainModel.setRewind(true);
        }
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        if (e.getSource() == controlPanel.pageSection.eighthButton) {
            chainModel.setFastForward(false);
        } else if (e.getSource() == controlPanel.pageSection.seventhButton) {
            chainModel.setRewind(false);
        } else {
            // Any other release may have changed the selection. Selection-dependent controls
            // follow whether the selection is non-empty, and positions are refreshed in both
            // cases.
            if (canvas.selectionStart != canvas.selectionEnd) {
                controlPanel.pageSection.setFifthButtonEnabled(true);
                controlPanel.sizeSection.setBottomRowEnabled(true);
                controls.setEditGroupEnabled(true);
                refreshPositions();
            } else {
                controlPanel.pageSection.setFifthButtonEnabled(false);
                controlPanel.sizeSection.setBottomRowEnabled(false);
                controls.setEditGroupEnabled(false);
                refreshPositions();
            }
        }
        // stop() runs on every release, including after the fast-forward and rewind buttons.
        stop();
    }
}
