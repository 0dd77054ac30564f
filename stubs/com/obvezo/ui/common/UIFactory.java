// Stand-in for the host framework: turns a UserInterface specification into UI elements.
package com.obvezo.ui.common;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.exception.PaswSpecificationFormatError;
import com.obvezo.core.extension.specification.UserInterfaceSpecification;
import com.obvezo.framework.ui.common.UIElement;

/**
 * Turns a feature's UserInterface specification into its UI elements.
 */
@Copyright
public interface UIFactory {

	/**
	 * Builds the root UI element of a specification, registering its controls with the feature UI's control manager.
	 */
	UIElement createUIElement(UserInterfaceSpecification spec, FeatureUI featureUI)
			throws PaswSpecificationFormatError;
}
