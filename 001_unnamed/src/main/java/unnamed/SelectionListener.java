package unnamed;

public interface SelectionListener {
    /**
     * Receives a batch of indices together with whether they are being selected or deselected.
     */
    public void apply(boolean select, int[] list);
}
