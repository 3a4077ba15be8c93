package unnamed;

import javax.swing.JLayeredPane;

/** A custom {@code JLayeredPane} that holds the editor's tracks. It uses a {@code PanelLayout2} for its layout and registers the owning {@code ClipEditorPanel} as its mouse listener. */
public final class PageLayeredPane extends JLayeredPane {
    private ClipEditorPanel owner;

    /** Constructs a new PageLayeredPane. This panel acts as the main container for all audio track components and uses a custom layout manager.
     * @param e The parent {@code ClipEditorPanel} that owns this pane. */
    public PageLayeredPane(ClipEditorPanel e) {
        super();
        owner=e;
        setLayout(new PanelLayout2(owner));
        this.addMouseListener(owner);
    }

    /** Repaints the panel and then calls {@code getListeners()} on the editor's owner, if one is set. */
    public void repaint() {
        super.repaint();
        // The editor's owner is called only when it is set.
        if(this.owner.owner != null) {
        owner.owner.getListeners();
        }
    }
}
