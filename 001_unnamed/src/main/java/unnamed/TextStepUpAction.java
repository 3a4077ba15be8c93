/*
 * Key action that raises the panel's balance value by 10, clamped to -100..100. It writes the
 * result to the field, the slider and the chain's pan, the pan as a fraction.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class TextStepUpAction extends AbstractAction {

    private EffectParamsPanel2 panel;

    TextStepUpAction(EffectParamsPanel2 panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        try {
            // Example: "95" becomes 105, which is clamped to 100, giving pan 1.0; "-100" becomes
            // -90, giving pan -0.9. Non-integer text skips the step entirely.
            int pan = Integer.parseInt(this.panel.balanceField.getText());
            pan += 10;
            pan = (int)Math.min(
                100.0f,
                Math.max(pan, -100.0f));
            this.panel.balanceField.setText(String.valueOf(pan));
            this.panel.balanceSlider.setValue(pan);
            this.panel.effectChain.setPan(((float)pan)/100.0f, false);
        }
        catch(NumberFormatException e) {}
    }
}
