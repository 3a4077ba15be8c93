package unnamed;
import com.evdelor.oreffect.EffectPanelInterface;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.lang.reflect.InvocationTargetException;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import sound.vst.VSTEffect;

/**
 * Edits each track's effect chain: opening editors, removing effects and reordering them. Every
 * change to an effect list is made while holding that channel's stateLock.
 */
public final class Session extends AudioEffect implements TrackHost, ClipData, CellListener, ActionListener, ComponentListener, FocusListener, MouseListener, WindowListener, Lifecycle
{
	//|======Variables======|\\
	ComponentRing trackPanels;
	private int currentIndex;
	ClipEditorPanel canvas;
	MainMenuBar3 controls;
	ContextPopupMenu columnStore;
	SoundEngine chainModel = new SoundEngine(AppState.trackCount, this, false);
	TrackStateList actionHandler;
	int selectedIndex;
	String title;
	
	private static int ROW_LIMIT = 10;

	/**
	 * Refresh settings for the given track's effect strip.
	 * 
	 * @param track The track to check
	 */
	private void refreshSlot(int track)
	{
		prepareTrack(track);
		// The index is -1 when nothing is selected, and it can also lie past the end of the list.
		// The range check below rejects both.
		int selected = trackPanels.getStrip(track).effectList.getSelectedIndex();	//the selected effect index

		//find out whether we have anything to edit
		//if we have nothing, we will disable the controls
		if(selected < chainModel.getChannel(track).effects.size() &&
				selected >= 0)
		{
			//get the selected effect
			Track2 effect = chainModel.getChannel(track).effects.get(selected);
			
			//update UI
			trackPanels.getStrip(track).setEffects(chainModel.getChannel(track).effects, selected);

			//get the effect envelopes
			getTrackPanel(track).lane3.points = effect.getPrimaryPath();
			getTrackPanel(track).lane4.points = effect.getSecondaryPath();
			
			//truncate the envelopes
			getTrackPanel(track).lane3.points.truncateTo
			(
				getTrackPanel(track).getLatestEnd()	//get track end
			);
			// Both envelopes are cut to the latest end on the track, so no automation extends
			// beyond it.
			getTrackPanel(track).lane4.points.truncateTo
			(
				getTrackPanel(track).getLatestEnd()	//get track end
			);

			//hide any visible automation lanes if needed
			if(getTrackPanel(track).lane3Visible &&
				!effect.getEffect().allowsDryWetMix())
				hideLane3(track);
			// Both automation lanes depend on the same dry/wet capability. An effect without it
			// can show neither lane.
			if(getTrackPanel(track).lane4Visible &&
				!effect.getEffect().allowsDryWetMix())
				hideLane4(track);
			
			//update the graphics
			getTrackPanel(track).revalidate();	//revalidate the contents of the track panel
			getTrackPanel(track).repaint();		//repaint the lanes for this track

			//enable the removal button
			trackPanels.getStrip(track).removeButton.setEnabled(true);
		}
		else
		{
			//hide any selected automation lanes
			if(getTrackPanel(track).lane3Visible)
				hideLane3(track);
			if(getTrackPanel(track).lane4Visible)
				hideLane4(track);
			
			//disable controls
			trackPanels.getStrip(track).inField.setText
			(
				new LongStringDecoder(new long[]{ -3282686259165630681L, 2832485327333865950L }).toString()
			);
			// With no valid selection, the input and output fields, their toggles and the remove
			// button are all disabled.
			trackPanels.getStrip(track).inField.setEnabled(false);
			trackPanels.getStrip(track).sectionSixToggle.setEnabled(false);
			trackPanels.getStrip(track).outField.setText
			(
				new LongStringDecoder(new long[]{ -3282686259165630681L, 2832485327333865950L }).toString()
			);
			trackPanels.getStrip(track).outField.setEnabled(false);
			trackPanels.getStrip(track).sectionSevenToggle.setEnabled(false);
			trackPanels.getStrip(track).removeButton.setEnabled(false);
		}
	}

	/**
	 * Shows the given effect's editor dialog.
	 * 
	 * @param track The track containing the target effect
	 */
	private void openEffectEditor(int track)
	{
		//get track, fields, etc.
		this.prepareTrack(track);
		int selected = trackPanels.getStrip(track).effectList.getSelectedIndex();	//the selected effect index
		Track2 e;				//the selected effect

		//ensure we have something to edit
		if(selected < chainModel.getChannel(track).effects.size() &&
				selected >= 0)
		{
			//make sure the effect exists
			e = chainModel.getChannel(track).effects.get(selected);

			//check the effect type
			if(e.getEffect() instanceof VSTEffect)
			{
				//open the effect's VST GUI
				((VSTEffect)e.getEffect()).showEditor();
				
				//stop here
				return;
			}
			
			//attempt to find existing dialog
			for(int i = 0; i < AppState.openDialogs.size(); i++)
			{
				//weed out non-effect dialogs
				if(AppState.openDialogs.get(i).getClass() == EffectDialog.class)
				{
					//find out if the dialog is tied to our effect
					//if so, return focus to it and stop here
					if(e == ((EffectDialog)AppState.openDialogs.get(i)).effect)
					{
						// Matching is by object identity, so there is at most one dialog per
						// effect instance. The exact-class test skips subclasses of EffectDialog.
						AppState.openDialogs.get(i).requestFocus();
						return;
					}
				}
			}
			
			//find the effect constructor for this panel
			int target = -1;
			// Class names are compared case-insensitively, and the first matching entry wins.
			for(int i = 0; i < ErrorLog.pending.size(); i++)
			{
				if(ErrorLog.pending.get(i).primaryConstructor.getDeclaringClass()
						.getCanonicalName().toLowerCase().equals(
							e.getEffect().getClass().getCanonicalName().toLowerCase()
				)) //end if
				{
					//confirm index
					target = i;
					break;	//exit loop
				} //end if
			} //end for
			
			// With no matching plugin entry, no panel is created and no dialog is opened.
			if(target == -1)
			{
				//no plugin entry matches this effect
				DialogUtil.showMessage
				(
					XmlLookupTable.lookupValue
					(
						new LongStringDecoder(new long[]{ 2142872356401380490L, 1202109587067407124L,
							-5754149051475155382L, 2209065434647246821L }).toString()
					), XmlLookupTable.lookupValue
					(
						new LongStringDecoder(new long[]{ -3760030079267743185L, 7133149505514185722L }).toString()
					), 0
				);
				
				//stop here
				return;
			} //end if
			
			//create an effect panel for this effect and show it
			PluginEntry c = null;
			// The panel class is loaded through the plugin entry's own class loader.
			// getConstructor matches parameter types exactly, so the panel needs a public
			// constructor declared with the effect's runtime class and the format's runtime class,
			// not their supertypes. Any reflective failure is logged and shows the same message as
			// a missing plugin entry.
			try
			{
				//get the secondary (user interface) class file
				c = ErrorLog.pending.get(target);
				
				//create the effect panel based on this class
				e.setPanel((EffectPanelInterface)c.loader.loadClass(c.secondaryConstructor.getName())
					.getConstructor(e.getEffect().getClass(), chainModel.format.getClass())
					.newInstance(e.getEffect(), chainModel.format));
				
				//tell the plugin whether we can set side-chaining
				String[] sideChains = null;
				// sideChains stays null when the effect does not allow side-chaining. Otherwise it
				// is indexed by track number, with one name per track.
				if(e.getEffect().allowsSideChaining())
				{
					//initialize list to contain track names
					sideChains = new String[AppState.trackCount];
					
					//add track names
					for(int track2 = 0; track2 < AppState.trackCount; track2++)
							sideChains[track2] = trackPanels.getStrip(track2).name;
				}
				
				//create the effect dialog
				EffectDialog efpi = new EffectDialog
				(
					trackPanels.getStrip(canvas.selectedIndex).name,	//track name
					e,								//effect
					sideChains,						//side-chain input list
					null,
					trackPanels.getStrip(canvas.selectedIndex).effectList,//effect list
					false,
					0,
					canvas.selectedIndex,	//id of the current track
					(byte)0x0,
					(RefreshTarget)AppState.listeners,
					AppState.mainFrame				//the main frame
				);
				
				//check and update panel if needed
				if(chainModel.playing &&		//the sound engine is running
					chainModel.getChannel(canvas.selectedIndex).sideChainEnabled)
					efpi.setControlsEnabled(false);
				
				//center the effect panel on its owner
				efpi.setLocationRelativeTo(efpi.getOwner());
				
				//show the effect plugin panel
				efpi.setVisible(true);
				
				//keep track of the open dialog
				AppState.openDialogs.add(efpi);
				
				//listen for the dialog's window events
				efpi.addWindowListener(this);
			} //end try
			catch(IllegalArgumentException | IllegalAccessException
				| InvocationTargetException | InstantiationException 
				| ClassNotFoundException | NoSuchMethodException ex)
			{
				//log the exception
				ErrorLog.logMessage
				(
					new LongStringDecoder(new long[]{ 5511346856088616765L, 6615961089112635966L,
						5123546520364353877L, 4032216345549199696L, -2860409585878629998L,
						-2279686310223463585L, 3489784344333233200L }).toString() + ex
				);
				
				//report the failure
				DialogUtil.showMessage
				(
					XmlLookupTable.lookupValue
					(
						new LongStringDecoder(new long[]{ 2142872356401380490L, 1202109587067407124L,
							-5754149051475155382L, 2209065434647246821L }).toString()
					), XmlLookupTable.lookupValue
					(
						new LongStringDecoder(new long[]{ -3760030079267743185L, 7133149505514185722L }).toString()
					), 0
				);
			} //end catch
		} //end if
		else
			//report error
			DialogUtil.showMessage
			(
				XmlLookupTable.lookupValue
				(
					new LongStringDecoder(new long[]{ -3806216040232393432L, -2397229231718795845L,
						-5574321150497179615L, -7267741781804036112L }).toString()
				), XmlLookupTable.lookupValue
				(
					new LongStringDecoder(new long[]{ -2541022605135566823L, -1202415171072091726L }).toString()
				), 0
			);
	}

	/**
	 * Deletes the currently-selected effect.
	 */
	private void removeSelectedEffect()
	{
		//deny if the sound engine is running and we're side-chained
		if(chainModel.playing &&
			chainModel.getChannel(canvas.selectedIndex).sideChainEnabled)
		{
			// Removal is refused while playing if the selected track is side-chained. The same
			// condition disables the controls of a newly opened effect dialog.
			DialogUtil.showMessage
			(
				XmlLookupTable.lookupValue
				(
					new LongStringDecoder(new long[]{ 1970092659690060856L, 286164756466585091L, 
						1923117484904391550L, -2358761206343617240L, -1550050505858022020L, 
						-2253348691191758103L, 3015430816846247298L }).toString()
				),
				XmlLookupTable.lookupValue
				(
					new LongStringDecoder(new long[]{ -1573647028872588234L, 2171785133097735488L }).toString()
				), 0
			);
			return;
		}
		
		//get the selected track
		int track = canvas.selectedIndex;
		int i = track;

		//refuse if the effect list is disabled
		if(!trackPanels.getStrip(i).effectList.isEnabled())
		{
			DialogUtil.showMessage
			(
				XmlLookupTable.lookupValue
				(
					new LongStringDecoder(new long[]{ 7814701888709063604L, -2274247279294873525L,
						-904508045995812747L, -5858123290702403898L }).toString()
				), XmlLookupTable.lookupValue
				(
					new LongStringDecoder(new long[]{ 5525249071653705912L, -7326686813015450371L }).toString()
				), 0
			);
			return;
		}

		//get selected effect index
		int selected = trackPanels.getStrip(i).effectList.getSelectedIndex();

		// An out-of-range selection is only logged; the user gets no message.
		if(selected >= 0 && selected < chainModel.getChannel(i).effects.size())
			//remove the plugin
			onCellChanged(i, selected, true);
		else
			ErrorLog.logMessage
			(
				new LongStringDecoder(new long[]{ 5461701005846751809L, -1871577749824012888L,
					6874869392770704573L, -858155260393343288L, -3087012002461679783L,
					7454648894824122222L, 794147475826831164L, 6066008489895827258L }).toString()
			);
	}

	/**
	 * Removes the effect specified by the caller.
	 * 
	 * @param track The track whose effect to remove.
	 * @param selected The effect to remove.
	 * @param undo Whether to save this action in the undo buffer.
	 */
	@Override
	public final void onCellChanged(int track, int selected, boolean undo)
	{
		//save this to the undo buffer if needed
		if(undo)
			//push normal command to stack
			ErrorLog.pushHistory
			(
				new Object[]{ new RemoveEffectAction(this, track, selected,
					chainModel.getChannel(track).effects.get(selected)) },
				XmlLookupTable.lookupValue
				(
					new LongStringDecoder(new long[]{ -4019704414643974185L,
						-1765644061111256188L, -7627689994861547135L,
						1363871324760871099L }).toString()
				),
				(byte)0, 0, new int[]{ track }
			);

		//close the selected plugin panel if one exists
		if(chainModel.getChannel(track).effects.get(selected).getPanel() != null)
			//retrieve parent dialog from component and close dialog
			((JDialog)((JComponent)chainModel.getChannel(track).effects.get(selected).
				getPanel()).getRootPane().getParent()).dispose();

		//remember the VST effect so its editor can be closed afterwards
		VSTEffect ve = null;
		// The VST effect is captured before removal because afterwards the index no longer refers
		// to it. Its editor is closed and the plugin unloaded only after it has left the list and
		// the lock is released.
		if(chainModel.getChannel(track).effects.get(selected).getEffect() instanceof VSTEffect)
			ve = (VSTEffect)chainModel.getChannel(track).effects.get(selected).getEffect();

		//remove the specified plugin from the list
		chainModel.getChannel(track).stateLock.lock();
		try
		{
			chainModel.getChannel(track).effects.remove(selected);
		} catch(Exception e) {
			ErrorLog.logMessage
			(
				new LongStringDecoder(new long[]{ 5559888943635925455L, 3987785397526428043L,
					5096544425002729017L, 35341132533430241L, -2305415478520248729L, 
					5542558716095639912L, -3653184298914781695L }).toString() + e
			);
		}
		finally
		{
			// Unlocking in finally means a failed removal never leaves the channel locked.
			chainModel.getChannel(track).stateLock.unlock();
		}

		//select the preceding effect, or the first one
		if(selected > 0)
			trackPanels.getStrip(track).setEffects(chainModel.getChannel(track).effects, selected - 1);
		else
			trackPanels.getStrip(track).setEffects(chainModel.getChannel(track).effects, selected);
		
		//close the VST GUI if needed
		if(ve != null)
		{
			ve.closeEditor();
			ve.unloadPlugin();
		}
		
		//refresh the control panels
		AppState.listeners.apply(false, new int[]{ track });
	}
	
	/**
	 * Selects the given effect on the first track's strip.
	 * 
	 * @param track Unused
	 * @param selected The selected effect
	 */
	@Override
	public final void onCellSelected(int track, int selected)
	{
		// The track argument is ignored; this always works on track 0's strip and channel.
		trackPanels.getStrip(0).setEffects(chainModel.getChannel(0).effects, selected);
	}
	
	/**
	 * Passes through the selected effect index of the first track's strip.
	 * 
	 * @param track Unused
	 * @return the index of the selected effect
	 */
	@Override
	public final int getIndexFor(int track)
	{
		// The track argument is ignored; this always reads track 0's selection.
		return trackPanels.getStrip(0).effectList.getSelectedIndex();
	}

	/**
	 * Moves the current plugin up the effect stack.
	 */
	private void moveEffectUp()
	{
		//get the selected track
		int track = canvas.selectedIndex;
		int i = track;

		//refuse if the effect list is disabled
		if(!trackPanels.getStrip(track).effectList.isEnabled())
		{
			DialogUtil.showMessage
			(
				XmlLookupTable.lookupValue
				(
					new LongStringDecoder(new long[]{ 7814701888709063604L, -2274247279294873525L,
						-904508045995812747L, -5858123290702403898L }).toString()
				), XmlLookupTable.lookupValue
				(
					new LongStringDecoder(new long[]{ 5525249071653705912L, -7326686813015450371L }).toString()
				), 0
			);
			// Every move is refused while the effect list is disabled, the same as removal.
			return;
		}

		//get selected effect
		int selected = trackPanels.getStrip(i).effectList.getSelectedIndex();

		//stop if we already moved the effect to the top of the stack
		if(selected <= 0)
			return;

		//save the undo state
		Object[] obj = new Object[] {
			new InsertAction(this, track, selected - 1) };
		// The undo state is pushed before the swap is made. A selection of -1 (nothing selected)
		// or 0 (already at the top) has already returned above.
		int[] tracks = new int[1];
		tracks[0] = track;
		ErrorLog.pushHistory
		(
			obj,
			XmlLookupTable.lookupValue
			(
				new LongStringDecoder(new long[]{ 7514999834111071493L, -2225898745831927295L,
					2599255457600638322L }).toString()
			), (byte)0, 0, tracks
		);

		//swap the plugin with its predecessor
		swapWithPrevious(i, selected);
	}
	
	/**
	 * Swaps the selected plugin with its predecessor.
	 * 
	 * @param track The track to swap the plugins on.
	 * @param selected The effect to swap.
	 */
	private void swapWithPrevious(int track, int selected)
	{
		//create a reference to the target effect
		JComboBox trackList = trackPanels.getStrip(track).effectList;		//effect list
		// The effect is read before the lock is taken, and the lock covers only the two writes.
		Track2 effect = chainModel.getChannel(track).effects.get(selected);
		
		//swap while holding the channel lock
		chainModel.getChannel(track).stateLock.lock();
		try
		{
			//move the preceding element into the selected slot
			chainModel.getChannel(track).effects.set(selected,
				chainModel.getChannel(track).effects.get(selected - 1));
			//set preceding object
			chainModel.getChannel(track).effects.set(selected - 1, effect);
		} catch(Exception e) {
			ErrorLog.logMessage
			(
				new LongStringDecoder(new long[]{ 1353911050360592662L, -1360856825426219040L, 
					8111217599562977970L, -4006494063178232770L, -4017844305488136467L, 
					8364529938035082427L, -2746625488592102141L }).toString() + e
			);
		}
		finally
		{
			chainModel.getChannel(track).stateLock.unlock();
		}

		//update UI
		trackPanels.getStrip(track).setEffects(chainModel.getChannel(track).effects, selected - 1);
		// The selection follows the moved effect to its new slot.
		trackList.setSelectedIndex(selected - 1);

		//refresh the control panels
		AppState.listeners.apply(false, new int[]{ track });
	}

	/**
	 * Moves the current plugin down the effect stack.
	 */
	private void moveEffectDown()
	{
		//get the selected track
		int track = canvas.selectedIndex;
		int i = track;

		//refuse if the effect list is disabled
		if(!trackPanels.getStrip(track).effectList.isEnabled())
		{
			DialogUtil.showMessage
			(
				XmlLookupTable.lookupValue
				(
					new LongStringDecoder(new long[]{ 7814701888709063604L, -2274247279294873525L,
						-904508045995812747L, -5858123290702403898L }).toString()
				), XmlLookupTable.lookupValue
				(
					new LongStringDecoder(new long[]{ 5525249071653705912L, -7326686813015450371L }).toString()
				), 0
			); 
			return;
		}

		//get selected effect
		int selected = trackPanels.getStrip(i).effectList.getSelectedIndex();

		//stop if we already moved the effect to the bottom of the stack
		if(selected >= chainModel.getChannel(track).effects.size() - 1)
			return;

		//save the undo state
		int[] tracks = new int[1];
		tracks[0] = track;
		// Moving down records a DeleteAction at the destination index. Moving up records an
		// InsertAction at its destination index.
		Object[] obj = new Object[] { new DeleteAction(this, track, selected + 1) };
		ErrorLog.pushHistory
		(
			obj, XmlLookupTable.lookupValue
			(
				new LongStringDecoder(new long[]{ 7514999834111071493L, -2225898745831927295L,
					2599255457600638322L }).toString()
			), (byte)0, 0, tracks
		);

		//swap the plugin with its successor
		swapWithNext(i, selected);
	}

	/**
	 * Swaps the selected plugin with its successor.
	 * 
	 * @param track The track to swap the plugins on.
	 * @param selected The effect to swap.
	 */
	private void swapWithNext(int track, int selected)
	{
		//create a reference to the target effect
		JComboBox trackList = trackPanels.getStrip(track).effectList;		//effect list
		Track2 effect = chainModel.getChannel(track).effects.get(selected);

		//swap while holding the channel lock
		chainModel.getChannel(track).stateLock.lock();
		try
		{
			//move the following element into the selected slot
			chainModel.getChannel(track).effects.set(selected,
				chainModel.getChannel(track).effects.get(selected + 1));
			//set following object
			chainModel.getChannel(track).effects.set(selected + 1, effect);
		} catch(Exception e) {
			ErrorLog.logMessage
			(
				new LongStringDecoder(new long[]{ 1538077979120010316L, 2702446400346022510L, 
					-1202304703623063569L, 2254761730378889658L, -3387852590153950826L, 
					-1128102938797066008L, 8645825861500181990L }).toString() + e
			);
		}
		finally
		{
			chainModel.getChannel(track).stateLock.unlock();
		}

		//update UI
		trackPanels.getStrip(track).setEffects(chainModel.getChannel(track).effects, selected + 1);
		// The selection follows the moved effect one slot down.
		trackList.setSelectedIndex(selected + 1);

		//refresh the control panels
		AppState.listeners.apply(false, new int[]{ track });
	}
}
