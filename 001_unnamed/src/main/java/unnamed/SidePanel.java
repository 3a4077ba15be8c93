package unnamed;

/**
 * Type of Globals.leftPanel and Globals.rightPanel. The loop view's rows are selected through
 * leftPanel (MixerPanel, RowPanel, WaveformPanel); the session view is told through rightPanel
 * to refresh a track after its mixer strip changed (ComponentRing).
 */
public interface SidePanel
{
	void select(int index);

	int getSelectedIndex();

	Object getItemAt(int index);

	void selectItemAt(int index);

	/**
	 * Called on rightPanel with a track index after that track's mixer strip changed.
	 */
	void refresh(int index);
}
