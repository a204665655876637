/*
 * Shows the timesheet projects in a single-selection sortable table, sorted by name, with Help,
 * Launch and Close buttons below it. The no-argument constructor builds everything: it loads the
 * list, builds the table model over that list, puts the table in a scroll pane and then lays out
 * the buttons. The two-argument constructor then places the panel in a dialog and sets the first
 * Launch state. Row and column selection changes both call projects_itemStateChanged. Launch is
 * enabled only when the selected project has a non-blank URL, and pressing it opens that URL in a
 * browser. The table model and both handlers index the same m_projects list.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.controls.SortableTable;
import com.pelsavia.jpeg2k.controls.table.NewSortableTableModel;
import com.pelsavia.jpeg2k.controls.table.SortableTableFactory;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.ProjectsPanelTableModel;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrProject;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.HelpHelper;
import com.pelsavia.jpeg2k.support.PMDialogPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class ProjectsPanel
  extends PMDialogPanel
  implements ChangeListener, ListSelectionListener
{

  private JPanel              m_pnlBack;
  private JScrollPane         m_scrollPane;
  private SortableTable       m_projectsTable; 
  private List<IDrProject>   m_projects; 
  private JPanel              m_pnlButtons;
  private JButton             m_cmdHelp;
  private JButton             m_cmdClose;
  private JButton             m_cmdLaunch;

  public ProjectsPanel()
  {
    super();
    m_pnlBack = new JPanel();
    m_scrollPane  = new JScrollPane();
    m_projects = new ArrayList<IDrProject>();
    m_pnlButtons = new JPanel();
    m_cmdHelp = new JButton();
    m_cmdClose = new JButton();
    m_cmdLaunch = new JButton();

    initLayout();

    // A single listener serves Launch and Close and sends each event to its handler by comparing
    // the event source.
    CommandAction commandAction = new CommandAction();
    m_cmdLaunch.addActionListener(commandAction);
    m_cmdClose.addActionListener(commandAction);

    ListListener listListener = new ListListener();
    // Listening on the column selection model as well as the row selection model re-runs the
    // Launch check when the selection moves between cells.
    m_projectsTable.getColumnModel().getSelectionModel().addListSelectionListener(listListener);

    (new HelpHelper()).setAsHelpButton( m_cmdHelp, "common/window_projects.htm");
    
    m_projectsTable.getAccessibleContext().setAccessibleDescription( ApplicationContext.getStringLiteral( "AD_PROJECT_TS_DLG"));
    // When the list is empty, setupTable makes the scroll pane focusable, so this accessible name
    // is what gets focus.
    m_scrollPane.getAccessibleContext().setAccessibleName( ApplicationContext.getStringLiteral( "AD_NO_PROJECT_DLG"));
    m_scrollPane.addFocusListener( new ComponentFocusBorderListener());
   
  }

  public ProjectsPanel(Component component, String title)
  {
    this();
    initDialog( component, title, true);
    getAppDialog().pack();

    // initDialog and pack must run first, because the default button and resizable flag act on the
    // dialog they create.
    setDefaultButton(m_cmdClose);
    setupTraversalKeys();
    setResizable(true);
    // This call is needed to get Launch right at startup. setupTable selects row 0 and enables
    // Launch through the listener, but initializeButtonPanel runs after it and disables Launch
    // again.
    projects_itemStateChanged();
  }
  
  public ApplicationPreferences.STORED_WINDOW_ID getWindowId(){
    return ApplicationPreferences.STORED_WINDOW_ID.WID_PROJECTS;
  }
  
  /**
   * Define the focus traversal keys of the buttons.
   */
  private void setupTraversalKeys()
  {
    // Right, Tab and Ctrl+Tab move forward; Left, Shift+Tab and Ctrl+Shift+Tab move back, so the
    // arrow keys step across the buttons. All three buttons share these two sets.
    final Set<KeyStroke> forward = new HashSet<KeyStroke>();
    forward.add(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, false));
    forward.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, false));
    forward.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_MASK, false));
    
    final Set<KeyStroke> reverse = new HashSet<KeyStroke>();
    reverse.add(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0, false));
    reverse.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK, false)); 
    reverse.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK, false));

    m_cmdHelp.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forward);
    m_cmdHelp.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, reverse);
    
    m_cmdClose.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forward);
    m_cmdClose.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, reverse);
    
    m_cmdLaunch.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forward);
    m_cmdLaunch.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, reverse);
  }

  private void initLayout()
  {
    // If images are not loaded, nothing is built at all, not even the table.
    if (ApplicationContext.AppImages == null)
      return;

    setMinimumSize(new Dimension(600, 300));
    setLayout( new BorderLayout( 4,4));

    // Create a panel for table and all its accessories.
    setupTable();

	 initializeBackPanel();
	 add(m_pnlBack, BorderLayout.CENTER);
    
    initializeButtonPanel();
    add(m_pnlButtons, BorderLayout.SOUTH);
  }
  
  private void initializeButtonPanel()
  {
    m_pnlButtons.setOpaque(false);
    m_pnlButtons.setLayout( new FlowLayout( FlowLayout.TRAILING, 5, 5));

    // Button icons
    Image closeImg = ApplicationContext.AppImages.Find( "CCLOSE");
    Image helpImg = ApplicationContext.AppImages.Find( "CHELP");
    Image launchImg = ApplicationContext.AppImages.Find( "CLAPP");
    
    // help button
    m_cmdHelp.setText( ApplicationContext.getStringLiteral( "CMD_HELP"));
    m_cmdHelp.setMnemonic( ApplicationContext.getCharLiteral( "CMD_HELP_MNEMONIC"));
    m_cmdHelp.setIcon( new ImageIcon( helpImg));
    m_cmdHelp.setHorizontalAlignment(SwingConstants.LEFT);
    m_cmdHelp.setAlignmentY(JButton.CENTER_ALIGNMENT);
    m_cmdHelp.setActionCommand("jbutton");
    m_cmdHelp.setIcon(new ImageIcon(helpImg));

    // close button
    m_cmdClose.setText( ApplicationContext.getStringLiteral( "CMD_CLOSE"));
    m_cmdClose.setMnemonic( ApplicationContext.getCharLiteral( "CMD_CLOSE_MNEMONIC"));
    m_cmdClose.setHorizontalAlignment(SwingConstants.LEFT);
    m_cmdClose.setAlignmentY(JButton.CENTER_ALIGNMENT);
    m_cmdClose.setActionCommand("Cancel");
    m_cmdClose.setIcon( new ImageIcon( closeImg));
    m_cmdClose.setVisible(true);

    // launch button
    m_cmdLaunch.setText( ApplicationContext.getStringLiteral( "CMD_LAUNCH"));
    m_cmdLaunch.setMnemonic( ApplicationContext.getCharLiteral( "CMD_LAUNCH_MNEMONIC"));
    m_cmdLaunch.setIcon( new ImageIcon( launchImg));
    // Launch starts disabled, and projects_itemStateChanged enables it once a usable URL is
    // selected.
    m_cmdLaunch.setEnabled(false);
    m_cmdLaunch.setHorizontalAlignment(SwingConstants.LEFT);
    m_cmdLaunch.setAlignmentY(JButton.CENTER_ALIGNMENT);
    m_cmdLaunch.setActionCommand("OK");

    // The order of adding sets the order on screen: Help, Launch, Close, aligned to the trailing
    // edge.
    m_pnlButtons.add( m_cmdHelp);
    m_pnlButtons.add( m_cmdLaunch);
    m_pnlButtons.add( m_cmdClose);
    
  } 

  private void initializeBackPanel()
  {
    m_pnlBack.setLayout( new BorderLayout( 4,4));
    m_pnlBack.setBorder( BorderFactory.createEmptyBorder( 4, 4, 4, 4));
    
    m_pnlBack.add( m_scrollPane, BorderLayout.CENTER);  
    m_scrollPane.setOpaque( true);
    m_scrollPane.setViewportView(m_projectsTable);    // the actual UI table
  }


  private void setupTable()
  {
    // The list must be loaded before the model is built, because ProjectsPanelTableModel is given
    // m_projects itself.
    loadProjectList();
    ImageIcon projectIcon = ApplicationContext.AppImages.findIcon( "PROJ");
    m_projectsTable = SortableTableFactory.getSortableTable( new ProjectsPanelTableModel( m_projects), projectIcon, ApplicationPreferences.STORED_TABLE_ID.TABID_PROJECTS);
    m_projectsTable.getSelectionModel().addListSelectionListener(this);
    m_projectsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    m_projectsTable.setShowGrid(false);

    // With projects present, row 0 is selected, and the listener added just above reacts to it.
    // With none, focus goes to the scroll pane instead of the empty table.
    if (m_projects.size()>0){
       m_projectsTable.changeSelection(0, 0, false, false);
    }
    else {
      m_scrollPane.setFocusable(true);
      m_projectsTable.setFocusable(false);
    }
  }

  private void loadProjectList()
  {
    m_projects = getProjectList();
    // A failed load returns null, and it is replaced by an empty list so size checks and the table
    // model still work.
    if (m_projects == null)
      m_projects = new ArrayList<IDrProject>();

    // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha" because upper-case
    // letters have lower code points.
    Collections.sort(m_projects, new java.util.Comparator<IDrProject>() {
      public int compare(IDrProject p1, IDrProject p2)
      {
        return p1.getProjName().compareTo(p2.getProjName());
      }
    });
  }

  // Loads the timesheet projects; null if loading fails.
  private List<IDrProject> getProjectList()
  {
    List<IDrProject> projectFoUrl = null;
    try 
    {
      projectFoUrl = TimesheetDataSourceFactory.getTimesheetDataSource().getTimesheetProjects();
    } 
    catch (Exception e)
    {
      // The error is reported and swallowed, so the caller gets null.
      ApplicationContext.HandleException( e, "GET PROJECT LIST ERROR");
    }

      return projectFoUrl;
  }

  void projects_itemStateChanged()
  {
    boolean bStatus = false;
    // getSelectedRow gives a view row. getModelRow turns it into the index in m_projects, so
    // sorting the table cannot pick the wrong project.
    int selected = m_projectsTable.getSelectedRow();
    if (selected != -1)
    {
      int modelIndex = m_projectsTable.getModelRow(selected);
      IDrProject project = m_projects.get(modelIndex);
      String projurl = project.getProjUrl();
      if ((projurl != null) && (projurl.length()>0)){
        // A URL of only blanks, such as "  ", passes the length check but trims to nothing, so
        // Launch stays disabled.
        bStatus = projurl.trim().length() != 0;
      }
    }

    m_cmdLaunch.setEnabled(bStatus);
  }

  void cmdLaunch_actionPerformed(ActionEvent e)
  {
   int selected = m_projectsTable.getSelectedRow();
    if (selected != -1)
    {
      // The view row is changed to a model index here through the model's own modelIndex.
      int modelIndex = ((NewSortableTableModel)m_projectsTable.getModel()).modelIndex(selected);
      IDrProject project = m_projects.get(modelIndex);
      String projurl = project.getProjUrl();
      if ((projurl == null) || (projurl.length()==0))
        return;
      
      String trimmedUrl = projurl.trim();
      String prefix = "http://";
      // add a scheme only when the URL has none
      if (!trimmedUrl.startsWith( prefix) && !trimmedUrl.startsWith( "https://"))
      {
        trimmedUrl = new StringBuffer().append( prefix).append( trimmedUrl).toString();
      }
      ApplicationContext.showDocumentInBrowser(trimmedUrl, "PROJECTWND");
    }
  }

  void cmdClose_actionPerformed(ActionEvent e)
  {
    dispose();
  }

  void cmdHelp_actionPerformed(ActionEvent e)
  {
    ApplicationContext.JPegApplet.showHelp("common/window_projects.htm", e);
  }

  // ChangeListener Interface method
  public void stateChanged(ChangeEvent e)
  {
    System.out.println("stateChanged"); // Debug
  }

  // ListSelectionListener
  public void valueChanged(ListSelectionEvent lse)
  {
    // Called from the row selection model, where setupTable registered this panel.
    projects_itemStateChanged();
  }

  /**
   * Registered on the column selection model in the constructor.
   */
  class ListListener implements ListSelectionListener
  {
  	public void valueChanged(ListSelectionEvent e)
  	{
      projects_itemStateChanged();
  	}
  }

  class CommandAction implements ActionListener
  {
  	public void actionPerformed(ActionEvent e)
  	{
      Object source = e.getSource();
      if (source == m_cmdLaunch)
        cmdLaunch_actionPerformed(e);
      else if (source == m_cmdClose)
        cmdClose_actionPerformed(e);
      else if (source == m_cmdHelp)
        cmdHelp_actionPerformed(e);
   	}
  }

}
