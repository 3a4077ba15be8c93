/*
 * Renders model. On success it runs an effect on the first output file through BaseTask, then
 * tells view that every cell from endIndex down to startIndex changed.
 */
package unnamed;

class ListLoader extends BaseTask implements Runnable {
    public RenderJob model = null;
    public CellListener view;
    public int index;
    
    public ListLoader(TrackEditorPanel panel) { super(panel); }
    
    @Override
    public void run() {
        // model must be set before run; a failed render ends the task with no effect and no
        // notifications.
        if (!model.render())
            return;
        
        outputPath = (String) model.outputFiles.get(0);
        runEffect(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7048894094593870175L, -8984114389174578073L, -8857614779622995449L, -6721739352588547345L}).toString()));
        
        int i;
        for (i = model.endIndex; i >= model.startIndex; i--)
            view.onCellChanged(0, i, false);
    }
}
