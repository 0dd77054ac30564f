package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.ProgressBar;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

/**
 * A small window, not modal, that shows a running progress bar with a title over the window of a
 * feature's UI while the host works. The host shows it with setVisible(true) and closes it with
 * dispose(); the user cannot close it.
 */
@Copyright
public class ProgressBarImp extends JDialog implements ProgressBar
{
	/**
	 * Creates the progress window over a frame.
	 * @param owner the frame the window is shown over
	 * @param title the window title, telling what the host is doing
	 * @param resourceProvider the resource provider of the UI; the window has no text of its own
	 * to look up
	 */
	public ProgressBarImp(Frame owner, String title, SwingResourceProvider resourceProvider)
	{
		// False makes the window not modal, so setVisible(true) returns at once and the host can
		// go on working.
		super(owner, title, false);
		initialize();
	}

	/**
	 * Creates the progress window over a dialog.
	 * @param owner the dialog the window is shown over
	 * @param title the window title, telling what the host is doing
	 * @param resourceProvider the resource provider of the UI; the window has no text of its own
	 * to look up
	 */
	public ProgressBarImp(Dialog owner, String title, SwingResourceProvider resourceProvider)
	{
		// False makes the window not modal, so setVisible(true) returns at once and the host can
		// go on working.
		super(owner, title, false);
		initialize();
	}

	/**
	 * Lays out the progress bar, sizes the window and centres it over its owner.
	 */
	private void initialize()
	{
		JProgressBar progressBar = new JProgressBar();
		// The length of the host's work is not known, so the bar keeps running until disposed.
		progressBar.setIndeterminate(true);
		// 12 pixels of empty space on every side keep the bar off the window's edges.
		progressBar.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		// Wide enough for a title of a few words.
		progressBar.setPreferredSize(new Dimension(320, progressBar.getPreferredSize().height));
		getContentPane().add(progressBar);
		// The window's close button does nothing, so only the host's dispose() ends the window.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// The window keeps the size pack() gives it.
		setResizable(false);
		// The window must be packed before it is placed, so the centring uses its final size.
		pack();
		setLocationRelativeTo(getOwner());
	}
}
