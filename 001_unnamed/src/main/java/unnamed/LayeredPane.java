package unnamed;

import javax.swing.JLayeredPane;

public final class LayeredPane extends JLayeredPane {
    final TrackEditorPanel owner;
    
    public LayeredPane(TrackEditorPanel panel) {
        super();
        owner = panel;
        setLayout(new SidebarLayout(this));
        addMouseListener(panel);
        // The zoom control sits on the palette layer, above the default-layer content.
        add(panel.zoom, JLayeredPane.PALETTE_LAYER);
    }
    
    /**
     * Every repaint also notifies the owner's updater when one is set.
     */
    public final void repaint() {
        super.repaint();
        
        if (owner.updater != null)
            owner.updater.update();
    }
}
