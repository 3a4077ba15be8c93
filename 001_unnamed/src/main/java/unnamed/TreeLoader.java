package unnamed;

import javax.swing.SwingUtilities;

/**
 * Builds one node's children on construction, then, run on a worker, fills each non-leaf child's
 * subtree. Each result is handed to the event-dispatching thread.
 */
final class TreeLoader implements Runnable
{
	FileNode     node;

	final FileTreeModel model;           // containing tree model

	TreeLoader(FileTreeModel ft, FileNode node)
	{
		model = ft;
		this.node = node;

		// Runs on the calling thread, so the top level appears at once, sorted with the model's
		// sorter.
		node.replaceChildren(node.buildChildren(FileTreeModel.sorter), true);
	}

	// the run method runs via a worker

	@Override
	public final void run()
	{
		FileNode[] children = node.getChildren();
		for (int i = children.length - 1; i >= 0; i--)
		{
			if (!children[i].isLeaf())
			{
				// used to retrieve a node name

				model.rootNode = children[i];
				FileNode child = children[i];
    
				// prevent endless recursion
    
				if (!child.isLeaf() && !child.isDetached())
				{
					// recursively retrieve child nodes
    
					FileNode[] grandChildren = child.buildChildren(null);
    
					for (int j = grandChildren.length - 1; j >= 0; j--)
					{
						// prevent endless recursion
    
						if (!grandChildren[j].isLeaf() && !grandChildren[j].isDetached())
							grandChildren[j].expand(null);
    
						// prevent access after the worker task has been stopped

						if (!model.initialized)
							break;
					}
    
					// prevent access after the worker task has been stopped

					if (model.initialized)
						SwingUtilities.invokeLater
						(new ChildrenUpdate(this, child, grandChildren));
				}
    
				model.rootNode = null;
			}

			// prevent access after the worker task has been stopped

			if (!model.initialized)
				break;
		}

		// Every path out of run must lower loadingCount exactly once. Either LoaderFinisher does
		// it, or the stopped branch below does it directly.
		if (model.initialized)
		{
			// this is what happens in the event-dispatching thread now

			SwingUtilities.invokeLater(new LoaderFinisher(this));
		}

		else synchronized(model)
		{
			// decrement the loader counter

			model.loadingCount--;

			// notify model thread

			model.notifyAll();
		}
	}
}
