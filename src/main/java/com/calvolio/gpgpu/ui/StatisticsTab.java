/*
 * Runs an instruction analysis on a chosen input file and writes the result to an output path. The
 * user picks the input and output files with two choosers and chooses a data type and an analysis
 * type from combo boxes. The combo selections are mirrored into string fields. Analyze parses the
 * input with SassInstructionFileImpl and passes its instructions, with an Sm10InstructionSetImpl,
 * to InstructionAnalyticsImpl, which analyzes using the two selections and writes to the path in
 * saveText. The builder methods run in the constructor and create the choosers and buttons that
 * actionPerformed compares against.
 */
package com.calvolio.gpgpu.ui;

import com.calvolio.gpgpu.instruction.Instruction;
import com.calvolio.gpgpu.instruction.InstructionAnalytics;
import com.calvolio.gpgpu.instruction.impl.InstructionAnalyticsImpl;
import com.calvolio.gpgpu.instruction.impl.SassInstructionFileImpl;
import com.calvolio.gpgpu.instruction.impl.Sm10InstructionSetImpl;

import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class StatisticsTab extends JPanel implements ActionListener {

	/**
	 * Labels shown in the two combo boxes; the selected strings are passed verbatim to analyze,
	 * and index 0 of each is the default.
	 */
	private String[] dataTypes = { "Integer", "Floating Point", "All" };
	private String[] analysisTypes = { "Instruction", "Function"};
	/**
	 * Mirror the combo selections: seeded in addAnalyze and updated by actionPerformed whenever a
	 * combo box fires.
	 */
	private String selectedDataType;
	private String selectedAnalysisType;
	
	private JComboBox<String> dataTypesList;
	private JComboBox<String> analysisTypesList;

	JFileChooser fileChooser;
	JFileChooser saveChooser;
	
	/**
	 * Set only when the open chooser is approved; Analyze does nothing while it is null.
	 */
	File selectedFile;
	File saveFile;
	
	JTextField fileText;
	JTextField saveText;

	JButton openFileButton;
	JButton saveFileButton;
	JButton analyzeButton;
	JButton exitButton;

	/**
	 * Stacks the three sections in one GridBagLayout panel at rows 0, 1 and 2, each with its own
	 * constraints object.
	 */
	public StatisticsTab() {
		this.setPreferredSize(new Dimension(500, 425));
		
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		
		GridBagConstraints topConstraints = new GridBagConstraints();
		topConstraints.gridx = 0;
		topConstraints.gridy = 0;
		addFileChooser(mainPanel, topConstraints);
		
		GridBagConstraints middleConstraints = new GridBagConstraints();
		Border loweredetched = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		TitledBorder parserBorder = BorderFactory.createTitledBorder(loweredetched, "Analyze");
		middleConstraints.fill = GridBagConstraints.HORIZONTAL;
		middleConstraints.gridx = 0;
		middleConstraints.gridy = 1;
		addAnalyze(parserBorder, TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, mainPanel, middleConstraints);
		
		GridBagConstraints bottomConstraints = new GridBagConstraints();
		bottomConstraints.fill = GridBagConstraints.HORIZONTAL;
		// The exit row spans three grid columns.
		bottomConstraints.gridwidth = 3;
		bottomConstraints.gridx = 0;
		bottomConstraints.gridy = 2;
		addExit(mainPanel, bottomConstraints);
		
		this.add(mainPanel);
		
	}
	
	void addFileChooser(Container c, GridBagConstraints constraints) {
		
		JPanel components = new JPanel(new GridBagLayout(), false);
		components.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
	    GridBagConstraints c2 = new GridBagConstraints();
		
		c2.fill = GridBagConstraints.NONE;
	    c2.anchor = GridBagConstraints.FIRST_LINE_START;
	    c2.gridx = 0;
	    c2.gridy = 0;
	    c2.insets = new Insets(5, 5, 5, 5);
	    
	    fileChooser = new JFileChooser();
		openFileButton = new JButton("Open File...");
        openFileButton.addActionListener(this);
	        
	    components.add(openFileButton, c2);
	    
	    c2.gridx = 1;
	    c2.gridy = 0;
	    fileText = new JTextField(25);
	    
	    components.add(fileText, c2);
	    
		c.add(Box.createRigidArea(new Dimension(0, 1)));
		c.add(components, constraints);
	}
	
	void addAnalyze(TitledBorder border, int justification, int position, Container c, GridBagConstraints constraints) {
		
		border.setTitleJustification(justification);
		border.setTitlePosition(position);
		JPanel components = new JPanel(new GridBagLayout(), false);
		components.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		GridBagConstraints c2 = new GridBagConstraints();

		c2.fill = GridBagConstraints.NONE;
		c2.anchor = GridBagConstraints.FIRST_LINE_START;
		c2.gridx = 0;
		c2.gridy = 0;
		c2.insets = new Insets(5, 5, 5, 5);
		
		// saveChooser fills saveText, but Analyze writes to whatever saveText holds, so a path
		// typed by hand is used as well.
		saveChooser = new JFileChooser();
		saveFileButton = new JButton("Save As");
		saveFileButton.addActionListener(this);
		components.add(saveFileButton, c2);
		
		c2.gridx = 1;
	    c2.gridy = 0;
	    saveText = new JTextField(25);
	    
	    components.add(saveText, c2);
	    
	    c2.gridx = 0;
		c2.gridy = 1;
		dataTypesList = new JComboBox<String>(dataTypes);
	    // The selection is set before the listener is attached, so no event fires here; the field
	    // is seeded by hand to match index 0.
	    dataTypesList.setSelectedIndex(0);
	    selectedDataType = dataTypes[0];
	    dataTypesList.addActionListener(this);
	    
	    components.add(dataTypesList, c2);
	    
	    c2.gridx = 1;
		c2.gridy = 1;
		analysisTypesList = new JComboBox<String>(analysisTypes);
	    analysisTypesList.setSelectedIndex(0);
	    selectedAnalysisType = analysisTypes[0];
	    analysisTypesList.addActionListener(this);
	    
	    components.add(analysisTypesList, c2);

		c2.gridx = 2;
		c2.gridy = 1;
		c2.insets = new Insets(5, 5, 5, 5);
		analyzeButton = new JButton("Analyze");
		analyzeButton.addActionListener(this);
		components.add(analyzeButton, c2);

		components.setBorder(border);
		c.add(Box.createRigidArea(new Dimension(0, 1)));
		c.add(components, constraints);
	}
	
	void addExit(Container c, GridBagConstraints constraints) {
		
		JPanel components = new JPanel(new GridBagLayout(), false);
		components.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		GridBagConstraints c2 = new GridBagConstraints();

		c2.fill = GridBagConstraints.NONE;
		c2.anchor = GridBagConstraints.FIRST_LINE_START;
		c2.gridx = 0;
		c2.gridy = 0;
		c2.insets = new Insets(5, 5, 5, 5);
		exitButton = new JButton("Exit");
		exitButton.addActionListener(this);
		components.add(exitButton, c2);
		c.add(components, constraints);
	}

	/**
	 * Dispatches by event source; the combo boxes report selection changes through the same
	 * ActionListener as the buttons.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == openFileButton) {
			
			int returnVal = fileChooser.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
	    		  
	    	    selectedFile = fileChooser.getSelectedFile();
	    	    fileText.setText(selectedFile.getPath());
			}
		} else if (e.getSource() == dataTypesList) {
			JComboBox jcmbType = (JComboBox) e.getSource();
		    String cmbType = (String) jcmbType.getSelectedItem();
		    selectedDataType = cmbType.toString();
		}	else if (e.getSource() == analysisTypesList) {
			JComboBox jcmbType = (JComboBox) e.getSource();
		    String cmbType = (String) jcmbType.getSelectedItem();
		    selectedAnalysisType = cmbType.toString();
		}	else if (e.getSource() == saveFileButton) {
			int returnVal = saveChooser.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
	    		  
				saveFile = saveChooser.getSelectedFile();
				saveText.setText(saveFile.getPath());
			}
		}	else if (e.getSource() == analyzeButton) {
			
			// fileText is not read here, so only a file chosen through the dialog is analyzed;
			// each run builds a new parser and analytics object, so nothing carries over between
			// runs.
			if (selectedFile != null) {
				SassInstructionFileImpl instructionFile = new SassInstructionFileImpl();
				instructionFile.parseFile(selectedFile);
				
				Vector<Instruction> instructions = instructionFile.getAsmInstructions();
	        	InstructionAnalytics analytics = new InstructionAnalyticsImpl(new Sm10InstructionSetImpl(), instructions);
	        	analytics.analyze(selectedDataType, selectedAnalysisType);
	        	// The output path is whatever saveText holds when Analyze is pressed.
	        	analytics.write(saveText.getText());
			}
			
			
		} else if (e.getSource() == exitButton) {
      	  // Terminates the whole JVM.
      	  System.exit(0);
        }
	}
}
