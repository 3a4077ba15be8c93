/*
 * Key action that lowers the panel's wet field value by 1 and clamps it to 0..100. It writes the
 * result back to the field and the slider, then applies it as a fraction to the selected effect.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class TextStepDownAction extends AbstractAction {

    private EffectParamsPanel2 panel;

    TextStepDownAction(EffectParamsPanel2 panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        try {
            // Text that is not a plain integer, such as "12.5", throws NumberFormatException and
            // the whole step is skipped. Example: "0" gives -1, which is clamped to 0, so the
            // effect receives 0.0.
            int wet = Integer.parseInt(this.panel.wetField.getText());
            wet -= 1;
            wet = (int)Math.min(
                100.0f,
                Math.max(wet, 0.0f));
            this.panel.wetField.setText(String.valueOf(wet));
            this.panel.wetSlider.setValue(wet);
            // With no selection, the field and slider still change but no effect is updated.
            int select = this.panel.effectList.getSelectedIndex();
            if(select < 0)
                return;
            (this.panel.effectChain.effects.get(select))
                .update(((float)wet)/100.0f, false);
        }
        catch(NumberFormatException e) {}
    }
}
