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
     * Every repaint also has the owner's updater show the visible range again, when one is set.
     */
    public final void repaint() {
        super.repaint();
        
        if (owner.updater != null)
            owner.updater.start();
    }
}
