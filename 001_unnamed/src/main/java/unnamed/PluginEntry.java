/*
 * Holds what is needed to create and present one plug-in: its class loader, two reflective
 * constructors, its class name and its menu items. The first constructor also compares the menu
 * name with the six fixed entries of menuNames, while the second takes no menu name at all.
 * getMenuItem exposes the private menuItem.
 */
package unnamed;

import java.lang.reflect.Constructor;

import javax.swing.JMenuItem;

public final class PluginEntry {
    /**
     * Six fixed menu names, each built by LongStringDecoder; the loop in the first constructor
     * reads exactly six entries.
     */
    public static final String[] menuNames = {new LongStringDecoder(new long[]{2615677983095091101L, 6291336239047091722L}).toString(), new LongStringDecoder(new long[]{6434707068752657073L, 2198093582590740206L}).toString(), new LongStringDecoder(new long[]{3140335020360458311L, -2696699892386190509L}).toString(), new LongStringDecoder(new long[]{4782548022720740868L, -7251882051963970201L, 3647636667670547554L}).toString(), new LongStringDecoder(new long[]{6933909456526164054L, 1754690522623291875L, -6434461488868861262L}).toString(), new LongStringDecoder(new long[]{-2820352355132077728L, -5396565744604350360L}).toString()};
    public ClassLoader loader;
    /**
     * The constructors are stored as passed; nothing in this class invokes them.
     */
    public Constructor primaryConstructor, secondaryConstructor;
    public String className;
    private JMenuItem menuItem;
    public JMenuItem defaultMenuItem;

    public PluginEntry(ClassLoader loader, Constructor primaryConstructor, Constructor secondaryConstructor, String className, String menuName, JMenuItem menuItem, JMenuItem item, JMenuItem defaultMenuItem) {
        this.loader = loader;
        this.primaryConstructor = primaryConstructor;
        this.secondaryConstructor = secondaryConstructor;
        this.className = className;
        boolean isDefault = false;
        // The scan stops at the first equal name; menuName must not be null, because equals is
        // called on it.
        for (int i = 0; i < 6; i++)
            if (menuName.equals(menuNames[i])) {
                isDefault = true;
                break;
            }
        this.menuItem = menuItem;
        this.defaultMenuItem = defaultMenuItem;
    }

    /**
     * Entry of a generator plug-in, listed in the wave editor's generator menu; defaultMenuItem is
     * the item of that menu.
     */
    public PluginEntry(ClassLoader loader, Constructor primaryConstructor, Constructor secondaryConstructor, String className, JMenuItem menuItem, JMenuItem item, JMenuItem defaultMenuItem) {
        this.loader = loader;
        this.primaryConstructor = primaryConstructor;
        this.secondaryConstructor = secondaryConstructor;
        this.className = className;
        this.menuItem = menuItem;
        this.defaultMenuItem = defaultMenuItem;
    }

    public final JMenuItem getMenuItem() {
        return menuItem;
    }
}
