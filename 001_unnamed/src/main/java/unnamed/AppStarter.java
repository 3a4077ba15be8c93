/*
 * Starts the application: copies theme fonts, colors and borders into static fields of the effect,
 * generator and local UI classes, then builds and shows the MainFrame. It then registers the
 * window in shared statics, sizes and maximizes it, and disposes the frame passed in. The
 * MainFrame is created only after every static is set, so its components see the themed values.
 * When command-line arguments are present, a background thread runs MainFrameTestThread against
 * the new window.
 */
package unnamed;

import com.evdelor.Orinj;
import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;
import com.evdelor.oreffect.EffectSkin;
import com.evdelor.oreffect.WorkingFolder;
import com.evdelor.orgenerator.GeneratorFont;
import com.evdelor.orgenerator.GeneratorGraph;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JFrame;

public final class AppStarter
        implements Runnable
{
    private JFrame frame;
    private String[] args;

    public AppStarter(JFrame frame, String[] args)
    {
        this.frame = frame;
        this.args = args;
    }

    @Override
    public final void run()
    {
        // The look-and-feel and theme are applied first because every assignment below reads a
        // Theme field.
        ThemeManager.applyLookAndFeel(SessionState.tabSize);
        Theme.applyTheme();
        EffectFont.LARGEFONT = Theme.titleFont;
        EffectFont.MEDIUMFONT = Theme.largeFont;
        EffectFont.SMALLFONT = Theme.labelFont;
        EffectFont.SMALLERFONT = Theme.tinyFont;
        GeneratorFont.LARGEFONT = Theme.titleFont;
        GeneratorFont.MEDIUMFONT = Theme.largeFont;
        GeneratorFont.SMALLFONT = Theme.labelFont;
        GeneratorFont.SMALLERFONT = Theme.tinyFont;
        if (Theme.flatBorders)
        {
            EffectGraph.BACKGROUND = Theme.darkBackground;
            EffectGraph.FOREGROUND = Theme.accentBlue;
            GeneratorGraph.BACKGROUND = Theme.darkBackground;
            GeneratorGraph.FOREGROUND = Theme.accentBlue;
            LookAndFeelDefaults.installDefaults();
            EffectSkin.DARK = Theme.enabled;
        }
        SettingsComboBox.defaultFont = Theme.labelFont;
        ClipInfoDialog.smallFont = Theme.labelFont;
        // darkFlags is indexed by the current themeIndex, and for themes flagged dark the clip
        // info graph is drawn in white.
        if (ThemeManager.darkFlags[ThemeManager.themeIndex]) {
            ClipInfoDialog.graphColor = Color.white;
        }
        WaveformDialog.smallFont = Theme.labelFont;
        EnvelopePanel.labelFont = Theme.tinyFont;
        WaveformPanel2.labelFont = Theme.largeFont;
        LabelGrid.labelFont = Theme.labelFont;
        ColorButton.defaultColor = Theme.disabledColor;
        ColorButton.highlightColor = Theme.accentBlue;
        if (Theme.flatBorders)
        {
            EffectDialog.highlightColor = Theme.accentColor;
            ColorButton.flatStyle = false;
            MeterPanel.border = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 1, 0, 1, Theme.borderColor), BorderFactory.createEmptyBorder(1, 1, 1, 1));
            MeterPanel.blackColor = Theme.white;
            MeterPanel.clipColor = Theme.accentBlue;
            MeterPanel.clipOffColor = Theme.accentBlue;
        }
        else
        {
            MeterPanel.showBorders = false;
        }
        // Swing uses this only for frames created afterwards, so it must run before the MainFrame
        // is built below; the same flag also decides whether explicit bounds are applied.
        if (!Flags.enabled) {
            JFrame.setDefaultLookAndFeelDecorated(true);
        }
        ErrorLog.dataClass = Orinj.class;
        MainFrame mainWindow = new MainFrame();
        mainWindow.setVisible(true);
        Globals.mainFrame = mainWindow;
        DialogUtil.owner = mainWindow;
        WaveformPanel2.parentFrame = mainWindow;
        WorkingFolder.WORKING_FOLDER = ErrorLog.label;
        AudioFormatDialog.bitDepths = AudioOptions.sampleSizes;
        AudioFormatDialog.bitDepthNames = AudioOptions.sampleSizeLabels;
        AudioFormatDialog.sampleRates = AudioOptions.sampleRates;
        AudioFormatDialog.sampleRateNames = AudioOptions.sampleRateLabels;
        EffectChain.version = 0;
        Rectangle screenBounds = mainWindow.getGraphicsConfiguration().getBounds();
        Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(mainWindow.getGraphicsConfiguration());
        // The default bounds start at the top-left of the usable area and are 100 pixels narrower
        // and shorter than the full screen; for example, a 1920x1080 screen with a 40-pixel top
        // inset gives (0, 40, 1820, 980).
        Rectangle defaultBounds = new Rectangle(screenBounds.x + screenInsets.left, screenBounds.y + screenInsets.top, screenBounds.width - 100, screenBounds.height - 100);
        if (!Flags.enabled) {
            mainWindow.setBounds(defaultBounds);
        }
        // 6 is MAXIMIZED_HORIZ (2) plus MAXIMIZED_VERT (4), so the window ends up maximized
        // whatever bounds were set.
        mainWindow.setExtendedState(6);
        this.frame.dispose();
        // Any argument at all starts the test thread; the argument values are not read here.
        if (this.args.length > 0)
        {
            Thread mainFrameTestThread = new Thread(new MainFrameTestThread(mainWindow));
            mainFrameTestThread.setName(new LongStringDecoder(new long[] { -4982225126292958318L, -4570312802927683284L }).toString());
            mainFrameTestThread.start();
        }
    }
}
