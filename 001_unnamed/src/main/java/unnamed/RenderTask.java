/*
 * Bounces a chosen set of channels to files named after each channel index, in parallel. Under the
 * editor's threads lock it first asks any selected channel that is still bouncing to stop and
 * waits for it. Outside that lock it builds one PageTask per side-chained, unflagged channel, runs
 * them on an eight-thread pool and shows a message for each failure. It ends by removing itself
 * from the editor's job list and the matching thread list under the jobs lock.
 */
package unnamed;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/** A Runnable task that bounces the selected tracks on a background thread pool, one {@code PageTask} per track, and reports failures to the user. */
public final class RenderTask implements Runnable {
    /**
     * Channel numbers to render.
     */
    public int[] pageIndices;
      /**
       * Parallel to pageIndices and at least as long. A true entry skips submitting that channel,
       * but the channel still takes its time slot.
       */
      public boolean[] pageFlags;
    private ClipEditorPanel owner;

    /** Constructs a new RenderTask.
     * @param e The owning ClipEditorPanel instance. */
    public RenderTask(ClipEditorPanel e) {
        owner=e;
    }

    /**
     * The main entry point for the background rendering task:
     * 1. Asks tracks that are still bouncing to stop and waits up to 30 times 100 ms for them.
     * 2. Clears the stop requests again.
     * 3. Computes the total length from the number of side-chained tracks.
     * 4. Submits a {@code PageTask} for every side-chained track whose flag is not set.
     * 5. Waits for all jobs to complete and reports failures.
     * 6. Removes this task from the editor's job list.
     */
    @Override
    public final void run() {
        // The threads lock covers only the stop-and-wait phase. The finally releases it on every
        // exit, including the early return after an interruption.
        owner.threadsLock.lock();
        int i;
        boolean result=true;
        try {
            // Any selected channel that is still bouncing gets a stop request, and result turns
            // false so the wait loop below runs.
            for(i=0;i< pageIndices.length;i++) {
                    if(owner.project.getChannel(pageIndices[i]).bouncing == true) {
                        owner.project.getChannel(pageIndices[i]).stopRequested=true;
                        result=false;
                    }
             }
            i=0;
            // Each round sleeps 100 ms, assumes success, then checks every channel again and
            // renews the stop request on any that is still bouncing. After 30 rounds, about 3
            // seconds, it stops waiting and carries on regardless.
            while(result == false) {
                if(i >= 30) {
                    break;
                }
                i++;
                try {
                Thread.sleep(100);
                result=true;
                } catch (InterruptedException e) {
                    // An interruption logs, shows the same message used for failed bounces, and
                    // ends run before any rendering or job-list removal.
                    ErrorLog.logMessage(new LongStringDecoder(new long[]{-8382776312905279339L,2103379353290627444L,-5422674922145639883L,-7909843424271195823L,6217260410351034193L,1306440466075754410L}).toString()+e);
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1637661016462293891L,2321650038509239382L,-520847076604010861L,-482101559202249768L,-7118349716187685136L,-7611214328265991216L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2755178271113724546L,-7992251162881020741L}).toString()), 0);
                    return;
                }
                for(int j=0; j< pageIndices.length; j++) {
                    if(owner.project.getChannel(pageIndices[j]).bouncing == true) {
                        owner.project.getChannel(pageIndices[j]).stopRequested=true;
                        result=false;
                    }
                }
            }
            // Stop requests are cleared on every selected channel so the new bounces do not see
            // them.
            for(int j=0; j< pageIndices.length; j++) {
                    owner.project.getChannel(pageIndices[j]).stopRequested=false;
            }
        } finally {
            owner.threadsLock.unlock();
        }

        // Only side-chained channels count. Example: four selected channels, two of them
        // side-chained, with an end time of 12 give total 2 and duration 24; each PageTask
        // receives that full duration.
        int total=0;
        double duration;
        for(i=0;i< pageIndices.length;i++) {
                if(owner.project.getChannel(pageIndices[i]).sideChainEnabled == true) {
                    total++;
                }
        }
        duration= total * owner.getEndTime();
        // The engine's shared buffers, which the PageTasks size theirs from, as a play or a mix-down prepares them.
        owner.project.prepareBuffers();
        // Eight worker threads, each created by NamedThreadFactory.
        ExecutorService executor = Executors.newFixedThreadPool(8, new NamedThreadFactory(owner));
		double offset;
		int j=0;
        Set tasks = new HashSet<>();
		String path;
		String uniqueName;
        for(i=0;i< pageIndices.length;i++) {
                // The jobs lock is taken briefly for each channel. allowSidechain is true only
                // while this task is first in threadJobs.
                owner.jobsLock.lock();
                boolean allowSidechain;
                try {
                    if(owner.threadJobs.size() > 0) {
                       if(this == owner.threadJobs.get(0)) {
                            allowSidechain=true;
                        } else {
                            allowSidechain=false;
                        }
                    } else {
                        allowSidechain=false;
                    }
                } finally {
                owner.jobsLock.unlock();
                }
            if(owner.project.getChannel(pageIndices[i]).sideChainEnabled == true) { 
                // j counts side-chained channels in order, and a flagged channel still raises it.
                // Example with end time 12: the first, second and third side-chained channels get
                // offsets 0, 12 and 24.
                offset=j* owner.getEndTime();
                if(pageFlags[i] == false) {
                    // The output folder is SessionState.encoding unless the current entry has a
                    // default file, in which case that file's parent folder is used.
                    path= SessionState.encoding;
                    if(ClipUtil.currentEntry.getDefaultFile() != null) {
                        path=ClipUtil.currentEntry.getDefaultFile().getParent();
                    }
                    // A File.separator is appended unless the path already ends with the named
                    // system property's value. The name is then built from two fixed pieces around
                    // the channel index.
                    if(path.endsWith(System.getProperty(new LongStringDecoder(new long[]{6334994769441132904L,-7600397595292659966L,-7680441304015281026L}).toString())) == false) {
                        path+=File.separator;
                    }
                    path+=new LongStringDecoder(new long[]{-4441533434816298249L,1977666891556642554L}).toString();
                    path+=Integer.toString(pageIndices[i]);
                    path+=new LongStringDecoder(new long[]{2281436314711520211L,4142990780133534488L}).toString();
                    uniqueName= ErrorLog.uniqueFileName(path, true);
                    PageTask q=new PageTask(owner, pageIndices[i],uniqueName,duration,offset,allowSidechain);
                    tasks.add(q);
                }
                j++;
            }
        }
        try {
            // invokeall blocks until all tasks have completed execution
            List results = executor.invokeAll(tasks);
            // subsequent call to get() returns immediately
            for(Future future : (List<Future>) results) {
                // Each Future holds the Boolean from PageTask.call. Every false result shows the
                // failure message once, so two failed channels give two dialogs.
                boolean failed = ((Boolean) future.get()) == false;
                if(failed == true) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1637661016462293891L,2321650038509239382L,-520847076604010861L,-482101559202249768L,-7118349716187685136L,-7611214328265991216L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2755178271113724546L,-7992251162881020741L}).toString()), 0);
                }
            }
        } catch(RejectedExecutionException re) {
        } catch (InterruptedException | ExecutionException e) {
            // A failing get or an interrupted wait is logged and reported, and any results after
            // it are not checked.
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-4281947560216379857L,-3496207785064132610L,-6698272948549877476L,-3540819488397076802L,3708373966422660594L,1664950686536855379L,-1428822449399069016L}).toString()+e);
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1637661016462293891L,2321650038509239382L,-520847076604010861L,-482101559202249768L,-7118349716187685136L,-7611214328265991216L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2755178271113724546L,-7992251162881020741L}).toString()), 0);
        }
        // Reached on every path after submission, since each exception above is caught.
        executor.shutdown();
        owner.undoManager.listener=null;
        owner.jobsLock.lock();
        try {
            boolean foundItem=false;
            // threadJobs and threads are kept index-aligned, so the entry at the same position is
            // removed from both. If no entry is found, only a message is logged.
            for(int q=0;q<owner.threadJobs.size();q++) {
                if(owner.threadJobs.get(q) == this) {
                        owner.threadJobs.remove(q);
                        owner.threads.remove(q);
                        foundItem=true;
                }
            }
        if(foundItem == false) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{6274635332038241043L,-4037021132186409490L,2786439888027814990L,-6033658376331261923L,8571747413318248441L,2277116783942753091L,7596407116207679687L,2632295721668933935L}).toString());
        }
        } finally {
           owner.jobsLock.unlock();
        }
    }
}
