package unnamed;

import java.util.concurrent.Callable;

/** A Callable task that bounces a single track of the project to a file. It is submitted to an {@code ExecutorService} by {@code RenderTask} and returns the result of the track's {@code bounceToFile()} call. */
final class PageTask implements Callable {
    private int pageIndex;

    private String outputPath;

    private double startValue;
    private double endValue;

    private boolean flag;

    private ClipEditorPanel owner;

    /** Constructs a new PageTask.
     * @param e The owning ClipEditorPanel instance.
     * @param idx The index of the track this task will render.
     * @param path The full output path for the rendered audio file.
     * @param d1 The total length passed on to the bounce.
     * @param d2 The time offset of the track.
     * @param b Whether this task belongs to the first job in the editor's job list. */
    public PageTask(ClipEditorPanel e, int idx, String path, double d1, double d2, boolean b) {
        owner = e;
        pageIndex = idx;
        outputPath = path;
        startValue = d1;
        endValue = d2;
        flag = b;
    }

    /**
     * The main body of the task, executed on a background thread.
     * This method prepares two segments, clears the first one and then invokes
     * {@code bounceToFile} on the target track.
     *
     * @return A Boolean representing the success of the operation.
     */

    public final Object call() {
        PageTask task=this;
        boolean result;
        IntSegment linkedTracks=new IntSegment();
        // Both segments are sized to EffectChannel.bufferB.size; only linkedTracks is zeroed, and
        // audioTracks is passed on without being filled.
        linkedTracks.setSize(EffectChannel.bufferB.size);
        IntSegment audioTracks;
        audioTracks=new IntSegment();
        audioTracks.setSize(EffectChannel.bufferB.size);
        for(int i=0;i<linkedTracks.size;i++) {
            linkedTracks.values[i]=0;
        }
        // startValue, which is the total length, is passed on; endValue, the offset, is not used
        // in the bounce.
        result=task.owner.project.getChannel(task.pageIndex).bounceToFile(task.owner.project.format, task.outputPath,task.owner.undoManager,task.startValue,audioTracks,linkedTracks,task.flag);
        return result;
    }
}
