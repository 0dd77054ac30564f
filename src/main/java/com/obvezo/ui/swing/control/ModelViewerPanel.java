/*
 * Hosts a model viewer that is loaded at run time from a jar through its own class loader and
 * driven only by reflection, so this code compiles without the viewer's classes. Container change
 * events drive the main path: the PMML container, and optionally a second statistics container,
 * are read as UTF-8 and handed to the viewer, and the viewer's component replaces a placeholder
 * label. On an apply event the viewer's revised PMML is written back into the PMML container.
 * Launch actions from the viewer become new features through host UI callbacks. Locales, the jar
 * directory and the statistics container name are only read when the viewer is first created or a
 * container changes, so set them before those happen.
 */
package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.container.ContainerSetEvent;
import com.obvezo.core.container.ContainerSetListener;
import com.obvezo.core.container.DefaultContainer;
import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.framework.common.container.Container;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.FieldSortDirection;
import com.obvezo.framework.common.data.FieldSortMode;
import com.obvezo.framework.common.extension.Feature;
import com.obvezo.framework.ui.common.UICallbackRequest;
import com.obvezo.framework.ui.common.UICallbackResponse;
import com.obvezo.framework.ui.common.UISession;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.SwingUIEvent;
import com.obvezo.framework.ui.swing.component.DisplayPanel;
import com.obvezo.ui.common.FeatureUI;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.swing.UIUtilities;
import com.obvezo.ui.swing.common.AlertOptionPane;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.xml.transform.TransformerFactory;

import org.w3c.dom.Document;

/**
 * Swing panel that is at once a display panel, a container set listener, a focus listener and an
 * action listener for the viewer. Every viewer call is made by looking up a method by name. Most
 * failed calls only print a stack trace and return null, false, an empty string or an empty list.
 * The export and query helpers also show an error dialog.
 */
@Copyright
public class ModelViewerPanel extends DefaultControlPanel 
    implements DisplayPanel, ContainerSetListener, FocusListener, ActionListener {

    /**
     * Insets for the single viewer component: 2 pixels top and bottom, 3 pixels left and right.
     */
    private static final Insets MODELVIEWER_INSETS = new Insets(2, 3, 2 ,3);
    /**
     * Full path of the viewer jar, set by setModelViewerDirectory. While it is null,
     * loadModelViewer never tries to create a viewer.
     */
    private String modelViewerJarName = null;
    /**
     * The viewer instance, typed as Object because its class comes from a separate class loader.
     * It stays null until creation succeeds, and each helper checks it before calling.
     */
    private Object modelViewer = null;
    /**
     * Name of the PMML container. When it is null, containerChanged and updateContainer do
     * nothing, and updateContainer nulls it briefly while it writes back.
     */
    private String containerName = null;
    /**
     * Optional name of the statistics container. Null or empty means the viewer gets the PMML
     * alone.
     */
    private String statContainerName = null;
    private ControlManager controlManager = null;
    private Locale uiLocale = null;
    private Locale outputLocale = null;
    /**
     * The component taken from the viewer and placed in this panel. Focus is forwarded to it, and
     * clearModelViewer releases the viewer only when this is non-null.
     */
    private JPanel modelViewerJPanel = null;

    /**
     * Key value that selects the root PMML part of a keyed container.
     */
    private static final String sRootPMMLID = "rootPMML";
    /**
     * Key value that selects the root statistics part of a keyed statistics container.
     */
    private static final String sRootStatXMLID = "rootStatXML";

    /**
     * Host UI used for the launch callbacks and for setContainerFromFile. It is cast from the
     * FeatureUI given to the constructor.
     */
    private ExtensionObjectSwingUI extensionObjectSwingUI = null;

    /**
     * Shows a placeholder label at once and defers loading the viewer to the event dispatch
     * thread. The cast of ui throws ClassCastException if it is not an ExtensionObjectSwingUI.
     */
    public ModelViewerPanel(String id, String pmmlContainerName, 
            ControlManager controlManager, 
            SwingResourceProvider swingResourceProvider, List<Object> changeListeners,
            FeatureUI ui){
        super(id);
        // Container
        containerName = pmmlContainerName;
        this.controlManager = controlManager;
        
        extensionObjectSwingUI = (ExtensionObjectSwingUI)ui;
                
        String labelResource = "ModelViewerPanel.Processing.LABEL";
        // The "no model" text is chosen only when a container name and manager are given and the
        // container is not present yet. In every other case, including a null name, the
        // "processing" text is shown.
        if(containerName != null && controlManager != null && controlManager.getContainerSetProvider().getContainer(containerName) == null)
            labelResource = "ModelViewerPanel.NoModel.LABEL";

        
        // A non-editable, non-focusable text area styled with the panel colours serves as a
        // wrapping label. fillModelViewerPanel removes it once a viewer component is available.
        JTextArea infoLabel = new JTextArea(swingResourceProvider.getSystemResourceProvider().getString(labelResource));
        infoLabel.setEditable(false);
        infoLabel.setForeground(UIManager.getColor("Panel.foreground"));  
        infoLabel.setBackground(UIManager.getColor("Panel.background"));
        infoLabel.setFocusable(false);
        this.add(infoLabel);
        
        // Adding this panel to the caller's list is how container change events reach
        // containerChanged.
        changeListeners.add(this);
        // Focus given to the panel itself is passed on to the viewer component in focusGained.
        addFocusListener(this);
        
        // invokeLater runs this after the current event finishes. When the panel is built on the
        // event dispatch thread, setters called right after the constructor (jar directory,
        // locales, statistics container name) are therefore already applied when the viewer is
        // first loaded.
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    loadModelViewer();
                    loadExistingContainers();
                }
            });
    }
    
    /**
     * Replays a change event for content that existed before this panel was listening, so it is
     * shown at start-up. This happens only when a statistics container name is set and that
     * container already exists.
     */
    private void loadExistingContainers() {
        if(statContainerName != null && statContainerName.length() > 0) {
            if(controlManager.getContainerSetProvider().getContainer(statContainerName) != null) {
                containerChanged(new ContainerSetEvent(controlManager.getContainerSetProvider(), statContainerName));
            }
        }
    }
    
    
// *****************************************************************
//  actionListener
// *****************************************************************    
    private void addModelViewerActionListener() {
        // Registering for viewer actions is optional. A viewer without addActionListener is
        // accepted silently, while other reflection failures are printed.
        if(modelViewer != null) {
            try {
                // Class.forName here yields the same class as ActionListener.class. The lookup
                // needs the parameter type to match the viewer's method exactly.
                modelViewer.getClass().getMethod("addActionListener", 
                        Class.forName("java.awt.event.ActionListener"))
                .invoke(modelViewer, this);
            } catch (NoSuchMethodException nsme) {
                // Method is not supported by ModelViewer version
            } catch (ClassNotFoundException cnfe) {
                cnfe.printStackTrace();
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
            } catch (InvocationTargetException ite) {
                ite.printStackTrace();
            }
        }
    }

// *****************************************************************
//  get/set methods
// *****************************************************************
    /**
    * Sets the directory holding ModelViewer.jar. Falls back to the
    * statistics.home system property when no directory is given.
    */
    public void setModelViewerDirectory(String modelViewerDir){
        // A null or empty argument falls back to the "statistics.home" system property.
        if(modelViewerDir == null || modelViewerDir.length() == 0)
            modelViewerDir = System.getProperty("statistics.home");
        
        // If the property is also unset, the jar name keeps its previous value, which may be null.
        if(modelViewerDir != null){
            String jarName = "ModelViewer.jar";
            String sep = File.separator;
            // A trailing separator is added when missing. For example "/opt/stats" becomes
            // "/opt/stats/ModelViewer.jar", and "/opt/stats/" gives the same result.
            if(!modelViewerDir.endsWith(sep))
                modelViewerDir += sep;
            String jarFileName = modelViewerDir + jarName;
            setModelViewerJarName(jarFileName);
        }
    }
    
    /**
     * The locale is only stored here. loadModelViewer applies it when the viewer is created, so a
     * later change does not reach an existing viewer.
     */
    public void setModelViewerUILocale(Locale pLocale){
        uiLocale = pLocale;
    }
    
    /**
     * Stored for the same creation-time hand-off as the UI locale.
     */
    public void setModelViewerOutputLocale(Locale pLocale){
        outputLocale = pLocale;
    }
    
// *****************************************************************
//  ModelViewerPanel interface specific to this class.
// *****************************************************************
    public void containerChanged(ContainerSetEvent event) {
        // Runs for every change in the container set. The PMML container name decides whether this
        // panel reacts at all.
        if(containerName != null) {
            // Creates the viewer if it is still missing, for example when the jar name was set
            // after the first attempt.
            loadModelViewer();
            Container pmmlContainer = event.getContainerProvider().getContainer(containerName);
                // Turns on processing of control events on the manager's listeners, if there are
                // any, before the viewer is filled.
                if(controlManager.getControlListeners() != null)
                    controlManager.getControlListeners().setProcessControlEvents(true);
                // A missing container and an empty one are treated alike and both clear the
                // viewer.
                boolean emptyPmmlContainer = pmmlContainer == null || pmmlContainer.isEmpty();
                if(!emptyPmmlContainer) {
                    // Brings the enclosing tab and sidebar entry forward before the content is
                    // replaced.
                    showModelViewerPanel();
                    
                    if(statContainerName != null && statContainerName.length() != 0) {
                            // The viewer component must be in the panel before input is set, so
                            // that setInput and doSetPmml repaint a panel that already shows it.
                            fillModelViewerPanel();
                            Container statContainer = event.getContainerProvider().getContainer(statContainerName);
                            // The statistics container may be null here. setInputFromContainers
                            // then passes only the PMML.
                            setInputFromContainers(pmmlContainer, statContainer); 
                            repack();
                    } else {
                        fillModelViewerPanel();
                        setPmmlFromContainer(pmmlContainer);
                        repack();
                    }
                } else {
                    // Releases the viewer if it was shown, then puts its component back with no
                    // new input.
                    clearModelViewer();
                }
        }
    }

    /**
     * Delegates re-layout of this panel to the shared UI utilities after its content changed.
     */
    private void repack() {
        UIUtilities.getInstance().repack(this);
    }
    
    /**
     * Writes the viewer's edited PMML back into the named container. Nothing happens when the
     * container is missing or empty or when the viewer returns no revised document.
     */
    public void updateContainer(ContainerSetEvent event) {
        if(this.containerName != null) {
            loadModelViewer();
            Container pmmlContainer = event.getContainerProvider().getContainer(this.containerName);
            boolean emptyPmmlContainer = pmmlContainer == null || pmmlContainer.isEmpty();
            if(!emptyPmmlContainer) {
                Document pmmlDoc = getRevisedPmml();
                if (pmmlDoc !=null) {
                    try {
                        // A transformer with no stylesheet copies the DOM document unchanged into
                        // bytes in memory.
                        javax.xml.transform.Source source = new javax.xml.transform.dom.DOMSource(pmmlDoc);                
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        javax.xml.transform.Result result = new javax.xml.transform.stream.StreamResult(baos);
                        TransformerFactory transformFactory = javax.xml.transform.TransformerFactory.newInstance();
                        javax.xml.transform.Transformer transformer = transformFactory.newTransformer();
                        transformer.transform(source, result);
                        // The serialized bytes replace the whole content of the PMML container
                        // before it is stored again.
                        pmmlContainer.setContentFromInputStream (new ByteArrayInputStream(baos.toByteArray()));
                        String savedContainerName = containerName;
                        containerName = null;  // prevent a recursive call when the Container is updated
                        // Storing the container fires a change event back to this panel. With the
                        // name nulled, containerChanged returns at once instead of reloading the
                        // viewer.
                        event.getContainerProvider().setContainer(savedContainerName, pmmlContainer);
                        containerName = savedContainerName;
                    }
                    catch (Exception e) {e.printStackTrace();}
                }
            }
        }
    }

    /**
     * Reads the whole container content as UTF-8 and passes it to the viewer as the PMML. IO
     * errors are printed and the viewer keeps its old input.
     */
    private void setPmmlFromContainer(Container pmmlContainer) {
        try {
            InputStream inputStream = pmmlContainer.getContentFromInputStream();
            InputStreamReader inputReader = new InputStreamReader(inputStream, "UTF-8");
            setPmml(inputReader);
        } catch (IOException ieo){
            ieo.printStackTrace();
        }
    }

    private void setModelViewerJarName(String jname){
        this.modelViewerJarName = jname;
    }

    /** Passes the PMML to the model viewer on the event dispatch thread.
    * @param pmmlReader
    */
    private void setPmml(final Reader pmmlReader) {
        // Without a viewer the reader is ignored. Off the event dispatch thread the call is
        // queued, so the viewer is always updated on that thread.
        if (modelViewer != null) {
            if (SwingUtilities.isEventDispatchThread()) {
                doSetPmml(pmmlReader);
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            doSetPmml(pmmlReader);
                        }
                    });
            }
        }
    }
             
    /**
     * Hands the reader to the viewer's setPmml and repaints. The reader is not closed here.
     */
    private void doSetPmml(Reader pmmlReader) {
        try {
            modelViewer.getClass().getMethod("setPmml",
                    Class.forName("java.io.Reader"))
                .invoke(modelViewer, pmmlReader);
            ModelViewerPanel.this.repaint();
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        } catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
        }
    }
        
    private void setInputFromContainers(Container pmmlContainer, Container statXMLContainer) {
        try {
            // the root PMML may be keyed or created as the whole container content.
            // Start by assuming that we have rootPMML keyed, if not then create the
            // stream from the whole container content.
            InputStream pmmlInputStream = null;
            InputStream statInputStream = null;
            boolean keyedPmml = true;
            
            // The key is reused later for the statistics container, so it is rebuilt there instead
            // of adding a second value.
            DefaultContainer.ContentKey key = new DefaultContainer.ContentKey();
            
            try {
                key.addKeyValue(sRootPMMLID);
                pmmlInputStream = pmmlContainer.getContentFromInputStream(key);
                // A keyed container without a root PMML part ends the call with no update, and
                // whole-content reading is not tried.
                if(pmmlInputStream == null) {
                    return;
                }
            }
            catch (IllegalStateException ise) {
                // IllegalStateException from the keyed lookup is taken to mean the container is
                // not keyed, so its whole content is read instead.
                pmmlInputStream = pmmlContainer.getContentFromInputStream();
                if(pmmlInputStream == null) {
                    return;
                }
                keyedPmml = false;
            }
            
            InputStreamReader pmmlReader = null;
            InputStreamReader statReader = null;
            
            // The reader is made for keyed and for whole content alike.
            pmmlReader = new InputStreamReader(pmmlInputStream,"UTF-8");
            // The statistics part follows the same rule: the keyed root part first, the whole
            // content if keyed lookup throws.
            if (statXMLContainer != null) {
                boolean keyedStat = true;
                try {
                    key = new DefaultContainer.ContentKey();
                    key.addKeyValue(sRootStatXMLID);
                    statInputStream = statXMLContainer.getContentFromInputStream(key);
                }
                catch (IllegalStateException ise) {
                    keyedStat = false;
                }
                if (!keyedStat)
                    statInputStream = statXMLContainer.getContentFromInputStream();
                // A statistics container with no readable part leaves statReader null, and
                // setInput then sends only the PMML.
                if(statInputStream != null)
                    statReader = new InputStreamReader(statInputStream,"UTF-8");
            }
            setInput(pmmlReader, statReader);
        } catch (IOException ieo){
            ieo.printStackTrace();
        }

    }        
  
    /**
     * Reads the reader one character at a time into a string and closes it. On an IO error it
     * returns an empty string, and characters already read are dropped.
     */
    protected static String getContainerContent(InputStreamReader content) {
        StringBuffer containerContents = new StringBuffer();
        try {
            BufferedReader reader = new BufferedReader(content);
            int c = 0;
            while((c = reader.read()) > -1) {
                containerContents.append((char)c);
            }
            reader.close();
            return containerContents.toString();
        } catch (IOException ieo) {
            ieo.printStackTrace();
            return "";
        }
    }
    
    /**
     * With a statistics reader, both readers go to the viewer's two-argument setInput. Otherwise
     * only the PMML goes to setPmml. Both calls repaint afterwards.
     */
    private void setInput(Reader pmmlReader, Reader vizReader) {
        if(modelViewer == null)
            return;

        // Returns when both readers are null, so the viewer is not called with no input.
        if(pmmlReader == null && vizReader == null)
            return;
        
        try {
            if(vizReader != null)
                modelViewer.getClass().getMethod("setInput", 
                    Class.forName("java.io.Reader"),
                    Class.forName("java.io.Reader"))
                    .invoke(modelViewer, pmmlReader, vizReader);
            else
                modelViewer.getClass().getMethod("setPmml",
                    Class.forName("java.io.Reader"))
                .invoke(modelViewer, pmmlReader);
                
            ModelViewerPanel.this.repaint();
            
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        } catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
        }
    }        
    
    
    /**
     * Asks the viewer for its current PMML as a DOM document. The result is null when there is no
     * viewer or the call fails.
     */
    private Document getRevisedPmml() {
        Document pmmlDoc = null;
        if(modelViewer != null) {
            try{
                pmmlDoc = (Document)modelViewer.getClass().getMethod("getRevisedPmml").invoke(modelViewer);
            } catch (NoSuchMethodException nsme) {
                nsme.printStackTrace();
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
            } catch (InvocationTargetException ite) {
                ite.printStackTrace();
            }
        }
        return pmmlDoc;
    }
    
    /**
    * Replaces the content of this panel with the model viewer component.
    */
    private void fillModelViewerPanel() {
        // Swaps the placeholder label for the viewer component. It is safe to call repeatedly
        // because removeAll empties the panel each time.
        try {
            modelViewerJPanel = getModelViewerJPanel();
            // Without a viewer there is no component, and the placeholder text stays.
            if (modelViewerJPanel == null)
                return;
            // removeAll also drops any component added before, so the panel only ever holds one
            // viewer component.
            this.removeAll();
            // One grid cell at (0,0) with weight 1.0 in both directions and BOTH fill, so the
            // viewer takes the whole panel.
            addComponent(modelViewerJPanel, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.FIRST_LINE_START, MODELVIEWER_INSETS);
        } catch(Exception e) {
            e.printStackTrace();
        }	    
    }
      
    /**
     * Returns the viewer's component cast to JPanel, or null when there is no viewer or the call
     * fails.
     */
    public JPanel getModelViewerJPanel() {
        Object c = null;
        if(modelViewer != null) {
            try{
                c = modelViewer.getClass().getMethod("getComponent").invoke(modelViewer);
            } catch (NoSuchMethodException nsme) {
                nsme.printStackTrace();
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
            } catch (InvocationTargetException ite) {
                ite.printStackTrace();
            }
        }
        return (JPanel)c;
    }
      
    /**
     * Loads the viewer class from the jar with a fresh URLClassLoader and calls its static
     * no-argument make method. Any failure is printed and null is returned. NoClassDefFoundError
     * is caught separately because it is an Error, not an Exception.
     */
    private Object makeModelViewer() {
        Object modelViewer = null;
        try {
            // Builds a file URL straight from the jar path, with no host part.
            URL url = new URL("file", null, modelViewerJarName);   
            // Each call makes a new class loader. loadModelViewer only calls this while no viewer
            // exists, so a successful load happens once.
            URLClassLoader chartFlow = new URLClassLoader(new URL[] {url});
            Class unityClass = chartFlow.loadClass("com.spss.vis.modelviewer.ModelViewer");
            modelViewer = unityClass.getMethod("make").invoke(null);
        } catch (MalformedURLException mfue) {
            mfue.printStackTrace();
        } catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
        } catch (NoClassDefFoundError ncdfe) {
            ncdfe.printStackTrace();
        }

        return modelViewer;
    }
      
    /**
     * Reads the model identifier from the object that fired the launch action. The result is null
     * on failure.
     */
    private String getModelID(Object modelSource) {
        String modelID = null;
        try {
            modelID = (String)modelSource.getClass().getMethod("getModelID").invoke(modelSource);
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
        }
        return modelID;
    }
        
    /**
     * Builds a label for the split group selected in the viewer from the name and display value of
     * each split field. For example, fields "region" with value "North" and "size" with value
     * "Large" give "region:North size:Large ", with a trailing space. It stays empty if there are
     * no split fields. If a reflection call fails, the label built so far is returned.
     */
    private String getSplitID(Object modelSource) {
        String splitID = "";
        try {
            // get the stat-xml
            Object dataModel = modelSource.getClass().getMethod("getDataModel").invoke(modelSource);
            Object modelSplitModel =dataModel.getClass().getMethod("getModelSplitModel").invoke(dataModel);
            // The selected row number of the split model is used as the index into the list of
            // split groups.
            Integer selectedIndex = (Integer)modelSplitModel.getClass().getMethod("getSelectedRow").invoke(modelSplitModel);    
            Object statXML = dataModel.getClass().getMethod("getStatXML").invoke(dataModel);
            Object splitGroupsSet = statXML.getClass().getMethod("getSplitGroups").invoke(statXML);
            Object splitGroup = ((List) splitGroupsSet).get(selectedIndex);
            
            List splitFields = (List) splitGroup.getClass().getMethod("getSplitFields").invoke(splitGroup);
            int splitFieldsSize = splitFields.size();
            for(int i = 0; i < splitFieldsSize; i++) {
                Object splitField = splitFields.get(i);
                Method getNameMethod = splitField.getClass().getMethod("getName");
                splitID += (String) getNameMethod.invoke(splitField);
                // getDisplayValue is looked up with the exact runtime class of the data model as
                // its parameter type.
                Method getDisplayValueMethod = splitField.getClass().getMethod("getDisplayValue", dataModel.getClass());
                splitID += ":" + (String) getDisplayValueMethod.invoke(splitField, dataModel);
                splitID += " ";
            }
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
        }
        return splitID;
    }
        
    /**
     * Releases the viewer only if its component has been shown, then puts the component back
     * through fillModelViewerPanel.
     */
    private void clearModelViewer() {
        if(modelViewerJPanel != null)
            releaseModelViewer();
        fillModelViewerPanel();
    }
      
    /**
     * Tells the viewer to give up its current content. The viewer object itself is kept and
     * reused.
     */
    private void releaseModelViewer() {
        if(modelViewer == null)
            return;
        
        try {
            modelViewer.getClass().getMethod("release").invoke(modelViewer);
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
        }
    }        
      
    /**
     * Applies the stored UI locale. It is called only from loadModelViewer right after the viewer
     * is created, and does nothing when either value is null.
     */
    private void setModelViewerUILocale(){
        if (modelViewer == null || uiLocale == null) return;
        try {
            modelViewer.getClass().getMethod("setUILocale", 
                Class.forName("java.util.Locale"))
                .invoke(modelViewer, uiLocale);
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        } catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
        }
    }
        
    /**
     * Applies the stored output locale on the same terms as the UI locale.
     */
    private void setModelViewerOutputLocale() {
        
        if (modelViewer == null|| outputLocale == null)
            return;
            
        try {
            modelViewer.getClass().getMethod("setOutputLocale", 
                Class.forName("java.util.Locale"))
                .invoke(modelViewer, outputLocale);
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        } catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
        }
    }        
    
    /** 
    * Selects the enclosing tab and sidebar panel so that this panel is shown.
    */
    private void showModelViewerPanel() {    
        // Walks up the parents to the nearest JTabbedPane. prevContainer ends as that pane's
        // direct child, which is the tab holding this panel.
        java.awt.Container c = this.getParent();
        java.awt.Container prevContainer = this;
        while ((c != null) &&  !(c instanceof JTabbedPane)) {
            prevContainer = c;
            c = c.getParent();
        }    

        // Selects that tab only when it is not already selected. With no tabbed pane above, the
        // tab step is skipped.
        if ((c != null) && !(((JTabbedPane)c).getSelectedComponent().equals(prevContainer)))    
            ((JTabbedPane)c).setSelectedComponent(prevContainer);
            
        // When the tab content is a sidebar selector, the sidebar entry that equals this panel's
        // parent is found by a linear search and selected.
        if (prevContainer instanceof SidebarSelectorPanel){
        	SidebarSelectorPanel sp = (SidebarSelectorPanel)prevContainer; 
            Component selectedComp = sp.getSelectedComponent();
            if (!(getParent().equals(selectedComp))){
                for(int i=0; i<sp.getUIElementCount(); i++){
                    if(sp.getUIElementAt(i).equals(getParent())){
                        sp.setSelectedPanel(i);
                        break;
                    }
                }
            }
        }
    }
        
    /**
     * Called from the start-up runnable and on every container event, so it must stay cheap and
     * idempotent.
     */
    private void loadModelViewer(){
        // The viewer is created at most once. If creation fails, modelViewer stays null and
        // creation is tried again on the next call. Locales and the action listener are applied
        // only to a newly created viewer. Without a jar name there is no viewer to load.
        if(modelViewer == null && modelViewerJarName != null) {
            modelViewer = makeModelViewer();
            setModelViewerUILocale();
            setModelViewerOutputLocale();
            addModelViewerActionListener();
        }
    }    
// *****************************************************************
//  getModelViewer
// *****************************************************************
    public Object getModelViewer() {
        // Returns the raw viewer object, or null before it is created. Callers can only use it
        // through reflection or through a type visible to their own class loader.
        return modelViewer;
    }
    
// *****************************************************************
//  FocusListener
// *****************************************************************        
    public void focusGained(FocusEvent event) {
        // Forwards focus to the embedded viewer component once it is present.
        if(modelViewerJPanel != null) {
            modelViewerJPanel.requestFocusInWindow();
        }
    }
    public void focusLost(FocusEvent event) {
    }
    
// *****************************************************************
//  ActionListener
// ***************************************************************** 
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the "LaunchingActionEvent" command is handled. Its source is the viewer object that
        // supplies the model id and the split selection.
        String actionName = e.getActionCommand();
        if(actionName.equals("LaunchingActionEvent")) {
            Object modelSource = e.getSource();
            String splitID = getSplitID(modelSource);
            processLaunchingActionEvent(getModelID(modelSource), splitID);
        }
    }
    
    /**
     * The feature is created from the model id, then launched with the split label.
     */
    private void processLaunchingActionEvent(String modelID, String splitID) {
        Feature feature = createFeature(modelID);
        launchFeature(feature, splitID);
    }
    
    
    // To support ActionListener/ModelViewer/LaunchingActionEvent
    private void launchFeature(Feature feature, String splitID) {
        // A two-step callback with the host. "newFeature" sends the feature and may return a
        // "WrappedFeature". That object is then sent back with the split label through
        // "showWrappedFeature". A null feature or a reply without "WrappedFeature" ends the
        // process early. The reply to the second call is not used.
        if (feature != null) {
            UICallbackRequest uiCallbackRequest = extensionObjectSwingUI.newUICallbackRequest("newFeature", getName());
            uiCallbackRequest.setProperty("Feature", feature);  // the feature to launch
            UICallbackResponse uiRespone = extensionObjectSwingUI.invokeUICallback(uiCallbackRequest);
            
            // get response from host and pass it to showWrappedFeature (set the feature's split)
            if(uiRespone != null && uiRespone.containsProperty("WrappedFeature")){
                Object wrappedFeature = uiRespone.getProperty("WrappedFeature");
                
                UICallbackRequest uiCallbackShow = extensionObjectSwingUI.newUICallbackRequest("showWrappedFeature", getName());
                uiCallbackShow.setProperty("WrappedFeature", wrappedFeature);  // the feature to launch
                uiCallbackShow.setProperty("Split", splitID);
                uiRespone = extensionObjectSwingUI.invokeUICallback(uiCallbackShow);
            }
        }
    }

    /**
     * Gets the session from the manager's property provider. This works only when that provider is
     * a FeatureImpl whose session is a UISession.
     */
    public UISession getUISession() {
        FeatureImpl pp = (FeatureImpl)(controlManager.getPropertySetProvider());
        return (UISession)pp.getSession();
    }
    
    /**
     * Copies the parts keyed by the model id out of the PMML container and, when present, out of
     * the statistics container into fresh containers. It then builds a new feature that holds them
     * under the same container names. A null or empty id, a missing or empty PMML part, or any
     * exception gives null.
     */
    private Feature createFeature(String modelID) {
        Feature feature = null;
        
        if(modelID != null && modelID.length() > 0) {
            try {
                DefaultContainer.ContentKey modelKey;
                modelKey = new DefaultContainer.ContentKey();
                modelKey.addKeyValue(modelID);
                
                // The container provider must be a FeatureImpl. Its descriptor, data model
                // provider and session are reused for the new feature.
                FeatureImpl cpProvider = (FeatureImpl)controlManager.getContainerSetProvider();
                InputStream pmmlInputStream = null; 
                InputStream statXMLInputStream = null; 

                DefaultContainer modelContainer = new DefaultContainer(false);
                DefaultContainer statXMLContainer = new DefaultContainer(false);

                if(containerName != null) {
                    Container mc = cpProvider.getContainer(containerName);
                    pmmlInputStream = mc.getContentFromInputStream(modelKey);
                    modelContainer.setContentFromInputStream(pmmlInputStream);
                }
                if(statContainerName != null && statContainerName.length() > 0) {
                    Container statC = cpProvider.getContainer(statContainerName);
                    if(statC != null) {
                        statXMLInputStream  = statC.getContentFromInputStream(modelKey);
                        statXMLContainer.setContentFromInputStream(statXMLInputStream);
                    }
                }
                // A feature is built only when PMML content was actually copied. The statistics
                // part is added only if it also produced content.
                if ((containerName != null) && (pmmlInputStream != null) && (!modelContainer.isEmpty())) {
                        feature = new FeatureImpl(cpProvider.getFeatureDescriptor(), 
                                    cpProvider.getInputDataModelProvider(),
                                    cpProvider.getSession());
                        ((FeatureImpl)feature).setContainer(containerName, modelContainer);
                    if ((statContainerName != null) && (statContainerName.length() > 0)
                            && (statXMLInputStream != null) && (!statXMLContainer.isEmpty()))
                        ((FeatureImpl)feature).setContainer(statContainerName, statXMLContainer);
                    
                }
            }
            catch(Exception e) {e.printStackTrace();}
        }

        return feature;
    }

    /**
     * Returns the statistics container name, which may be null or empty when none is used.
     */
    public String getStatContainerName() {
        return statContainerName;
    }

    /**
     * Set this before container events arrive. Both the start-up replay in loadExistingContainers
     * and containerChanged read it.
     */
    public void setStatContainerName(String statContainerName) {
        this.statContainerName = statContainerName;
    }

    /**
     * Returns the viewer's current user selection object, or null when there is no viewer or the
     * call fails.
     */
    private Object getUserSelection() {
        Object userSelection = null;
        if (modelViewer != null) {
            try {
                userSelection = modelViewer.getClass().getMethod("getUserSelection").invoke(modelViewer);
            }catch (NoSuchMethodException nsme) {
                nsme.printStackTrace();
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
            } catch (InvocationTargetException ite) {
                ite.printStackTrace();
            }
        }
        return userSelection;
    }

    /**
     * Field names of the current selection. The result is null when nothing is selected or the
     * call fails.
     */
    public String[] getUserSelectionFields() {
        String[] fields = null;
        Object userSelection = getUserSelection();
        if (userSelection != null) {
            try{
                fields = (String[])userSelection.getClass().getMethod("getFields").invoke(userSelection);
            }catch (NoSuchMethodException nsme) {
                nsme.printStackTrace();
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
            } catch (InvocationTargetException ite) {
                ite.printStackTrace();
            }
        }
        return fields;
    }
    
    /**
     * Subsets of the current selection, with the same null result as getUserSelectionFields.
     */
    public String[] getUserSelectionSubsets() {
        String[] subsets = null;
        Object userSelection = getUserSelection();
        if (userSelection != null) {
            try{
                subsets = (String[])userSelection.getClass().getMethod("getSubsets").invoke(userSelection);
            }catch (NoSuchMethodException nsme) {
                nsme.printStackTrace();
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
            } catch (InvocationTargetException ite) {
                ite.printStackTrace();
            }
        }
        return subsets;
    }

    /**
     * Result of getAllsets on the current selection, null when nothing is selected or the call
     * fails.
     */
    public String[] getUserSelectiongAllsets() {
        String[] allsets = null;
        Object userSelection = getUserSelection();
        if (userSelection != null) {
            try{
                allsets = (String[])userSelection.getClass().getMethod("getAllsets").invoke(userSelection);
            }catch (NoSuchMethodException nsme) {
                nsme.printStackTrace();
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
            } catch (InvocationTargetException ite) {
                ite.printStackTrace();
            }
        }
        return allsets;
    }

    /**
     * Data values of the current selection, null when nothing is selected or the call fails.
     */
    public String[] getUserSelectionDataValues() {
        String[] dataValues = null;
        Object userSelection = getUserSelection();
        if (userSelection != null) {
            try{
                dataValues = (String[])userSelection.getClass().getMethod("getDataValues").invoke(userSelection);
            }catch (NoSuchMethodException nsme) {
                nsme.printStackTrace();
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
            } catch (InvocationTargetException ite) {
                ite.printStackTrace();
            }
        }
        return dataValues;
    }

    /**
     * Get the HelpID for the currently showing view, prefixed with "[nativeHelp]".
     * @return helpID of current view, or null
     */
    public String getHelpID() {
        // Uses the first view reported as showing. For example, help id "abc" becomes
        // "[nativeHelp]abc". The result is null without a viewer, with no showing view, or when
        // that view has no help id.
        String helpID = null;
        Object viewInfos[] = getViewInformation();
        if (viewInfos != null) {
            for (Object viewInfo : viewInfos) {
                if (isViewInfoShowing(viewInfo)) {
                    helpID = getViewInfoHelpID(viewInfo);
                    break;
                }
            }
        }
        if (helpID != null)
            helpID = "[nativeHelp]" + helpID;
        return helpID;
    }

    @Override
    public void onSwingUIEvent(SwingUIEvent swingUIEvent) {
        // Only apply events are handled. They write the viewer's edits back to the PMML container.
        if (swingUIEvent.getEventType() == SwingUIEvent.EventType.apply) {
            applySettings();
        }
    }

    private void applySettings() {
        // The write-back runs only when the PMML container exists.
        if (controlManager.getContainerSetProvider().getContainer(containerName) != null) {
            updateContainer(new ContainerSetEvent(controlManager.getContainerSetProvider(), containerName));
        }
    }

    /**
     * Any failure, including a wrong return type, shows an error dialog on this panel, and null is
     * returned.
     */
    private String getViewInfoHelpID(Object viewInfo) {
        String helpID = null;
        if (viewInfo != null) {
            try {
                helpID = (String) viewInfo.getClass().getMethod("getHelpID").invoke(viewInfo);
            } catch (Exception e) {
                String message = "ModelViewer method getHelpID not found \n" + e.getMessage();
                AlertOptionPane.showErrorMessageDialog(this, message, "Error");
                e.printStackTrace();
            }
        }
        return helpID;
    }

    /**
     * The result is unboxed from the viewer's Boolean. Failures count as not showing.
     */
    private boolean isViewInfoShowing(Object viewInfo) {
        boolean isShowing = false;
        if (viewInfo != null) {
            try {
                isShowing = (Boolean) viewInfo.getClass().getMethod("isShowing").invoke(viewInfo);
            } catch (NoSuchMethodException nsme) {
                nsme.printStackTrace();
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
            } catch (InvocationTargetException ite) {
                ite.printStackTrace();
            }
        }
        return isShowing;
    }

    /**
     * Asks the viewer for its view descriptions. On any failure it shows an error dialog and
     * returns null.
     */
    private Object[] getViewInformation() {
        Object viewInfos[] = null;
        if (modelViewer != null) {
            try {
                viewInfos = (Object[])modelViewer.getClass().getMethod("getViewInformation").invoke(modelViewer);
            } catch (Exception e) {
                String message = "ModelViewer method getViewInformation not found \n" + e.getMessage();
                AlertOptionPane.showErrorMessageDialog(this, message, "Error");
                e.printStackTrace();
            }
        }
        return viewInfos;
    }

    /**
     * The viewer method takes the page format first and the zoom second, the reverse of this
     * method's parameters. Without a viewer, or after a failure, the empty list created here is
     * returned.
     */
    public List<Printable> getPrintables(int zoomVal, PageFormat pf) {
        List<Printable> printables = new ArrayList<Printable>();
        if (modelViewer != null) {
            try {
                printables = (List<Printable>)modelViewer.getClass().getMethod("getPrintables", 
                        Class.forName("java.awt.print.PageFormat"), int.class).invoke(modelViewer, pf, zoomVal);
            } catch (Exception e) {
                String message = "ModelViewer method getPrintables not found \n" + e.getMessage();
                AlertOptionPane.showErrorMessageDialog(this, message, "Error");
                e.printStackTrace();
            }
        }
        return printables;
    }

    /**
     * Asks the viewer to export its view with the fixed arguments shown and reads the stream as
     * UTF-8 in chunks of 4096 characters. The result is an empty string when there is no viewer or
     * on failure, which also shows a dialog.
     */
    public String getExportText() {
        String viewText = "";
        if (modelViewer != null) {
            try {
                InputStream exportIS = (InputStream)modelViewer.getClass().getMethod("exportView", int.class, int.class)
                            .invoke(modelViewer, 1, 5);
                // Read the exported view as UTF-8 text
                InputStreamReader inputReader = new InputStreamReader(exportIS, "UTF-8");
                StringBuffer textStringBuffer = new StringBuffer(); 
                char[] textBuffer = new char[4096]; 
                int numRead;

                while ((numRead = inputReader.read(textBuffer)) != -1) {
                    textStringBuffer.append(new String(textBuffer, 0, numRead));
                }
                inputReader.close();
                viewText = textStringBuffer.toString();
            } catch (Exception e) {
                String message = "ModelViewer method exportView not found \n" + e.getMessage();
                AlertOptionPane.showErrorMessageDialog(this, message, "Error");
                e.printStackTrace();
            }
        }
        return viewText;
    }

    /**
     * Same as getExportText except for the first export argument. It also returns an empty string
     * on failure.
     */
    public String getExportHTML() {
        String viewHTML = "";
        if (modelViewer != null) {
            try {
                InputStream exportIS = (InputStream)modelViewer.getClass().getMethod("exportView", int.class, int.class)
                            .invoke(modelViewer, 2, 5);
                // Read the exported view as UTF-8 HTML text
                InputStreamReader inputReader = new InputStreamReader(exportIS, "UTF-8");
                StringBuffer textStringBuffer = new StringBuffer(); 
                char[] textBuffer = new char[4096]; 
                int numRead;

                while ((numRead = inputReader.read(textBuffer)) != -1) {
                    textStringBuffer.append(new String(textBuffer, 0, numRead));
                }
                inputReader.close();
                viewHTML = textStringBuffer.toString();
            } catch (Exception e) {
                String message = "ModelViewer method exportView not found \n" + e.getMessage();
                AlertOptionPane.showErrorMessageDialog(this, message, "Error");
                e.printStackTrace();
            }
        }
        return viewHTML;
    }

    /**
     * Serializes the revised PMML document to a UTF-8 string. Unlike the other exports, it returns
     * null when there is nothing to export and only prints errors, with no dialog.
     */
    public String getExportPMML() {
        String viewPMML = null;

        try {
            Document pmmlDoc = getRevisedPmml();
            if (pmmlDoc != null) {
                javax.xml.transform.Source source = new javax.xml.transform.dom.DOMSource(pmmlDoc);                
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                javax.xml.transform.Result result = new javax.xml.transform.stream.StreamResult(baos);
                TransformerFactory transformFactory = javax.xml.transform.TransformerFactory.newInstance();
                javax.xml.transform.Transformer transformer = transformFactory.newTransformer();
                transformer.transform(source, result);
                InputStream exportIS = new ByteArrayInputStream(baos.toByteArray());
                InputStreamReader inputReader = new InputStreamReader(exportIS, "UTF-8");
                StringBuffer textStringBuffer = new StringBuffer(); 
                char[] textBuffer = new char[4096]; 
                int numRead;

                while ((numRead = inputReader.read(textBuffer)) != -1) {
                    textStringBuffer.append(new String(textBuffer, 0, numRead));
                }
                inputReader.close();
                viewPMML = textStringBuffer.toString();
            }
        }
        catch (Exception e) {e.printStackTrace();}
        
        return viewPMML;
    }

    /**
     * Fetches the predictor map for the given type and returns a copy sorted by value, highest
     * first, with null values last. For example {a=0.2, b=null, c=0.7} becomes c, a, b. The result
     * is null without a viewer. On failure the map is returned as received, after an error dialog.
     */
    private Map<String, Double> getPredictors(int predType) {
        Map<String, Double> predAndRank = null;
        if (modelViewer != null) {
            try {
                predAndRank = (Map<String, Double>)modelViewer.getClass().getMethod("getPredictors", int.class) .invoke(modelViewer, predType);

                // sort predictors in desc order by value
                List<Map.Entry<String, Double>> sortList = new ArrayList<Map.Entry<String, Double>>(predAndRank.entrySet());
                // Ties and pairs of nulls compare as 0. Collections.sort is stable, so tied
                // predictors keep the order of the viewer's entry set.
                Collections.sort(sortList, new Comparator<Map.Entry<String, Double>>() {
                    public int compare( Map.Entry<String, Double> o1, Map.Entry<String, Double> o2 ) {
                        // handle nulls cases
                        if ((o1 == null) && (o2 == null)) {
                            return 0;
                        } else if ((o1 != null) && (o2 != null) && (o1.getValue() == null) && (o2.getValue() == null)) {
                            return 0;
                        } else if ((o1 == null) || (o1.getValue() == null)) {
                            return 1;
                        } else if ((o2 == null) || (o2.getValue() == null)) {
                            return -1;
                        } else if (o1.getValue() > o2.getValue()) {
                            return -1;
                        } else if (o1.getValue() < o2.getValue()) {
                            return 1;
                        } else {
                            //Found both equal so there is no need to further sort them
                            return 0;
                        }
                    }
                });
                // A LinkedHashMap keeps the sorted order for callers that iterate over keySet.
                Map<String, Double> sortedMap = new LinkedHashMap<String, Double>();
                for (int iCurrent=0; iCurrent<sortList.size(); iCurrent++) {
                    sortedMap.put(sortList.get(iCurrent).getKey(), sortList.get(iCurrent).getValue());
                }
                
                return sortedMap;
            }
            catch (Exception e) {
                String message = "ModelViewer method getPredictors not found \n" + e.getMessage();
                AlertOptionPane.showErrorMessageDialog(this, message, "Error");
                e.printStackTrace();
                return predAndRank;
            }
        }
        return predAndRank;
    }

    /**
     * Returns the viewer's expression text of the given type, or null without a viewer or on
     * failure, which also shows a dialog.
     */
    public String getExpression(int exprType) {
        String exprText = null;
        if (modelViewer != null) {
            try {
                exprText = (String)modelViewer.getClass().getMethod("getExpression", int.class).invoke(modelViewer, exprType);
            }
            catch (Exception e) {
                String message = "ModelViewer method getExpression not found \n" + e.getMessage();
                AlertOptionPane.showErrorMessageDialog(this, message, "Error");
                e.printStackTrace();
            }
        }
        return exprText;
    }

    /**
     *  ModelViewer may return the targets unordered; when there is more than one, they are
     *  returned in the order they appear in the dataModel
     */
    public List<String> getTargets() {
        // Reorders several targets to follow the natural field order of the data model. A target
        // name not found among the data model fields is left out of the reordered list. One
        // target, or a null list, is returned as the viewer gave it.
        List<String> targets = new ArrayList<String>();
        if (modelViewer != null) {
            try {
                targets = (List<String>)modelViewer.getClass().getMethod("getTargets").invoke(modelViewer);
                // sort targets into the order they appear in the datamodel
                if (targets != null && targets.size() > 1) {
                    List<String> orderedTargets = new ArrayList<String>();
                    // The iterator walks the data model's fields in natural ascending order. Each
                    // field name is kept if it is one of the targets.
                    Iterator fields = controlManager.getDataModel().fieldIterator(
                            FieldSortMode.natural, FieldSortDirection.ascending, false);

                    String fieldName = null;
                    while(fields.hasNext()){
                        Field field = (Field) fields.next();
                        fieldName = field.getFieldName();
                        if (targets.contains(fieldName)) {
                            orderedTargets.add(fieldName);
                        }
                    }
                    return orderedTargets;
                }
                return targets;
            }
            catch (Exception e) {
                String message = "ModelViewer method getTargets not found \n" + e.getMessage();
                AlertOptionPane.showErrorMessageDialog(this, message, "Error");
                e.printStackTrace();
            }
        }
        return targets;
    }

    /**
     * Joins the target names with "&": ["sales", "profit"] gives "sales&profit". With no targets
     * it returns an empty string.
     */
    public String getDefaultFileName() {
        String fileName = "";
        List<String> targets = getTargets();
        if (targets != null && targets.size() > 0) {
            StringBuffer tempFileName = new StringBuffer();
            for (int iCurrent=0; iCurrent<targets.size(); iCurrent++) {
                tempFileName.append(targets.get(iCurrent));
                if (iCurrent < targets.size() - 1)
                    tempFileName.append("&");
            }
            fileName = tempFileName.toString();
        }
        return fileName;
    }

    /**
     * Maps every predictor of type 1 to the same flag, so all are selected or none are. The map is
     * empty when no predictors are available.
     */
    public HashMap<String, Boolean> getInputsNotUsedSelection(boolean useSelectAll) {
        HashMap<String, Boolean> predictors = new HashMap<String, Boolean>();
        Map<String, Double> predictorMap = getPredictors(1);
        if (predictorMap != null) {
            for (String predictor : predictorMap.keySet()) {
                predictors.put(predictor, useSelectAll);
            }
        }
        return predictors;
    }

    /**
     * Uses the predictors of type 2 in descending order. In count mode the first threshold entries
     * are true: with c, a, b and threshold 2, c and a are true and b is false. In value mode a
     * predictor is true when its value is at least thresholdValue, and predictors with null values
     * are left out. The result is a HashMap, so it keeps no order.
     */
    public HashMap<String, Boolean> getImportanceSelection(boolean useThreshold, int threshold, double thresholdValue) {
        // true if field is above threshold
        HashMap<String, Boolean> predictors = new HashMap<String, Boolean>();
        Map<String, Double> predictorMap = getPredictors(2);
        if (predictorMap != null) {
            if (useThreshold) {
                int iCurrent = 0;
                for (String predictor : predictorMap.keySet()) {
                    predictors.put(predictor, (iCurrent++ < threshold));
                }
            }
            else //use Value
            {
                for (String predictor : predictorMap.keySet()) {
                    if (predictorMap.get(predictor) != null) {
                        predictors.put(predictor, (predictorMap.get(predictor) >= thresholdValue));
                    }
                }
            }
        }
        return predictors;
    }

    /**
     * Loads a file into a new container and stores it on the host extension object under the PMML
     * container name. Errors are printed, and an empty or null file name does nothing.
     */
    protected void setContainerFromFile(String containerFileName) {
        if(containerFileName != null && containerFileName.length() > 0) {
            try {
                FileInputStream fis = new FileInputStream(new File(containerFileName));
                DefaultContainer container = new DefaultContainer(false);
                container.setContentFromInputStream(fis);
                extensionObjectSwingUI.getExtensionObject().setContainer(containerName, container);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the current PMML container, or null when no container name is set or the container
     * is absent.
     */
    public Container getPMMLContainer() {
        return containerName != null ? controlManager.getContainerSetProvider().getContainer(containerName) : null;
    } 

    /**
     * Returns the viewer's model type string, or null without a viewer or when the call fails.
     */
    public String getModelType() {
        if (modelViewer != null) {
            try {
                return (String)modelViewer.getClass().getMethod("getModelType").invoke(modelViewer);
                            
            } catch (NoSuchMethodException nsme) {
                nsme.printStackTrace();
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
            } catch (InvocationTargetException ite) {
                ite.printStackTrace();
            }
        }
        return null;
    }
}
