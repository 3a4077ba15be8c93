/*
 * Tree model whose nodes are FileNode objects under a root built from a file path. Child queries
 * are answered from each node's children array. Registered TreeModelListener instances are kept in
 * one EventListenerList, which the fire methods use to send notifications. Each loadNode call
 * starts its own thread running a TreeLoader and bumps loadingCount under the model's lock.
 */
package unnamed;

import java.io.File;
import java.util.Stack;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

public final class FileTreeModel
  implements Navigable
{
  /**
   * Shared by every instance; pushState synchronizes on the stack itself, not on a model.
   */
  private static Stack pendingStack = new Stack();
  
  static AudioFileFilter5 loader = new AudioFileFilter5();
  protected boolean initialized;
  protected FileNode rootNode;
  int loadingCount;
  protected Object root;
  private EventListenerList listeners;
  protected static FileNode[] emptyNodes = new FileNode[0];
  
  static MergeSorter sorter = new StringComparator();
  

  protected static void pushState(MergeSorter mergeSorter)
  {
    synchronized (pendingStack) {
      pendingStack.push(mergeSorter);
    }
  }
  
  @Override
  public final Object getRoot() {
    return root;
  }
  
  @Override
  public final void valueForPathChanged(TreePath treePath, Object obj) {}
  
  @Override
  public final int getIndexOfChild(Object parent, Object child)
  {
    // Linear scan that calls getChildCount on each pass and matches with equals; returns -1 when
    // child is not among parent's children.
    for (int i = 0; i < getChildCount(parent); i++) {
      if (getChild(parent, i).equals(child)) {
        return i;
      }
    }
    return -1;
  }
  
  @Override
  public final boolean isValidIndex(int index)
  {
    // Compares a class literal with itself, so it returns true for every index.
    return Navigable.class == Navigable.class;
  }
  
  @Override
  public final void addTreeModelListener(TreeModelListener l)
  {
    listeners.add(TreeModelListener.class, l);
  }
  
  @Override
  public final void removeTreeModelListener(TreeModelListener l)
  {
    listeners.remove(TreeModelListener.class, l);
  }
  

  /**
   * Uses the platform separator as the root path, for example "/" on Unix.
   */
  public FileTreeModel()
  {
    this(File.separator);
  }
  

  public FileTreeModel(String rootName)
  {
    listeners = new EventListenerList();
    root = null;
    initialized = true;
    // The FileNode receives this model before the constructor finishes, so the listener list and
    // initialized are set first.
    root = new FileNode(this, new File(rootName));
  }
  

  @Override
  public final int getChildCount(Object parent)
  {
    Object[] children;
    // A node whose children array is null counts as having no children.
    if ((children = childrenOf(parent)) == null) {
      return 0;
    }
    return children.length;
  }
  
  @Override
  public final Object getChild(Object parent, int index)
  {
    // No null or range guard here: an index outside the children array throws
    // ArrayIndexOutOfBoundsException.
    return childrenOf(parent)[index];
  }
  
  @Override
  public final boolean isLeaf(Object node)
  {
    return ((FileNode)node).isLeaf();
  }
  
  @Override
  public final String getDescription() {
    return new LongStringDecoder(new long[]{-202644915401304762L, 2137707937913032441L}).toString();
  }
  
  @Override
  public final Class getModelType()
  {
    return Navigable.class;
  }
  
  @Override
  public final Object getNodeName(Object objectType)
  {
    FileNode node = (FileNode)objectType;
    try
    {
      return node.getFile().getName();
    } catch (SecurityException e) {
      ErrorLog.logMessage(new LongStringDecoder(new long[]{-46079623174247590L, 7530899628684767304L, 9187823265384430095L, -3167161357371376392L, 8880774189515018662L, 6403371300982004501L, -7723173390969881720L}).toString() + e);
    }
    
    return null;
  }
  

  public final void loadNode(Object node)
  {
    // The count rises under this model's lock before the thread starts, so isLoading already
    // reports true when the call returns.
    synchronized (this) {
      loadingCount += 1;
    }
    TreeLoader loader = new TreeLoader(this, (FileNode)node);
    
    Thread loaderThread;
    (loaderThread = new Thread(loader)).setName(new LongStringDecoder(new long[]{5089101935388637366L, -5281363401195735088L, -3417583721566236799L}).toString());
    

    loaderThread.start();
  }
  

  public final boolean isLoading()
  {
    return loadingCount > 0;
  }
  
  public final TreePath getRootPath() {
    // Builds the path from rootNode's ancestors, not from root, and returns null while rootNode is
    // unset.
    if (rootNode != null) {
      return new TreePath(rootNode.getAncestors());
    }
    return null;
  }
  
  private static Object[] childrenOf(Object node) {
    return ((FileNode)node).getChildren();
  }
  
  protected final void fireNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children)
  {
    Object[] listenerList = listeners.getListenerList();
    TreeModelEvent e = null;
    
    // EventListenerList stores alternating class and listener entries, so stepping by two from the
    // end visits the most recently added listener first. The event is built only once a matching
    // listener is found.
    for (int i = listenerList.length - 2; i >= 0; i -= 2) {
      if (listenerList[i] == TreeModelListener.class) {
        if (e == null) {
          e = new TreeModelEvent(source, path, childIndices, children);
        }
        
        ((TreeModelListener)listenerList[(i + 1)]).treeNodesChanged(e);
      }
    }
  }
  
  protected final void fireStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children)
  {
    Object[] listenerList = listeners.getListenerList();
    TreeModelEvent e = null;
    
    for (int i = listenerList.length - 2; i >= 0; i -= 2) {
      if (listenerList[i] == TreeModelListener.class) {
        if (e == null) {
          // Unlike fireNodesChanged, the event carries only source and path; the index and child
          // arguments are ignored.
          e = new TreeModelEvent(source, path, null, null);
        }
        
        ((TreeModelListener)listenerList[(i + 1)]).treeStructureChanged(e);
      }
    }
  }
}
