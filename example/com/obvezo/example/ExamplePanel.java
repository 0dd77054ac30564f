package com.obvezo.example;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.ui.swing.spi.ManagedPanel;

/**
 * The example extension's own panel, holding the elements that items move between.
 */
@Copyright
public class ExamplePanel implements ManagedPanel {
}
