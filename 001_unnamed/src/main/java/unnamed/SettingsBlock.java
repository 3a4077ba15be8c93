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
	public float dryLevel;
	/**
	 * The wet level for the effects chain.
	 */
	public float wetLevel;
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
	public boolean lane3Visible;
	/**
	 * Flag set to true if the fourth lane of the track panel is to be shown.
	 */
	public boolean lane4Visible;
	/**
	 * Flag set to true if the first lane of the track panel is to be shown.
	 */
	public boolean lane1Visible;
	/**
	 * Flag set to true if the second lane of the track panel is to be shown.
	 */
	public boolean lane2Visible;
	/**
	 * Flag set to true if section one of the effect panel is to be on.
	 */
	public boolean sectionOneOn;
	/**
	 * Flag set to true if section two of the effect panel is to be on.
	 */
	public boolean sectionTwoOn;
	/**
	 * Flag set to true if section four of the effect panel is to be on.
	 */
	public boolean sectionFourOn;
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

			this.owner.canvas.getTrack(this.index).addClip(this.items[i]);
			this.owner.chainModel.getChannel(this.index).addSource(this.items[i].getAudioSettings());
			ClipUtil.currentEntry.export(new File(this.items[i].getOutputFile().getPath()), new File(this.items[i].getAudioSettings().getLabel()), null, 0, 0, null, null, false, false, false, false, true);
		}

		for (int i=0; i<this.lanes.length; i++) {

			// A failed entry read stops the load part way; effects already inserted stay in the
			// chain.
			if (!this.lanes[i].loadFrom(ri)) return false;
			// Insertion is not under the channel lock here, unlike the undo actions.
			this.owner.chainModel.getChannel(this.index).effects.insertElementAt(this.lanes[i].effect, this.lanes[i].slot);
		}
		this.owner.trackPanels.getStrip(this.index).setEffects(this.owner.chainModel.getChannel(this.index).effects, this.selected);
		// The dry and wet levels go to both panel and channel, with the saved copies kept so a
		// later reset can restore them.
		this.owner.trackPanels.getStrip(this.index).setLevel(this.dryLevel, true);
		this.owner.trackPanels.getStrip(this.index).savedDryLevel = this.dryLevel;
		this.owner.chainModel.getChannel(this.index).setLevel(this.dryLevel, false);
		this.owner.trackPanels.getStrip(this.index).onValueChanged(this.wetLevel, true);
		this.owner.trackPanels.getStrip(this.index).savedWetLevel = this.wetLevel;
		this.owner.chainModel.getChannel(this.index).onValueChanged(this.wetLevel, false);

		// The in and out levels come from the selected effect only if that index is inside the
		// chain; otherwise they are left as they were.
		if (this.selected < this.owner.chainModel.getChannel(this.index).effects.size()) {

			this.owner.trackPanels.getStrip(this.index).update(((Track2) this.owner.chainModel.getChannel(this.index).effects.get(this.selected)).getLeftVolume(), true);
			this.owner.trackPanels.getStrip(this.index).savedOutLevel = ((Track2) this.owner.chainModel.getChannel(this.index).effects.get(this.selected)).getLeftVolume();
			this.owner.trackPanels.getStrip(this.index).applyLevel(((Track2) this.owner.chainModel.getChannel(this.index).effects.get(this.selected)).getRightVolume(), true);
			this.owner.trackPanels.getStrip(this.index).savedInLevel = ((Track2) this.owner.chainModel.getChannel(this.index).effects.get(this.selected)).getRightVolume();
		}

		// A section is only toggled when it is requested and currently off, so a load never turns
		// one off.
		if (this.sectionOneOn && !this.owner.trackPanels.getStrip(this.index).sectionOneOn) {
			this.owner.trackPanels.getStrip(this.index).toggleSectionOne();
			this.owner.canvas.setTrackMute(this.index, this.owner.trackPanels.getStrip(this.index).sectionOneOn);
			this.owner.controls.toolsCheck1.setState(this.owner.trackPanels.getStrip(this.index).sectionOneOn);
		}
		if (this.sectionTwoOn && !this.owner.trackPanels.getStrip(this.index).sectionTwoOn) {
			this.owner.trackPanels.getStrip(this.index).toggleSectionTwo();
			this.owner.canvas.setTrackSolo(this.index, this.owner.trackPanels.getStrip(this.index).sectionTwoOn);
			this.owner.controls.toolsCheck2.setState(this.owner.trackPanels.getStrip(this.index).sectionTwoOn);
		}
		if (this.sectionFourOn && !this.owner.trackPanels.getStrip(this.index).sectionFourOn) {
			// The fourth section is switched with toggleSectionThree.
			this.owner.trackPanels.getStrip(this.index).toggleSectionThree();
			this.owner.canvas.setTrackRecord(this.index, this.owner.trackPanels.getStrip(this.index).sectionFourOn);
			this.owner.controls.toolsCheck3.setState(this.owner.trackPanels.getStrip(this.index).sectionFourOn);
		}
		// At most one lane is shown: the other lanes are hidden before this one is toggled on.
		if (this.lane1Visible && !this.owner.trackAt(this.index).lane1Visible) {

			if (this.owner.trackAt(this.index).lane2Visible) {
				this.owner.toggleLane2(this.index);
			}
			if (this.owner.trackAt(this.index).lane3Visible) {
				this.owner.toggleLane3(this.index);
			}
			if (this.owner.trackAt(this.index).lane4Visible) {
				this.owner.toggleLane4(this.index);
			}
			this.owner.trackAt(this.index).toggleLane1();
			// The toggle and menu follow the lane state after the toggle, not the stored flag.
			if (this.owner.trackAt(this.index).lane1Visible) {
				this.owner.trackPanels.getStrip(this.index).sectionFourToggle.setSelected(true);
			} else {
				this.owner.trackPanels.getStrip(this.index).sectionFourToggle.setSelected(false);
			}
			this.owner.controls.toolsCheck4.setState(this.owner.trackAt(this.index).lane1Visible);
		}
		if (this.lane2Visible && !this.owner.trackAt(this.index).lane2Visible) {

			if (this.owner.trackAt(this.index).lane1Visible) {
				this.owner.toggleLane1(this.index);
			}
			if (this.owner.trackAt(this.index).lane3Visible) {
				this.owner.toggleLane3(this.index);
			}
			if (this.owner.trackAt(this.index).lane4Visible) {
				this.owner.toggleLane4(this.index);
			}
			this.owner.trackAt(this.index).toggleLane2();
			if (this.owner.trackAt(this.index).lane2Visible) {
				this.owner.trackPanels.getStrip(this.index).sectionFiveToggle.setSelected(true);
			} else {
				this.owner.trackPanels.getStrip(this.index).sectionFiveToggle.setSelected(false);
			}
			this.owner.controls.toolsCheck5.setState(this.owner.trackAt(this.index).lane2Visible);
		}
		if (this.lane3Visible && !this.owner.trackAt(this.index).lane3Visible) {

			if (this.owner.trackAt(this.index).lane1Visible) {
				this.owner.toggleLane1(this.index);
			}
			if (this.owner.trackAt(this.index).lane2Visible) {
				this.owner.toggleLane2(this.index);
			}
			if (this.owner.trackAt(this.index).lane4Visible) {
				this.owner.toggleLane4(this.index);
			}
			this.owner.trackAt(this.index).toggleLane3();
			if (this.owner.trackAt(this.index).lane3Visible) {
				this.owner.trackPanels.getStrip(this.index).sectionSixToggle.setSelected(true);
			} else {
				this.owner.trackPanels.getStrip(this.index).sectionSixToggle.setSelected(false);
			}
			this.owner.controls.bookmarksCheck1.setState(this.owner.trackAt(this.index).lane3Visible);
		}
		if (this.lane4Visible && !this.owner.trackAt(this.index).lane4Visible) {

			if (this.owner.trackAt(this.index).lane1Visible) {
				this.owner.toggleLane1(this.index);
			}
			if (this.owner.trackAt(this.index).lane2Visible) {
				this.owner.toggleLane2(this.index);
			}
			if (this.owner.trackAt(this.index).lane3Visible) {
				this.owner.toggleLane3(this.index);
			}
			this.owner.trackAt(this.index).toggleLane4();
			if (this.owner.trackAt(this.index).lane4Visible) {
				this.owner.trackPanels.getStrip(this.index).sectionSevenToggle.setSelected(true);
			} else {
				this.owner.trackPanels.getStrip(this.index).sectionSevenToggle.setSelected(false);
			}
			this.owner.controls.bookmarksCheck2.setState(this.owner.trackAt(this.index).lane4Visible);
		}
		// The first two lanes take copies of the stored points through setPoints rather than new
		// objects.
		this.owner.trackAt(this.index).lane1.points.copyFrom(this.leftPoint);
		this.owner.trackAt(this.index).lane2.points.copyFrom(this.rightPoint);

		return true;
	}

	/**
	 * Release the audio settings items.
	 *
	 * @return always true
	 */
	@Override
	public final boolean release() {

		for (int i=0; i<this.items.length; i++) {

			// Each item is released and then dropped, so this object cannot be loaded again
			// afterwards.
			this.items[i].release();
			this.items[i] = null;
		}
		// With items null, a later loadFrom would throw.
		this.items = null;

		return true;
	}
}
