/*
 * Pairs a generator, fixed at construction, with its settings panel, which starts null and is set
 * or cleared through setPanel; AudioFormatDialog clears it when it closes.
 */
package unnamed;

import com.evdelor.orgenerator.GeneratorInterface;
import com.evdelor.orgenerator.GeneratorPanelInterface;

public final class GeneratorHolder {
	// A class to link a generator with its panel
	
	private GeneratorInterface generator;
	private GeneratorPanelInterface panel;
	
	public GeneratorHolder(GeneratorInterface generator, EditorPanel p) {
		this.generator = generator;
	}

	public final GeneratorInterface getGenerator() {
		return generator;
	}

	public final GeneratorPanelInterface getPanel() {
		return panel;
	}

	public final void setPanel(GeneratorPanelInterface panel) {
		this.panel = panel;
	}
}
