package unnamed;

/**
 * The last step of a TreeLoader, run on the event-dispatching thread. Waiters on the model are
 * woken after the final structure event.
 */
final class LoaderFinisher implements Runnable
{
    private TreeLoader loader;

    /**
     * Constructor constructs a new LoaderFinisher object
     * @param   loader             TreeLoader instance
     */
    LoaderFinisher(TreeLoader loader)
    {
		this.loader = loader;
    }

    /**
     * Method run runs in the event dispatching thread
     */
    @Override
    public final void run()
    {
    	// set the children again to trigger the structure change
		
		// notification for the loaded node
    
		loader.node.replaceChildren(loader.node.getChildren(), true);

		// Holding the model monitor is required for notifyAll and keeps the counter change visible
		// to the waiting thread.
		synchronized(loader.model)
		{
		    // decrement the loader counter

		    loader.model.loadingCount--;

		    loader.model.notifyAll();
		}
    }
}
