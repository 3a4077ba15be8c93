/*
 * A horizontal status bar with two read-only text fields side by side: the first stays empty, and
 * the second shows a looked-up label followed by fixed decoded text. setCount replaces the second
 * field's text with the label followed by the count placed between two decoded fragments.
 */
package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class StatusPanel extends JPanel
{
	private JTextField emptyField;
	private JTextField countField;

	public StatusPanel()
	{
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		emptyField = new JTextField();
		emptyField.setText("");
		emptyField.setEditable(false);

		countField = new JTextField();
		countField.setText(XmlLookupTable.lookupValue(new LongStringDecoder(
				new long[] {
					-1077338683938182538L,
					-7839659347053922271L}).toString()) +
			new LongStringDecoder(
				new long[] {
					8985775074170468819L,
					-2013135777869240225L}).toString());
		countField.setEditable(false);

		add(emptyField);
		add(countField);
	}

	/**
	 * Sets the count text with a value
	 */
	public final void setCount(int count)
	{
		// The text is rebuilt each time instead of edited, so the last call wins; for example, a
		// count of 5 gives label + fragment + "5" + fragment.
		countField.setText(XmlLookupTable.lookupValue(new LongStringDecoder(
				new long[] {
					-1077338683938182538L,
					-7839659347053922271L}).toString()) +
			new LongStringDecoder(
				new long[] {
					-1433189972893288534L,
					-4514882124797127634L}).toString() +
			Integer.toString(count) +
			new LongStringDecoder(
				new long[] {
					-5489503557945866273L,
					-9193872880584995535L}).toString());
	}
}
