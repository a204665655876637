package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;

/**
 * Abstract StepTable cell editor.
 *
 *@param <DataType>
 *@param <UIType>
 */
public abstract class StepTableCellEditor<DataType, UIType> extends AbstractCellEditor implements TableCellEditor {
	
	/**
	 * UIType must be a JComponent, because the constructor and getTableCellEditorComponent cast
	 * it.
	 */
	private UIType m_component;

	private StepTableCellUpdater<DataType> m_updater;

	protected DataType m_oldValue;

    /**
     * True when no keyboard edit is pending. A focus loss commits only while this is false.
     */
    boolean m_valueSaved = true;

	/**
	 * 
	 * @param cellDataHolder the updater that receives the edited values.
	 */
	public StepTableCellEditor(StepTableCellUpdater<DataType> cellDataHolder) {
		super();
		
		// This runs inside the superclass constructor, before any subclass fields are initialized.
		// createEditorComponent must not rely on them.
		m_component = createEditorComponent();
		((JComponent)m_component).setFont(UIManager.getFont("Table.font"));	
		
		m_updater = cellDataHolder;
		
		((JComponent)m_component).addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}
			
			public void keyPressed(KeyEvent e) {
                 // Any key press marks the value unsaved. Escape cancels and marks it saved, so
                 // the focus loss that follows does not commit.
                 m_valueSaved = false;
                 if (e.getKeyChar() == KeyEvent.VK_ESCAPE) {
                	 cancelCellEditing();
                	 m_valueSaved = true;
                 }
			}
			
			public void keyReleased(KeyEvent e) {
			}
		});
		
		((JComponent)m_component).addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				//a DateEditorPanel passes the focus on to its text field
				if (e.getComponent().getClass().getName().equals(DateEditorPanel.class.getName())){
					((DateEditorPanel) e.getComponent()).setFocusOnTextField();
				}
			}

			// The class names must match exactly, so subclasses of DateEditorPanel do not get this
			// treatment. A DateEditorPanel's focus loss never commits.
			public void focusLost(FocusEvent e) {
				//a DateEditorPanel does not stop cell editing when it loses the focus
				if (e.getComponent().getClass().getName().equals(DateEditorPanel.class.getName())) {
							m_valueSaved = true;
				}

				if (!m_valueSaved) {
					stopCellEditing();
				}
				// Reset after every focus loss, so the next focus loss commits unless a key press
				// or stopCellEditing sets the flag again first.
				m_valueSaved = false;
			}
		});
	}
	
	/**
	 * 
	 * @return the cell ui component used when editing this cell.
	 */
	protected UIType getComponent() {
		return m_component;
	}
	
	/**
	 * Sets the editor's value from the supplied cell value.
	 * 
	 * @param table the JTable that is asking the editor.
	 * @param value the value of the cell to be edited. It is up to the specific editor to interpret
	 * and draw the value.that is asking the editor 
	 * @param isSelected is the cell currently selected.
	 * @param row the row of the cell being edited.
	 * @param column the column of the cell being edited.
	 * @return  the component for editing.
	 * @see TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
	 * @see #setCellEditorValue(Object)
	 */
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		
		// This is an unchecked cast. A value of the wrong type fails inside the subclass's
		// setCellEditorValue.
		setCellEditorValue((DataType)value);
		
		((Component)m_component).setFont(UIManager.getFont("Table.font"));
		
		return (Component)m_component;
	}
	/**@return true if an updater is set. */
	public boolean isCellEditable(EventObject eo) {
		return m_updater != null;
	}
	
	/**
	 * Gets the current typed value from the cell editor and
	 * passes it to the updater.  
	 * 
	 * @return true if the validation and commit succeeded, false otherwise
	 */
	public boolean stopCellEditing() {
		// Set first, so focus moving to the error dialog does not re-enter stopCellEditing through
		// focusLost.
		m_valueSaved = true;
		boolean ok = false;
		
		if (m_updater == null) {
			ok = false;
		} else {
			Exception e = null;
			try {
				DataType value = getCellEditorTypedValue();
				e = setValue(value);
				// The updater can report failure by returning an Exception or by throwing one.
				// Both are treated as failure.
				ok = e == null;
			} catch (Exception ex) {
				e = ex;
				ok = false;
			
			}finally{
				//on an error, show the message and cancel editing unless
				//m_beforeActSelected is set
				if ((e != null && !ApplicationContext.m_beforeActSelected)){
					JOptionPane.showMessageDialog((Component)getComponent(), 
							  e.getLocalizedMessage());
					super.cancelCellEditing();
				} else {
					super.stopCellEditing();
				}
			}
		}
		
		// With no updater, false is returned and editing is neither stopped nor cancelled.
		return ok;
	}

	/**
	 * Passes the value to the updater.
	 *  
	 * @param typedValue value set in the cell
	 * @return the error that occurred, or null if the value was set
	 */
	public Exception setValue(DataType typedValue) { 
		// With no updater, null is returned, which callers read as success.
		Exception ex = null;
		if (m_updater != null) {
			try {
				ex = m_updater.setValue(typedValue);
			} catch (Exception ex2) {
				ex = ex2;
			}
		} 
		return ex;
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#getCellEditorValue()
	 */
	/**
	 * @return the cell's typed value, or null if it cannot be read
	 */
	public Object getCellEditorValue() {
		
		// A CellDataFormatException yields null here. Other exceptions propagate.
		try {
			Object value = getCellEditorTypedValue();
			return value;
		} catch (CellDataFormatException ex) {
			ex.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Creates the editor component for this cell editor.
	 * 
	 * @return the editor component.
	 */
	abstract protected UIType createEditorComponent();
	
	/**
	 * Sets this cell editor's value.
	 * 
	 * @param value the value to set for this cell editor
	 */
	abstract protected void setCellEditorValue(DataType value);
	
	/**
	 * Gets the editor cell's current typed value.
	 * @return the cell editor's value
	 */
	abstract protected DataType getCellEditorTypedValue() throws CellDataFormatException;
	
	/**
	 * Selects the cell's text value, if possible.
	 */
	abstract protected void selectCellText();
	
	public boolean getValueSaved() {
            return m_valueSaved;
        }
 
        public void setValueSaved(boolean valueSaved) {
            m_valueSaved = valueSaved;
        }
}
