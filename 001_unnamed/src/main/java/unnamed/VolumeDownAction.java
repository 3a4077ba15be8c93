/*
 * Key action that lowers the dialog's volume by one from the slider's current value, clamped to
 * 0..100. It writes the result to the text field and sends it to every channel as a fraction.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class VolumeDownAction extends AbstractAction {

    private VolumeDialog panel;

    VolumeDownAction(VolumeDialog panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        try {
            // Starts from the slider, not the text, so an unparsed or out-of-range entry in the
            // field is ignored. Example: slider 0 gives -1, which is clamped to 0.
            int volume = this.panel.slider.getValue() - 1;
            volume = (int)Math.min(
                100.0f,
                Math.max(volume, 0.0f));
            // Setting the text fires the dialog's document listener, which moves the slider to the
            // new value.
            this.panel.textField.setText(String.valueOf(volume));
            for(int t=0; t<this.panel.channels.length; ++t)
                this.panel.channels[t].update(((float)volume)/100.0f, true);
        }
        catch(NumberFormatException e) {
        }
    }
}
