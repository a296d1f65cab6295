/*
 * Shows a Swing panel that picks an input file, names an output path and runs a parse step on the
 * input. It has three stacked rows: an Open File button with a path field, a "Parse Instructions"
 * group with a Save As button, a path field and a Parse button, and an Exit button. Open File must
 * succeed before Parse, because Parse does nothing while selectedFile is null. Parse then gives
 * that file to a new SassInstructionFileImpl through parseFile and calls writeBinary with the
 * current save field text.
 */
package com.calvolio.gpgpu.ui;

import com.calvolio.gpgpu.instruction.impl.SassInstructionFileImpl;

import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * InstructionsTab class
 * 
 * This is the GUI presentation for the Instructions tab of the resulting window.
 * 
 */
public class InstructionsTab extends JPanel implements ActionListener {
	JFileChooser fileChooser;
	JFileChooser saveChooser;
	/**
	 * Set only by the open dialog; typing into fileText does not change which file Parse reads.
	 */
	File selectedFile;
	File saveFile;
	JTextField fileText;
	/**
	 * Parse reads its output path from this field's text, so a path typed here by hand is used as
	 * well as one chosen through Save As.
	 */
	JTextField saveText;
	JButton openFileButton;
	JButton saveFileButton;
	JButton parseButton;
	JButton exitButton;

	public InstructionsTab() {
		setPreferredSize(new Dimension(500, 425));

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());

		GridBagConstraints topConstraints = new GridBagConstraints();
		topConstraints.gridx = 0;
		topConstraints.gridy = 0;
		addFileChooser(mainPanel, topConstraints);

		GridBagConstraints middleConstraints = new GridBagConstraints();
		Border loweredetched = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		TitledBorder parserBorder = BorderFactory.createTitledBorder(loweredetched, "Parse Instructions");
		middleConstraints.fill = GridBagConstraints.HORIZONTAL;
		// Spans three grid columns, matching the bottom row, so the middle and bottom groups
		// stretch to the same width.
		middleConstraints.gridwidth = 3;
		middleConstraints.gridx = 0;
		middleConstraints.gridy = 1;
		addParseInstructions(parserBorder, TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, mainPanel, middleConstraints);

		GridBagConstraints bottomConstraints = new GridBagConstraints();
		bottomConstraints.fill = GridBagConstraints.HORIZONTAL;
		bottomConstraints.gridwidth = 3;
		bottomConstraints.gridx = 0;
		bottomConstraints.gridy = 2;
		addExit(mainPanel, bottomConstraints);

		this.add(mainPanel);
	}

	void addFileChooser(Container container, GridBagConstraints constraints) {
		JPanel components = new JPanel(new GridBagLayout(), false);
		components.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(5, 5, 5, 5);

		fileChooser = new JFileChooser();
		openFileButton = new JButton("Open File...");
		openFileButton.addActionListener(this);
		components.add(openFileButton, c);
		c.gridx = 1;
		c.gridy = 0;
		fileText = new JTextField(25);
		components.add(fileText, c);

		container.add(Box.createRigidArea(new Dimension(0, 1)));
		container.add(components, constraints);
	}

	void addParseInstructions(TitledBorder border, int justification, int position, Container container,
			GridBagConstraints constraints) {

		border.setTitleJustification(justification);
		border.setTitlePosition(position);
		JPanel components = new JPanel(new GridBagLayout(), false);
		components.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(5, 5, 5, 5);
		saveChooser = new JFileChooser();
		saveFileButton = new JButton("Save As");
		saveFileButton.addActionListener(this);
		components.add(saveFileButton, c);
		c.gridx = 1;
		c.gridy = 0;
		saveText = new JTextField(25);
		components.add(saveText, c);
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 2;
		c.insets = new Insets(5, 5, 5, 5);
		c.anchor = GridBagConstraints.CENTER;
		parseButton = new JButton("Parse");
		parseButton.addActionListener(this);
		components.add(parseButton, c);

		components.setBorder(border);

		container.add(Box.createRigidArea(new Dimension(0, 1)));
		container.add(components, constraints);
	}

	void addExit(Container container, GridBagConstraints constraints) {
		JPanel components = new JPanel(new GridBagLayout(), false);
		components.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(5, 5, 5, 5);

		exitButton = new JButton("Exit");
		exitButton.addActionListener(this);
		components.add(exitButton, c);

		container.add(components, constraints);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == openFileButton) {
			// The dialog is modal and parented to this panel; cancel or error leaves the previous
			// selection and path text unchanged.
			int returnVal = fileChooser.showOpenDialog(InstructionsTab.this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				selectedFile = fileChooser.getSelectedFile();
				fileText.setText(selectedFile.getPath());
			}
		} else if (e.getSource() == parseButton) {
			// Clicking Parse before a file has been opened is silently ignored.
			if (selectedFile != null) {
				// A fresh instance is created on every click, so nothing parsed earlier carries
				// into the next run.
				SassInstructionFileImpl instructionFile = new SassInstructionFileImpl();
				instructionFile.parseFile(selectedFile);
				// parseFile must run before writeBinary on the same instance; the output path is
				// whatever saveText holds at click time, even if empty.
				instructionFile.writeBinary(saveText.getText());
			} 
		} else if (e.getSource() == saveFileButton) {
			int returnVal = saveChooser.showOpenDialog(InstructionsTab.this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// Only the chosen path is copied into saveText; the field, not this File, is what
				// Parse uses.
				saveFile = saveChooser.getSelectedFile();
				saveText.setText(saveFile.getPath());
			}
		} else if (e.getSource() == exitButton) {
			// Terminates the entire JVM, closing every tab.
			System.exit(0);
		}
	}

}
