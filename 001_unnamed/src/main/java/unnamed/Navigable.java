package unnamed;

import javax.swing.tree.TreeModel;

/**
 * Tree model that can also be shown as the single column of a FileTree. The column has one name
 * (getDescription), its cells are the nodes themselves (getModelType returns Navigable.class for
 * that column) and getNodeName gives the value shown for a node.
 */
public interface Navigable extends TreeModel {

    /**
     * Whether the cell of the given column can take mouse events. The tree column answers true.
     */
    public boolean isValidIndex(int index);

    /**
     * Header text of the column.
     */
    public String getDescription();

    /**
     * Class of the column's cells; Navigable.class marks the tree column.
     */
    public Class getModelType();

    /**
     * Value shown for a node, or null when it cannot be read.
     */
    public Object getNodeName(Object node);
}
