package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.ui.swing.ItemMover;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * TextBoxItemMover provides a drag and drop bridge to the text box control. The behaviour is based
 * on a specific implementation of ItemMover interface.
 */
@Copyright
public class TextBoxItemMover implements ItemMover {

    private JTextComponent textComponent;

    public TextBoxItemMover(JTextComponent textComponent) {
        this.textComponent = textComponent;
    }

    /**
     * @see com.obvezo.framework.ui.swing.ItemMover#isCopy()
     */
    public boolean isCopy() {
        // Transfers are always moves, never copies.
        return false;
    }

    /**
     * @see com.obvezo.framework.ui.swing.ItemMover#hasSelection()
     */
    public boolean hasSelection() {
        // The whole text is treated as the selection, so any non-empty text counts.
        return textComponent.getText().length() > 0;
    }

    /**
     * @see com.obvezo.framework.ui.swing.ItemMover#canTransfer(java.util.List)
     */
    public boolean canTransfer(List<Object> items) {
        return items != null && items.size() > 0;
    }

    /**
     * @see com.obvezo.framework.ui.swing.ItemMover#getTransferData(java.lang.String, boolean)
     */
    public List<Object> getTransferData(String command, boolean removeData) {
        // The whole text is carried as one string item.
        ArrayList<Object> data = new ArrayList<Object>();
        data.add(textComponent.getText());
        // When the flag is set the box is emptied after its text is taken.
        if (removeData) {
            textComponent.setText("");
        }

        return data;
    }

    /**
     * @see com.obvezo.framework.ui.swing.ItemMover#transferData(java.util.List)
     */
    public void transferData(List<Object> dataList) {
        // Only the first item is used; null or empty lists leave the text unchanged.
        if (dataList != null && dataList.size() > 0) {
            textComponent.setText(dataList.get(0).toString());
        }
    }

    /**
     * @see com.obvezo.framework.ui.swing.ItemMover#getComponent()
     */
    public JComponent getComponent() {
        return textComponent;
    }

}
