package unnamed;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * A tree node for one file, folder, or entry inside an opened document. Children stay null until
 * expand or replaceChildren sets them.
 */
public final class FileNode extends FileEntry
{
	private FileNode     parent;     // Parent node

	private FileNode[]   children;   // Children

	private String       canonicalPath;

	private boolean      detached;

	private FileTreeModel     model;     // containing TreeModel

	/**
	 * Constructor constructs a new FileNode object
	 * @param  model		containing tree model
	 * @param  file			file entry
	 */
	public FileNode(FileTreeModel model, File file)
	{
		// A node built without a parent is never detached. Its ancestor chain ends with itself.
		this(model, null, file);
	}

	/**
	 * Private Constructor constructs a new FileNode object
	 * @param  model		containing tree model
	 * @param  parent		parent file entry
	 * @param  file			file entry
	 */
	private FileNode(FileTreeModel model, FileNode parent, File file)
	{
		super(file);

		this.model = model;
		this.parent = parent;

		try 
		{
			// The canonical path resolves links. The detached test below compares parent and child
			// through it.
			this.canonicalPath = file.getCanonicalPath();
		}

		catch (IOException e)
		{
			ErrorLog.logMessage(new LongStringDecoder(new long[] {6618842804963378238L, 528373147705384614L,
			101060565613993256L, -8636738799586712464L, -7641677192553260043L, 2284029323299818389L,
			-51067208000433203L, -6052519436005386105L}).toString() + e);

			// With an empty path, startsWith on the parent's path holds only when the parent's
			// path is also empty. A node whose own path failed is then marked detached under any
			// other parent.
			this.canonicalPath = "";
		}

		// A child whose canonical path is not under its parent's, for example a link pointing
		// elsewhere, is detached. Expansion skips detached nodes so a cycle cannot recurse
		// forever.
		if (parent != null)
			detached = !canonicalPath.startsWith(parent.canonicalPath);

		else detached = false;
	}

	/**
	 * Method toString overides the Object method
	 * @return     the name in string format
	 */
	@Override
	public final String toString()
	{
		return file.getName();
	}

	/**
	 * Method isLeaf checks whether the node is a leaf
	 * @return     true is the node is a leaf
	 */
	public final boolean isLeaf()
	{
		// Plain files are leaves unless they are compressed or locked containers. Entries inside a
		// container carry index >= 0 or count >= 0 and are leaves too.
		if ((file.isFile() && !compressed && !locked) || index >= 0 || count >= 0)
			return true;

		return false;
	}

	/**
	 * Method getChildren gets the children of this node
	 * @return     array of children
	 */
	protected final FileNode[] getChildren()
	{
		return children;
	}

	/**
	 * Method expand expands the node
	 * @param  sorter				optional sorter, otherwise null
	 */
	protected final void expand(MergeSorter sorter)
	{
		// The sorter is not passed down here. Only the finished child array is sorted, after the
		// whole subtree has been built.
		children = buildChildren(null);
		for (int i = children.length - 1; i >= 0; i--)
		{
			// let other threads run

			Thread.yield();

			// prevent endless recursion
			if (!children[i].isLeaf())
				if (!children[i].detached)
					children[i].expand(sorter);

			// prevent access after the worker thread has been stopped
			if (!model.initialized)
				break;
		}

		// prevent access after the worker thread has been stopped
		if (sorter != null)
			if (model.initialized)
				sorter.sort(children);
	}

	/**
	 * Method buildChildren builds children nodes
	 * @param  sorter				optional sorter, otherwise null
	 * @return     an array of children
	 */
	protected final FileNode[] buildChildren(MergeSorter sorter)
	{
		// Stays null when no matching open document is found, when the listing throws, or when
		// this node is an entry. It becomes emptyNodes at the end, never null.
		FileNode[] childs = null;

		// handle compressed files

		if (compressed)
		{
			// find an open document with the same path

			DlsReader dlsReader = null;

			// The container's children come only from a document already open in the workspace
			// whose label equals this path. Otherwise the node gets no children.
			for (int i = 0; i < SessionState.openDocuments.size(); i++)
				if (file.getPath().equals
					(((AudioSource3)SessionState.openDocuments.get(i)).getLabel()))
				{
					dlsReader = (DlsReader)SessionState.openDocuments.get(i);
					break;
				}

			if (dlsReader != null)
			{
				String path = file.getPath();

				childs = new FileNode[dlsReader.instruments.size()];
				for (int i = 0; i < childs.length; i++)
				{
					// replace / and \ in the instrument name

					String name = dlsReader.getInstrument(i).name;
					// Separators are replaced so an instrument name gives a single child File
					// under the container path, not a nested path.
					name = name.replace('/', '_');
					name = name.replace('\\', '_');
					File file = new File(path, name);
					childs[i] = new FileNode(model, this, file);
					childs[i].index = (int)dlsReader.getInstrument(i).header.program;
					childs[i].revision = (int)dlsReader.getInstrument(i).header.bank;

					// Visible only when some bit in the upper 33 bits of bank is set and all low
					// 31 bits are zero.
					if ((dlsReader.getInstrument(i).header.bank & 0xFFFFFFFF80000000L) != 0 &&
						(dlsReader.getInstrument(i).header.bank & 0x000000007FFFFFFFL) == 0)
						childs[i].visible = true;
				}
			}
		}

		// handle indexed files

		else if (locked)
		{
			// find an open indexed file with the same path

			IndexedFile indexedFile = null;

			for (int i = 0; i < SessionState.openDocuments.size(); i++)
				if (file.getPath().equals
					(((AudioSource3)SessionState.openDocuments.get(i)).getLabel()))
				{
					indexedFile = (IndexedFile)SessionState.openDocuments.get(i);
					break;
				}

			if (indexedFile != null)
			{
				String path = file.getPath();

				// The last header gets no child node. With zero headers the size would be -1 and
				// the array allocation throws.
				childs = new FileNode[indexedFile.headers.size() - 1];
				for (int i = 0; i < childs.length; i++)
				{
					// replace / and \ in the instrument name

					String name = indexedFile.getHeader(i).name;
					name = name.replace('/', '_');
					name = name.replace('\\', '_');
					File file = new File(path, name);
					childs[i] = new FileNode(model, this, file);
					// count holds the header position, so it is >= 0 and isLeaf returns true for
					// these entries.
					childs[i].count = i;
					childs[i].revision = indexedFile.getHeader(i).channels;

					if (indexedFile.getHeader(i).channels == 128)
						childs[i].visible = true;
				}
			}
		}

		else if (index < 0 && count < 0)
		{
			try 
			{
				// listFiles returns null when this is not a readable directory. An empty listing
				// is then used instead.
				File[] files = file.listFiles(FileTreeModel.loader);
				if (files == null)
					files = new File[0];
				// Counts the accepted entries so names can be sized exactly. Rejected entries are
				// set to null in files.
				int count = 0;

				for (int j = 0; j < files.length; j++)
				{
					try 
					{
						if (files[j].isDirectory())
							count++;

						else
						{
							AudioFileFormat audioFileFormat =
							AudioSystem.getAudioFileFormat(files[j]);

							// sample rate must be 44.1kHz and
							// sample size must be 16 bits

							if (audioFileFormat.getFormat().getSampleRate() == 44100.0f
								&& audioFileFormat.getFormat().getSampleSizeInBits() == 16)
							{
								// accept this file

								count++;
							}

							// signal that this file is not acceptable

							else files[j] = null;
						}
					}

					// exception while recognition of the file

					catch (UnsupportedAudioFileException e)
					{
						ErrorLog.logMessage(new LongStringDecoder(new long[] {-7591533471994227366L,
						7172952828722973735L, 5812979168194556986L, -6473712123231197627L, 5650086757098043781L,
						-6070091656700266809L, 5856861968584800491L, 1047045552651532371L}).toString() + e);

						// signal that this file is not acceptable

						files[j] = null;
					}

					catch (IOException e)
					{
						ErrorLog.logMessage(new LongStringDecoder(new long[] {-7591533471994227366L,
						7172952828722973735L, 5812979168194556986L, -6473712123231197627L, 5650086757098043781L,
						-6070091656700266809L, 5856861968584800491L, 1047045552651532371L}).toString() + e);

						// signal that this file is not acceptable

						files[j] = null;
					}
				}

				// k ends equal to count, since exactly the non-null entries were counted.
				String[] names = new String[count];
				int k = 0;
				for (int i = 0; i < files.length; i++)
					if (files[i] != null)
						names[k++] = files[i].getName();

				if (sorter != null)
					sorter.sort(names);

				childs = new FileNode[names.length];
				String path = file.getPath();
				for (int i = 0; i < names.length; i++)
				{
					File file = new File(path, names[i]);
					childs[i] = new FileNode(model, this, file);
				}
			}

			// exception on file access attempt

			catch (SecurityException e)
			{
				ErrorLog.logMessage(new LongStringDecoder(new long[] {1158818007723444975L, -8995552213269437652L,
				6125091533987218852L, 2010725463039951803L, 7554882630205831734L, 196312802324649879L,
				3943165530030275664L, 6246334269647776788L}).toString() + e);
			}
		}

		// Pending files are appended only to the root, after the regular children, and only when
		// at least one is pending.
		if (this == model.root)
			if (SessionState.pendingFiles.size() > 0)
			{
				// number of child files and folders

				int count;

				if (childs != null) count = childs.length;
				else count = 0;
				int n = 0;
				// The first pass counts the pending files with either container extension so temp
				// can be sized.
				for (int i = 0; i < SessionState.pendingFiles.size(); i++)
				{
					File file = new File(((File)SessionState.pendingFiles.get(i)).getPath());

					String extension = file.getPath().substring(file.getPath().
					lastIndexOf('.') + 1);

					if (extension.equals(new LongStringDecoder(new long[] {
					-6506050689242497906L, 9128284319861717256L}).toString()))
						n++;

					else if (extension.equals(new LongStringDecoder(new long[] {
					-2905419281314459761L, -5885650168425267301L}).toString()))
						n++;
				}

				FileNode[] temp = new FileNode[count + n];

				for (int i = 0; i < count && childs != null; i++)
					temp[i] = childs[i];

				int m = count;

				for (int i = 0; i < SessionState.pendingFiles.size(); i++)
				{
					File file = new File(((File)SessionState.pendingFiles.get(i)).getPath());

					String extension = file.getPath().substring(file.getPath().
					lastIndexOf('.') + 1);

					// should be a compressed file

					if (extension.equals(new LongStringDecoder(new long[] {
					-6506050689242497906L, 9128284319861717256L}).toString()))
					{
						// Indexed by a running counter, so pending files with another extension
						// leave no gap.
						temp[m] = new FileNode(model, this, file);
						temp[m].compressed = true;
						// Forced to false because a pending file's path need not lie under the
						// root's.
						temp[m++].detached = false;
					}

					// should be an indexed file

					else if (extension.equals(new LongStringDecoder(new long[] {
					-2905419281314459761L, -5885650168425267301L}).toString()))
					{
						temp[m] = new FileNode(model, this, file);
						temp[m].locked = true;
						temp[m++].detached = false;
					}
				}

				// reinitialize children array

				childs = new FileNode[temp.length];
				for (int i = 0; i < temp.length; i++)
					childs[i] = temp[i];
			}

		// Callers may rely on a non-null array.
		if (childs == null)
			childs = FileTreeModel.emptyNodes;

		return childs;
	}

	/**
	 * Method getAncestors gets an array of ancestors
	 * @return     an array of ancestors
	 */
	public final FileNode[] getAncestors()
	{
		// Returns the path from the root down to this node, the form TreeModel events expect.
		return collectAncestors(this, 0);
	}

	/**
	 * Method isDetached gets true if detached
	 * @return     true if detached
	 */
	public final boolean isDetached()
	{
		return detached;
	}

	/**
	 * Method collectAncestors builds an array of ancestors
	 * @param  node    current node
	 * @param	 depth   recursion depth counter
	 * @return  an array of nodes
	 */
	private FileNode[] collectAncestors(FileNode node, int depth)
	{
		// Recursion walks up to the root and allocates the array once depth is known. Each node
		// then fills its slot from the end. For a chain root, A, B: length 3, with root at 0 and B
		// at 2.
		FileNode[] result;

		if (node == null)
		{
			// Only reached when the first call passes a null node.
			if (depth == 0)
				return null;

			else
				result = new FileNode[depth];
		}

		else
		{
			depth++;

			result = collectAncestors(node.parent, depth);

			result[result.length - depth] = node;
		}

		return result;
	}

	/**
	 * Method replaceChildren (used in the event-dispatching thread) replaces children
	 * @param  newChildren					new children
	 * @param  newStructureChanged	structure change flag, currently ignored
	 */
	protected final void replaceChildren(FileNode[] newChildren, boolean newStructureChanged)
	{
		// Runs on the event-dispatching thread. The whole subtree under this node is reported as
		// changed.
		children = newChildren;

		// notify a change of the node structure

		FileNode[] ancestors = collectAncestors(this, 0);
		model.fireStructureChanged(model, ancestors, null, null);
	}

	// used in the event-dispatching thread

	protected final void notifyIndexChanged()
	{
		FileNode parent = this.parent;

		if (parent != null)
		{
			FileNode[] ancestors = parent.collectAncestors(parent, 0);
			// The node's position in the parent is looked up through the model so the event
			// matches what the view shows.
			int[] indexes = { model.getIndexOfChild(parent, this) };
			Object[] children = { this };

			// send a change notification

			model.fireNodesChanged(model, ancestors, indexes, children);
		}
	}
}
