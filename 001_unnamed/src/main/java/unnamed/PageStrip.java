/*
 * Shows one PageButton per note of a measure, as counted by TempoSettings. Button i gets time i
 * times the note duration divided by 1,000,000. The pages vector and the panel's children are kept
 * in the same order, so an index names the same button in both. Only the selected button is
 * enabled, and ButtonLayout shifts all buttons left by offset.
 */
package unnamed;

import java.awt.Component;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public final class PageStrip extends JPanel {

	public TempoSettings     timing;

	/**
	 * Holds the buttons in display order, the same order in which they were added to the panel.
	 */
	public Vector          pages;
	/**
	 * The index of the one enabled button.
	 */
	public int             selected;
	/**
	 * Read by ButtonLayout and subtracted from every button's x position.
	 */
	public int             offset;
	public PageButton      savedPage;
	private ImageIcon      disabledIcon;
	private ImageIcon      icon;
	public int             pageCount;
	/**
	 * Set by saveSelection and read by getSavedPage, which does no bounds check.
	 */
	public int             savedIndex;

	public PageStrip() {
		Theme.applyBorder(this, 0, 0, 1, 0, ThemeManager.darkFlags[ThemeManager.themeIndex]);
		setLayout(new ButtonLayout(this));

		disabledIcon = new ImageIcon(getClass().getResource(new LongStringDecoder(new long[] { -6178033892091752651L, 5685595956135855140L, 2892422083761826206L, 5662873197425795476L, 3211050045062918875L, 7939554439534507478L, -3607231738395970200L }).toString()));
		icon = new ImageIcon(getClass().getResource(new LongStringDecoder(new long[] { 6696938924246893535L, -6531228906256392563L, 739717599106798523L, 5796516994960459618L, 3409203883307215092L, -3361425042821044383L, -4504637587327949528L, -7145713067316821818L }).toString()));

		savedIndex = 0;

		timing = new TempoSettings();
		
		// A note duration of 500000 gives an interval of 0.5, so the button at index 3 gets time
		// 1.5.
		double interval = timing.getNoteDuration() / 1000000.0;
		pageCount = timing.getNotesPerMeasure();

		pages = new Vector(0);
		
		for (int i = 0; i < pageCount; i++) {
			PageButton page = new PageButton(this, icon);
			page.setBorder(null);
			page.setEnabled(false);
			page.setDisabledIcon(disabledIcon);
			page.setOpaque(false);
			page.setTime(i*interval);

			pages.add(page);
			add(page);
		}

		// selected is still 0 here, so nothing is disabled and only button 0 is enabled. With no
		// buttons, the call only logs.
		selectPage(0);
	}

	public final void rebuild() {
		removeAll();
		pages.setSize(0);
		// Reset before adding new buttons, so that selectPage does not index the old selection in
		// the now empty vector.
		selected = 0;
		timing.reset();
		
		double interval = timing.getNoteDuration() / 1000000.0;
		pageCount = timing.getNotesPerMeasure();
		
		// Rebuilds from the reset timing, so the new count and times come from its defaults.
		for (int i = 0; i < pageCount ; i++) {
			PageButton page = new PageButton(this, icon);
			page.setBorder(null);
			page.setEnabled(false);
			page.setDisabledIcon(disabledIcon);
			page.setOpaque(false);
			page.setTime(i*interval);
			
			pages.add(page);
			add(page);
		}
		selectPage(0);
		savedIndex = 0;
		timing.reset();
		
		// Children were replaced, so the layout must run again.
		revalidate();
		repaint();
	}

	public final double currentTime() {
		// Throws only on an empty strip; setTiming keeps selected within the buttons.
		PageButton page = (PageButton)pages.get(selected);
		return page.time;
	}

	public final PageButton getPage(int i) {
		if (i < 0 || i >= pages.size()) {
			// An out-of-range index is logged and button 0 is returned instead.
			ErrorLog.logMessage(new LongStringDecoder(new long[] { -8307291081621245103L, -6382173556332349846L, -8564820336244109436L, -4271821725175459070L, 5063854178839250579L, -548144825578245694L, 8005213808176490749L }).toString());
			return (PageButton)pages.get(0);
		}
		return (PageButton)pages.get(i);
	}


	public final PageButton getSavedPage() { return (PageButton)pages.get(savedIndex); }

	public final void selectPage(int i) {
		if (i < 0 || i >= pages.size()) {
			ErrorLog.logMessage(new LongStringDecoder(new long[] { -4307152264599329844L, 4295481777174251018L, 6088825400680753057L, 8345361951378027480L, 1790005325088676041L, -546569175288502945L, -2289712292702650449L, -2479465907336268828L }).toString());
			return;
		}
		
		// Re-selecting the current index leaves it enabled. Moving from 2 to 5 disables button 2
		// and enables button 5.
		if (selected != i) { ((PageButton)pages.get(selected)).setEnabled(false); }
		
		selected = i;
		((PageButton)pages.get(selected)).setEnabled(true);
	}

	/**
	 * Trims or appends buttons to match the new count, then retimes all of them; the selection and
	 * saved index are left unchanged unless their button is trimmed, then they go to the first one.
	 */
	public final void setTiming(TempoSettings timingModel) {
		// Copying the settings keeps this strip's own TempoSettings object in place.
		timing.copyFrom(timingModel);
		pageCount = timing.getNotesPerMeasure();
		double interval = timing.getNoteDuration() / 1000000.0;

		// Trims from the end, removing each button from both the panel and the vector so they stay
		// in step.
		while (pages.size() > pageCount) { 
			PageButton page = (PageButton)pages.get(pages.size()-1);
			remove(page);
			pages.remove(pages.size()-1);
		}
		// A selection or saved position on a removed button moves to the first button.
		if (selected >= pageCount) { selected = 0; selectPage(0); }
		if (savedIndex >= pageCount) { savedIndex = 0; }

		// New buttons get no time here; the loop below times them with the rest.
		while (pages.size() < pageCount) {

			PageButton page = new PageButton(this, icon);

			page.setBorder(null);
			page.setEnabled(false);
			page.setDisabledIcon(disabledIcon);
			page.setOpaque(false);

			pages.add(page);
			add(page);
		}

		// Every button is retimed, kept ones included, so all times follow the new interval.
		for (int i = 0; i < pages.size(); i++) {
			PageButton page = (PageButton)pages.get(i);
			page.setTime(i*interval);
		}

		revalidate();
		repaint();
	}

	public final void saveSelection() { 
		// Also resets pageCount to the actual number of buttons.
		pageCount = pages.size(); 
		savedPage = (PageButton)pages.get(selected); 
		savedIndex = selected;
	}

}
