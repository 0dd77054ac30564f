/*
 * Lets the user pick a client-side path, either through the application's chooser callback or
 * through a plain Swing JFileChooser. launchFileChooser picks the route from
 * getUseApplicationChooser and fills the request or chooser through the two configure hooks that
 * subclasses extend. It returns the chosen path, or null when the dialog is cancelled or the
 * callback is not handled. Read mode selects an open dialog; otherwise a save dialog is used.
 */
package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.application.callback.FileSystemChooserRequest;
import com.obvezo.core.application.callback.FileSystemChooserResponse;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;

import java.util.List;

import javax.swing.JFileChooser;

/**
 * Abstract superclass for client-side file system chooser controls.
 */

@Copyright()
public abstract class ClientBrowserControl extends AbstractFileSystemControl {
    public ClientBrowserControl(boolean withLabel,
                                boolean labelOption,
                                boolean labelAbove,
                                int labelWidth,
                                ValueDescriptor valueDescriptor, 
                                String key, 
                                SwingResourceProvider resourceProvider, 
                                ControlManager controlManager, 
                                String browseLabelText,
                                boolean useApplicationChooser, 
                                List<Object> controlList) {
        super(withLabel, labelOption, labelAbove, labelWidth, valueDescriptor, key, resourceProvider, 
              controlManager, browseLabelText, useApplicationChooser, controlList);
    }
    
    protected void configureFileChooser(JFileChooser chooser) {
        chooser.setDialogTitle(getDialogTitle());
        // Leaves the chooser with only its accept-all filter, so subclasses add their own filters
        // on top of a known state.
        chooser.resetChoosableFileFilters();
        chooser.setDialogType(isReadMode() ? JFileChooser.OPEN_DIALOG : JFileChooser.SAVE_DIALOG);
    }
    
    protected void configureChooserCallback(FileSystemChooserRequest chooserRequest) {
        // Marks the request as client-side; the open flag follows read mode, as the dialog type
        // does in the Swing route.
        chooserRequest.setServerChooser(false);
        chooserRequest.setOpenChooser(isReadMode());
        chooserRequest.setApproveButtonText(getApproveButtonText());
        chooserRequest.setDefaultFilterIndex(getDefaultFilterIndex());
    }
    
    public String launchFileChooser() {
        if (getUseApplicationChooser()) {
            FileSystemChooserRequest chooserRequest = new FileSystemChooserRequest(getLayoutComponent(), getDialogTitle());
            FileSystemChooserResponse chooserResponse = new FileSystemChooserResponse();
            configureChooserCallback(chooserRequest);
            // A false result from handleCallback is treated like a cancelled dialog and yields
            // null.
            if (getUISession().handleCallback(chooserRequest, chooserResponse)) {
                return chooserResponse.getSelectedPath();
            } else {
                return null;
            }
        } else {
            // The text currently in the field is used as the chooser's starting path.
            JFileChooser chooser = new JFileChooser(getTextComponent().getText());
            configureFileChooser(chooser);
            // The approve button shows the control's own text. Any result other than
            // APPROVE_OPTION, such as cancel or an error, yields null.
            int result = chooser.showDialog(getLayoutComponent(), getApproveButtonText());
            return (result == JFileChooser.APPROVE_OPTION) ? chooser.getSelectedFile().getAbsolutePath() : null;
        }
    }
}
