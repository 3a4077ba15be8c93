/*
 * Starts the application. main reads system properties, may set three more properties and
 * Flags.enabled, and fills the static fields of SessionState with defaults built from a directory
 * named by another property. It then loads that session state, or saves it. Next it shows an
 * undecorated frame holding a splash image button and hands the frame and the command-line
 * arguments to AppStarter on the AWT event thread. SessionState is shared static state, so its
 * fields are set before loadFromFile is called and before AppStarter runs.
 */
package com.evdelor;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;

import unnamed.AppStarter;
import unnamed.SessionState;
import unnamed.CheckOptions;
import unnamed.SoundEngine;
import unnamed.LongStringDecoder;
import unnamed.WaveformPanel2;
import unnamed.Flags;

public class Orinj {
    /**
     * Main program entry point.
     * 
     * @param argv arguments as passed to the command line.
     */
    public static void main(String[] argv) {
        String propertyValue = System.getProperty(
                new LongStringDecoder(new long[] {-8365774795073758314L, 870964755713823646L}).toString());
        propertyValue = propertyValue.toLowerCase();
        // The block runs when a second property is set at all, or when the lowercased value read
        // above contains a given substring. The substring test is made against the lowercased
        // value, not the raw one.
        if (System.getProperty(new LongStringDecoder(
                new long[] {-4866578407797339564L, 8059337806140636220L, 445788075019027689L}).toString()) != null
                || propertyValue.indexOf(new LongStringDecoder(
                        new long[] {-3332968562877820677L, 4911912600988127110L}).toString()) >= 0) {
            System.setProperty(new LongStringDecoder(new long[] {6082210608498308364L, 2822585330822786350L,
                    -5484548475730399168L, 7716373611730298578L, -1557076050300507514L}).toString(),
                    new LongStringDecoder(new long[] {-391187825387988904L, -6638389262679329743L}).toString());
            System.setProperty(new LongStringDecoder(new long[] {-1816858451920036712L, -285574570013366727L,
                    7217486677300542433L, 2909201050120877630L, 7716162988333850678L}).toString(),
                    new LongStringDecoder(new long[] {-391187825387988904L, -6638389262679329743L}).toString());
            System.setProperty(new LongStringDecoder(new long[] {-5332719337079218417L, -2003962933034295161L,
                    -7267613982265450676L, 6559051008645016394L, -1168363199286142101L, -7663058493910897010L,
                    -1419229918426138337L}).toString(),
                    new LongStringDecoder(new long[] {-2954021314878524386L, -6033893111423983848L}).toString());
            Flags.enabled = true;
        }
        String dir = System.getProperty(new LongStringDecoder(
                new long[] {-3719725756995236081L, 4413690570911398250L, 32310594105811765L}).toString());
        // A separator is appended only when missing, so concatenations such as the session file
        // name below form a path inside the directory. With / as separator, "/home/u" becomes
        // "/home/u/" while "/home/u/" is kept as is.
        if (!dir.endsWith(File.separator)) {
            dir += File.separator;
        }

        SessionState.theme = dir;
        SessionState.lookAndFeel = dir;
        SessionState.encoding = dir;
        SessionState.tempDirectory = new LongStringDecoder(
                new long[] {6266405596833216110L, -754177673731703267L}).toString() + File.separator;
        SessionState.outputFormat = new LongStringDecoder(
                new long[] {6266405596833216110L, -754177673731703267L}).toString() + File.separator;
        SessionState.outputPath = new LongStringDecoder(
                new long[] {2086177836523792733L, -5477769492779565963L}).toString() + File.separator;
        SessionState.logFile = new LongStringDecoder(
                new long[] {2086177836523792733L, -5477769492779565963L}).toString() + File.separator;
        // Each list starts empty with an initial capacity of zero.
        SessionState.recentFileNames = new Vector<>(0);
        SessionState.recentFilePaths = new Vector<>(0);
        SessionState.recentDirNames = new Vector<>(0);
        SessionState.recentDirPaths = new Vector<>(0);
        SessionState.recentProjectNames = new Vector<>(0);
        SessionState.recentProjectPaths = new Vector<>(0);
        SessionState.recentTemplateNames = new Vector<>(0);
        SessionState.recentTemplatePaths = new Vector<>(0);
        SessionState.windowX = 4;
        // Both fields get 24 * 1024, which is 24576.
        SessionState.fontSize = 24 * 1024;
        SessionState.gridSize = 24 * 1024;
        SessionState.windowY = 4;
        SessionState.zoomLevel = 1.0D;
        SessionState.preferences = new CheckOptions();
        SessionState.workingDirectory = dir;
        SessionState.sessionFile = new File(dir + new LongStringDecoder(
                new long[] {9071219453848926897L, 7809393552443790780L, 2381704826433754775L}).toString());

        SessionState.maxUndoSteps = 0;
        SessionState.tabSize = 0;

        SessionState.sessionTitle =
                new LongStringDecoder(new long[] {3115439515266441114L, -6837675782023960531L}).toString();
        SessionState.showToolbar = false;
        SessionState.showStatusBar = false;
        SessionState.autoSave = false;
        SessionState.confirmOnExit = false;
        SessionState.wordWrap = false;
        WaveformPanel2.fileWarningShown = false;
        SoundEngine.latencyWarningIgnored = false;
        SessionState.lastMessage = "";
        SoundEngine.settings = new Vector<>(0);
        SessionState.pendingFiles = new Vector<>(0);
        SessionState.openDocuments = new Vector<>(0);
        SessionState.notes = dir;
        // Every default above is assigned before this call. When the load reports false,
        // saveToFile writes out those defaults.
        if (!SessionState.loadFromFile()) {
            SessionState.saveToFile();
        }

        JFrame frame = new JFrame();
        // Removing decorations leaves only the splash button visible, with no title bar or border.
        frame.setUndecorated(true);
        // The new frame has no size yet, so centring it on the screen puts its top-left corner at
        // the screen centre. The shift below moves that corner back.
        frame.setLocationRelativeTo(null);
        frame.setIconImage(new ImageIcon(ClassLoader.getSystemResource(new LongStringDecoder(new long[] {
                4562862767249057862L, 6767589454843807370L, 5808891154458388269L, -6130553360574681677L,
                -50756474399784978L, 6906041306731504611L}).toString()))
                .getImage());
        frame.setTitle(new LongStringDecoder(new long[] {3273248528215929125L, 6443751089631803878L}).toString());
        JButton splash = new JButton(
                new ImageIcon(ClassLoader.getSystemResource(new LongStringDecoder(new long[] {
                        -6994754354805239381L, -2340221992198628112L, -6964861785279781829L,
                        -6209329366545741925L, 5514688950918965504L}).toString())));
        splash.setBorder(null);
        frame.getContentPane().add(splash);
        frame.setVisible(true);
        Rectangle rect = frame.getBounds();

        // Moves the corner 241 left and 181 up, clamped at 0 so it never goes off the top or left
        // edge. For x = 960 the result is 719; for x = 200 it is 0.
        rect.x = Math.max(0, rect.x - 241);
        rect.y = Math.max(0, rect.y - 181);

        frame.setBounds(rect);

        frame.repaint();
        // pack sizes the frame to the splash button's preferred size while keeping the shifted
        // location.
        frame.pack();
        // AppStarter runs later on the event dispatch thread with the splash frame and the
        // original arguments. main returns right after queuing it.
        EventQueue.invokeLater(new AppStarter(frame, argv));
    }
}
