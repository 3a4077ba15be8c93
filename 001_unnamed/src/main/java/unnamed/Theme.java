/*
 * Global, mutable look-and-feel settings: public static colours and fonts that other components
 * read, plus helpers that put matte borders on components. The initialisers give a light default
 * palette. applyTheme swaps the fonts to the system label font family and, for themeId 1, 2 or 3,
 * overwrites the palette with a darker scheme. It must therefore run before components read these
 * fields, since components built earlier keep the old values.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

public final class Theme {
	
	public static boolean flatBorders = true;
	
	/**
	 * Selects the palette in applyTheme; any value other than 1, 2 or 3 keeps the initialiser
	 * colours.
	 */
	public static byte themeId = 1;
	
	public static boolean enabled = ((1 == 1) || (themeId == 3));
	
	// xxxxx colors xxxxx
	public static final Color white = Color.white;
	public static final Color darkBackground = new Color(43, 43, 43);
	
	public static Color   borderColor = new Color(208, 223, 238);
	public static Color   panelBackground = new Color(240, 240, 240);
	public static Color   hoverColor = Theme.white;
	public static Color   pressedColor = new Color(230, 230, 230);
	public static Color   disabledColor = new Color(230, 230, 230);
	
	public static Color   accentColor = Theme.panelBackground;
	public static Color   focusColor = Theme.white;
	
	public static Color foreground = new Color(0, 0, 0);
	/**
	 * These copy the reference at class load, so reassigning borderColor later, as themes 2 and 3
	 * do, does not update them. applyTheme sets them explicitly for that reason.
	 */
	public static Color   borderLight = Theme.borderColor;
	public static Color   borderDark = Theme.borderColor;
	public static Color disabledForeground = new Color(109, 109, 109);
	
	public static final Color lightText = Color.white;
	public static Color	  accentBlue = new Color(0, 120, 215);
	
	static {
		new Color(0, 52, 94);
	}
	
	// xxxxx fonts xxxxx
	public static Font titleFont = new Font("SansSerif", Font.PLAIN, 12);
	public static Font labelFont = new Font("Arial", Font.PLAIN, 9);
	public static Font tinyFont = new Font("Arial", Font.PLAIN, 8);
	public static Font largeFont = new Font("Arial", Font.PLAIN, 10);
	
	public static void applyTheme() {
		// xxx update fonts according to system xxx
		JLabel test = new JLabel();
		// A fresh JLabel reports the current look and feel's default label font. Only its family
		// is kept; the fixed sizes stay.
		Font systemFont = test.getFont();
		titleFont = new Font(systemFont.getFamily(), Font.PLAIN, 12);
		largeFont = new Font(systemFont.getFamily(), Font.PLAIN, 10);
		labelFont = new Font(systemFont.getFamily(), Font.PLAIN, 9);
		tinyFont  = new Font(systemFont.getFamily(), Font.PLAIN, 8);
		
		// dynamic theme coloring
		if (themeId == 1) {
			panelBackground = new Color(43, 43, 43);
			hoverColor      = new Color(92, 128, 150);
			pressedColor    = new Color(150, 92, 92);
			disabledColor   = new Color(108, 119, 105);
			
			accentColor     = new Color(96, 100, 109);
			focusColor      = accentColor;
		
			foreground      = Color.white;
			disabledForeground = new Color(150, 150, 150);
			
			// Theme 1 leaves borderColor at its default, so flat borders keep the initial colour
			// on the dark panel background.
			borderLight     = pressedColor;
			borderDark      = disabledColor;
			
		} else if (themeId == 2) {
		
			borderColor = new Color(40, 35, 41);
			
			panelBackground = new Color(61, 56, 62);
			
			hoverColor = panelBackground;
			pressedColor = panelBackground;
			
			disabledColor   = new Color(108, 119, 105);
			
			accentColor     = new Color(96, 100, 109);
			focusColor      = accentColor;
			
			foreground      = new Color(219, 192, 113);
			disabledForeground = new Color(150, 150, 150);
			
			borderLight     = borderColor;
			borderDark      = disabledColor;
			
			// In theme 2 the accent takes the foreground colour.
			accentBlue			= foreground;
			
			Color skin = new Color(139, 114, 35);
			
		} else if (themeId == 3) {
			borderColor     = new Color(65, 65, 70);

			panelBackground = new Color(43, 43, 43);
			
			hoverColor      = new Color(65, 65, 70);
			// Theme 3 uses one colour for hover, pressed, disabled, accent and focus, so those
			// states look alike.
			pressedColor    = hoverColor;
			disabledColor   = hoverColor;

			accentColor     = hoverColor;
			focusColor      = accentColor;
	
			foreground      = new Color(200, 200, 205);
			disabledForeground = new Color(150, 150, 150);
	
			borderLight     = pressedColor;
			borderDark      = disabledColor;
		}
	}
	
	public static void applyBorder(JComponent target, int top, int left, int bottom, int right, boolean reverse) {
		// With flat borders the edge colour is borderColor. Otherwise it is derived from the
		// component's current background, so setBackground must come before this call.
		if (flatBorders) {
			target.setBorder(BorderFactory.createMatteBorder(top, left, 1, right, Theme.borderColor));
		
		// if normal border, modified by reverse flag
		} else { 
			// reverse picks an edge lighter than the background; otherwise the edge is darker.
			if (reverse) {
				target.setBorder(BorderFactory.createMatteBorder(top, left, 1, right, target.getBackground().brighter()));
			} else {
				target.setBorder(BorderFactory.createMatteBorder(top, left, 1, right, target.getBackground().darker()));
			}
		}
		
	}
	
	public static void applyAccentBorder(JComponent target, int top, int left, int bottom, int right, boolean reverse, int topAccent, int leftAccent, int bottomAccent, int rightAccent, Color acc) {
		if (flatBorders) {
			// Builds an outer 1-pixel frame plus an inner 2-pixel stripe in acc on the left edge.
			// The stripe uses acc in every mode; only the frame colour follows flatBorders and
			// reverse.
			target.setBorder(BorderFactory.createCompoundBorder(
					                 BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.borderColor), 
					                 BorderFactory.createMatteBorder(0, 2, 0, 0, acc)));
			
		} else {
			if (reverse) {
				target.setBorder(BorderFactory.createCompoundBorder(
		                 BorderFactory.createMatteBorder(1, 1, 1, 1, target.getBackground().brighter()), 
		                 BorderFactory.createMatteBorder(0, 2, 0, 0, acc)));
			} else {
				target.setBorder(BorderFactory.createCompoundBorder(
		                 BorderFactory.createMatteBorder(1, 1, 1, 1, target.getBackground().darker()), 
		                 BorderFactory.createMatteBorder(0, 2, 0, 0, acc)));
			}
		}
	}
	
}
