package unnamed;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.awt.geom.Point2D;
import javax.swing.JDialog;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentListener;

/**
 * Receives the menu, context-menu, toolbar and strip events of one editing session. Each event is
 * routed to the matching edit on the chain model, the clip canvas or the strip panel.
 */
public final class Session extends AudioEffect implements TrackHost, ClipData, CellListener, ActionListener, ComponentListener, FocusListener, MouseListener, WindowListener, Lifecycle {
    private static int ROW_LIMIT = 10;
    
    String title;
    int selectedIndex;
    /**
     * The channel count comes from Globals.trackCount at the moment this session is created.
     */
    SoundEngine chainModel = new SoundEngine(Globals.trackCount, this, false);

    ContextPopupMenu columnStore;
    MainMenuBar3 controls;

    ComponentRing trackPanels;
    ClipEditorPanel canvas;
    AudioExportTask exportTask;
    private int currentIndex;
    
    /**
     * Dispatch compares event sources by identity and runs only the first matching branch. Menu
     * items, context-menu items and toolbar buttons that share a handler lead to the same call. A
     * change to one action therefore has to be checked against all of its sources.
     */
    @Override
    public final void actionPerformed 
    (final ActionEvent _ActionEvent) {
        if (_ActionEvent.getSource() == controls.getEditItem4()) {
            
            onEditItem4 ();
        
        }

        else if (_ActionEvent.getSource() == controls.getEditItem5()) {
            
            onEditItem5 ();
        
        }

        else if (_ActionEvent.getSource() == controls.getEditItem6()) {
            
            onEditItem6 ();
        
        }

        else if (_ActionEvent.getSource() == controls.getEditItem7()) {
            
            onEditItem7 ();
        
        }

        else if (_ActionEvent.getSource() == controls.editItem8) {
            
            onEditItem8 ();
        
        }

        else if (_ActionEvent.getSource() == controls.getEditItem10()) {
            
            onEditItem10 ();
        
        }

        else if (_ActionEvent.getSource() == controls.getEditItem9()) {
            
            onEditItem9 ();
        
        }

        else if (_ActionEvent.getSource() == controls.getEditItem11()) {
            
            onEditItem11 ();
        
        }

        else if (_ActionEvent.getSource() == controls.getViewItem1()) {
            
            int[] _TrackIds = ErrorLog.undo(0);

            // Show the mute and flag state of the selected clips in the check items.
            for (int i = 0; i < Globals.trackCount; i++) {

                // With several clips selected, the last one in track and clip order decides the
                // state shown by both check items.
                for (int j = 0; j < canvas.getTrack(i).clipCount(); j++) {

                    if (canvas.getTrack(i).getClip(j).isSelected()) {

                        controls.getNavigateCheck1().setState(canvas.getTrack(i).getClip(j).isMuted());
                        controls.getNavigateCheck2().setState(canvas.getTrack(i).getClip(j).isFlagged());

                    }

                }

            }

            Globals.controller.apply(false, _TrackIds);
        
        }

        else if (_ActionEvent.getSource() == controls.editItem12) {

			// The ruler reports whether anything changed, and apply runs only in that case.
			if (canvas.getRuler().applyEditItem12()) {
                Globals.controller.apply(false, null);
            }

		}

		else if (_ActionEvent.getSource() == controls.viewItem2) {

			onViewItem2(false);

		}

		else if (_ActionEvent.getSource() == controls.viewItem3) {

			applyViewOption((byte) 0);
		}

		else if (_ActionEvent.getSource() == controls.viewItem4) {

			onViewItem4();

		}

		else if (_ActionEvent.getSource() == controls.viewItem5) {

			applyViewOption((byte) 2);

		}

		else if (_ActionEvent.getSource() == controls.viewItem6) {

			applyViewOption((byte) 1);

		}

		else if (_ActionEvent.getSource() == controls.viewItem7) {

			onViewItem7();

		}

		else if (_ActionEvent.getSource() == controls.viewItem8) {

			onViewItem8();
		}

		else if (_ActionEvent.getSource() == controls.viewItem9) {

			applyViewOption((byte) 3);

		}

		else if (_ActionEvent.getSource() == controls.viewItem10) {

			applyViewOption((byte) 4);

		}

		else if (_ActionEvent.getSource() == controls.zoomItem1) {

			// Insert a new channel at the current track position.
			final int _ChannelIndex = getCurrentTrack();

			if (_ChannelIndex < 0 || _ChannelIndex > chainModel.channels.length - 1) {

				ErrorLog.logMessage(new LongStringDecoder(new long[]{433954697363205399L, -1186067305238492473L, -8348817440434709142L,
						5707603573792451459L, -4484221462233967185L, 2433862741982157830L, 3995814663365307267L}).toString());

			}

			// Execution continues after the error report, with the index clamped into the array.
			// With 4 channels, 7 becomes 3 and -1 becomes 0.
			final int _ChannelPosition = Math.min(Math.max(_ChannelIndex, 0), chainModel.channels.length - 1);

			// The new channel takes the clamped slot and everything from there shifts up by one.
			// Inserting at 2 into 4 channels keeps 0 and 1, puts the new channel at 2 and moves
			// the old 2 and 3 to 3 and 4.
			final Channel[] _Channels = new Channel[chainModel.channels.length + 1];

			for (int i = 0; i < _ChannelPosition; i++) {
				_Channels[i] = chainModel.channels[i];
			}

			_Channels[_ChannelPosition] = new Channel();

			for (int i = _ChannelPosition + 1; i < _Channels.length; i++) {
				_Channels[i] = chainModel.channels[i - 1];
			}

			// Old slots are nulled so the replaced array holds no references to the channels.
			for (int i = 0; i < chainModel.channels.length; i++) {
				chainModel.channels[i] = null;
			}

			chainModel.channels = _Channels;
			// Routings shift at the same position so their channel indices keep lining up with the
			// new channel array.
			chainModel.routing.insertChannel(_ChannelPosition);

			if (chainModel.extraRoutings != null) {
				for (int i = 0; i < chainModel.extraRoutings.length; i++) {
					chainModel.extraRoutings[i].insertChannel(_ChannelPosition);
				}
			}

			// Every node array is re-created at the new length before refreshNodes runs.
			chainModel.firstNodes = new ChannelNode[chainModel.channels.length];
			chainModel.secondNodes = new ChannelNode[chainModel.channels.length];
			chainModel.thirdNodes = new ChannelNode[chainModel.channels.length];
			chainModel.fourthNodes = new ChannelNode[chainModel.channels.length];
			chainModel.fifthNodes = new ChannelNode[chainModel.channels.length];
			chainModel.sixthNodes = new ChannelNode[chainModel.channels.length];
			chainModel.refreshNodes();

			// These per-channel arrays are replaced for every channel, so existing channels also
			// restart from zero, not only the inserted one.
			chainModel.firstValues = new float[chainModel.channels.length];
			chainModel.secondValues = new float[chainModel.channels.length];
			chainModel.firstTotals = new double[chainModel.channels.length];
			chainModel.thirdValues = new float[chainModel.channels.length];
			chainModel.fourthValues = new float[chainModel.channels.length];
			chainModel.secondTotals = new double[chainModel.channels.length];

			for (int i = 0; i < chainModel.channels.length; i++) {
				chainModel.firstValues[i] = 0.0F;
				chainModel.secondValues[i] = 0.0F;
				chainModel.firstTotals[i] = 0.0;
				chainModel.thirdValues[i] = 0.0F;
				chainModel.fourthValues[i] = 0.0F;
				chainModel.secondTotals[i] = 0.0;
			}

			// Insert a matching track panel into the editor.
			final int _TrackIndex = getCurrentTrack();

			if (_TrackIndex < 0 || _TrackIndex > canvas.tracks.length - 1) {

				ErrorLog.logMessage(new LongStringDecoder(new long[]{-299143168904174995L, 1907001116363057470L, 5332973384514648304L,
						7460598391194441092L, 3748697488162853247L, 4986294542151183928L, 7294419807970696778L,
						-2781840627596975201L}).toString());

			}

			final int _TrackPosition = Math.min(Math.max(_TrackIndex, 0), canvas.tracks.length - 1);

			// The panel is built from the track data at the insert position, and its two lanes
			// take that track's lane data.
			final TrackPanel _NewTrack = new TrackPanel(canvas, canvas, canvas.trackSource.trackAt(_TrackPosition), canvas.scaleModel, canvas.trackOptions);

			canvas.layeredPane.add(_NewTrack, JLayeredPane.DEFAULT_LAYER);
			_NewTrack.addMouseListener(canvas);
			_NewTrack.addMouseMotionListener(canvas);
			_NewTrack.getLane1().setData(canvas.trackSource.trackAt(_TrackPosition).getLane1Data());
			_NewTrack.getLane2().setData(canvas.trackSource.trackAt(_TrackPosition).getLane2Data());

			final TrackPanel[] _Tracks = new TrackPanel[canvas.tracks.length + 1];

			for (int i = 0; i < _TrackPosition; i++) {
				_Tracks[i] = canvas.tracks[i];
			}

			_Tracks[_TrackPosition] = _NewTrack;

			for (int i = _TrackPosition + 1; i < _Tracks.length; i++) {
				_Tracks[i] = canvas.tracks[i - 1];
			}

			for (int i = 0; i < canvas.tracks.length; i++) {
				canvas.tracks[i] = null;
			}

			canvas.tracks = _Tracks;
			canvas.revalidate();
			canvas.repaint();

			// Insert a matching strip into the strip panel.
			final int _StripIndex = getCurrentTrack();

			// Same clamping as above, this time against the strip array.
			if (_StripIndex < 0 || _StripIndex > trackPanels.strips.length - 1) {

				ErrorLog.logMessage(new LongStringDecoder(new long[]{1720773362406831589L, -8384598516758347592L, 5283031990711865475L,
						-5103332699348663441L, -9064522548802659283L, -3729167110636267863L, 6486144073829261349L,
						-190432641120475138L}).toString());

			}

			final int _StripPosition = Math.min(Math.max(_StripIndex, 0), trackPanels.strips.length - 1);

			// The new strip reports mouse, action and document events to trackPanels, as the
			// existing strips are expected to.
			final ChannelStrip _NewStrip = new ChannelStrip();

			_NewStrip.setLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4251816567723250050L, -778643054375175537L}).toString()));
			_NewStrip.addListener((MouseListener) trackPanels);
			_NewStrip.addListener((ActionListener) trackPanels);
			_NewStrip.addListener((DocumentListener) trackPanels);

			trackPanels.stripPanel.add(_NewStrip);

			final ChannelStrip[] _Strips = new ChannelStrip[trackPanels.strips.length + 1];

			for (int i = 0; i < _StripPosition; i++) {
				_Strips[i] = trackPanels.strips[i];
			}

			_Strips[_StripPosition] = _NewStrip;

			for (int i = _StripPosition + 1; i < _Strips.length; i++) {
				_Strips[i] = trackPanels.strips[i - 1];
			}

			for (int i = 0; i < trackPanels.strips.length; i++) {
				trackPanels.strips[i] = null;
			}

			trackPanels.strips = _Strips;
			trackPanels.revalidate();
			trackPanels.repaint();

			// The count is raised only after all three arrays have grown. The strip loop in the
			// fallback branch indexes strips up to this count.
			Globals.trackCount++;

			updateTrack(getCurrentTrack());

			Globals.controller.apply(false, null);

		}

		else if (_ActionEvent.getSource() == controls.zoomItem2) {

			// The dialog is modal, so setVisible returns only after it closes, and isConfirmed
			// then reflects the user's choice.
			final SampleFormatDialog _SessionFormatDialog = new SampleFormatDialog (chainModel.getFormat(), false, Globals.frame);

			_SessionFormatDialog.setModal(true);
			_SessionFormatDialog.setLocationRelativeTo(_SessionFormatDialog.getOwner());
			_SessionFormatDialog.setVisible(true);

			if (_SessionFormatDialog.isConfirmed()) {

				chainModel.setFormat(_SessionFormatDialog.getSelectedFormat());

			}

		}

		else if (_ActionEvent.getSource() == controls.zoomItem3) {

			// A missing device list and a missing selected output lead to the same error message.
			if (chainModel.getOutputDeviceCount() > 0) {

				if (chainModel.getSelectedOutput() != null) {

					final ListDialog _ListDialog = new ListDialog
					(chainModel.getOutputDevices(), 
					chainModel.getSelectedOutput(), false, Globals.frame);

					_ListDialog.setLocationRelativeTo(_ListDialog.getOwner());
					_ListDialog.setModal(true);
					_ListDialog.setVisible(true);

					if (_ListDialog.getConfirmed()) {
						
						// History is pushed before the output selection changes.
						ErrorLog.pushHistory(new Object [] {chainModel}, 
                                                 XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1389089543172578105L, -6123612530934420065L,
                                                         5323353439049762745L, -7072691952974947980L}).toString()), (byte) 0, 0, null);

						chainModel.getSelectedOutput().select(chainModel.getOutputDevice
						(_ListDialog.getSelectedIndex()));

						chainModel.getSelectedOutput().select
						(_ListDialog.getSelectedIndex());

						Globals.controller.apply(false, null);
					
					}

				}

				else {

					DialogUtil.showMessage
					(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6691638712731742709L, -8925241970436342555L, 5204728634210081501L,
							-5793890153720765593L, 6249334437896172411L}).toString()), 
					 XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7360823641084852139L, 3913409667063797589L}).toString()), 
					 JOptionPane.ERROR_MESSAGE);
					
				}

			}

			else {

				DialogUtil.showMessage
				(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6691638712731742709L, -8925241970436342555L, 5204728634210081501L,
						-5793890153720765593L, 6249334437896172411L}).toString()), 
				 XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7360823641084852139L, 3913409667063797589L}).toString()), 
				 JOptionPane.ERROR_MESSAGE);

			}

		}

		else if (_ActionEvent.getSource() == controls.zoomItem4) {
            
            if (canvas.getRuler().applyZoomItem4()) {
                Globals.controller.apply(false, null);
            }

		}

		else if (_ActionEvent.getSource() == controls.zoomItem5) {

			if (canvas.getRuler().applyZoomItem5()) {
                Globals.controller.apply(false, null);
            }

		}

		else if (_ActionEvent.getSource() == controls.zoomItem6) {

			final OptionsDialog2 _SessionSettingsDialog = new OptionsDialog2
            
			(canvas.header.getModel(), 
             false, true, Globals.frame);

			_SessionSettingsDialog.setModal(true);
			_SessionSettingsDialog.setLocationRelativeTo(canvas);
			_SessionSettingsDialog.setVisible(true);

			if (_SessionSettingsDialog.isAccepted()) {

				// A history entry is pushed only when the settings differ. Accepted settings are
				// still applied and propagated either way.
				if (canvas.header.getModel().differsFrom
				(_SessionSettingsDialog.getSettings())) {

					ErrorLog.pushHistory(new Object [] {canvas.header}, 
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8305040872008432182L, -2389830553338942071L,
							5955271893058667193L, -7789863840564941068L, 1928734005222978042L}).toString()), (byte) 0, 0, null);

				}

				canvas.header.getModel().applyFrom(_SessionSettingsDialog.getSettings());

				canvas.header.revalidate();
				canvas.header.repaint();

				Globals.controller.apply(false, null);

			}

		}

		else if (_ActionEvent.getSource() == controls.zoomItem7) {
            
            if (canvas.getRuler().applyZoomItem7()) {
                Globals.controller.apply(false, null);
            }
            
        }
        
        else if (_ActionEvent.getSource() == controls.layoutItem1) {
            
            trackPanels.editLevel (getCurrentTrack () 
            );
        
        }
            
        else if (_ActionEvent.getSource() == controls.layoutItem2) {
            
            trackPanels.editPan (getCurrentTrack () 
            );
        
        }

        else if (_ActionEvent.getSource() == controls.getToolsCheck1()) {
            
            toggleSectionOne(getCurrentTrack(), true);
        
        }

        else if (_ActionEvent.getSource() == controls.getToolsCheck2()) {
            
            toggleSectionTwo(getCurrentTrack(), true);
        
        }

        else if (_ActionEvent.getSource() == controls.getToolsCheck3()) {
            
            toggleSectionFour(getCurrentTrack(), true);
        
        }

        else if (_ActionEvent.getSource() == controls.getToolsCheck4()) {
            
            toggleLane1(getCurrentTrack());
        
        }

        else if (_ActionEvent.getSource() == controls.getToolsCheck5()) {
            
            toggleLane2(getCurrentTrack());
        
        }

        else if (_ActionEvent.getSource() == controls.toolsItem8) {
            
			// Acts only on a non-empty selection; equal start and end leave every envelope
			// untouched.
			if (canvas.selectionStart != canvas.selectionEnd) {

			TrackPanel _SessionTrack = canvas.tracks
			[canvas.selectedIndex];

			double _SessionSelectionBegin = canvas.selectionStart;
			double _SessionSelectionEnd = canvas.selectionEnd;

			EnvelopePanel _SessionEnvelope = null;
			
			int[] _TrackId = null;

			// When several lanes are visible, the later check wins, so lane4 takes precedence over
			// lane3, lane2 and lane1. Only lane3 and lane4 set a track id; for lane1 and lane2,
			// apply receives null.
			if (_SessionTrack.lane1Visible) {

				_SessionEnvelope = _SessionTrack.lane1;

			}

			if (_SessionTrack.lane2Visible) {

				_SessionEnvelope = _SessionTrack.lane2;

			}

			if (_SessionTrack.lane3Visible) {

				_SessionEnvelope = _SessionTrack.lane3;

				_TrackId = new int [] {Globals.controller.indexOf
				(_SessionTrack)};

			}

			if (_SessionTrack.lane4Visible) {

				_SessionEnvelope = _SessionTrack.lane4;

				_TrackId = new int [] {Globals.controller.indexOf
				(_SessionTrack)};

			}

			if (_SessionEnvelope != null) {

				// The selection may run right to left. Swapping makes begin no greater than end
				// for the range tests below.
				if (_SessionSelectionBegin > _SessionSelectionEnd) {

					final double _SessionSelectionTemp = _SessionSelectionBegin;

					_SessionSelectionBegin = _SessionSelectionEnd;
					_SessionSelectionEnd = _SessionSelectionTemp;

				}

				Point2D _SessionPoint = null;
				
				boolean _SessionRangeChange = false;

				// The first point is never removed.
				for (int i = _SessionEnvelope.getPoints().size() - 1; i > 0; i--) {

					_SessionPoint = (Point2D) _SessionEnvelope.getPoints().get(i);

					if (_SessionPoint.getX() > _SessionSelectionBegin && _SessionPoint.getX() < _SessionSelectionEnd) {

						_SessionRangeChange = true;

						break;

					}
                    
				}

				// The first pass only detects whether any point lies inside. That way a single
				// history entry is pushed before any point is removed, and none at all when
				// nothing would change.
				if (_SessionRangeChange) {
                    
					ErrorLog.pushHistory(new Object [] {_SessionEnvelope}, 
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1477873077939663170L,
							-8798359052345096943L, -96934318879781904L, 678102526371692970L,
							-6475729210801628361L}).toString()), (byte) 0, 0, _TrackId);
                    
				}

				// Removes from the back so that deleting index i does not shift the points that
				// are still to be visited.
				for (int i = _SessionEnvelope.getPoints().size() - 1; i > 0; i--) {

					_SessionPoint = (Point2D) _SessionEnvelope.getPoints().get(i);

					if (_SessionPoint.getX() > _SessionSelectionBegin && _SessionPoint.getX() < _SessionSelectionEnd) {

						_SessionEnvelope.getPoints().remove(i);

					}
                    
				}

				// Repaint and apply happen only when the detection pass found a point, so they
				// match the history entry pushed above.
				if (_SessionRangeChange) {
                    
					_SessionEnvelope.revalidate();
					_SessionEnvelope.repaint();

					Globals.controller.apply(false, _TrackId);

				}

			}

			}

		}
        
        else if (_ActionEvent.getSource() == controls.toolsItem9) {
            
			// Captures the selected channel's state into one block and records it in history
			// before the track is cleared below. The block holds the clip objects themselves.
			SettingsBlock _SessionChannelSettings = new SettingsBlock (this);

			_SessionChannelSettings.index = canvas.getSelectedIndex();
			_SessionChannelSettings.zoom = chainModel.getChannel(canvas.getSelectedIndex()).getGain();
			_SessionChannelSettings.scroll = chainModel.getChannel(canvas.getSelectedIndex()).getPan();
			_SessionChannelSettings.snapEnabled = chainModel.getChannel(canvas.getSelectedIndex()).isSoloed();
			_SessionChannelSettings.gridEnabled = chainModel.getChannel(canvas.getSelectedIndex()).isMuted();
			_SessionChannelSettings.lockEnabled = chainModel.getChannel(canvas.getSelectedIndex()).isBypassed();
			_SessionChannelSettings.trackVisible = canvas.getTrack(canvas.getSelectedIndex()).isLane1Visible();
			_SessionChannelSettings.previewVisible = canvas.getTrack(canvas.getSelectedIndex()).isLane2Visible();

			_SessionChannelSettings.items = new EffectSettings
			[canvas.getTrack(canvas.getSelectedIndex()).clipCount()];

			for (int i = 0; i < canvas.getTrack(canvas.getSelectedIndex()).clipCount(); i++) {
                
				_SessionChannelSettings.items[i] = canvas.getTrack
				(canvas.getSelectedIndex())
                
				.getClip(i);
            
			}

			_SessionChannelSettings.lanes = new EffectEntry
			[chainModel.getChannel(canvas.getSelectedIndex()).getEffects().size()];

			for (int i = 0; i < chainModel.getChannel(canvas.getSelectedIndex()).getEffects().size(); i++) {

				_SessionChannelSettings.lanes[i] = new EffectEntry
                
				(canvas.getSelectedIndex(), i, (Track2) chainModel.getChannel
				(canvas.getSelectedIndex()).getEffects().get(i));

			}

			_SessionChannelSettings.selected = trackPanels.getStrip(canvas.getSelectedIndex()).getEffectList().getSelectedIndex();
			_SessionChannelSettings.muted = canvas.getTrack(canvas.getSelectedIndex()).isLane3Visible();
			_SessionChannelSettings.soloed = canvas.getTrack(canvas.getSelectedIndex()).isLane4Visible();

			_SessionChannelSettings.leftPoint = new Envelope2 (0.5);

			_SessionChannelSettings.leftPoint.copyFrom
			(canvas.getTrack(canvas.getSelectedIndex()).getLane1().getPoints());

			_SessionChannelSettings.rightPoint = new Envelope2 (0.0);

			_SessionChannelSettings.rightPoint.copyFrom
			(canvas.getTrack(canvas.getSelectedIndex()).getLane2().getPoints());

			ErrorLog.pushHistory(new Object [] {_SessionChannelSettings}, 
			XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3903572257008947470L, -4952377884505023940L,
					-254413335053650358L}).toString()), (byte) 0, 0, new int [] {canvas.getSelectedIndex()});

			// Clips are removed from the back so the remaining indices stay valid while the loop
			// runs.
			for (int i = canvas.getTrack(canvas.getSelectedIndex()).clipCount() - 1; i >= 0; i--) {
                
				canvas.getTrack(canvas.getSelectedIndex()).removeClip
                
				(canvas.getTrack(canvas.getSelectedIndex()).getClip(i));
                
				chainModel.setChannelGain(canvas.getSelectedIndex(), i);
        
			}

			// Effects are removed from the back. The strip's effect list is refreshed after each
			// removal.
			for (int i = chainModel.getChannel(canvas.getSelectedIndex()).getEffects().size() - 1; i >= 0; i--) {
                
				chainModel.getChannel(canvas.getSelectedIndex()).getEffects().remove(i);
                
				trackPanels.getStrip(canvas.getSelectedIndex()).setEffects(chainModel.getChannel(canvas.getSelectedIndex()).getEffects(), -1);
        
			}

			// Strip and channel values are reset in pairs, and the saved values on the strip are
			// set alongside the live ones.
			trackPanels.getStrip(canvas.getSelectedIndex()).setLevel(0.0F, true);
			trackPanels.getStrip(canvas.getSelectedIndex()).setSavedDryLevel(0.0F);

			chainModel.getChannel(canvas.getSelectedIndex()).setLevel(0.0F, false);
			trackPanels.getStrip(canvas.getSelectedIndex()).onValueChanged(0.0F, true);
			trackPanels.getStrip(canvas.getSelectedIndex()).setSavedWetLevel(0.0F);

			chainModel.getChannel(canvas.getSelectedIndex()).onValueChanged(0.0F, false);

			trackPanels.getStrip(canvas.getSelectedIndex()).update(1.0F, true);
			trackPanels.getStrip(canvas.getSelectedIndex()).setSavedOutLevel(1.0F);

			trackPanels.getStrip(canvas.getSelectedIndex()).applyLevel(1.0F, true);
			trackPanels.getStrip(canvas.getSelectedIndex()).setSavedInLevel(1.0F);

			// Each toggle runs only where the section or lane is on, so every call here switches
			// it off.
			if (trackPanels.getStrip(canvas.getSelectedIndex()).isSectionOneOn()) {
                
				toggleSectionOne(canvas.getSelectedIndex(), false);
            
			}

			if (trackPanels.getStrip(canvas.getSelectedIndex()).isSectionTwoOn()) {
                
				toggleSectionTwo(canvas.getSelectedIndex(), false);
            
			}

			if (trackPanels.getStrip(canvas.getSelectedIndex()).isSectionFourOn()) {
                
				toggleSectionFour(canvas.getSelectedIndex(), false);
        
			}

			if (canvas.getTrack(canvas.getSelectedIndex()).isLane1Visible()) {
                
				toggleLane1(canvas.getSelectedIndex());
            
			}

			if (canvas.getTrack(canvas.getSelectedIndex()).isLane2Visible()) {
                
				toggleLane2(canvas.getSelectedIndex());
            
			}

			if (canvas.getTrack(canvas.getSelectedIndex()).isLane3Visible()) {
                
				toggleLane3(canvas.getSelectedIndex());
            
			}

			if (canvas.getTrack(canvas.getSelectedIndex()).isLane4Visible()) {

				toggleLane4(canvas.getSelectedIndex());
            
			}

			canvas.getTrack(canvas.getSelectedIndex()).getLane1().getPoints().clear();

			((Point2D) canvas.getTrack(canvas.getSelectedIndex()).getLane1().getPoints().get(0)).setLocation
            
			(((Point2D) canvas.getTrack(
			canvas.getSelectedIndex()).getLane1().getPoints().get(0)).getX(), 0.5);

			((Point2D) canvas.getTrack(canvas.getSelectedIndex()).getLane1().getPoints().get(1)).setLocation
			(((Point2D) canvas.getTrack(canvas.getSelectedIndex()).getLane1().getPoints().get(1)).getX(), 0.5);

			canvas.getTrack(canvas.getSelectedIndex()).getLane2().getPoints().clear();

			Globals.controller.apply(false, new int [] {getCurrentTrack()});

		}
        
        else if (_ActionEvent.getSource() == controls.toolsItem3) {
            
			editEffectRouting (getCurrentTrack());
        
        }   

        else if (_ActionEvent.getSource() == controls.toolsItem4) {
            
            // Only one AudioDialog is kept open: an existing one is focused instead of building a
            // second. The test matches the exact class, so an instance of a subclass would not
            // count.
            boolean windowUnavailable = true;

			for (int i = 0; i < Globals.openDialogs.size(); i++) {

				if (((JDialog) Globals.openDialogs.get(i)).getClass() == AudioDialog.class) {

					((JDialog) Globals.openDialogs.get(i)).requestFocus();
                    
                    windowUnavailable = false;
                    
                    break;

				}

			}

            if (windowUnavailable) {
                
                final AudioDialog _SessionExporterDialog = new AudioDialog 
                
                (chainModel.getBus(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2550184030886135919L, -4745734490586612521L,
                        4341169851427397769L}).toString()), 
                chainModel.getFormat(), canvas.getEndTime(), 
                (SelectionListener) Globals.controller, SessionState.theme, Globals.frame);

                _SessionExporterDialog.setLocationRelativeTo(_SessionExporterDialog.getOwner());
                // Non-modal, so editing continues while it is open. It is recorded in
                // Globals.openDialogs for the check above, and this session receives its window
                // events.
                _SessionExporterDialog.setModal(false);
                _SessionExporterDialog.setVisible(true);

                Globals.openDialogs.add(_SessionExporterDialog);

                _SessionExporterDialog.addWindowListener(this);
            
            }

		}

        else if (_ActionEvent.getSource() == controls.toolsSubItem1) {
            
            onToolsSubItem1 ();
        
        }

        else if (_ActionEvent.getSource() == controls.toolsSubItem2) {
            
            onToolsSubItem2 ();
        
        }

        else if (_ActionEvent.getSource() == controls.toolsSubItem3) {

			onToolsSubItem3 ();

		}

        else if (_ActionEvent.getSource() == controls.toolsItem5) {
            
            onToolsItem5 (getCurrentTrack());
        
        }

        else if (_ActionEvent.getSource() == controls.toolsItem6) {

			onToolsItem6 (getCurrentTrack());

		}

        else if (_ActionEvent.getSource() == controls.getToolsCheck6()) {
            
            onToolsCheck6 (getCurrentTrack ());
        
        }

        else if (_ActionEvent.getSource() == controls.bookmarksItem1) {
            
            onBookmarksItem1 ();
        
        }

        else if (_ActionEvent.getSource() == controls.bookmarksItem4) {
            
            onBookmarksItem4 (getCurrentTrack());
        
        }
        
        else if (_ActionEvent.getSource() == controls.bookmarksItem5) {
            
            onBookmarksItem5 (getCurrentTrack());
        
        }

        else if (_ActionEvent.getSource() == controls.bookmarksItem2) {
            
            onBookmarksItem2 ();
        
        }

        else if (_ActionEvent.getSource() == controls.bookmarksItem3) {
            
            onBookmarksItem3 ();
        
        }

        else if (_ActionEvent.getSource() == controls.bookmarksItem6) {
            
            onBookmarksItem6 (getCurrentTrack());
        
        }

        else if (_ActionEvent.getSource() == controls.bookmarksItem7) {
            
            onBookmarksItem7 ();
        
        }

        else if (_ActionEvent.getSource() == controls.bookmarksItem8) {

			trackPanels.editDryWetMix (getCurrentTrack());

		}

        else if (_ActionEvent.getSource() == controls.bookmarksItem9) {
            
            trackPanels.editSend (getCurrentTrack());
        
        }

        else if (_ActionEvent.getSource() == controls.getBookmarksCheck1()) {
            
            toggleLane3(getCurrentTrack());
        
        }

        else if (_ActionEvent.getSource() == controls.getBookmarksCheck2()) {
            
            toggleLane4(getCurrentTrack());
        
        }

        else if (_ActionEvent.getSource() == controls.navigateItem1) {
            
			// In these clip edits, refreshView runs before apply, and neither runs when the canvas
			// reports no change.
			if (canvas.deleteSelectedClips()) {

				final int[] _TrackId = new int [] {getCurrentTrack()};
                
                refreshView ();

				Globals.controller.apply(false, _TrackId);

			}

		}

        else if (_ActionEvent.getSource() == controls.navigateItem2) {
            
			if (canvas.renderSelection(this)) {

				final int[] _TrackId = new int [] {getCurrentTrack()};
                
                refreshView ();

				Globals.controller.apply(false, _TrackId);

			}

		}

        else if (_ActionEvent.getSource() == controls.navigateItem3) {
            
			if (canvas.applyNavigateItem3()) {

				final int[] _TrackId = new int [] {getCurrentTrack()};
                
                refreshView ();

				Globals.controller.apply(false, _TrackId);

			}

		}

        else if (_ActionEvent.getSource() == controls.navigateItem4) {
            
			canvas.showClipDetails();

		}

        else if (_ActionEvent.getSource() == controls.navigateItem5) {
            
            canvas.showSelectionDialog();
        
        }

        else if (_ActionEvent.getSource() == controls.getNavigateItem7()) {
            
            if (canvas.editClipProperties()) {

				final int[] _TrackId = new int [] {getCurrentTrack()};

				refreshView ();

				Globals.controller.apply(false, _TrackId);

			}

		}

        else if (_ActionEvent.getSource() == controls.getNavigateItem6()) {
            
            canvas.renameClip();
        
        }

        else if (_ActionEvent.getSource() == controls.getNavigateCheck1()) {
            
			// The canvas reports whether the toggle changed anything. Only the current track is
			// passed on to apply.
			if (canvas.toggleSelectedMute()) {

				Globals.controller.apply(false, new int [] {getCurrentTrack()});

			}

		}

        else if (_ActionEvent.getSource() == controls.getNavigateCheck2()) {

			if (canvas.toggleSelectedFlag()) {

				Globals.controller.apply(false, new int [] {getCurrentTrack()});

			}

        }

        else if (_ActionEvent.getSource() == controls.getNavigateItem8()) {

			onNavigateItem8();
        
        }

        else if (_ActionEvent.getSource() == controls.getNavigateItem9()) {

			canvas.copySelectedClip();
        
        }

        else if (_ActionEvent.getSource() == controls.getNavigateItem12()) {

			onNavigateItem12();
        
        }
        
        else if (_ActionEvent.getSource() == controls.getNavigateItem10()) {

			onNavigateItem10();
        
        }

        else if (_ActionEvent.getSource() == controls.getNavigateItem11()) {

			onNavigateItem11();
        
        }

        else if (_ActionEvent.getSource() == columnStore.getFirstItem()) {

			final Point _SessionInvokerPoint = new Point

            (columnStore.getStateB() - canvas.getScrollPane().getViewport().getViewPosition().x, 
             columnStore.getStateC() - canvas.getScrollPane().getViewport().getViewPosition().y);

			trackPanels.editLevel
			(getCurrentTrack());

		}

        else if (_ActionEvent.getSource() == columnStore.getSecondItem()) {

			final Point _SessionInvokerPoint = new Point

            (columnStore.getStateB() - canvas.getScrollPane().getViewport().getViewPosition().x, 
             columnStore.getStateC() - canvas.getScrollPane().getViewport().getViewPosition().y);

			trackPanels.editPan
			(getCurrentTrack());

		}

        else if (_ActionEvent.getSource() == columnStore.getThirdItem()) {
            
            toggleSectionOne(getCurrentTrack(), true);
        
        }

        else if (_ActionEvent.getSource() == columnStore.getFourthItem()) {

			toggleSectionTwo(getCurrentTrack(), true);

		}

		else if (_ActionEvent.getSource() == columnStore.getFifthItem()) {

			toggleSectionFour(getCurrentTrack(), true);

		}

		else if (_ActionEvent.getSource() == columnStore.getSixthItem()) {

			toggleLane1(getCurrentTrack());

		}

		else if (_ActionEvent.getSource() == columnStore.getSeventhItem()) {

			toggleLane2(getCurrentTrack());

		}

		else if (_ActionEvent.getSource() == columnStore.getEighthItem()) {

			final Point _SessionInvokerPoint = new Point

            (columnStore.getStateB(), 
             columnStore.getStateC());

			editEffectRouting
			(getCurrentTrack());

		}

		else if (_ActionEvent.getSource() == columnStore.getNinthItem()) {

			onToolsItem5 (getCurrentTrack());

		}

		else if (_ActionEvent.getSource() == columnStore.getTenthItem()) {

			onToolsItem6 (getCurrentTrack());

		}

        else if (_ActionEvent.getSource() == columnStore.getTwelfthItem()) {

			onNavigateItem10();

		}

		else if (_ActionEvent.getSource() == columnStore.getThirteenthItem()) {

			onNavigateItem11();

		}

		else if (_ActionEvent.getSource() == columnStore.getFourteenthItem()) {

			final Point _SessionInvokerPoint = new Point

            (columnStore.getStateB(), 
             columnStore.getStateC());

			canvas.showClipDetails();

		}

		else if (_ActionEvent.getSource() == columnStore.getFifteenthItem()) {

			canvas.showSelectionDialog();

        }

		else if (_ActionEvent.getSource() == columnStore.getSeventeenthItem()) {

			final Point _SessionInvokerPoint = new Point

            (columnStore.getStateB(), 
             columnStore.getStateC());

			if (canvas.editClipProperties()) {

				Globals.controller.apply(false, new int [] {getCurrentTrack()});

			}

		}

		else if (_ActionEvent.getSource() == columnStore.getSixteenthItem()) {

			final Point _SessionInvokerPoint = new Point

            (columnStore.getStateB(), 
             columnStore.getStateC());
            
			canvas.renameClip();

		}

		else if (_ActionEvent.getSource() == columnStore.getEighteenthItem()) {

			if (canvas.toggleSelectedMute()) {

				Globals.controller.apply(false, new int [] {getCurrentTrack()});

			}

		}

		else if (_ActionEvent.getSource() == columnStore.getNineteenthItem()) {

			if (canvas.toggleSelectedFlag()) {

				Globals.controller.apply(false, new int [] {getCurrentTrack()});

			}

		}

        else if (_ActionEvent.getSource() == columnStore.getTwentiethItem()) {

			final Point _SessionInvokerPoint = new Point

            (columnStore.getStateB(), 
             columnStore.getStateC());
            
            onNavigateItem8();

		}

		else if (_ActionEvent.getSource() == columnStore.getTwentyFirstItem()) {

			canvas.copySelectedClip();

		}

		else if (_ActionEvent.getSource() == columnStore.getTwentySecondItem()) {

			if (canvas.deleteSelectedClips()) {

				Globals.controller.apply(false, new int [] {getCurrentTrack()});

			}

		}

		else if (_ActionEvent.getSource() == columnStore.getTwentyThirdItem()) {

			onNavigateItem12();
        
        }

        else if (_ActionEvent.getSource() == this.settings.getEditButtons().getFirstButton()) {
            
			onEditItem4();

		}

		else if (_ActionEvent.getSource() == this.settings.getEditButtons().getSecondButton()) {

			onEditItem5();
        
        }

		else if (_ActionEvent.getSource() == this.settings.getEditButtons().getThirdButton()) {

			onEditItem6();

		}

		else if (_ActionEvent.getSource() == this.settings.getEditButtons().getFourthButton()) {

			onEditItem7();

		}

		else if (_ActionEvent.getSource() == this.settings.getEditButtons().getFifthButton()) {

			onEditItem8();

		}

		else if (_ActionEvent.getSource() == this.settings.getEditButtons().getSixthButton()) {

			onEditItem10();

		}

		else if (_ActionEvent.getSource() == this.settings.getEditButtons().getSeventhButton()) {

			onEditItem9();

		}

		else if (_ActionEvent.getSource() == this.settings.getEditButtons().getEighthButton()) {

			onEditItem11();

		}

		else if (_ActionEvent.getSource() == this.settings.getViewButtons().getFirstButton()) {

			onViewItem2(false);

		}

		else if (_ActionEvent.getSource() == this.settings.getViewButtons().getSecondButton()) {

			applyViewOption((byte) 0);

		}

		else if (_ActionEvent.getSource() == this.settings.getViewButtons().getThirdButton()) {

			onViewItem4();

		}

		else if (_ActionEvent.getSource() == this.settings.getViewButtons().getFourthButton()) {

			applyViewOption((byte) 2);

		}

		else if (_ActionEvent.getSource() == this.settings.getViewButtons().getFifthButton()) {

			applyViewOption((byte) 1);

		}

		else if (_ActionEvent.getSource() == this.settings.getViewButtons().getSixthButton()) {

			onViewItem7();

		}

		else if (_ActionEvent.getSource() == this.settings.getViewButtons().getSeventhButton() 
		|| _ActionEvent.getSource() == this.settings.getViewButtons().getEighthButton()) {

		}

		else if (_ActionEvent.getSource() == this.settings.getViewButtons().getNinthButton()) {

			onViewItem8();

		}

		else if (_ActionEvent.getSource() == this.settings.getViewButtons().getTenthButton()) {

			applyViewOption((byte) 3);

		}

        else if (_ActionEvent.getSource() == this.settings.getExtraButtons().getFirstButton()) {
            
            onFirstExtraButton();
        
        }
        
        else if (_ActionEvent.getSource() == this.settings.getExtraButtons().getSecondButton()) {
            
            onSecondExtraButton();
        
        }
        
        else if (_ActionEvent.getSource() == this.settings.getExtraButtons().getThirdButton()) {
            
            onThirdExtraButton();
        
        }
        
        else if (_ActionEvent.getSource() == this.settings.getExtraButtons().getFourthButton()) {
            
            onFourthExtraButton();
        
        }

		else {
            
			// Sources not matched above are looked up among the pending entries first, then among
			// the buttons of each strip. The first match handles the event and returns.
			for (int i = 0; i < ErrorLog.pending.size(); i++) {

				if (_ActionEvent.getSource() == ((PendingEntry) ErrorLog.pending.get(i)).getMenuItem()) {

					onPendingEntry (i);

					return;

				}

			}

			// Strips are visited up to Globals.trackCount, so that count must not exceed the
			// number of strips.
			for (int i = 0; i < Globals.trackCount; i++) {
                
                if (_ActionEvent.getSource() == trackPanels.getStrip(i).getSectionOneButton()) {
                    
                    toggleSectionOne(i, true);

                    return;
                
                }

                else if (_ActionEvent.getSource() == trackPanels.getStrip(i).getSectionTwoButton()) {

					toggleSectionTwo(i, true);

					return;

				}

				else if (_ActionEvent.getSource() == trackPanels.getStrip(i).getSectionFourButton()) {

					toggleSectionFour(i, true);

					return;

				}

				else if (_ActionEvent.getSource() == trackPanels.getStrip(i).getFirstIdleButton()) {

					return;

                }

				else if (_ActionEvent.getSource() == trackPanels.getStrip(i).getRoutingButton()) {

					editEffectRouting(i);

					return;

				}

				else if (_ActionEvent.getSource() == trackPanels.getStrip(i).getSecondIdleButton()) {

					return;

				}

				else if (_ActionEvent.getSource() == trackPanels.getStrip(i).getLane1Toggle()) {

					toggleLane1(i);

					return;

				}

				else if (_ActionEvent.getSource() == trackPanels.getStrip(i).getLane2Toggle()) {

					toggleLane2(i);

					return;

				} 

				else if (_ActionEvent.getSource() == trackPanels.getStrip(i).getLane3Toggle()) {

					toggleLane3(i);

					return;

				}

				else if (_ActionEvent.getSource() == trackPanels.getStrip(i).getLane4Toggle()) {

					toggleLane4(i);

					return;

				}

                else if (_ActionEvent.getSource() == trackPanels.getStrip(i).getEffectList()) {
                    
                    onEffectSelected(i);

                    return;
                
                }

				else if (_ActionEvent.getSource() == trackPanels.getStrip(i).getBookmarkButton()) {

					onBookmarksItem6(i);

					return;

				}

			}

		}

    }
}
