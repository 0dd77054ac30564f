package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.swing.UIUtilities;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

@Copyright
public abstract class AbstractFileSystemControl extends AbstractTextControl implements FocusListener
{
    private AbstractButton browseButton;
    private List<FileFilter> fileFilters = new LinkedList<FileFilter>();
    private boolean readMode = false;
    private String dialogTitle = null;
    private String approveText = null;
    private String helpLink = "";
    private boolean allFilesAllowed = true;
    private boolean useApplicationChooser = false;
    private int defaultFilterIndex = 0;

     /**
     * Constructor.
     *
     * @param withLabel true to create a label for the control.
     * @param labelOption the label option passed on to UIUtilities.createLabel.
     * @param labelAbove true to place the label above the control.
     * @param labelWidth the number of grid columns the label takes.
     * @param valueDescriptor value descriptor containing the pertinent property information.
     * @param key the resource key for this element.
     * @param provider the swing resource provider.
     * @param controlManager the control manager.
     * @param browseLabelText the text that will appear on the browse button.
     * @param isApplicationChooser true if the action should be an application chooser, false if it should just be a file 
     * chooser.
     * @param components a child components list to add children to for attachment hook methods.
     */
    public AbstractFileSystemControl(
            boolean withLabel,
            boolean labelOption,
            boolean labelAbove,
            int labelWidth,
            ValueDescriptor valueDescriptor,
            String key,
            SwingResourceProvider provider,
            ControlManager controlManager,
            String browseLabelText,
            boolean isApplicationChooser,
            List<Object> components)
  {
      // A JTextField is always supplied here, which lets getTextField cast safely.
      super(withLabel, labelOption, labelAbove, labelWidth, valueDescriptor, key, provider, controlManager, new JTextField());
      this.useApplicationChooser = isApplicationChooser;
      DefaultControlPanel browsePanel = new DefaultControlPanel("", false);
        browseButton = UIUtilities.getInstance().createActionButton(browseLabelText, provider, true, null);

        // An empty label falls back to the system "FileBrowser.Browse" resource. A null label
        // throws a NullPointerException here.
        if (browseLabelText.length() < 1)
        {
            UIUtilities.getInstance().configureButton(browseButton, "FileBrowser.Browse",
                    provider.getSystemResourceProvider());
        }
        browseButton.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent ae)
          {
              String file = launchFileChooser();
              // A null result leaves the current value unchanged, so cancelling the chooser keeps
              // the text.
              if (file != null)
              {
                    setControlValue(file);
              }
                // Focus returns to the button whether or not a file was chosen.
                AbstractFileSystemControl.this.browseButton.requestFocus();
          }
      });

        // Setup the file browser panel with an editable text control and a Browse button.
        browsePanel.addComponent(getTextComponent(),
                0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.BOTH, GridBagConstraints.CENTER, browsePanel.getDefaultInsets());
        // The button sits in column 1 with zero weight and no fill, so all extra width goes to the
        // text field in column 0.
        browsePanel.addComponent(browseButton,
                0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.CENTER,
                browsePanel.getDefaultInsets());
      setLayoutComponents(new JComponent[] {browsePanel});
      // Adds the inner components to the caller's list so the attachment hooks can reach them. The
      // list must be mutable.
      components.add(getTextComponent());
      components.add(browseButton);
      // Focus given to the panel is passed on to the text field through focusGained.
      browsePanel.addFocusListener(this);
  }

  /**
   * This cast holds because the constructor always passes a JTextField.
   */
  protected JTextField getTextField()
  {
      return (JTextField)getTextComponent();
  }

  /**
   * Set preferred number of columns for the text field.
   *
   * @param columns the number of columns in the text field.   If 0, the field will not
   *  specify a preferred number of columns.
   */
  public void setColumns(int columns)
  {
      setTextFieldColumns(columns, getTextField());
  }

    /**
     * Returns the chosen path, or null to leave the value unchanged.
     */
    public abstract String launchFileChooser();

  protected AbstractButton getBrowseButton()
  {
      return browseButton;
  }

  public boolean getUseApplicationChooser()
  {
      return useApplicationChooser;
  }

  /**
   * Set the enable state of the text field and the browse button of this control.
   *
   * @param enabled true if their participating components can interact, false otherwise.
   */
  @Override
  public void setEnabled(boolean enabled)
  {
      super.setEnabled(enabled);
      // The child components are set explicitly so that both the field and the button follow the
      // state set on the control.
      getTextComponent().setEnabled(enabled);
      browseButton.setEnabled(enabled);
  }

  /**
   * Override this method to allow to derived classes to remove filters, etc.
   * @param filters the list of file filters
   */
  public void setFileFilters(List<FileFilter> filters)
  {
    // Keeps the given list by reference. A null list replaces the default empty list.
    this.fileFilters = filters;
  }

  /**
   * Get the list of file filters
   * @return list of file filters
   * @see FileFilter
   */
  public List<FileFilter> getFileFilters()
  {
    return this.fileFilters;
  }

  /**
   * Sets the approve button text for the JFileChooser
   * @param text the text for the approve button
   * @see javax.swing.JFileChooser#setApproveButtonText
   */
  public void setApproveButtonText(String text)
  {
      this.approveText = text;
  }

  /**
   * Returns the approve button text for the JFileChooser
   * @return approve button text
   * @see javax.swing.JFileChooser#getApproveButtonText
   */
  public String getApproveButtonText()
  {
      return this.approveText;
  }

  /**
   * Gets the help link for this control used in the dialog.
   * @return the help link string.
   */
  public String getHelpLink()
  {
      return helpLink;
  }

  /**
   * Sets the help link for this control used in the dialog.
   * @param helpLink - the help link string.
   */
  public void setHelpLink(String helpLink)
  {
      this.helpLink = helpLink;
  }

  /**
   * Get the dialog title.
   * @return The dialogTitle.
   */
  public String getDialogTitle()
  {
      return this.dialogTitle;
  }

  /**
   * Set the dialog title.
   * @param dialogTitle The title to set in dialog title bar.
   */
  public void setDialogTitle(String dialogTitle)
  {
      this.dialogTitle = dialogTitle;
  }

  /**
   * Set this control to work in read mode. Meaning when the
   * user types in a file name, this control will treat it like
   * a read (i.e. the file name should exist on local computer)
   * operation rather than a write operation.
   * <p>
   * @param readMode if true then file name entered by user should
   *   be existing in local computer, false otherwise.
   */
  public void setReadMode(boolean readMode)
  {
      this.readMode = readMode;
  }

 /**
  * Indicates if this control is working as a file reader. If
  * this returns true the any file name entered by user will be
  * and existing file on local computer.
  *
  * @return true - read mode, false otherwise.
  */
  public boolean isReadMode()
  {
      return this.readMode;
  }

  /**
   * Indicates if all files are allowed in the file chooser. If set to false,
   * only those files with known file types will be shown on the dialog.
   * @return true if all files will be displayed.
   */
  public boolean isAllFilesAllowed()
  {
      return this.allFilesAllowed;
  }

  /**
   * Sets all files allowed in the file browser dialog.
   *
   * @param allFilesAllowed true to allow all files in the dialog.
   */
  public void setAllFilesAllowed(boolean allFilesAllowed)
  {
      this.allFilesAllowed = allFilesAllowed;
  }

  /**
   * Get the default selected filter index of the file chooser dialog.
   * The default value is 0.
   *
   * @return current default selected file filter for the file chooser.
   */
  public int getDefaultFilterIndex()
  {
        return defaultFilterIndex;
  }

  /**
   * Sets the default file filter selection index value for the file chooser.
   *
   * @param defaultFilterIndex the new default value for file filter selection index in file chooser.
   */
  public void setDefaultFilterIndex(int defaultFilterIndex)
  {
        // No range check is done here, so the value is not checked against the size of the filter
        // list.
        this.defaultFilterIndex = defaultFilterIndex;
  }

    /**
     * Passes the focus on to the text component.
     *
     * @param focusEvent focus event.
     */
    @Override
    public void focusGained(FocusEvent focusEvent)
    {
        super.focusGained(focusEvent);
        // requestFocusInWindow is used rather than requestFocus, so focus moves only within the
        // current window.
        getTextComponent().requestFocusInWindow();
    }
}
