/*
 * Builds a fixed toolbar of ten 32x32 icon buttons in two rows of five, and switches which of them
 * are enabled as the caller reports different modes. The constructor picks each icon from one of
 * three image resources according to Theme.flatBorders and Theme.enabled, and takes each tooltip
 * from XmlLookupTable. Four private flags record which mode-setting call ran last, and
 * refreshButtons reads them to restore the matching enabled set later. Every enable rule also
 * reads Globals.flags: the value 2 locks a group of buttons, and only 0 allows the tenth. All
 * listeners go through a single addActionListener that feeds every button.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Owns all ten buttons for its whole life; callers reach them through the public fields or the
 * getters and must tell clicks apart by event source.
 */
public final class ToolButtonPanel extends JPanel {

	/**
	 * Buttons one to five sit in the top row and six to ten in the bottom row, left to right in
	 * field order.
	 */
	public JButton firstButton;
	public JButton secondButton;
	public JButton thirdButton;
	public JButton fourthButton;
	public JButton fifthButton;
	public JButton sixthButton;
	public JButton seventhButton;
	public JButton eighthButton;
	public JButton ninthButton;
	public JButton tenthButton;
	
	/**
	 * At most one of these four flags is true after any state-setting call. setPlaybackState and
	 * the constructor leave all four false, and refreshButtons then leaves the second, fourth and
	 * fifth buttons as they were.
	 */
	private boolean idleFlag;
	private boolean selectedFlag;
	private boolean activeFlag;
	private boolean stoppedFlag;
	
	/**
	 * Repeats one recipe per button: choose an icon resource, style it under flat borders, fix its
	 * size, set its tooltip and append it to the current row. Theme must be configured before
	 * construction, because its values are read only here. If getResource returns null for a path,
	 * the ImageIcon constructor fails and construction stops partway.
	 */
	public ToolButtonPanel() {
		
		JPanel panel;
		
		// Axis 1 is BoxLayout.Y_AXIS, so the two row panels stack vertically.
		setLayout(new BoxLayout(this, 1));
		// A height of 64 fits two rows of 32-pixel buttons.
		setPreferredSize(new Dimension(182, 64));
		
		panel = new JPanel();
		// Axis 0 is BoxLayout.X_AXIS, so the row's buttons line up left to right in the order they
		// are added.
		panel.setLayout(new BoxLayout(panel, 0));
		panel.setBorder(null);
		
		// Under flat borders, Theme.enabled chooses between two alternative icon paths. Without
		// flat borders a third path is used and the button keeps the look-and-feel's default
		// background and border.
		if (Theme.flatBorders) {
			
			if (Theme.enabled) {
				firstButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{5108259327587569356L, 2920469155072063913L, 661104314458772060L, -7734069586868560633L, -1967650824846206061L, -6413298508083908790L}).toString())));
			} else {
				firstButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{3107166116554550421L, -3652912152449960408L, -6339393181911641872L, -8668723354405011942L, 9022988472590567710L, -1442828850505896183L, 3612351124979373427L}).toString())));
			}
			
			// Only the flat-border branch sets the accent background, so icon choice and
			// background change together.
			firstButton.setBackground(Theme.accentColor);
			
			if (Theme.themeId == 1) {
				// The matte border arguments are top, left, bottom and right. The right edge is
				// left at 0 so the next button's left line forms the shared divider. For example,
				// buttons one and two together draw a single 1-pixel line between them rather than
				// two.
				firstButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Theme.panelBackground));
			}
			
		} else {
			firstButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{794505826050318976L, 156586736655048127L, 6136265167680203263L, -5098116332415929176L, 6723782342261235661L, -5443227648232322821L}).toString())));
		}
		
		// BoxLayout stretches children up to their maximum size, so fixing both maximum and
		// preferred size keeps every button square at 32x32.
		firstButton.setMaximumSize(new Dimension(32, 32));
		firstButton.setPreferredSize(new Dimension(32, 32));
		// The first, third, seventh and eighth buttons start disabled, and the rest start enabled.
		// This holds until a state-setting method runs.
		firstButton.setEnabled(false);
		// The tooltip text comes from XmlLookupTable using a decoded key, not from a literal
		// string.
		firstButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6184972737962156700L, -8948578282833063777L, 5073005835943323795L, 3729077744158721423L, 2987651833307446445L, -8090143447950312183L}).toString()));
		
		panel.add(firstButton);
		
		if (Theme.flatBorders) {
			
			if (Theme.enabled) {
				secondButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{-3930067563567909179L, 5398140140215655241L, -3696435238082593630L, 8306204168248808212L, 6314397574981370121L, -2733166497840243345L}).toString())));
			} else {
				secondButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{3481642538728661777L, 7433548177082403315L, -8675972279213431232L, -3403791411952624118L, 522246623536430915L, 1499532920605344205L, 2814712958367494224L}).toString())));
			}
			
			secondButton.setBackground(Theme.accentColor);
			
			if (Theme.themeId == 1) {
				secondButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Theme.panelBackground));
			}
			
		} else {
			secondButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{3779799139646257445L, -4635833645746795768L, -44125234494572407L, 4451795289159134666L, 9086782839638434803L, 6978271355006376596L}).toString())));
		}
		
		secondButton.setMaximumSize(new Dimension(32, 32));
		secondButton.setPreferredSize(new Dimension(32, 32));
		secondButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7175016341007769219L, 4348311426017285142L, -3156983249812916731L, -2840916912274424177L}).toString()));
		
		panel.add(secondButton);
		
		if (Theme.flatBorders) {
			
			if (Theme.enabled) {
				thirdButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{-2156441282280171942L, -794224654735606635L, 1594879891139063322L, 8542527436568213068L, 5875991159776286134L, -6537841632726419397L}).toString())));
			} else {
				thirdButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{-4457047496198689373L, -7583275913673189490L, 5316204265590602062L, -4424002495207228471L, -1315142036256650536L, 9186619399112065498L, -193787797674186906L}).toString())));
			}
			
			thirdButton.setBackground(Theme.accentColor);
			
			if (Theme.themeId == 1) {
				thirdButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Theme.panelBackground));
			}
			
		} else {
			thirdButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{-3677014974260325829L, 7114705219951345090L, -7543477486545811066L, 9176766744160650488L, -8526722955549057653L, -4576556535412286741L}).toString())));
		}
		
		thirdButton.setMaximumSize(new Dimension(32, 32));
		thirdButton.setPreferredSize(new Dimension(32, 32));
		thirdButton.setEnabled(false);
		thirdButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1597943385252336677L, -5779721048696506898L, 5190681915502564575L, 5502792668862395658L, -244642854030278281L, -6604861060275323478L}).toString()));
		
		panel.add(thirdButton);
		
		if (Theme.flatBorders) {
			
			if (Theme.enabled) {
				fourthButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{969440486540481430L, 6242271791607939305L, -6673308134890805455L, -3223620249595745604L, -7660633120321288963L, -7257620723307426291L, 3074096511536236519L}).toString())));
			} else {
				fourthButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{2618387709127605511L, -2499212133046713366L, -358126101192178310L, -2360192426473661743L, 1962352681649485478L, -2079729700171354439L, -7458533965442225946L, 4688955325503225578L}).toString())));
			}
			
			fourthButton.setBackground(Theme.accentColor);
			
			if (Theme.themeId == 1) {
				fourthButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Theme.panelBackground));
			}
			
		} else {
			fourthButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{6547164091676251828L, -4282346425071908897L, 8604814902094398282L, 1063475779608988360L, -527331110858986242L, -2864210315287663186L, -4078518031390048376L}).toString())));
		}
		
		fourthButton.setMaximumSize(new Dimension(32, 32));
		fourthButton.setPreferredSize(new Dimension(32, 32));
		fourthButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-216787151285387557L, -694603947656685579L, -8103270024004549768L, 1825005805062781786L, 8949109890916634484L, -3138340996441312951L}).toString()));
		
		panel.add(fourthButton);
		
		if (Theme.flatBorders) {
			
			if (Theme.enabled) {
				fifthButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{-838946997057826899L, 2346185249872329567L, -4839080052354762720L, -2176837429134015119L, 3423080354024867111L, 1782023121215860528L, -1698828364320594289L}).toString())));
			} else {
				fifthButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{-6887369890371219576L, 6567189620462924438L, 8272400027164532875L, -8402157865810712075L, 8602087078832705924L, 323561740356449836L, -4383441778839125668L}).toString())));
			}
			
			fifthButton.setBackground(Theme.accentColor);
			
			if (Theme.themeId == 1) {
				// The fifth button closes the top row, so its border also draws the right edge,
				// with 1 on all four sides.
				fifthButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.panelBackground));
			}
			
		} else {
			fifthButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{7237913725093191425L, -5591763223083775828L, 4970726751849350068L, -2640802691805265335L, 4757320206104333087L, -6150598130496410L}).toString())));
		}
		
		fifthButton.setMaximumSize(new Dimension(32, 32));
		fifthButton.setPreferredSize(new Dimension(32, 32));
		fifthButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8621881253585798512L, -5667929890887737558L, 2755888554003248232L, 3713236293510418095L, -7493692287668170338L, -8126568712815869568L}).toString()));
		
		panel.add(fifthButton);
		
		// The first row is complete here, and the local variable is then reused for the second
		// row.
		add(panel);
		
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, 0));
		panel.setBorder(null);
		
		if (Theme.flatBorders) {
			
			if (Theme.enabled) {
				sixthButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{1482058618650221739L, 4791534022501843623L, -7898323656365081638L, -8657325077289464583L, -3107469101400308091L, 6228127309863082125L}).toString())));
			} else {
				sixthButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{3667047105371806803L, 7978730338489475694L, -6581972913050867503L, -1152809425798256710L, -2346634071483744811L, 6811254148891640411L, -3388010720616603525L}).toString())));
			}
			
			sixthButton.setBackground(Theme.accentColor);
			
			if (Theme.themeId == 1) {
				// The bottom row sets the top edge to 0 because the top row's buttons already draw
				// a bottom line there. The sixth to ninth buttons also omit the right edge, as in
				// the top row.
				sixthButton.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, Theme.panelBackground));
			}
			
		} else {
			sixthButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{-2083895983067795184L, -5323804578142802908L, 6406499306724499370L, 7068996554940752372L, -1341115292901682106L, -7777954865509398115L}).toString())));
		}
		
		sixthButton.setMaximumSize(new Dimension(32, 32));
		sixthButton.setPreferredSize(new Dimension(32, 32));
		sixthButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6859655274011550807L, -6231408866530443808L, -127233631875832363L, -2926208771949056059L}).toString()));
		
		panel.add(sixthButton);
		
		if (Theme.flatBorders) {
			
			if (Theme.enabled) {
				seventhButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{2434762042299003381L, -5472360019508213357L, -942364425413793349L, 3246000533983270348L, -3308456357961874606L, -9006871784829379706L}).toString())));
			} else {
				seventhButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{995149174227230598L, -1691883137616665336L, -4329786914227167240L, -5384206875573444546L, -1281306282126675618L, -733864015709644004L, 2112908013700846718L}).toString())));
			}
			
			seventhButton.setBackground(Theme.accentColor);
			
			if (Theme.themeId == 1) {
				seventhButton.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, Theme.panelBackground));
			}
			
		} else {
			seventhButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{-5488188661869532284L, 3983115795067205403L, 4710058724085342958L, -18398088581358241L, -7238947779431502573L, -9674975163762954L}).toString())));
		}
		
		seventhButton.setMaximumSize(new Dimension(32, 32));
		seventhButton.setPreferredSize(new Dimension(32, 32));
		seventhButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7016453152663184913L, 8951273404098755881L, -2385455720430156667L}).toString()));
		// The seventh button is disabled after its tooltip is set, unlike the first and third, but
		// the result at construction is the same.
		seventhButton.setEnabled(false);
		
		panel.add(seventhButton);
		
		if (Theme.flatBorders) {
			
			if (Theme.enabled) {
				eighthButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{-5870049967323413176L, 2281496582148320980L, -1987426911948811418L, 8329184387829213868L, -26555299559861701L, -6821715227174516839L}).toString())));
			} else {
				eighthButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{490782726766105321L, 8167287629656610095L, 4768211118231141194L, -2450066022456101095L, -1006357588175157388L, 323663070763259410L, -8878214766471749460L}).toString())));
			}
			
			eighthButton.setBackground(Theme.accentColor);
			
			if (Theme.themeId == 1) {
				eighthButton.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, Theme.panelBackground));
			}
			
		} else {
			eighthButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{6326087038838536875L, -2687482337317583198L, -7109711175772549711L, 6198631809236209175L, 8330079920158956313L, 5023213994386605562L}).toString())));
		}
		
		eighthButton.setMaximumSize(new Dimension(32, 32));
		eighthButton.setPreferredSize(new Dimension(32, 32));
		eighthButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3020914902936343018L, -2637090719909931361L, 3846645987878777944L, 161265508252099864L}).toString()));
		eighthButton.setEnabled(false);
		
		panel.add(eighthButton);
		
		if (Theme.flatBorders) {
			
			if (Theme.enabled) {
				ninthButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{4428155996236393917L, 5502985235268675217L, 2244635845922522474L, 8948750945422869453L, -4976987147424705277L, 4350368134202084506L}).toString())));
			} else {
				ninthButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{6581744314372155352L, -8589449697305660802L, 9075968930378712997L, -3761067045193349759L, -6473322688259234025L, 3772007134693391198L, 3875133485308763253L}).toString())));
			}	
			
			ninthButton.setBackground(Theme.accentColor);
			
			if (Theme.themeId == 1) {
				ninthButton.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, Theme.panelBackground));
			}
			
		} else {
			ninthButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{1900122041042168672L, 3310406551802794724L, -5982976049013495873L, -805982155025900842L, 6110909200216660300L, 1504979962362436529L}).toString())));
		}
		
		ninthButton.setMaximumSize(new Dimension(32, 32));
		ninthButton.setPreferredSize(new Dimension(32, 32));
		ninthButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{58323050137165772L, 1603477072424848971L, 1443034796653984067L, 8784534572500858709L, 1348381780444033762L}).toString()));
		
		panel.add(ninthButton);
		
		if (Theme.flatBorders) {
			
			if (Theme.enabled) {
				tenthButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{-2893018271316649625L, 7623740688166990073L, 8217126470019880584L, -1601914193318071270L, -346649407977340229L, 4642521058518108214L}).toString())));
			} else {
				tenthButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{1844896280487951398L, 6423764105452468923L, -7046615349705768831L, 1311108303920834404L, -1873018208325344459L, 858005686416604538L, -2801689744614832975L}).toString())));
			}
			
			tenthButton.setBackground(Theme.accentColor);
			
			if (Theme.themeId == 1) {
				// The tenth button ends the bottom row, so it draws left, bottom and right edges,
				// but not the top.
				tenthButton.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Theme.panelBackground));
			}
			
		} else {
			tenthButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{5921906678470423670L, 8372284086290044628L, -8855119050787744491L, 2710342007006689365L, 3890297775460330050L, -511593928931752969L}).toString())));
		}
		
		tenthButton.setMaximumSize(new Dimension(32, 32));
		tenthButton.setPreferredSize(new Dimension(32, 32));
		tenthButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-9147682639330465617L, 4899816406434158606L, 7778971778506697235L, -5090967395671181137L}).toString()));
		
		panel.add(tenthButton);
		
		// Only after this second add does the panel hold both rows. Its preferred width of 182 is
		// fixed and does not come from the buttons, which total 160.
		add(panel);	
		
		// The constructor puts the panel in the no-mode state. If refreshButtons runs before any
		// other call, it only touches the first, third, tenth and sixth to ninth buttons.
		idleFlag = false;
		selectedFlag = false;
		activeFlag = false;
		stoppedFlag = false;
	}
	
	/**
	 * The getters return the same instances as the public fields, so a change made through either
	 * path affects the live button.
	 */
	public final JButton getFirstButton() {
		return firstButton;
	}
	
	public final JButton getSecondButton() {
		return secondButton;
	}
	
	public final JButton getThirdButton() {
		return thirdButton;
	}
	
	public final JButton getFourthButton() {
		return fourthButton;
	}
	
	public final JButton getFifthButton() {
		return fifthButton;
	}
	
	public final JButton getSixthButton() {
		return sixthButton;
	}
	
	public final JButton getSeventhButton() {
		return seventhButton;
	}
	
	public final JButton getEighthButton() {
		return eighthButton;
	}
	
	public final JButton getNinthButton() {
		return ninthButton;
	}
	
	public final JButton getTenthButton() {
		return tenthButton;
	}
	
	/**
	 * Registers the same listener on all ten buttons, so the listener must compare the event
	 * source with the getters to know which was pressed. Calling this twice with one listener
	 * registers it twice on each button, and each click then fires it twice.
	 */
	public final void addActionListener(ActionListener actionListener) {
		firstButton.addActionListener(actionListener);
		secondButton.addActionListener(actionListener);
		thirdButton.addActionListener(actionListener);
		fourthButton.addActionListener(actionListener);
		fifthButton.addActionListener(actionListener);
		sixthButton.addActionListener(actionListener);
		seventhButton.addActionListener(actionListener);
		eighthButton.addActionListener(actionListener);
		ninthButton.addActionListener(actionListener);
		tenthButton.addActionListener(actionListener);
	}
	
	/**
	 * Both arguments pick which of three flags is recorded for refreshButtons, and isActive takes
	 * priority. For example, (true, true) sets activeFlag only, (false, true) sets selectedFlag,
	 * and (false, false) sets idleFlag. The enabled states set here do not depend on either
	 * argument.
	 */
	public final void setSelectionState(boolean isActive, boolean isSelected) {
		
		// The second, fourth, fifth and tenth buttons all end disabled whatever the flags say.
		// refreshButtons later enables one of them according to the recorded flag.
		firstButton.setEnabled(true);
		secondButton.setEnabled(false);
		fourthButton.setEnabled(false);
		fifthButton.setEnabled(false);
		thirdButton.setEnabled(true);
		tenthButton.setEnabled(false);
		
		// Globals.flags equal to 2 disables the sixth to ninth group. Any other value, including 0
		// and 1, enables it.
		if (Globals.flags == 2) {
			
			sixthButton.setEnabled(false);
			seventhButton.setEnabled(false);
			eighthButton.setEnabled(false);
			ninthButton.setEnabled(false);
			
		} else {
			
			sixthButton.setEnabled(true);
			seventhButton.setEnabled(true);
			eighthButton.setEnabled(true);
			ninthButton.setEnabled(true);
		}
		
		if (isActive) {
			
			activeFlag = true;
			idleFlag = false;
			selectedFlag = false;
			
		} else if (isSelected) {
			
			activeFlag = false;
			idleFlag = false;
			selectedFlag = true;
			
		} else {
			
			activeFlag = false;
			idleFlag = true;
			selectedFlag = false;
		}
		
		// stoppedFlag is always cleared here, so at most one flag stays true.
		stoppedFlag = false;
	}
	
	/**
	 * Enables roughly the reverse of setSelectionState: the first and third buttons go off, and
	 * the second and fifth come on. The seventh and eighth are disabled whatever the value of
	 * Globals.flags.
	 */
	public final void setPlaybackState() {
		
		firstButton.setEnabled(false);
		secondButton.setEnabled(true);
		fifthButton.setEnabled(true);
		thirdButton.setEnabled(false);
		seventhButton.setEnabled(false);
		eighthButton.setEnabled(false);
		
		// With Globals.flags at 2, only the second and fifth buttons remain enabled, apart from
		// the tenth rule below.
		if (Globals.flags == 2) {
			
			fourthButton.setEnabled(false);
			sixthButton.setEnabled(false);
			ninthButton.setEnabled(false);
			
		} else {
			
			fourthButton.setEnabled(true);
			sixthButton.setEnabled(true);
			ninthButton.setEnabled(true);
		}
		
		// The tenth button is enabled only when Globals.flags is exactly 0. For example, 1 and 2
		// both disable it.
		if (Globals.flags == 0) {
			tenthButton.setEnabled(true);
		} else {
			tenthButton.setEnabled(false);
		}
		
		// Clearing all four flags means a later refreshButtons changes neither the second, fourth
		// nor fifth button, so they keep the values set just above.
		idleFlag = false;
		selectedFlag = false;
		activeFlag = false;
		stoppedFlag = false;
	}
	
	/**
	 * Reapplies the fixed enables first, then the Globals.flags group, and then the set chosen by
	 * the first true flag, checked in the order idle, selected, active, stopped. For example,
	 * after setSelectionState(false, true), this enables only the fourth of the mode buttons.
	 * After setActiveState, stoppedFlag is true, so only the tenth comes on.
	 */
	public final void refreshButtons() {
		
		// These three lines run before the flag checks, so the stoppedFlag branch can still enable
		// the tenth button after it is disabled here.
		firstButton.setEnabled(true);
		thirdButton.setEnabled(false);
		tenthButton.setEnabled(false);
		
		if (Globals.flags == 2) {
			
			sixthButton.setEnabled(false);
			seventhButton.setEnabled(false);
			eighthButton.setEnabled(false);
			ninthButton.setEnabled(false);
			
		} else {
			
			sixthButton.setEnabled(true);
			seventhButton.setEnabled(true);
			eighthButton.setEnabled(true);
			ninthButton.setEnabled(true);
		}
		
		// Each branch sets the second, fourth, fifth and tenth buttons together, so exactly one of
		// them ends enabled when a flag is set.
		if (idleFlag) {
			
			secondButton.setEnabled(true);
			fourthButton.setEnabled(false);
			fifthButton.setEnabled(false);
			tenthButton.setEnabled(false);
			
		} else if (selectedFlag) {
			
			secondButton.setEnabled(false);
			fourthButton.setEnabled(true);
			fifthButton.setEnabled(false);
			tenthButton.setEnabled(false);
			
		} else if (activeFlag) {
			
			secondButton.setEnabled(false);
			fourthButton.setEnabled(false);
			fifthButton.setEnabled(true);
			tenthButton.setEnabled(false);
			
		} else if (stoppedFlag) {
			
			secondButton.setEnabled(false);
			fourthButton.setEnabled(false);
			fifthButton.setEnabled(false);
			tenthButton.setEnabled(true);
		}
	}
	
	/**
	 * Disables everything except the first and third buttons, ignoring Globals.flags. It records
	 * stoppedFlag so that refreshButtons later enables the tenth button alongside the first and
	 * third.
	 */
	public final void setActiveState() {
		
		firstButton.setEnabled(true);
		secondButton.setEnabled(false);
		fourthButton.setEnabled(false);
		fifthButton.setEnabled(false);
		sixthButton.setEnabled(false);
		seventhButton.setEnabled(false);
		eighthButton.setEnabled(false);
		ninthButton.setEnabled(false);
		thirdButton.setEnabled(true);
		tenthButton.setEnabled(false);
		// This is the only place stoppedFlag becomes true.
		stoppedFlag = true;
		idleFlag = false;
		selectedFlag = false;
		activeFlag = false;
	}
	
	/**
	 * Sets the same enables as setPlaybackState, but leaves all four flags untouched. A later
	 * refreshButtons therefore reapplies whatever mode was recorded before this call.
	 */
	public final void setStoppedState() {
		
		firstButton.setEnabled(false);
		secondButton.setEnabled(true);
		fifthButton.setEnabled(true);
		thirdButton.setEnabled(false);
		
		// The seventh and eighth buttons end disabled in both branches, and only the fourth, sixth
		// and ninth depend on Globals.flags.
		if (Globals.flags == 2) {
			
			fourthButton.setEnabled(false);
			sixthButton.setEnabled(false);
			ninthButton.setEnabled(false);
			seventhButton.setEnabled(false);
			eighthButton.setEnabled(false);
			
		} else {
			
			fourthButton.setEnabled(true);
			sixthButton.setEnabled(true);
			ninthButton.setEnabled(true);
			seventhButton.setEnabled(false);
			eighthButton.setEnabled(false);
		}
		
		// The same rule as in setPlaybackState applies: the tenth button is enabled only when
		// Globals.flags is 0.
		if (Globals.flags == 0) {
			tenthButton.setEnabled(true);
		} else {
			tenthButton.setEnabled(false);
		}
	}
	
	/**
	 * Changes only the fifth button and records no flag, so the next refreshButtons or state call
	 * can override it.
	 */
	public final void setFifthButtonEnabled(boolean enabled) {
		fifthButton.setEnabled(enabled);
	}
}
