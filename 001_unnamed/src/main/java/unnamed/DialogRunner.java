/*
 * Runs MainFrame.runTask with the task and dialog set on its fields, stores the result in
 * succeeded, then disposes the dialog.
 */
package unnamed;

final class DialogRunner
        implements Runnable
{
    ProgressDialog2 dialog;
    boolean succeeded;
    StringObjectInputStream task;
    private MainFrame owner;

    DialogRunner(MainFrame owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        this.succeeded = MainFrame.runTask(this.owner, this.task, this.dialog);
        this.dialog.dispose();
    }
}
