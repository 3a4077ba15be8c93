package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.File;

/**
 * Stored settings for a track that are restored when read.
 */
public final class SettingsBlock implements Persistable {

	/**
	 * The audio settings.
	 */
	public EffectSettings[] items;
	
	/**
	 * The index of the effects chain to which the settings applies.
	 */
	public int index;
	
	/**
	 * The dry level for the effects chain.
	 */
	public float zoom;
	/**
	 * The wet level for the effects chain.
	 */
	public float scroll;
	/**
	 * Envelope points for the first lane of the track panel.
	 */
	public Envelope2 leftPoint;
	/**
	 * Envelope points for the second lane of the track panel.
	 */
	public Envelope2 rightPoint;
	/**
	 * Flag set to true if the third lane of the track panel is to be shown.
	 */
	public boolean muted;
	/**
	 * Flag set to true if the fourth lane of the track panel is to be shown.
	 */
	public boolean soloed;
	/**
	 * Flag set to true if the first lane of the track panel is to be shown.
	 */
	public boolean trackVisible;
	/**
	 * Flag set to true if the second lane of the track panel is to be shown.
	 */
	public boolean previewVisible;
	/**
	 * Flag set to true if section one of the effect panel is to be on.
	 */
	public boolean snapEnabled;
	/**
	 * Flag set to true if section two of the effect panel is to be on.
	 */
	public boolean gridEnabled;
	/**
	 * Flag set to true if section four of the effect panel is to be on.
	 */
	public boolean lockEnabled;
	/**
	 * The effect entries to insert into the effects chain.
	 */
	public EffectEntry[] lanes;
	/**
	 * The index of the selected effect in the effects chain.
	 */
	public int selected;

	/**
	 * The Session.
	 */
	private Session owner;
	
	/**
	 * Create a SettingsBlock.
	 * @param n the Session
	 */
	public SettingsBlock(final Session n) {

		this.owner = n;
	}

	/**
	 * Write entries for each loaded track settings to a document.
	 *
	 * @param wi the document
	 *
	 * @return true if the association was successfully written, false otherwise
	 */
	@Override
	public final boolean saveTo(final WriteInterface wi) {

		// Only the effect entries are written; the other fields are filled by the caller and never
		// saved.
		for (int i=0; i<this.lanes.length; i++) {

			if (!this.lanes[i].saveTo(wi)) return false;
		}

		return true;
	}

	/**
	 * Import a set of audio settings from a document.
	 *
	 * @param ri the document
	 *
	 * @return true if the association was successfully read, false otherwise
	 */
	@Override
	public final boolean loadFrom(final ReadInterface ri) {

		// Clips and sources are added before any document read, so a later read failure leaves
		// them in place.
		for (int i=0; i<this.items.length; i++) {

			this.owner.clipEditor.getTrack(this.index).addClip(this.items[i]);
			this.owner.engine.getChannel(this.index).addSource(this.items[i].getAudioSettings());
			ClipUtil.currentEntry.export(new File(this.items[i].getOutputFile().getPath()), new File(this.items[i].getAudioSettings().getLabel()), null, 0, 0, null, null, false, false, false, false, true);
		}

		for (int i=0; i<this.lanes.length; i++) {

			// A failed entry read stops the load part way; effects already inserted stay in the
			// chain.
			if (!this.lanes[i].loadFrom(ri)) return false;
			// Insertion is not under the channel lock here, unlike the undo actions.
			this.owner.engine.getChannel(this.index).effects.insertElementAt(this.lanes[i].effect, this.lanes[i].slot);
		}
		this.owner.effectPanels.getEffectPanel(this.index).setEffects(this.owner.engine.getChannel(this.index).effects, this.selected);
		// The dry and wet levels go to both panel and channel, with the saved copies kept so a
		// later reset can restore them.
		this.owner.effectPanels.getEffectPanel(this.index).setLevel(this.zoom, true);
		this.owner.effectPanels.getEffectPanel(this.index).savedDryLevel = this.zoom;
		this.owner.engine.getChannel(this.index).setLevel(this.zoom, false);
		this.owner.effectPanels.getEffectPanel(this.index).onValueChanged(this.scroll, true);
		this.owner.effectPanels.getEffectPanel(this.index).savedWetLevel = this.scroll;
		this.owner.engine.getChannel(this.index).onValueChanged(this.scroll, false);

		// The in and out levels come from the selected effect only if that index is inside the
		// chain; otherwise they are left as they were.
		if (this.selected < this.owner.engine.getChannel(this.index).effects.size()) {

			this.owner.effectPanels.getEffectPanel(this.index).update(this.owner.engine.getChannel(this.index).effects.get(this.selected).getLeftVolume(), true);
			this.owner.effectPanels.getEffectPanel(this.index).savedOutLevel = this.owner.engine.getChannel(this.index).effects.get(this.selected).getLeftVolume();
			this.owner.effectPanels.getEffectPanel(this.index).applyLevel(this.owner.engine.getChannel(this.index).effects.get(this.selected).getRightVolume(), true);
			this.owner.effectPanels.getEffectPanel(this.index).savedInLevel = this.owner.engine.getChannel(this.index).effects.get(this.selected).getRightVolume();
		}

		// A section is only toggled when it is requested and currently off, so a load never turns
		// one off.
		if (this.snapEnabled && !this.owner.effectPanels.getEffectPanel(this.index).sectionOneOn) {
			this.owner.effectPanels.getEffectPanel(this.index).toggleSectionOne();
			this.owner.clipEditor.setTrackMute(this.index, this.owner.effectPanels.getEffectPanel(this.index).sectionOneOn);
			this.owner.menuBar.toolsCheck1.setState(this.owner.effectPanels.getEffectPanel(this.index).sectionOneOn);
		}
		if (this.gridEnabled && !this.owner.effectPanels.getEffectPanel(this.index).sectionTwoOn) {
			this.owner.effectPanels.getEffectPanel(this.index).toggleSectionTwo();
			this.owner.clipEditor.setTrackMute(this.index, this.owner.effectPanels.getEffectPanel(this.index).sectionTwoOn);
			this.owner.menuBar.toolsCheck1.setState(this.owner.effectPanels.getEffectPanel(this.index).sectionTwoOn);
		}
		if (this.lockEnabled && !this.owner.effectPanels.getEffectPanel(this.index).sectionFourOn) {
			// The fourth section is switched with toggleSectionThree.
			this.owner.effectPanels.getEffectPanel(this.index).toggleSectionThree();
			this.owner.clipEditor.setTrackMute(this.index, this.owner.effectPanels.getEffectPanel(this.index).sectionFourOn);
			this.owner.menuBar.toolsCheck1.setState(this.owner.effectPanels.getEffectPanel(this.index).sectionFourOn);
		}
		// At most one lane is shown: the other lanes are hidden before this one is toggled on.
		if (this.trackVisible && !this.owner.getTrackPanel(this.index).lane1Visible) {

			if (this.owner.getTrackPanel(this.index).lane2Visible) {
				this.owner.hideLane2(this.index);
			}
			if (this.owner.getTrackPanel(this.index).lane3Visible) {
				this.owner.hideLane3(this.index);
			}
			if (this.owner.getTrackPanel(this.index).lane4Visible) {
				this.owner.hideLane4(this.index);
			}
			this.owner.getTrackPanel(this.index).toggleLane1();
			// The toggle and menu follow the lane state after the toggle, not the stored flag.
			if (this.owner.getTrackPanel(this.index).lane1Visible) {
				this.owner.effectPanels.getEffectPanel(this.index).sectionFourToggle.setSelected(true);
			} else {
				this.owner.effectPanels.getEffectPanel(this.index).sectionFourToggle.setSelected(false);
			}
			this.owner.menuBar.toolsCheck4.setState(this.owner.getTrackPanel(this.index).lane1Visible);
		}
		if (this.previewVisible && !this.owner.getTrackPanel(this.index).lane2Visible) {

			if (this.owner.getTrackPanel(this.index).lane1Visible) {
				this.owner.hideLane1(this.index);
			}
			if (this.owner.getTrackPanel(this.index).lane3Visible) {
				this.owner.hideLane3(this.index);
			}
			if (this.owner.getTrackPanel(this.index).lane4Visible) {
				this.owner.hideLane4(this.index);
			}
			this.owner.getTrackPanel(this.index).toggleLane2();
			if (this.owner.getTrackPanel(this.index).lane2Visible) {
				this.owner.effectPanels.getEffectPanel(this.index).sectionFiveToggle.setSelected(true);
			} else {
				this.owner.effectPanels.getEffectPanel(this.index).sectionFiveToggle.setSelected(false);
			}
			this.owner.menuBar.toolsCheck5.setState(this.owner.getTrackPanel(this.index).lane2Visible);
		}
		if (this.muted && !this.owner.getTrackPanel(this.index).lane3Visible) {

			if (this.owner.getTrackPanel(this.index).lane1Visible) {
				this.owner.hideLane1(this.index);
			}
			if (this.owner.getTrackPanel(this.index).lane2Visible) {
				this.owner.hideLane2(this.index);
			}
			if (this.owner.getTrackPanel(this.index).lane4Visible) {
				this.owner.hideLane4(this.index);
			}
			this.owner.getTrackPanel(this.index).toggleLane3();
			if (this.owner.getTrackPanel(this.index).lane3Visible) {
				this.owner.effectPanels.getEffectPanel(this.index).sectionSixToggle.setSelected(true);
			} else {
				this.owner.effectPanels.getEffectPanel(this.index).sectionSixToggle.setSelected(false);
			}
			this.owner.menuBar.bookmarksCheck1.setState(this.owner.getTrackPanel(this.index).lane3Visible);
		}
		if (this.soloed && !this.owner.getTrackPanel(this.index).lane4Visible) {

			if (this.owner.getTrackPanel(this.index).lane1Visible) {
				this.owner.hideLane1(this.index);
			}
			if (this.owner.getTrackPanel(this.index).lane2Visible) {
				this.owner.hideLane2(this.index);
			}
			if (this.owner.getTrackPanel(this.index).lane3Visible) {
				this.owner.hideLane3(this.index);
			}
			this.owner.getTrackPanel(this.index).toggleLane4();
			if (this.owner.getTrackPanel(this.index).lane4Visible) {
				this.owner.effectPanels.getEffectPanel(this.index).sectionSevenToggle.setSelected(true);
			} else {
				this.owner.effectPanels.getEffectPanel(this.index).sectionSevenToggle.setSelected(false);
			}
			this.owner.menuBar.bookmarksCheck2.setState(this.owner.getTrackPanel(this.index).lane4Visible);
		}
		// The first two lanes take copies of the stored points through setPoints rather than new
		// objects.
		this.owner.getTrackPanel(this.index).lane1.points.setPoints(this.leftPoint);
		this.owner.getTrackPanel(this.index).lane2.points.setPoints(this.rightPoint);

		return true;
	}

	/**
	 * Release the audio settings items.
	 *
	 * @return always true
	 */
	@Override
	public final boolean isValid() {

		for (int i=0; i<this.items.length; i++) {

			// Each item is released and then dropped, so this object cannot be loaded again
			// afterwards.
			this.items[i].isReady();
			this.items[i] = null;
		}
		// With items null, a later loadFrom would throw.
		this.items = null;

		return true;
	}
}
