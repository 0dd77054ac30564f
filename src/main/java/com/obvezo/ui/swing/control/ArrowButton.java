package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.specification.ArrowButtonOrientation;
import com.obvezo.framework.ui.swing.ItemMover;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.swing.SwingElement;
import com.obvezo.ui.swing.UIUtilities;
import com.obvezo.ui.swing.common.DialogUtil;
import com.obvezo.ui.swing.common.field.FieldList;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * A button class used to move items from one item mover to another.
 *
 */

@Copyright()
public class ArrowButton extends JButton
    implements SwingElement,
               ActionListener,
               FieldList.IDoubleClickListener,
               FocusListener,
               ListSelectionListener,
               TreeSelectionListener {

    /**
     * An internal mapping of left/up/right/down arrow images.
     */

    protected static ImageIcon[] sEnabledImages = new ImageIcon[4];//static to load once for all ArrowButtons
    /**
     * Indexed by ArrowButtonOrientation.ordinal(), filled in loadButtonImages as 0 left, 1 up, 2
     * right, 3 down, so the enum order must match that slot order.
     */
    protected static ImageIcon[] sDisabledImages = new ImageIcon[4];//static to load once for all ArrowButtons
    protected static ImageIcon[] sRolloverImages = new ImageIcon[4];//static to load once for all ArrowButtons
    protected static ImageIcon[] sPressedImages = new ImageIcon[4];//static to load once for all ArrowButtons

    /*
     * Custom four element image arrays.  By default, the
     * get method of the img array checks if this array of images has
     * been listed in memory.  If so it then returns the custom image instead of the
     * image on file
     */
    protected ImageIcon[] customEnabledImages = null;
    /**
     * Each custom array is created lazily with four slots on its first setItemImage call; a null
     * slot falls back to the shared static image.
     */
    protected ImageIcon[] customDisabledImages = null;
    protected ImageIcon[] customRolloverImages = null;
    protected ImageIcon[] customPressedImages = null;

    /**
     * Action command string
     */

    protected static final String sActionCmd = "arrowPressed";

    /**
     * The orientation of the arrow button
     */

    protected ArrowButtonOrientation arrowOrientation = ArrowButtonOrientation.right;

    /**
     * An object for moving data from one component to another
     */

    protected ItemMover itemSource;
    protected String sourceId;
    /**
     * An object for moving data from one component to another
     */

    protected ItemMover itemTarget;
    protected String targetId;
    protected SwingResourceProvider resourceProvider;
    public enum ImageType {enabled, disabled, rollover, pressed};
    /**
     * Starts false in every constructor, so setAccessibleContextName returns at once until
     * setAutoTipText(true) is called.
     */
    protected boolean autoSetTipText;//flag to indicate whether or not component is (disabled,accessible description,tool tip text) is to be set automatically by component.

    /**
     * Default constructor
     *
     * @param orientation The arrow button's orientation
     */
        public ArrowButton(ArrowButtonOrientation orientation) {
            super();
            arrowOrientation = orientation;
            autoSetTipText=false;
            // With no resource provider, loadButtonImages is skipped, and unless another instance
            // already filled the static arrays the icons stay null.
            initialize("",orientation, null);
        }

    public ArrowButton(ArrowButtonOrientation orientation, SwingResourceProvider resProvider)
    {
    	// Key "1" becomes the button name that is passed to getTransferData, and source and target
    	// ids stay null.
    	this(orientation, resProvider.getSystemResourceProvider(), "1", null, null);
    }
    /**
     * Constructor that allows the setting of the arrow button name
     *
     * @param orientation The orientation of the arrow button
     * @param theKey The name of the arrow button
     */

    public ArrowButton(ArrowButtonOrientation orientation, SwingResourceProvider resProvider, String theKey, String sourceId, String targetId) {
        super();
        // initialize runs before the ids are assigned, so nothing it calls may rely on sourceId or
        // targetId.
        initialize(theKey, orientation, resProvider.getSystemResourceProvider());
        this.sourceId = sourceId;
        this.targetId = targetId;
        autoSetTipText=false;
    }

    /**
     * Returns the arrow button's orientation
     *
     * @return the arrow button's orientation
     */

    public ArrowButtonOrientation getArrowOrientation(){
      return arrowOrientation;
    }



    /**
     * sets the  arrow button's orientation
     *
     */

    public void setArrowOrientation(ArrowButtonOrientation orientation){
        arrowOrientation = orientation;
        // Both rollover icons share the rollover image, and the pressed image is reused for the
        // selected state.
        setIcon(            this.getItemImage(ImageType.enabled,orientation));
        setDisabledIcon(    this.getItemImage(ImageType.disabled,orientation));
        setRolloverIcon(    this.getItemImage(ImageType.rollover,orientation));
        setRolloverSelectedIcon(this.getItemImage(ImageType.rollover,orientation));
        setPressedIcon(     this.getItemImage(ImageType.pressed,orientation));
        setSelectedIcon(    this.getItemImage(ImageType.pressed,orientation));
    }

    /**
     * Returns the arrow button's source id
     */

    public String getSourceId(){
      return sourceId;
    }

    /**
     * Returns The data object associated with this arrow button.
     * @return The data object associated with this arrow button.
     */

    public ItemMover getItemSource() {
      return itemSource;
    }

    /**
     * Sets the data object associated with this arrow button.
     *
     * @param mover The data object associated with this arrow button.
     */

    public void setItemSource(ItemMover mover) {
      itemSource = mover;
      // The mover must be non-null and must return a component. Only a JTree source gets a
      // selection listener here; list selection events arrive through
      // valueChanged(ListSelectionEvent) only if that listener is registered on the list.
      JComponent sourceComp = itemSource.getComponent();//get the component that will give the ItemMover
      sourceComp.addFocusListener(this);
      if( sourceComp instanceof JTree){
          JTree tree = (JTree)sourceComp;
          tree.addTreeSelectionListener(this);
      }
    }

    /**
     * Returns the arrow button's target id
     */

    public String getTargetId(){
      return targetId;
    }

	/**
     * Returns The data object associated with this arrow button.
     *
     * @return The data object associated with this arrow button.
     */

    public ItemMover getItemTarget() {
      return itemTarget;
    }


    /**
     * Sets the data object associated with this arrow button.
     *
     * @param mover The data object associated with this arrow button.
     */

    public void setItemTarget(ItemMover mover) {
      itemTarget = mover;
      // Focus on the target re-evaluates orientation and the enabled state, the same as focus on
      // the source.
      itemTarget.getComponent().addFocusListener(this);
   }

    /**
     * set a custom image to the correct array
     *
     * @param IType The ImageType can be <code>ImageType.disabled, ImageType.enabled, ImageType.rollover,ImageType.pressed </code>
     * @param orientation The ArrowButtonOrientation can be <code> ArrowButtonOrientation.left, ArrowButtonOrientation.up,ArrowButtonOrientation.right, ArrowButtonOrientation.down</code>
     * @param img The custom image
     */
    public void setItemImage(ImageType IType,ArrowButtonOrientation orientation, ImageIcon img){
      if (IType==ImageType.enabled){
          if (customEnabledImages== null)
              customEnabledImages = new ImageIcon[4];
          // The ordinal selects the slot, so left, up, right and down map to 0..3.
          customEnabledImages[orientation.ordinal()] = img;

      } else if (IType==ImageType.disabled){
          if (customDisabledImages== null)
              customDisabledImages= new ImageIcon[4];
          customDisabledImages[orientation.ordinal()] = img;

      }else if (IType==ImageType.rollover){
          if (customRolloverImages== null)
              customRolloverImages = new ImageIcon[4];
          customRolloverImages[orientation.ordinal()] = img;

      }else if (IType==ImageType.pressed){
          if (customPressedImages== null)
              customPressedImages = new ImageIcon[4];
          customPressedImages[orientation.ordinal()] = img;
      }
      // Reapplies all icons for the current orientation so a new custom image shows at once.
      setArrowOrientation(this.getArrowOrientation());
    }

    /**
     * get the user custom image if this custom image has been set, if not get the corresponding image on file
     * @param type The ImageType can be <code>ImageType.disabled, ImageType.enabled, ImageType.rollover,ImageType.pressed </code>
     * @param orientation The ArrowButtonOrientation can be <code> ArrowButtonOrientation.left, ArrowButtonOrientation.up,ArrowButtonOrientation.right, ArrowButtonOrientation.down</code>
     */
     public ImageIcon getItemImage(ImageType type,ArrowButtonOrientation orientation){
        // Custom first, then shared. Returns null when neither is set, for example when an unknown
        // type is given or no images have been loaded.
        ImageIcon img = null;
        if (type==  ImageType.enabled){
            if (customEnabledImages!= null)
                img=  customEnabledImages[orientation.ordinal()];
            if (img ==null)
                img= sEnabledImages[orientation.ordinal()];
        } else if (type==  ImageType.disabled){
            if (customDisabledImages!= null)
                img= customDisabledImages[orientation.ordinal()];
            if (img==null)
                img= sDisabledImages[orientation.ordinal()];
        }else if (type==  ImageType.rollover){
            if (customRolloverImages!= null)
                img= customRolloverImages[orientation.ordinal()];
            if (img==null)
                img=sRolloverImages[orientation.ordinal()];
        }else if (type==  ImageType.pressed){
            if (customPressedImages!= null)
                img= customPressedImages[orientation.ordinal()];
            if (img==null)
                img= sPressedImages[orientation.ordinal()];
        }
        return img;
    }

    /**
	 * This method is to provide information that whether or not component is (disabled,accessible description,tool tip text) is to be set automatically by component.
	 * @return boolean value that tells if this is being done automatically or not.
	 */

	public boolean isAutoSetTipText() {
		return autoSetTipText;
	}

    /**
	 * This method is to set information that whether or not component is(disabled,accessible description,tool tip text) is to be set automatically by component.
	 *
	 */

	public void setAutoTipText(boolean autoSetTip) {
		autoSetTipText = autoSetTip;
	}

    // ---------------------------------------------------------------
    // FocusListener methods
    // ---------------------------------------------------------------

    /**
     * Updates the arrow button's orientation and enabled state for the
     * ItemMover that just gained focus.
     */
    public void focusGained(FocusEvent event) {
        setArrowOrientationForSource(event.getSource());
        // resourceProvider may be null when the first constructor was used; this call then does
        // nothing only while autoSetTipText is false.
        setAccessibleContextName(resourceProvider);//this class receives focus variants, use one of them to set this context name
    }

    /**
     * Method does nothing.
     *
     */
    public void focusLost(FocusEvent event) {

    }


    // ---------------------------------------------------------------
    // ListSelectionListener methods
    // ---------------------------------------------------------------

    /**
     * Updates the arrow button's orientation and enabled state for the
     * ItemMover that just had a selection.
     */
    public void valueChanged(ListSelectionEvent event) {
        setArrowOrientationForSource(event.getSource());
        setAccessibleContextName(resourceProvider);//this class receives selection variants, use one of them to set this context name
    }



    // ---------------------------------------------------------------
    // Tree Listener methods
    // ---------------------------------------------------------------

    /**
    * Updates the arrow button's orientation and enabled state for the
    * ItemMover that just had a selection.
    */
    public void valueChanged(TreeSelectionEvent event)  {
        setArrowOrientationForSource(event.getSource());
    }


    //
    //  ActionListener interface
    //

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent event)  {

        //get giver and receiver: items are taken from giver and transferred into receiver

        ItemMover receiver;
        ItemMover giver;
        // Right or down means items travel from the source mover into the target mover; left or up
        // means the reverse.
        if ((arrowOrientation==ArrowButtonOrientation.right)||(arrowOrientation==ArrowButtonOrientation.down)){
            receiver = itemTarget;
            giver = itemSource;
        }else{
            receiver = itemSource;
            giver = itemTarget;
        }


        // A missing source or target mover throws a NullPointerException here before the try
        // block.
        if (giver.hasSelection()){
            try{
                // The first call passes false and the real transfer passes true. The first fetch
                // only asks canTransfer whether the move is allowed, and the second one supplies
                // the data that is actually moved.
                List selected = giver.getTransferData(this.getName(), false);
                if (receiver.canTransfer(selected)){
                    receiver.transferData(giver.getTransferData(this.getName(), true));
                    // Focus moves to the receiving component, which fires focusGained and turns
                    // the arrow to match.
                    receiver.getComponent().requestFocusInWindow();
                }
            }
            catch(Exception e){
                // Transfer failures are printed and swallowed, so the two movers may be left
                // partly updated.
                e.printStackTrace();
            }
        }
    }


    /**
     * Gets a JComponent for this element.  Since we extend JButton, this will return a reference
     * to "this".  Implements com.obvezo.ui.swing.SwingElement.asComponent().
     *
     * @return A JComponent for this element.
     */

    public JComponent asComponent() {
        return this;
    }


    /**
     * Indicates whether this element is required.   Not a required field so always return false.
     *
     * @return A boolean indicating the required state.
     */

    public boolean isRequired() {
        return false;
    }

    /**
     * Set the element's required state.   Not a required field so no operation.
     *
     * @param bRequired A boolean indicating the required state.
     */
    public void setRequired(boolean bRequired) {

    }


    /**
     * Gets the ID string of this element.
     *
     * @return A string containing the ID.
     */

    public String getID() {
        return getName();
    }

    /**
     * Imitates a double click action on the arrow button. Implements IDoubleClickListener.doDoubleClickAction().
     */

    public void doDoubleClickAction() {
        // The event id is an arbitrary constant. The command matches setActionCommand, so
        // listeners see the same command as for a real click.
        final ActionEvent evt = new ActionEvent(this, 1234567890, sActionCmd);
        Runnable uiRunnable = new Runnable() {
            public void run() {
                ActionListener[] actionListeners = getActionListeners();
                for (ActionListener actionListener : actionListeners) {
                    actionListener.actionPerformed(evt);
                }
            }
        };
        // Deferred to the event thread. Note that listeners fire even when the button is disabled.
        SwingUtilities.invokeLater(uiRunnable);
    }


    /**
     * Method to set up the ArrowButton. Called by all constructors.
     */

    private void initialize(String theKey, ArrowButtonOrientation orientation, SwingResourceProvider resProvider) {

        resourceProvider = resProvider;
        // The name is the key handed to every getTransferData call.
        setName(theKey);

        // Add images for the arrow button
        if (resourceProvider!=null)
        	loadButtonImages(resourceProvider);
        // Set the action command

        setActionCommand(sActionCmd);

        /* set the fixed size for all the arrow buttons */

        setPreferredSize(DialogUtil.getArrowButtonSize());
        setMinimumSize(DialogUtil.getArrowButtonSize());
        // Minimum, preferred and maximum are equal, so layouts cannot resize the button.
        setMaximumSize(DialogUtil.getArrowButtonSize());

        /* add action listeners */

        addActionListener(this);//in response to button clicked action


        /* set the button's orientation */

        setArrowOrientation(orientation);

        /* set the default capable */

        setDefaultCapable(true);

        /** arrow buttons are to be disable upon their creation */

        setEnabled(false);
    }

    /**
     * Method used to update arrow button state based on a particular widget's selection or focus change.
     *
     * @param source The widget that is causing the arrow button state change.
     */

    protected void setArrowOrientationForSource(Object source) {
        // Both movers must be set before any listener event arrives, or this dereference throws.
        if (source == itemTarget.getComponent()) {

            //Determine the enabled state
            boolean bSelection = itemTarget.hasSelection();
            //check that target can actually accept items we are trying to pass
            if(bSelection){
                // The move is allowed only if the other side is enabled and accepts the data. The
                // arrow turns toward the source only when there is a selection; with no selection
                // it keeps its direction and is disabled.
                List transferData = itemTarget.getTransferData(this.getName(), false);
                if(itemSource.getComponent().isEnabled() && itemSource.canTransfer(transferData)){
                    bSelection = true;
                }
                else{
                    bSelection = false;
                }
                //change direction of arrow button
                if (getArrowOrientation() == ArrowButtonOrientation.right) {
                    setArrowOrientation(ArrowButtonOrientation.left);
                }
                else if (getArrowOrientation() == ArrowButtonOrientation.down) {
                    setArrowOrientation(ArrowButtonOrientation.up);
                }
            }
            setEnabled(bSelection);

        } else if (source == itemSource.getComponent()) {

            boolean bSelection = itemSource.hasSelection();
            if(bSelection){
                // This branch mirrors the one above: a source selection points the arrow right or
                // down, toward the target.
                List transferData = itemSource.getTransferData(this.getName(), false);
                if(itemTarget.getComponent().isEnabled()&&itemTarget.canTransfer(transferData)){
                    bSelection = true;
                }
                else{
                    bSelection = false;
                }
                //change direction of arrow button
                if (getArrowOrientation() == ArrowButtonOrientation.left) {
                    setArrowOrientation(ArrowButtonOrientation.right);
                }
                else if (getArrowOrientation() == ArrowButtonOrientation.up) {
                    setArrowOrientation(ArrowButtonOrientation.down);
                }
            }

            setEnabled(bSelection);
        }
    }

    /**
	 * This method is used to get tip text  from the given resource provider and sets it to this component and also sets the accessible context.
	 * Here the component is this object to itself.
	 * @param theResourceProvider  The resource provider which fetches either all the information needed or some part of it depending on the implementation.
	 *
	 */
	protected void setAccessibleContextName(SwingResourceProvider theResourceProvider){
		if(!autoSetTipText) //don't want component to set tip text and accessible context, because that is handled explicitly somewhere up in the layer.
		  return;
		//check if source and target components are having any values
		if(getItemSource()==null || getItemTarget()== null)
		  return;

		String contextName="";
		String label="";
		String operation = null;
		// The separator is removed from the target label text before that text is inserted into
		// the message.
		String delimiter = UIUtilities.getInstance().getControlSeparator(theResourceProvider);

		// Copy mode swaps the resource keys, so the same direction can read as copy, move or
		// remove.
		if((arrowOrientation==ArrowButtonOrientation.right)||(arrowOrientation==ArrowButtonOrientation.down)){
			if(getItemSource().isCopy()){
				operation=theResourceProvider.getTooltip("ArrowButton.copyTargettext");
				if(operation==null)
					operation=theResourceProvider.getLabel("ArrowButton.copyTargettext");
			}
			else{
				operation=theResourceProvider.getTooltip("ArrowButton.moveTargettext");
				if(operation==null)
					operation=theResourceProvider.getLabel("ArrowButton.moveTargettext");
			}

			// The generic "ArrowButton.text" is the fallback only for right and down; left and up
			// can end with operation null and drop to the default branch below.
			if(operation==null){
				operation=theResourceProvider.getTooltip("ArrowButton.text");
				if(operation==null)
					operation=theResourceProvider.getLabel("ArrowButton.text");
			}
		}
		else if(arrowOrientation==ArrowButtonOrientation.left || arrowOrientation==ArrowButtonOrientation.up){
			//This is the case where selected items are first removed from source and then inserted into target.
			if(getItemSource().isCopy()){
				operation=theResourceProvider.getTooltip("ArrowButton.moveSourcetext");
				if(operation==null)
					operation=theResourceProvider.getLabel("ArrowButton.moveSourcetext");
			}
			else{
				operation=theResourceProvider.getTooltip("ArrowButton.removeTargettext");
				if(operation==null)
					operation=theResourceProvider.getLabel("ArrowButton.removeTargettext");
			}
		}
		else
			return;


		//attempt to get the label of target component, which decides what to set as tool tip text or accessible context name,
		//and do the replacements.
		if(operation!=null){
		    // A tip is set only when the target component has a JLabel in its "labeledBy" client
		    // property; otherwise the tip and name stay unchanged.
		    Object obj = getItemTarget().getComponent().getClientProperty("labeledBy");//get the label for this control
			if(obj instanceof JLabel){
			    JLabel controlLabel = (JLabel)obj;
			    label=controlLabel.getText().replaceAll(delimiter, "");
			    String messageFormat = operation;
			    // insert the target's label, except when items are copied back towards the source
				if (arrowOrientation==ArrowButtonOrientation.right || arrowOrientation==ArrowButtonOrientation.down
						|| !getItemSource().isCopy()) {
					// The label is placed into {0}. For example "Move to {0}" with label "Fields"
					// gives "Move to Fields". Apostrophes in the resource text follow
					// MessageFormat quoting rules.
					contextName = MessageFormat.format(messageFormat, new String[]{label});
				}
				else {
					contextName=messageFormat;
				}
			    this.setToolTipText(contextName);
			    if (this.getAccessibleContext() != null)
				  this.getAccessibleContext().setAccessibleName(contextName);
			}
		}
		else{
			//if resource provider gave nothing , set a default tip text and accessible context
			operation = theResourceProvider.getTooltip("ArrowButton.text");
			if(operation==null)
				operation = theResourceProvider.getLabel("ArrowButton.text");
			// If both lookups return null, the tooltip is cleared.
			this.setToolTipText(operation);
		    if(this.getAccessibleContext() != null)
			  this.getAccessibleContext().setAccessibleName(operation);
		}
	}

    /**
     * Loads the shared button images.
     */

    protected void loadButtonImages(SwingResourceProvider theResourceProvider) {
        // Load the source left arrow image
        if (sEnabledImages[0] == null){

            sEnabledImages[0] = new ImageIcon(theResourceProvider.getImageURL("ArrowButton.left"));
            // Load the up arrow image
            sEnabledImages[1] = new ImageIcon(theResourceProvider.getImageURL("ArrowButton.up"));
            // Load the source right arrow image

            sEnabledImages[2] = new ImageIcon(theResourceProvider.getImageURL("ArrowButton.right"));
            // Load the source down arrow image

            sEnabledImages[3] = new ImageIcon(theResourceProvider.getImageURL("ArrowButton.down"));

        }
        //Load the disabled Images
        if (sDisabledImages[0] == null){
            // Load the disabled left arrow image
            sDisabledImages[0] = new ImageIcon(theResourceProvider.getImageURL("ArrowButton.leftDisabled"));
            // Load the disabled up arrow image
            sDisabledImages[1] = new ImageIcon(theResourceProvider.getImageURL("ArrowButton.upDisabled"));
            // Load the disabled right arrow image
            sDisabledImages[2] = new ImageIcon(theResourceProvider.getImageURL("ArrowButton.rightDisabled"));
            // Load the disables down arrow image
            sDisabledImages[3] = new ImageIcon(theResourceProvider.getImageURL("ArrowButton.downDisabled"));
        }
        //get System rollover image
        if(sRolloverImages[0] == null) {
            // This derives its images from sEnabledImages, so the enabled images must load first.
            // A URL that cannot be resolved gives a zero-size icon, and its scaled size here is
            // then invalid.
            for(int i = 0; i < 4; i++) {
                ImageIcon img = sEnabledImages[i];
                // Height is used for both axes, so images come out square at one pixel larger; a
                // 16x16 arrow becomes 17x17.
                Image pRollImage = img.getImage().getScaledInstance(img.getIconHeight() + 1, img.getIconHeight() + 1, java.awt.Image.SCALE_SMOOTH);
                sRolloverImages[i] = new ImageIcon(pRollImage);
            }
        }
        //load up system pressed Images
        if(sPressedImages[0] == null) {
            for(int i = 0; i < 4; i++) {
                ImageIcon img = sEnabledImages[i];
                // The pressed image is one pixel smaller, so a 16x16 arrow becomes 15x15 and seems
                // to sink when clicked.
                Image pressedImage = img.getImage().getScaledInstance(img.getIconHeight()-1, img.getIconHeight()-1, java.awt.Image.SCALE_SMOOTH);
                sPressedImages[i] = new ImageIcon(pressedImage);
            }
        }
    }
}
