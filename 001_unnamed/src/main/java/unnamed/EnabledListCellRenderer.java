package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

// рендерер ячеек списков, который всегда отображает элементы доступными
// (а не серым цветом)

final class EnabledListCellRenderer extends DefaultListCellRenderer {

	/**
	 *
	 * @param chordPanel
	 *            ссылочная переменная
	 */
	private EnabledListCellRenderer(ChordPanel chordPanel) {
		// The ChordPanel argument is accepted but not kept.
		super();
	}

	/**
	 * возвращает ячейку, которая всегда отображается доступной
	 */

	public final Component getListCellRendererComponent(JList list,
			Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Component component;

		// Forcing enabled after the superclass call stops a disabled JList from greying its items.
		component = super.getListCellRendererComponent(list, value, index,
				isSelected, cellHasFocus);
		component.setEnabled(true);
		return component;
	}

	/**
	 * The extra byte only selects this package-visible entry point; it delegates to the private
	 * constructor.
	 */
	EnabledListCellRenderer(ChordPanel chordPanel, byte b) {
		this(chordPanel);
	}
}
