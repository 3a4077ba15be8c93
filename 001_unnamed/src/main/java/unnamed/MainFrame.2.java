package unnamed;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Application frame that loads plugin jars and adds their menu items.
 */
public final class MainFrame
  extends JFrame
  implements ChainObserver,
		IndexHandler,
	            SongStorage,
                	            SelectionListener,
                	            ActionListener,
                	            ComponentListener,
                	            WindowListener
{
	private JSplitPane splitPane;
	
	/**
	 * Listens to the first menu item created for each plugin
	 */
	Session controller;
	
	EditorPanel editor;
	
	AudioSource playlistPanel;
	
	ChartTab exportSettings;
	
	private StatusPanel appState;
	
	private static boolean busy;
	
	/**
	 * Loads the plugin jars from the plugin directory and adds their menu items
	 */
	private void loadPlugins() {
	  // The list is replaced on every call, so reloading drops earlier entries instead of
	  // appending to them.
	  ErrorLog.pending = new Vector<PluginEntry>(0);
	  File bookmarksFile;
	  File[] objectsList = (bookmarksFile = new File(ErrorLog.label + 
		  new LongStringDecoder(
		      new long[] { 7028706584582998324L, 
		       -3093840377692498361L}).toString())).listFiles();
	  
	  
	  // listFiles returns null if the path is missing, is not a directory, or cannot be read. In
	  // that case a message is shown and no plugins are loaded.
	  if (objectsList == null) {
	    DialogUtil.showMessage(
	    	XmlParser.getString(
	            new LongStringDecoder(
	                new long[]
	              {
	                -5458847326425057014L, 
	                -7760421543132211068L, 
	                8731647135364712676L, 
	                6482237867275739431L
	              }).toString()
	            ), 
            XmlParser.getString(
                new LongStringDecoder(
                    new long[]
                  {
                    403335136437722382L, 
                    -316902694222122986L
                  }).toString()
                ), 2);
	    
	    
	    return;
	    
	  } else
		  for(int i = 0; i < objectsList.length; ++i) {
		      boolean isError = false;
		      
		      // Files rejected by hasExtension are passed over silently.
		      if (true == MainFrame.hasExtension(objectsList[i])) {
		        String fileName = objectsList[i].getName();
		    
		        // The jar is opened twice: JarFile supplies the name for the class-loader URL, and
		        // the ZipInputStream reads entries in order. All four resources are closed at the
		        // end of the try.
		        try (JarFile jarFile = new JarFile(
		        		  objectsList[i].getPath());
		             FileInputStream fileInputStream = new FileInputStream(
		        		  objectsList[i].getPath());
		             BufferedInputStream bis = new BufferedInputStream(fileInputStream);
		             ZipInputStream zis = new ZipInputStream(bis)) {
		          
		          File file = new File(jarFile.getName());
	
		          URI uri = file.toURI();
		          URL[] urls = { uri.toURL() };
		          
		          URLClassLoader urlClassLoader = new URLClassLoader(urls);
		          
		          // The descriptor is found by a linear scan. If it is absent, the jar contributes
		          // nothing and no error is shown.
		          ZipEntry zipEntry = zis.getNextEntry();
		          while ((zipEntry != null) && 
		            (!zipEntry.getName().equals(
		                new LongStringDecoder(
		                    new long[] {
		                  5656048714897222498L, 
		                  4342120075060200196L, 
		                  845256200097925235L
		                }).toString())))
		          {
		           
		            // Scanning also stops early if available() reports 0, so zipEntry can still
		            // sit on an entry that is not the descriptor. The name is therefore tested
		            // again below before parsing.
		            if (zis.available() == 0) {
		              break;
		            }
		            
		            zipEntry = zis.getNextEntry();
		          }
		           
		          if ((zipEntry != null) && zipEntry.getName().equals(
		        		  new LongStringDecoder(
						      new long[] {
		                  5656048714897222498L, 
		                  4342120075060200196L, 
		                  845256200097925235L
		                }).toString())) {
		        	  // The factory is rebuilt for each jar, so the entity settings below apply to
		        	  // every descriptor parse.
		        	  DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		        	  // Do not resolve external entities or DTDs of the descriptor
		        	  dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		        	  dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		        	  dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		        	  DocumentBuilder builder = dbFactory.newDocumentBuilder();
		        	  // The stream is positioned on the descriptor entry, so the parser reads only
		        	  // that entry's bytes and not the rest of the jar.
		        	  Document doc = builder.parse(zis);
		        	  if (doc != null) {
		        		  NodeList plugins = doc.getElementsByTagName(
		        				  new LongStringDecoder(
		        						  new long[] {
		        						  -6145186034918369664L, 
		        						  -3901918280921696845L, 
		        						  3859818626380949903L
		        					  }).toString());
		    	    	  NodeList rendererPlugins = doc.getElementsByTagName(
		    	    			  new LongStringDecoder(
		    	    					  new long[] {
		    	    					  -6000447393023869873L, 
		    	    					  -571910764314882556L, 
		    	    					  5104636716975185532L}).toString());
		    	    	  NodeList titles = doc.getElementsByTagName(
		    	    			  new LongStringDecoder(new long[] {3127472988000935841L, -3688611989374755085L}).toString());
		    	    	  NodeList functions = doc.getElementsByTagName(
		    	    			  new LongStringDecoder(
		    	    					  new long[] {
		    	    					  5174462153856259191L, 
		    	    					  -1864221020679387828L}).toString());
 
		    	    	  NodeList items = doc.getElementsByTagName(
		    	    			  new LongStringDecoder(
		    	    					  new long[] {
		    	    					  -8348113172173868909L, 
		    	    					  -8355931232861170107L, 
		    	    					  -7032945257283509703L}).toString());
		    	    	  NodeList mitems = doc.getElementsByTagName(
		    	    			  new LongStringDecoder(
		    	    					  new long[] {
		    	    					  -2212167608761066051L, 
		    	    					  -9188639453627806376L, 
		    	    					  -9060152738311641918L}).toString());
		    	    	  NodeList nameText = doc.getElementsByTagName(
		    	    			  new LongStringDecoder(
		    	    					  new long[] {
		    	    					  5866173165181259330L, 
		    	    					  2529538967906435286L, 
		    	    					  6507314684463679267L}).toString());
		    	    	  
		    	    	  // The lists are matched by index j, so the j-th class, renderer, title
		    	    	  // and function must belong together. If the counts differ, the whole jar
		    	    	  // is skipped without any error dialog.
		    	    	  if ((plugins.getLength() == rendererPlugins.getLength()) && 
		    	    			  (plugins.getLength() == titles.getLength()) && 
		    	    			  (plugins.getLength() == functions.getLength()))
		    	    		  for (int j = 0; j < plugins.getLength(); ++j) {
		    	    			  String pluginClassName = plugins.item(j).getTextContent();
		    	    	          String rendererClassName = rendererPlugins.item(j).getTextContent();
		    	    	          String pathnameString = objectsList[i].getPath();
		    	    	          File pathnameFile = new File(pathnameString);
		    	    	          URI pluginUri = pathnameFile.toURI();
		    	    	          URL[] pluginUrl = { pluginUri.toURL() };
		    	    	          // The temporary loader is closed when this block ends. The
		    	    	          // classes are already loaded and their constructors are kept.
		    	    	          // The entry stores the outer urlClassLoader instead, which is
		    	    	          // not closed here.
		    	    	          try (URLClassLoader cl = new URLClassLoader(
		    	    	          		pluginUrl, 
		    	    	          		this.getClass().getClassLoader())) {
		    	    	          	// Passing true runs the static initializers of the plugin
		    	    	          	// class while it loads.
		    	    	          	Class<?> pluginClass = Class.forName(pluginClassName, true, cl);
		    	    	          	Constructor<?>[] pluginConstructors = pluginClass.getConstructors();
		    	    	          	Class<?> rendererClass = Class.forName(rendererClassName, true, cl);
		    	    	          	Constructor<?>[] rendererConstructors = rendererClass.getConstructors();
		    	    	          	JMenuItem game = new JMenuItem(titles.item(j).getTextContent());
		    	    	          	game.addActionListener(this.controller);
		    	    	          	JMenuItem gameAudio = new JMenuItem(titles.item(j).getTextContent());
		    	    	          	gameAudio.addActionListener(this.playlistPanel);
		    	    	          	JMenuItem gameNotes = new JMenuItem(titles.item(j).getTextContent());
		    	    	          	gameNotes.addActionListener(this.editor);
		    	    	          	
		    	    	          	boolean missingConstructors = false;
		    	    	          	// getConstructors returns public constructors only. A class
		    	    	          	// without one gets an empty array, and the plugin is skipped
		    	    	          	// with no message. Only element 0 is used later.
		    	    	          	if ((pluginConstructors != null) && (rendererConstructors != null)) {
		    	    	          		if ((pluginConstructors.length <= 0) || 
		    	    	          				(rendererConstructors.length <= 0)) {
		    	    	          			missingConstructors = true;
		    	    	          		}
		    	    	          	} else {
		    	    	          		missingConstructors = true;
		    	    	          	}
		    	    	          	
		    	    	          	if (missingConstructors == false) {
		    	    	          		String nodeName = titles.item(j).getTextContent();
		    	    	          		
		    	    	          		// Menu text and function lists are paired by index p, so
		    	    	          		// they must have equal counts. Otherwise the titles from
		    	    	          		// the descriptor are used unchanged.
		    	    	          		if (nameText.getLength() == mitems.getLength()) {
		    	    	          			for (int p = 0; p < nameText.getLength(); ++p) {
		    	    	          				Element itemParent = (Element)mitems.item(p).getParentNode();
		    	    	          				Element functionSibling = (Element)itemParent.getParentNode();
		    	    	          				
		    	    	          				// This compares DOM nodes by identity. A menu item
		    	    	          				// belongs to plugin j only when the grandparent of
		    	    	          				// its element is the j-th items element. For
		    	    	          				// example, items[1] → parent → mitem[3] matches only
		    	    	          				// j == 1.
		    	    	          				if (items.item(j) == functionSibling) {
		    	    	          					String mitemFunction = mitems.item(p).getTextContent();
		    	    	          					String mitemText = nameText.item(p).getTextContent();
		    	    	          					
		    	    	          					// The first matching menu item wins and overrides
		    	    	          					// the title-based text of all three items. If
		    	    	          					// nothing matches, the title is kept.
		    	    	          					if (mitemFunction.equals(SessionState.sessionTitle)) {
		    	    	          						game.setText(mitemText);
		    	    	          						gameAudio.setText(mitemText);
		    	    	          						gameNotes.setText(mitemText);
		    	    	          						
		    	    	          						nodeName = mitemText;
		    	    	          						
		    	    	          						break;
		    	    	          					}
		    	    	          				}
		    	    	          			}
		    	    	          		}
		    	    	          		
				    	            	// Both arrays were already found non-null above, so this
				    	            	// test always passes here.
				    	            	if ((rendererConstructors != null) && (pluginConstructors != null)) {
					    	            	ErrorLog.pending.add(
					    	            		new PluginEntry(
						    	            		urlClassLoader, 
						    	            		pluginConstructors[0], 
						    	            		rendererConstructors[0], 
						    	            		nodeName, 
						    	            		functions.item(j).getTextContent(), 
						    	            		game, 
						    	            		gameAudio, 
						    	            		gameNotes));
					    	            	
					    	            	// Find the menu slot of the plugin's function; unknown functions use the last slot
					    	            	String functionName = functions.item(j).getTextContent();
					    	            	int pSlot = 0;
					    	            	// There are six menu slots. A function name that
					    	            	// matches none of them leaves pSlot at 6, and it is
					    	            	// then clamped to slot 5. For example, an unknown name
					    	            	// "x" ends in slot 5.
					    	            	for (; pSlot < 6; ++pSlot) {
					    	            		if (true == functionName.equals(PluginEntry.menuNames[pSlot])) {
					    	            			break;
					    	            		}
					    	            	}
					    	            	if (pSlot >= 6) {
					    	            		pSlot = 5;
					    	            	}
					    	            	
					    	            	MainMenuBar3 mainMenu = this.controller.mainMenu;
					    	            	JMenu bookmarkSubMenu;
					    	            	// Each per-slot array is bounds-checked separately. An
					    	            	// out-of-range slot logs a message and falls back to
					    	            	// null or false.
					    	            	if ((pSlot >= 0) && (pSlot < mainMenu.bookmarkMenus.length)) {
					    	            		bookmarkSubMenu = mainMenu.bookmarkMenus[pSlot];
					    	            	} else {
					    	            		ErrorLog.logMessage(
					    	            				new LongStringDecoder(
					    	            						new long[] {
					    	            						1602363157925736734L, 
					    	            						-1069433041573163745L, 
					    	            						2991424441908885700L, 
					    	            						4878013872818568212L, 
					    	            						3881811790673308230L, 
					    	            						-1422656450296389626L, 
					    	            						5553234546393709225L, 
					    	            						5130875484354596061L}).toString());
					    	            		bookmarkSubMenu = null;
					    	            	}
					    	            	
					    	            	MainMenuBar4 editorMenuBar = this.editor.menuBar;
					    	            	JMenu helpSubMenu;
					    	            	if ((pSlot >= 0) && (pSlot < editorMenuBar.helpSubMenus.length)) {
					    	            		helpSubMenu = editorMenuBar.helpSubMenus[pSlot];
					    	            	} else {
					    	            		ErrorLog.logMessage(
					    	            				new LongStringDecoder(
					    	            						new long[] {
					    	            						5352643219317774935L, 
					    	            						4328207925087972463L, 
					    	            						-4705318514188586284L, 
					    	            						-1396530280536516219L, 
					    	            						-1711090467528726109L, 
					    	            						-4260285910693095417L, 
					    	            						7543011500912030434L, 
					    	            						-1489719177007884062L}).toString());
					    	            		helpSubMenu = null;
					    	            	}
					    	            	
					    	            	boolean mainMenuBookmarkFlag;
					    	            	if ((pSlot >= 0) && (pSlot < mainMenu.bookmarkFlags.length)) {
					    	            		mainMenuBookmarkFlag = mainMenu.bookmarkFlags[pSlot];
					    	            	} else {
					    	            		ErrorLog.logMessage(
					    	            				new LongStringDecoder(
					    	            						new long[] {
					    	            						-8302995642682260942L, 
					    	            						-4282528264258656769L, 
					    	            						7075907131331453564L, 
					    	            						9156101279647018368L, 
					    	            						-7572041435038340704L, 
					    	            						2889414117862561767L, 
					    	            						3308734001813294893L, 
					    	            						3131153353509627644L, 
					    	            						3242719676975420143L}).toString());
					    	            		mainMenuBookmarkFlag = false;
					    	            	}
					    	            	// Remove the slot's default item the first time a plugin is added to it
					    	            	if (mainMenuBookmarkFlag == true) {
					    	            		JMenuItem bookmarkItem;
					    	            		if ((pSlot >= 0) && (pSlot < mainMenu.bookmarkItems.length)) {
					    	            			bookmarkItem = mainMenu.bookmarkItems[pSlot];
					    	            		} else {
					    	            			ErrorLog.logMessage(
					    	            					new LongStringDecoder(
					    	            							new long[] {
					    	            							-6332056801932194399L, 
					    	            							-6596084381247766593L, 
					    	            							223600136942884944L, 
					    	            							-2980003277224727565L, 
					    	            							7505058429661150678L, 
					    	            							4032498156146485981L, 
					    	            							4330220928843866749L, 
					    	            							-8557073158974686478L, 
					    	            							-4470218912433258079L}).toString());
					    	            			bookmarkItem = null;
					    	            		}
					    	            		bookmarkSubMenu.remove(bookmarkItem);
					    	            		
					    	            		// Clearing the flag keeps later plugins in the same
					    	            		// slot from removing the default item again.
					    	            		MainMenuBar3 mainMenuBar1 = this.controller.mainMenu;
					    	            		int mainMenuBar1Index = pSlot;
					    	            		boolean mainMenuBar1BookFlag;
					    	            		if ((mainMenuBar1Index >= 0) && (mainMenuBar1Index < mainMenuBar1.bookmarkFlags.length)) {
					    	            			mainMenuBar1BookFlag = false;
					    	            			mainMenuBar1.bookmarkFlags[mainMenuBar1Index] = mainMenuBar1BookFlag;
					    	            		} else {
					    	            			ErrorLog.logMessage(
					    	            					new LongStringDecoder(
					    	            							new long[] {
					    	            							-7439031019664520419L, 
					    	            							-4629040660946082417L, 
					    	            							3893341535587722856L, 
					    	            							-5333667969011371710L, 
					    	            							-904615748542259490L, 
					    	            							-2361903054716955120L, 
					    	            							6064872741470347095L, 
					    	            							5742206433257450929L, 
					    	            							-8933691707590592731L}).toString());
					    	            		}
					    	            	}
					    	            	
					    	            	boolean editorHelpFlag;
					    	            	if ((pSlot >= 0) && (pSlot < editorMenuBar.helpEnabledFlags.length)) {
					    	            		editorHelpFlag = editorMenuBar.helpEnabledFlags[pSlot];
					    	            	} else {
					    	            		ErrorLog.logMessage(
					    	            				new LongStringDecoder(
					    	            						new long[] {
					    	            						-5640854123627370048L, 
					    	            						-8283451873713022122L, 
					    	            						-475090082577043649L, 
					    	            						6153575256540066857L, 
					    	            						-379616403396665117L, 
					    	            						4751412157357485687L, 
					    	            						580729421968440011L, 
					    	            						2814834501065533758L, 
					    	            						-7274172299555417399L}).toString());
					    	            		editorHelpFlag = false;
					    	            	}
					    	            	// Remove the slot's default item the first time a plugin is added to it
					    	            	if (editorHelpFlag == true) {
					    	            		JMenuItem helpItem;
					    	            		if ((pSlot >= 0) && (pSlot < editorMenuBar.helpItems.length)) {
					    	            			helpItem = editorMenuBar.helpItems[pSlot];
					    	            		} else {
					    	            			ErrorLog.logMessage(
					    	            					new LongStringDecoder(
					    	            							new long[] {
					    	            							-182145640049422642L, 
					    	            							3115032610528441282L, 
					    	            							-2891180002722958582L, 
					    	            							2338070314715045429L, 
					    	            							-9103002109921831390L, 
					    	            							-4933923347775281895L, 
					    	            							1818486870050800946L, 
					    	            							-7720577034901521849L, 
					    	            							-3847342582527142921L}).toString());
					    	            			helpItem = null;
					    	            		}
					    	            		helpSubMenu.remove(helpItem);
					    	            		
					    	            		MainMenuBar4 editorMenuBar1 = this.editor.menuBar;
					    	            		int editorMenuBar1Index = pSlot;
					    	            		boolean editorMenuBar1BookFlag;
					    	            		if ((editorMenuBar1Index >= 0) && (editorMenuBar1Index < editorMenuBar1.helpEnabledFlags.length)) {
					    	            			editorMenuBar1BookFlag = false;
					    	            			editorMenuBar1.helpEnabledFlags[editorMenuBar1Index] = editorMenuBar1BookFlag;
					    	            		} else {
					    	            			ErrorLog.logMessage(
					    	            					new LongStringDecoder(
					    	            							new long[] {
					    	            							8166090517221157834L, 
					    	            							-1944096483180651096L, 
					    	            							6890611576587468018L, 
					    	            							1668413594401964431L, 
					    	            							-6159419016603008393L, 
					    	            							-197507488402487082L, 
					    	            							-9084984972299010751L, 
					    	            							-3507979699975435874L, 
					    	            							-434466412726647058L}).toString());
					    	            		}
					    	            	}
				    	            		
					    	            	// Plugins with these two class names get no entries in these menus
				    	            		if (!plugins.item(j).getTextContent()
				    	            				.equals(new LongStringDecoder(
				    	            						new long[] {
				    	            						6087925100418686405L, 
				    	            						-2594853734643412894L, 
				    	            						-4449015509338881927L, 
				    	            						3318487472194412332L, 
				    	            						3145623382407459907L, 
				    	            						-8207393060243352772L}).toString())
				    	            				&& !plugins.item(j).getTextContent()
				    	            				.equals(new LongStringDecoder(
				    	            						new long[] {
				    	            						3154848572625597595L, 
				    	            						8849761503747909422L, 
				    	            						6019338626852798037L, 
				    	            						-5460461620499468909L, 
				    	            						3091461114143590232L, 
				    	            						-8782596641664050445L, 
				    	            						-2450328728133580800L}).toString()))
				    	            {
					    	            	// Only the controller and editor items are placed in
					    	            	// menus here. gameAudio is kept in the entry only.
					    	            	bookmarkSubMenu.add(game);
					    	            	helpSubMenu.add(gameNotes);
					    	            	}
				    	            	}
		    	    	          		}
		    	    	          }
		    	    	      }
		        	  }
			      }
		      } catch (IOException | SAXException | ParserConfigurationException | ClassNotFoundException e) {
		    	  // Only these checked exceptions are caught. Runtime exceptions, and errors such
		    	  // as NoClassDefFoundError thrown during class init, leave the loop.
		    	  ErrorLog.logMessage(
		    			  new LongStringDecoder(
		    					  new long[] {
		    					  -5464916664790700252L, 
		    					  -6954828089716064208L, 
		    					  -6131277880885980462L, 
		    					  8127718034701737058L, 
		    					  4154103053157584731L, 
		    					  -7605038918586118129L, 
		    					  735699000282739238L, 
		    					  1767560469538210036L, 
		    					  8477724373902632877L}).toString()
		    			  + objectsList[i].getPath() + ": " + e);
		    	  // The error is recorded so a dialog is shown for this jar. The loop then
		    	  // continues with the next file.
		    	  isError = true;
		      }
		      
		      // One dialog is shown per failing jar, after its resources are closed.
		      if (isError != false)
		      {
		    	  String errorTitle = 
		    			  XmlParser.getString(
		    					  new LongStringDecoder(
		    							  new long[] {
		    							  7509673179249953999L, 
		    							  1961173420610279454L, 
		    							  499094751467570218L
		    						  }).toString());
		    	  
		    	  errorTitle += 
		    			  new LongStringDecoder(
		    					  new long[] {
		    					  -1619089480174142687L, 
		    					  8639088823880369647L
		    				  }).toString();
		    	  
		    	  errorTitle += fileName;
		    	  
		    	  DialogUtil.showMessage(
		    			  errorTitle
		    			  , 
		    			  XmlParser.getString(
		    					  new LongStringDecoder(
		    							  new long[] {
		    							  -6793614456360802004L, 
		    							  -5606006378551254870L
		    						  }).toString())
		    			  ,
		    			  0);
		      }
		    }
	  }
	}
	

	/**
	 * Loads extra plug-ins.
	 */
	private void loadExtraPlugins() {
	  // The list is replaced on every call, so reloading drops earlier entries instead of
	  // appending to them.
	  FileList.excludedDirs = new Vector<MenuPluginEntry>(0);
	  File bookmarksFile;
	  File[] objectsList = (bookmarksFile = new File(ErrorLog.label + 
		  new LongStringDecoder(
		      new long[] { 
		    	  6439332785807315742L, 
		    	  302756615949294907L, 
		    	  9051474723189694266L}).toString())).listFiles();
	  
	  
	  // listFiles returns null if the path is missing, is not a directory, or cannot be read. In
	  // that case a message is shown and nothing is loaded.
	  if (objectsList == null) {
	    		DialogUtil.showMessage(
	    	        XmlParser.getString(
	    	        		new LongStringDecoder(
	    	        				new long[] {
	    	                6245305715258401832L, 
	    	                1411913341397345447L, 
	    	                -4093423741350620416L, 
	    	                10181236023465335L
	    	              }).toString())
	    	              ,
                       XmlParser.getString(
                    		   new LongStringDecoder(
                    				   new long[] {
                                       403335136437722382L, 
                                       -316902694222122986L
	                   }).toString())
                   , 2);
	    
	    return;
	    
	  } else
		  for(int i = 0; i < objectsList.length; ++i) {
		      boolean isError = false;
		      
		      if (true == MainFrame.hasExtension(objectsList[i])) {
		        String fileName = objectsList[i].getName();
		    
		        try (JarFile jarFile = new JarFile(
		        		  objectsList[i].getPath());
		             FileInputStream fileInputStream = new FileInputStream(
		        		  objectsList[i].getPath());
		             BufferedInputStream bis = new BufferedInputStream(fileInputStream);
		             ZipInputStream zis = new ZipInputStream(bis)) {
		          
		          File file = new File(jarFile.getName());
	
		          URI uri = file.toURI();
		          URL[] urls = { uri.toURL() };
		          
		          URLClassLoader urlClassLoader = new URLClassLoader(urls);
		          
		          ZipEntry zipEntry = zis.getNextEntry();
		          while ((zipEntry != null) && 
		            (!zipEntry.getName().equals(
		                new LongStringDecoder(
		                    new long[] {
		                  -4554963354258136635L, 
		                  168147653108819023L, 
		                  2910658269074695499L}).toString())))
		          {
		           
		            if (zis.available() == 0) {
		              break;
		            }
		            
		            zipEntry = zis.getNextEntry();
		          }
		           
		          if ((zipEntry != null) && zipEntry.getName().equals(
		        		  new LongStringDecoder(
						      new long[] {
		                  -4554963354258136635L, 
		                  168147653108819023L, 
		                  2910658269074695499L}).toString())) {
		        	  DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		        	  // Do not resolve external entities or DTDs of the descriptor
		        	  dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		        	  dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		        	  dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		        	  DocumentBuilder builder = dbFactory.newDocumentBuilder();
		        	  Document doc = builder.parse(zis);
		        	  if (doc != null) {
		        		  NodeList plugins = doc.getElementsByTagName(
		        				  new LongStringDecoder(
		        						  new long[] {
		        						  -8207161982968461709L, 
		        						  7280259594367622470L, 
		        						  6244539447373025895L
		        					  }).toString());
		    	    	  NodeList rendererPlugins = doc.getElementsByTagName(
		    	    			  new LongStringDecoder(
		    	    					  new long[] {
		    	    					  -6000447393023869873L, 
		    	    					  -571910764314882556L, 
		    	    					  5104636716975185532L}).toString());
		    	    	  NodeList titles = doc.getElementsByTagName(
		    	    			  new LongStringDecoder(new long[] {3127472988000935841L, -3688611989374755085L}).toString());

		    	    	  NodeList items = doc.getElementsByTagName(
		    	    			  new LongStringDecoder(
		    	    					  new long[] {
		    	    					  -8348113172173868909L, 
		    	    					  -8355931232861170107L, 
		    	    					  -7032945257283509703L}).toString());
		    	    	  NodeList mitems = doc.getElementsByTagName(
		    	    			  new LongStringDecoder(
		    	    					  new long[] {
		    	    					  -2212167608761066051L, 
		    	    					  -9188639453627806376L, 
		    	    					  -9060152738311641918L}).toString());
		    	    	  NodeList nameText = doc.getElementsByTagName(
		    	    			  new LongStringDecoder(
		    	    					  new long[] {
		    	    					  5866173165181259330L, 
		    	    					  2529538967906435286L, 
		    	    					  6507314684463679267L}).toString());
		    	    	  
		    	    	  // Same index-matching rule as the plugin loader, but without a functions
		    	    	  // list, because extra plugins have no menu slot.
		    	    	  if ((plugins.getLength() == rendererPlugins.getLength()) && 
		    	    			  (plugins.getLength() == titles.getLength()))
		    	    		  for (int j = 0; j < plugins.getLength(); ++j) {
		    	    			  String pluginClassName = plugins.item(j).getTextContent();
		    	    	          String rendererClassName = rendererPlugins.item(j).getTextContent();
		    	    	          String pathnameString = objectsList[i].getPath();
		    	    	          File pathnameFile = new File(pathnameString);
		    	    	          URI pluginUri = pathnameFile.toURI();
		    	    	          URL[] pluginUrl = { pluginUri.toURL() };
		    	    	          // Closed at the end of the block; the entry keeps the outer
		    	    	          // urlClassLoader and the constructors already resolved.
		    	    	          try (URLClassLoader cl = new URLClassLoader(
		    	    	          		pluginUrl, 
		    	    	          		this.getClass().getClassLoader())) {
		    	    	          	Class<?> pluginClass = Class.forName(pluginClassName, true, cl);
		    	    	          	Constructor<?>[] pluginConstructors = pluginClass.getConstructors();
		    	    	          	Class<?> rendererClass = Class.forName(rendererClassName, true, cl);
		    	    	          	Constructor<?>[] rendererConstructors = rendererClass.getConstructors();
		    	    	          	JMenuItem game = new JMenuItem(titles.item(j).getTextContent());
		    	    	          	game.addActionListener(this.controller);
		    	    	          	JMenuItem gameAudio = new JMenuItem(titles.item(j).getTextContent());
		    	    	          	gameAudio.addActionListener(this.playlistPanel);
		    	    	          	JMenuItem gameNotes = new JMenuItem(titles.item(j).getTextContent());
		    	    	          	gameNotes.addActionListener(this.editor);
		    	    	          	
		    	    	          	boolean missingConstructors = false;
		    	    	          	if ((pluginConstructors != null) && (rendererConstructors != null)) {
		    	    	          		if ((pluginConstructors.length <= 0) || 
		    	    	          				(rendererConstructors.length <= 0)) {
		    	    	          			missingConstructors = true;
		    	    	          		}
		    	    	          	} else {
		    	    	          		missingConstructors = true;
		    	    	          	}
		    	    	          	
		    	    	          	if (missingConstructors == false) {
		    	    	          		String nodeName = titles.item(j).getTextContent();
		    	    	          		
		    	    	          		if (nameText.getLength() == mitems.getLength()) {
		    	    	          			for (int p = 0; p < nameText.getLength(); ++p) {
		    	    	          				Element itemParent = (Element)mitems.item(p).getParentNode();
		    	    	          				Element functionSibling = (Element)itemParent.getParentNode();
		    	    	          				
		    	    	          				// Identity match of the grandparent node, as in the
		    	    	          				// plugin loader; the first match wins.
		    	    	          				if (items.item(j) == functionSibling) {
		    	    	          					String mitemFunction = mitems.item(p).getTextContent();
		    	    	          					String mitemText = nameText.item(p).getTextContent();
		    	    	          					
		    	    	          					if (mitemFunction.equals(SessionState.sessionTitle)) {
		    	    	          						game.setText(mitemText);
									    	          	gameAudio.setText(mitemText);
									    	          	gameNotes.setText(mitemText);
									    	          	
									    	          	nodeName = mitemText;
									    	          	
		    	    	          						break;
		    	    	          					}
		    	    	          				}
		    	    	          			}
		    	    	          		}

				    	            	// Both arrays were already found non-null above, so this
				    	            	// test always passes here.
				    	            	if ((rendererConstructors != null) && (pluginConstructors != null)) {
				    	            		FileList.excludedDirs.add(
					    	            		new MenuPluginEntry(
						    	            		urlClassLoader, 
						    	            		pluginConstructors[0], 
						    	            		rendererConstructors[0], 
						    	            		nodeName, 
						    	            		game, 
						    	            		gameAudio, 
						    	            		gameNotes));
					    	            	
					    	            	// Remove the default item the first time a plugin is added to the menu
					    	            	if (this.editor.menuBar.initialized) {
					    	            		
					    	            		this.editor.menuBar.windowMenu.remove(this.editor.menuBar.windowItem);
					    	            		this.editor.menuBar.initialized = false;
					    	            	}
					    	            	
					    	            	this.editor.menuBar.windowMenu.add(gameNotes);
		    	    	          		}
		    	    	          	}
		    	    	          }
		    	    	      }
		        	  }
			      }
		      } catch (IOException | SAXException | ParserConfigurationException | ClassNotFoundException e) {
		    	  // The failure is logged with the jar path and the exception, and the loop
		    	  // continues with the next file.
		    	  ErrorLog.logMessage(
		    			  new LongStringDecoder(
		    					  new long[] {
		    					  2066242448930885245L, 
		    					  -3824373253238186344L, 
		    					  -6238243902457457438L, 
		    					  6815230290011091758L, 
		    					  -3929918512857889272L, 
		    					  -4769196541101268170L, 
		    					  6336543093666417296L, 
		    					  -177436003067049539L, 
		    					  -6375503293223252122L, 
		    					  -8395064363030507025L}).toString()
		    			  + objectsList[i].getPath() + ": " + e);
		    	  isError = true;
		      }
		      
		      if (isError != false)
		      {
		    	  String errorTitle = 
		    			  XmlParser.getString(
		    					  new LongStringDecoder(
		    							  new long[] {
		    							  7509673179249953999L, 
		    							  1961173420610279454L, 
		    							  499094751467570218L
		    						  }).toString());
		    	  
		    	  errorTitle += 
		    			  new LongStringDecoder(
		    					  new long[] {
		    					  -1619089480174142687L, 
		    					  8639088823880369647L
		    				  }).toString();
		    	  
		    	  errorTitle += fileName;
		    	  
		    	  DialogUtil.showMessage(
		    			  errorTitle
		    			  , 
		    			  XmlParser.getString(
		    					  new LongStringDecoder(
		    							  new long[] {
		    							  -6793614456360802004L, 
		    							  -5606006378551254870L
		    						  }).toString())
		    			  ,
		    			  0);
		      }
		    }
	  }
	}
}
