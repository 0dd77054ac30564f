/*
 * Restricts the client chooser to folders. Each configure hook first runs the parent's setup
 * (title, filter reset, open or save mode, approve text) and then adds the folder restriction. For
 * the Swing chooser this is done through the selection mode, and for the application callback
 * through the directory flag. The launch logic is inherited unchanged.
 */
package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.application.callback.FileSystemChooserRequest;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;

import java.util.List;

import javax.swing.JFileChooser;

/**
 * File system control that allows selection of a folder on the client system.
 */

@Copyright()
public class ClientDirectoryChooserControl extends ClientBrowserControl {
    public ClientDirectoryChooserControl(boolean withLabel,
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
        // The base setup runs first; this only adds the folder-only selection mode on top of it.
        super.configureFileChooser(chooser);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    }
    
    protected void configureChooserCallback(FileSystemChooserRequest chooserRequest) {
        super.configureChooserCallback(chooserRequest);
        // Tells the application chooser to offer folders rather than files; the other request
        // settings come from the base call above.
        chooserRequest.setDirectoryChooser(true);
    }
}
