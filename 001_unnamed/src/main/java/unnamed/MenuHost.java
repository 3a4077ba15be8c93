package unnamed;

import java.io.File;

/**
 * Implemented by MainFrame. Views call it to show a file and a status in the window title.
 */
public interface MenuHost
{
	/**
	 * The view passes both values in one call.
	 */
	void updateTitle(String status, File file);
}
