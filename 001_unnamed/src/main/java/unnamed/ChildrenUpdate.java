package unnamed;

/**
 * Carries one subtree built on the worker to the event-dispatching thread. The tree model is
 * changed only there.
 */
final class ChildrenUpdate implements Runnable
{
    private FileNode      node;
    private FileNode[] children;

    /**
     * Constructor constructs a new ChildrenUpdate object
     * @param   loader      TreeLoader instance
     * @param   node        file node
     * @param   children    child nodes
     */
    ChildrenUpdate(TreeLoader loader, FileNode node, FileNode[] children)
    {
	    this.node = node;
	    this.children = children;
    }

    /**
     * Method run runs in the event dispatching thread
     */
    @Override
    public final void run()
    {
		// replace the child nodes and notify the structure change
		
		node.replaceChildren(children, true);

		// notify the parent that this node has changed
		    
		node.notifyIndexChanged();
    }
}
