/*
 * A Swing tab that lists the dependency records of the current task and lets the user switch
 * between predecessors and successors with two radio buttons. setNewActivity stores a copy of the
 * given task, fetches its dependency records through the shared ApplicationContext.CRex under a
 * lock, and refreshDependencies filters them into the list the table model displays. Selecting a
 * table row fills the read-only detail fields on the right and updates their accessible names.
 * Toggling a radio button, or changing the time unit or date format preference, re-runs the filter
 * over the records already fetched rather than fetching again.
 */
package com.pelsavia.jpeg2k.gui.tabs;

import com.pelsavia.jpeg2k.ApplicationPreferencesChangeEvent;
import com.pelsavia.jpeg2k.controls.SortableTable;
import com.pelsavia.jpeg2k.controls.table.SortableTableFactory;
import com.pelsavia.jpeg2k.gui.JTableConfirmer;
import com.pelsavia.jpeg2k.gui.support.KeyTraversalSets;
import com.pelsavia.jpeg2k.gui.support.RelationshipTabTableModel;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.datarec.DrIdList;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskDepend;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.rex.RexException;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.logic.StaticTypes;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.ERDate;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ActivityDetailsRelationshipsTab extends ActivityDetailsBaseTabPanel 
implements ActivityDetailsTab, ListSelectionListener
{
    private static final long serialVersionUID = -4290492175150203L;
    
    /** The current parent task of the relationships */
    protected DrTaskSummary m_taskSummary = null;
    /**
     * Every dependency record returned by the last fetch, in both directions; it is replaced on
     * each fetch and set to an empty list when the fetch fails.
     */
    protected List<DrTaskDepend> 		m_depTaskList = new java.util.ArrayList<DrTaskDepend>();
    /**
     * The filtered subset that is shown. This same instance is handed to the model in initGUI and
     * again on each refresh, and it is cleared and refilled in place rather than replaced.
     */
    protected ArrayList<DrTaskDepend>  	m_depTaskListForDisplay = new ArrayList<DrTaskDepend>();
    protected  SortableTable  				m_depTaskTable = null;
    
    /**
     * Serves rows to m_depTaskTable; depTaskTable_SelectionChanged reads the selected record back
     * from it by model row index.
     */
    protected RelationshipTabTableModel  		m_model;
      
    protected JRadioButton 				m_predRadioButton = new JRadioButton();
    protected JRadioButton				m_succRadioButton = new JRadioButton();
    
    protected JScrollPane 			m_depTaskScrollPane = new JScrollPane();
    
    protected JLabel 				m_dummyLabel = new JLabel();
    
    protected JLabel 				m_depDetailsHeaderLabel = new JLabel();
    protected JLabel 				m_depEndDateLabel = new JLabel();
    protected JLabel 				m_depOfficePhoneLabel = new JLabel();	
    protected JLabel 				m_depPriRsrcLabel = new JLabel();
    protected JLabel 				m_depRsrcEmailLabel = new JLabel();
    protected JLabel 				m_depStartDateLabel = new JLabel();
    protected JLabel 				m_depStatusLabel = new JLabel();
    protected JLabel 				m_depTaskTableLabel = new JLabel();

    protected JTextField			m_depPriRsrcTextField = new JTextField();
    protected JTextField			m_depRsrcEmailTextField = new JTextField();
    protected JTextField			m_depStartDateTextField = new JTextField();
    protected JTextField			m_depStatusTextField = new JTextField();
    protected JTextField			m_depEndDateTextField = new JTextField();   
    protected JTextField			m_depOfficePhoneTextField = new JTextField();

    /**
     * The constructor calls init() before registering for preference changes, so
     * refreshDependencies can rely on the table and model being built when a preference event
     * arrives.
     */
    public  ActivityDetailsRelationshipsTab()
    {
        super( );
        init();
        ApplicationPreferences.addApplicationPreferencesListener(this);
    }

    
    public void newUserLoggedIn(){}
    
    
    public void userLoggedOut(){}

    /**
     * Always returns true; nothing in this tab blocks deleting an activity.
     */
    public boolean canDeleteActivity()
    {
        return true;
    }



    
    /**
    * Initializes and sets components
    */
    protected void initGUI()
    {
        // Initialize the radio button group
        ButtonGroup buttonGroup = new ButtonGroup();
    
        // The ButtonGroup keeps exactly one of the two modes selected, and predecessors are the
        // default, so refreshDependencies filters for predecessors until the user switches.
        buttonGroup.add( m_predRadioButton );
        buttonGroup.add( m_succRadioButton );
    
        m_predRadioButton.setSelected( true );
    
        this.setLayout( new BorderLayout() );
        this.setVisible( false );
    
        JPanel jPanel1 = new JPanel( new BorderLayout( ) );
        JPanel jPanel2 = new JPanel( new BorderLayout( ) );
        JPanel jPanel3 = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
    
        this.add( jPanel1, "Center" );
    
        jPanel1.setBorder( BorderFactory.createEmptyBorder(4,4,4,4) );
    
        jPanel1.add( jPanel3, "North" );
    
        m_predRadioButton.setMnemonic( 'P' );
        jPanel3.add( m_predRadioButton );
         
        m_succRadioButton.setMnemonic( 'S' );
        jPanel3.add( m_succRadioButton );
         
        //FocusTraversal for northPanel
        m_predRadioButton.setFocusTraversalKeys( KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
                KeyTraversalSets.HORIZONTAL_TRAVERSAL_NEXT_WITH_ARROWS );
    
        m_succRadioButton.setFocusTraversalKeys( KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
                KeyTraversalSets.HORIZONTAL_TRAVERSAL_PREV_WITH_ARROWS );
    
        m_depTaskScrollPane.setOpaque( true );
    
        // Create center panel to store the "Task Dependencies" label and scroll panel
        JPanel jPanelCenter = new JPanel( new BorderLayout( ) );
        jPanelCenter.add( m_depTaskScrollPane, BorderLayout.CENTER );
        jPanelCenter.add( m_depTaskTableLabel, BorderLayout.NORTH );
    
        jPanel1.add( jPanelCenter, "Center" );           
    
        m_model = new RelationshipTabTableModel();
    
        // The factory receives the model in both of its model arguments, along with an id under
        // which ApplicationPreferences stores this table's settings.
        m_depTaskTable = SortableTableFactory.getSortableTable(m_model,m_model,ApplicationPreferences.STORED_TABLE_ID.TABID_ACTDET_REL);
       
        // The model is given the display list before any task is set, so the table starts empty,
        // and it gets a reference to the table it feeds.
        m_model.setDependTasks(m_depTaskListForDisplay);
        m_model.setTable(m_depTaskTable);
       
        m_depTaskTable.setFocusable( true );
        // With auto-resize off, columns keep their widths and the scroll pane shows a horizontal
        // scrollbar instead of squeezing them. Single selection ensures that only one record
        // drives the detail fields.
        m_depTaskTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );    
        m_depTaskTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        m_depTaskTable.setRowSelectionAllowed( true );
        m_depTaskTable.setColumnSelectionAllowed( false );
    
        m_depTaskScrollPane.getViewport().add( m_depTaskTable );
    
        JPanel detailsPanel1 = new JPanel( new BorderLayout( ) );
    
        jPanel2.setBorder( BorderFactory.createEmptyBorder(4,4,4,4) );
    
        this.add( jPanel2, "East" );
        m_depTaskTable.setBounds( 0, 0, 0, 0 );
        m_depTaskTable.setShowGrid( false );
    
        JPanel jPanelEast = new JPanel( new BorderLayout( ) );
        jPanelEast.add( detailsPanel1, BorderLayout.NORTH );
        jPanel2.add( m_depDetailsHeaderLabel, "North" );
        jPanel2.add( jPanelEast, "Center" );
        jPanel2.add( m_dummyLabel, "South" );
    
        // Match the header label height to the radio button panel
        m_depDetailsHeaderLabel.setPreferredSize( new Dimension( 300, jPanel3.getPreferredSize().height ) );
    
        // GridLayout fills row by row, so the six rows alternate between a pair of labels and the
        // pair of fields beneath them: status and primary resource, then start date and email,
        // then end date and office phone.
        detailsPanel1.setLayout( new GridLayout( 6,2,8,2 ) );
    
        detailsPanel1.add( m_depStatusLabel );
        detailsPanel1.add( m_depPriRsrcLabel );
    
        detailsPanel1.add( m_depStatusTextField );
        detailsPanel1.add( m_depPriRsrcTextField );
       
        detailsPanel1.add( m_depStartDateLabel );
        detailsPanel1.add( m_depRsrcEmailLabel );
    
        detailsPanel1.add( m_depStartDateTextField );
        detailsPanel1.add( m_depRsrcEmailTextField );
    
        detailsPanel1.add( m_depEndDateLabel );
        detailsPanel1.add( m_depOfficePhoneLabel );
        
        detailsPanel1.add( m_depEndDateTextField );
        detailsPanel1.add( m_depOfficePhoneTextField );
    
        // The detail fields only display the selected record, so none of them can be edited.
        m_depPriRsrcTextField.setEditable( false );
        m_depStatusTextField.setEditable( false );
        m_depStartDateTextField.setEditable( false );
        m_depEndDateTextField.setEditable( false );
        m_depRsrcEmailTextField.setEditable( false );
        m_depOfficePhoneTextField.setEditable( false );
    }

    public int getTabTitleKey() 
    {
        return StaticTypes.STR_LBL_TAB_RELATIONS;
    }



    /**
    * Overridden method in super class - used to set up the listeners for activity attribute label components. 
    */
    protected void initKeyboardsAndListeners( )
    {
        // A single JTableConfirmer instance is attached as the mouse listener to every control
        // below, as well as to the panel itself.
        JTableConfirmer confirmer = new JTableConfirmer();
        // Table selection events go to valueChanged, and item events from both radio buttons go to
        // itemStateChanged.
        m_depTaskTable.getSelectionModel().addListSelectionListener( this );
        m_depTaskTable.addMouseListener(confirmer);
        
        m_predRadioButton.addItemListener( this );
        m_predRadioButton.addMouseListener(confirmer);
    
        m_succRadioButton.addItemListener( this );  
        m_succRadioButton.addMouseListener(confirmer);
        
        // make the JLabel to be Mnemonic only and set the components that are displayed right next to the labels 
        // Labelset for the relationship tab while 'Show Preds/Show Succs' are showing.
        JLabelInfo[] alabelsRelPreds = new JLabelInfo[] 
           {
             new JLabelInfo( m_depOfficePhoneLabel, 	m_depOfficePhoneTextField, 	"LBL_OFFICE_PHONE", 			"LBL_OFFICE_PHONE" ),
             new JLabelInfo( m_depPriRsrcLabel, 		m_depPriRsrcTextField, 		"LBL_PRIMARY_RES", 			"LBL_PRIMARY_RES" ),
             new JLabelInfo( m_depRsrcEmailLabel, 	m_depRsrcEmailTextField, 	"LBL_E_MAIL", 				"LBL_E_MAIL" ),
             new JLabelInfo( m_depStartDateLabel, 	m_depStartDateTextField, 	"1028", 				"1028" ),
             new JLabelInfo( m_depEndDateLabel, 		m_depEndDateTextField, 		"1029", 				"1029" ),        
             new JLabelInfo( m_depStatusLabel, 		m_depStatusTextField, 		"LBL_DOC_STATUS", 				"LBL_DOC_STATUS" ),
             new JLabelInfo( m_depDetailsHeaderLabel, null, 						"LBL_REL_DETAILS", 				"LBL_REL_DETAILS" ),
             new JLabelInfo( m_depTaskTableLabel, 	m_depTaskTable, 			"LBL_PRED", 					"LBL_PRED" ),
             new JLabelInfo( m_predRadioButton, 		null, 						"LBL_PRED", 					"AD_ADRE_SHOW_PREDESSOR_TASKS" ),
             new JLabelInfo( m_succRadioButton, 		null, 						"LBL_SUCC", 					"AD_ADRE_SHOW_SUCCESSOR_TASKS" ),
             new JLabelInfo( null,			 		m_depTaskScrollPane, 		null,		 						null ),
           };
     
        setLabelsAndFocusListeners( alabelsRelPreds );     
       
        
        // add mouse confirmer to all controls to support right and left click
        m_depTaskTableLabel.addMouseListener(confirmer);
    
        m_depOfficePhoneLabel.addMouseListener(confirmer);
        m_depPriRsrcLabel.addMouseListener(confirmer);
        m_depRsrcEmailLabel.addMouseListener(confirmer);
        m_depStartDateLabel.addMouseListener(confirmer);
        m_depEndDateLabel.addMouseListener(confirmer);
        m_depStatusLabel.addMouseListener(confirmer);
        m_depDetailsHeaderLabel.addMouseListener(confirmer);
        
        m_depOfficePhoneTextField.addMouseListener(confirmer);
        m_depPriRsrcTextField.addMouseListener(confirmer);
        m_depRsrcEmailTextField.addMouseListener(confirmer);
        m_depStartDateTextField.addMouseListener(confirmer);
    
        m_depOfficePhoneLabel.addMouseListener(confirmer);
        m_depEndDateTextField.addMouseListener(confirmer);
    
        m_depStatusTextField.addMouseListener(confirmer);
        m_depTaskTable.getTableHeader().addMouseListener(confirmer);
        
        m_depTaskScrollPane.addMouseListener(confirmer);
        
        addMouseListener(confirmer);
    }

    
    /**
    * Set the acessible names based on the dependent activity 
    * 
    * @param depTask
    */ 
    private void setAccessibleNamesForDependentActivity( DrTaskDepend depTask )
    {
        // When there is no task, taskName stays null and is still passed as the format argument.
        String taskName = null;
        
        if( depTask != null )
            taskName = depTask.getTaskName();
        
        // The first key labels the field. The second key is a pattern formatted with the dependent
        // task's name, so the screen-reader name says which activity the value belongs to.
        setAccessibleNameForComponent( m_depStatusLabel, "LBL_DOC_STATUS", "AD_ADRE_DEP_ACTIVITY_STATUS", new Object[]{ taskName } );
        setAccessibleNameForComponent( m_depPriRsrcLabel, "LBL_PRIMARY_RES", "AD_ADRE_DEP_ACTIVITY_PRIMARY_RESOURCE", new Object[]{ taskName }  );
        setAccessibleNameForComponent( m_depStartDateLabel, "1028", "AD_ADRE_DEP_ACTIVITY_START_DATE", new Object[]{ taskName }  );
        setAccessibleNameForComponent( m_depEndDateLabel, "1029", "AD_ADRE_DEP_ACTIVITY_FINISH_DATE", new Object[]{ taskName }  );
        setAccessibleNameForComponent( m_depRsrcEmailLabel, "LBL_E_MAIL", "AD_ADRE_DEP_ACTIVITY_EMAIL", new Object[]{ taskName }  );
        setAccessibleNameForComponent( m_depOfficePhoneLabel, "LBL_OFFICE_PHONE", "AD_ADRE_DEP_ACTIVITY_OFFICE_PHONE", new Object[]{ taskName }  );
    
        // Setting a space and then an empty string ensures the name actually changes, so a change
        // notification fires even when the name was already empty.
        m_dummyLabel.getAccessibleContext().setAccessibleName( " " );
        m_dummyLabel.getAccessibleContext().setAccessibleName( "" );
        
    }
    
    
    /**
    * Set the accessible names for the main activity 
    */
    private void setAccessibleNamesForMainActivity()
    {
        String labelPredsOrSuccs = "";
    
        // A missing task and a task id of -99 are handled the same way: the table label shows just
        // the plain "predecessors" or "successors" text, with an empty accessible name.
        if( m_taskSummary == null || m_taskSummary.iTaskId == -99 ) 
        {
            if( m_predRadioButton.isSelected() )
                labelPredsOrSuccs = ApplicationContext.getStringLiteral( "LBL_PRED" );
            else
                labelPredsOrSuccs = ApplicationContext.getStringLiteral( "LBL_SUCC" );
            
            m_depTaskTableLabel.getAccessibleContext().setAccessibleName( "" );
            m_depTaskTableLabel.setText( labelPredsOrSuccs );
        }
        else
        {
            String strId = null;
            if( m_predRadioButton.isSelected() )
                strId = "AD_ADRE_DEP_PREDESSOR_TASKS";
            else
                strId = "AD_ADRE_DEP_SUCCESSOR_TASKS";
            // When a real task is set, the label text and its accessible name are both the
            // formatted pattern that names the current task.
            labelPredsOrSuccs = ApplicationContext.getFormattedStringLiteral( strId, new Object[]{ m_taskSummary.getTaskName() } );
            
            m_depTaskTableLabel.getAccessibleContext().setAccessibleName( labelPredsOrSuccs );
            m_depTaskTableLabel.setText( labelPredsOrSuccs );
    
        }
    }



    /**
    * sets the current activity -  ActivityDetailsTab interface requires this method
    */
    public void setNewActivity(IDrTaskSummary summary)
    {
        // The field is set before either call below, because both read m_taskSummary to decide
        // what to show. A null summary leaves it null, which clears the tab.
        m_taskSummary = null;
        DrTaskSummary dts = null;
        
        if( summary != null )
            dts = new DrTaskSummary(summary);

        
        m_taskSummary = dts;
        setAccessibleNamesForMainActivity();
        
        populateDependenciesTab( );
    }

    
    /**
    * set up the dependent task list for preds or succs
    */
    private void refreshDependencies( )
    {
        // Staying at -1 means no row was selected. It is captured before the display list is
        // cleared so the selection position can be restored afterward.
        int iSelRow = -1;
    
        DrTaskDepend 	taskToRefresh = null;
        boolean 		showPreds = m_predRadioButton.isSelected( );
        String 			sParentTaskName = null;
    
        if( m_taskSummary != null && m_taskSummary.iTaskId != -99 )
        {
            iSelRow = m_depTaskTable.getSelectedRow( );
    
            m_depTaskListForDisplay.clear( ); 
    
            // Predecessor mode keeps records whose iTaskId is the current task; successor mode
            // keeps records whose iPredTaskId is the current task. For example, with current task
            // 7 and records {task 7, pred 3} and {task 9, pred 7}, predecessors show the first
            // record and successors show the second.
            for( int x = 0; x < m_depTaskList.size( ); x++ )
            {
                taskToRefresh = m_depTaskList.get( x );     
    
                if( showPreds )
                {
                    if( taskToRefresh.iTaskId == m_taskSummary.iTaskId )
                        m_depTaskListForDisplay.add( m_depTaskList.get( x ) );
                }
                else
                {
                    if( taskToRefresh.iPredTaskId == m_taskSummary.iTaskId ) 
                        m_depTaskListForDisplay.add( m_depTaskList.get( x ) );
                }    
            }
    
            // The model is re-given the refilled list so that the table reflects the new contents.
            m_model.setDependTasks( m_depTaskListForDisplay );
    
            // The parent name stays null when nothing matched, and it is always null in the
            // no-task branch below. It is passed as the format argument to the helper that sets
            // the table's focus and accessible name.
            if( m_depTaskListForDisplay.size( ) > 0 )
                sParentTaskName = m_taskSummary.getTaskName();
            
            if( m_predRadioButton.isSelected() )
                setTableFocusAndAccessibleName( m_depTaskScrollPane, m_depTaskTable, "AD_ADRE_NO_PREDESSOR_TASKS", "AD_ADRE_NO_PREDESSOR_TASKS_FOR_ACTIVITY", new Object[]{ sParentTaskName } );
            else
                setTableFocusAndAccessibleName( m_depTaskScrollPane, m_depTaskTable, "AD_ADRE_NO_SUCCESSOR_TASKS", "AD_ADRE_NO_SUCCESSOR_TASKS_FOR_ACTIVITY", new Object[]{ sParentTaskName } );
    
            if( m_depTaskTable.getRowCount( ) != 0 )
            {
                // The row index is restored, not the record. If the list shrank, for example from
                // a saved row 4 to only 2 rows, or if nothing was selected, row 0 is selected
                // instead. Either way a non-empty table always ends up with a selection.
                if( iSelRow < 0 || iSelRow >= m_depTaskTable.getRowCount() )
                    m_depTaskTable.setRowSelectionInterval( 0, 0 );
                else
                    m_depTaskTable.setRowSelectionInterval( iSelRow, iSelRow );
            }
         
        }
        else
        {
            // just clear things out
            if( m_predRadioButton.isSelected() )
                setTableFocusAndAccessibleName( m_depTaskScrollPane, m_depTaskTable, "AD_ADRE_NO_PREDESSOR_TASKS", "AD_ADRE_NO_PREDESSOR_TASKS_FOR_ACTIVITY", new Object[]{ sParentTaskName } );
            else
                setTableFocusAndAccessibleName( m_depTaskScrollPane, m_depTaskTable, "AD_ADRE_NO_SUCCESSOR_TASKS", "AD_ADRE_NO_SUCCESSOR_TASKS_FOR_ACTIVITY", new Object[]{ sParentTaskName } );
                
        }
    }



    /**
    * Do the work needed when a new task in the TaskDependencies view is selected 
    */
    private void  depTaskTable_SelectionChanged() 
    {
        String strLiteral = null;
     

        // The row is looked up through getSelectedModelRow because the table is sortable, so a
        // view row index may not match the model's order.
        if(m_depTaskTable.getRowCount( ) > 0 && m_depTaskTable.getSelectedRow( ) > -1)
        {
            int row = m_depTaskTable.getSelectedModelRow();
            DrTaskDepend dtd = m_model.getRowObject(row);
            
            
            if ( dtd != null )
            {
               // The status code is mapped to a resource id and then to display text, rather than
               // showing the raw code.
               strLiteral = ApplicationContext.getStringLiteral( StaticTypes.getStaticTypeResID( dtd.sStatusCode ) );
               setTextSynchronized( m_depStatusTextField, strLiteral );
               setTextSynchronized( m_depPriRsrcTextField, dtd.sRsrcName );
               setTextSynchronized( m_depOfficePhoneTextField, dtd.sRsrcOfficePhone );    
               setTextSynchronized( m_depRsrcEmailTextField, dtd.sRsrcEmailAddr );
               // Moving the caret to 0 scrolls a long email address back to its start, so the
               // beginning of it stays visible.
               m_depRsrcEmailTextField.setCaretPosition( 0 );
               String strEndDate;
               // The displayed end date comes from JPegUtil.getDispEndDate using both the start
               // and end dates, not from dtEndDate alone.
               strEndDate = ERDate.toERString( JPegUtil.getDispEndDate(dtd.dtStartDate, dtd.dtEndDate) );
               setTextSynchronized( m_depStartDateTextField, ERDate.toERString( dtd.dtStartDate ) );
               setTextSynchronized( m_depEndDateTextField, strEndDate );    
         
               setAccessibleNamesForDependentActivity( dtd );
            }
            else
            {
               // Both a missing record and an empty or unselected table blank the detail fields
               // and reset the accessible names to the no-task wording.
               clearDependFields();
               setAccessibleNamesForDependentActivity( null );
            }
               
         }
        else
        {
            clearDependFields();
            setAccessibleNamesForDependentActivity( null );
        }    
    }

    /**
    * Enables or disables controls based on whether the application is 
    * viewing an activity.
    */
    private void enableControls( boolean enable ) 
    {
       // Only a null task disables the controls, so a task with id -99 leaves them enabled but
       // shows an empty list.
       m_predRadioButton.setEnabled( enable );
       m_succRadioButton.setEnabled( enable );
       m_depStatusTextField.setEnabled( enable );
       m_depPriRsrcTextField.setEnabled( enable );
       
       m_depOfficePhoneTextField.setEnabled( enable );
       m_depRsrcEmailTextField.setEnabled( enable );    
       m_depStartDateTextField.setEnabled( enable );
       m_depEndDateTextField.setEnabled( enable );
       
       m_depTaskTable.setEnabled( enable );
    }



    /**
    * clear the dependent tasks fields when there are no dependent tasks
    * left to display
    */
    private void  clearDependFields( ) 
    {
       // setTextSynchronized is used here, as when filling the fields, so blanking goes through
       // the same path as setting values.
       setTextSynchronized( m_depStatusTextField, "" );
       setTextSynchronized(  m_depPriRsrcTextField, "" );    
       setTextSynchronized(  m_depOfficePhoneTextField, "" );    
       setTextSynchronized(  m_depRsrcEmailTextField, "" );    
       setTextSynchronized(  m_depStartDateTextField, "" );    
       setTextSynchronized(  m_depEndDateTextField, "" );
    }



    /**
    * finds all task dependencies of the task and adds them to the 
    * dependencies tab
    */
    private void populateDependenciesTab() 
    {
        // add all of the task dependencies for this task to the table
       enableControls( ( m_taskSummary != null ) );
    
       // Without a real task, the display list is emptied and handed to the model before
       // refreshing, so no rows from the previous task remain visible.
       if( m_taskSummary == null || m_taskSummary.iTaskId == -99 )     
       {
            m_depTaskListForDisplay.clear();
            
            m_model.setDependTasks(m_depTaskListForDisplay);
            
           refreshDependencies();
           clearDependFields();
           
           return;
        }    
    
        try 
        {
           // Dependencies are requested for a one-element id list holding only the current task.
           DrIdList ids = new DrIdList();
           ids.aiIds = new java.util.ArrayList<>();
           ids.aiIds.add( new Integer( m_taskSummary.iTaskId ) );
           
           // ApplicationContext.CRex is shared application-wide, so the call holds its monitor
           // while it runs. Only the fetch is inside the lock; filtering happens afterward.
           synchronized(ApplicationContext.CRex)
           {
              m_depTaskList = ApplicationContext.CRex.GetTaskDepends( ids );
           }
           refreshDependencies();
       }
       catch (RexException e)
       {
          // On failure the previous records are dropped and the display is emptied.
          e.printStackTrace( );
          // On failure, the previous records are replaced by an empty list so the display does not
          // keep showing the earlier task's records.
          m_depTaskList = new java.util.ArrayList<DrTaskDepend>();
          refreshDependencies();
          clearDependFields();
       }
    }



    /**
    * receives notification when the radio button used to toggle between 
    * the view's two modes is selected
    * 
    * Valid Sources:  m_predRadioButton
    *                 m_succRadioButton
    */
    public void itemStateChanged(ItemEvent e) 
    {
        Object itemChanged = e.getSource( );
        
        // Switching modes fires an event from both buttons, one deselected and one selected.
        // Reacting only to SELECTED means the work below runs once per toggle.
        if( itemChanged == m_predRadioButton || itemChanged == m_succRadioButton  )
        {
            if( e.getStateChange( ) == ItemEvent.SELECTED )
            {
                setAccessibleNamesForMainActivity();
                // The label is updated, the model is told which mode is active, and then the
                // already-fetched records are re-filtered; no new fetch is made.
                m_model.setPredcessor(m_predRadioButton.isSelected());
                refreshDependencies();
            }
        }
    }

    /**
    * Handle selections within the task list. 
    * 
    */
    public void valueChanged(ListSelectionEvent e) 
    {
        // Intermediate events are skipped while a selection is still being adjusted, so the detail
        // fields are filled once per finished selection.
        if( !e.getValueIsAdjusting() )
            depTaskTable_SelectionChanged();
    }


    /**
    * Refresh the dependencies when the time unit or date format preference changes. 
    */
    public void applicationPreferencesChanged(ApplicationPreferencesChangeEvent apce)
    {
        Collection changedPrefs = apce.getChangedProperties();
        
        // Only these two preference keys trigger a refresh, which re-filters the records and hands
        // the list to the model again. Other preference changes are ignored.
        if( changedPrefs.contains("TIME_UNIT_FORMAT") || changedPrefs.contains("DATE_FORMAT"))
            refreshDependencies();
    }
} 



 // end of class
