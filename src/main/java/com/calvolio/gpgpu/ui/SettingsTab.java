/*
 * Computes how many thread blocks fit on one core from hardware limits and kernel parameters, and
 * shows the intermediate limits next to the result. The constructor builds three bordered groups:
 * editable Constants fields prefilled from the static defaults, editable Kernel Parameters fields,
 * and disabled result fields. It also adds open, calculate and exit buttons, all handled by this
 * panel as listener. Selecting the checkbox sets useCubin and disables the GPR and shared-size
 * fields. Calculate then parses the chosen file with the shared cubinParser and copies its
 * register and shared memory values into those fields before doCalculate reads every field.
 * doCalculate takes the minimum of four per-core limits and writes the numbers back into the
 * result fields.
 */
package com.calvolio.gpgpu.ui;

import com.calvolio.gpgpu.instruction.impl.CubinInstructionFileImpl;
import com.calvolio.gpgpu.utils.CubinFileFilter;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class SettingsTab extends JPanel implements ActionListener, ItemListener {
	
	/**
	 * Default texts for the five Constants fields, set once when addConstants builds them;
	 * doCalculate parses the field text, so a user edit overrides these values for that run.
	 */
	private static String MAX_WARPS 	= "24";
	private static String WARP_SIZE 	= "32";
	private static String MAX_VGPR 		= "512";
	private static String MAX_CTAS		= "8";
	private static String SHARED_SIZE 	= "16384";
	
	/**
	 * Mirrors the checkbox: true only between a SELECTED and the next DESELECTED event, and read
	 * by the Calculate branch to decide whether the cubin file supplies the GPR and shared-size
	 * values.
	 */
	private boolean useCubin = false;
	
	/**
	 * Created once in the constructor and reused; each Calculate with cubin enabled calls
	 * parseFile again before reading its register and shared memory values.
	 */
	CubinInstructionFileImpl cubinParser;
	
	JFileChooser fileChooser;
	/**
	 * Stays null until the user approves a file in the chooser; the cubin step is skipped while it
	 * is null, even with the checkbox selected.
	 */
	File selectedFile;
	
	JTextField fileText;
	
	JTextField txtMaxWarps;
    JTextField txtWarpSize;
    JTextField txtMaxRegs;
    JTextField txtMaxCtas;
    JTextField txtSharedMem;
    
    /**
     * Kernel parameter fields start empty, so Calculate shows the number-format dialog until each
     * holds a whole number; txtGprs and txtShmemSize may instead be filled from the cubin file.
     */
    JTextField txtBlockX;
    JTextField txtBlockY;
    JTextField txtBlockZ;
    JTextField txtGridX;
    JTextField txtGridY;
    JTextField txtGprs;
    JTextField txtShmemSize;
    
    /**
     * Output fields, created disabled so that only doCalculate writes them.
     */
    JTextField txtThreadsPerBlocks;
    JTextField txtWarpPerBlock;
    JTextField txtBlocksPerCore;
    JTextField txtBlockRegs;
    JTextField txtBlockShared;
    JTextField txtBlockWarps;
    
    JButton openFileButton;
    JButton calculateButton;
    JButton exitButton;
    
    JCheckBox cubinEnableCheckBox;
    
    public SettingsTab() {
		
		setPreferredSize(new Dimension(500, 425));
		cubinParser = new CubinInstructionFileImpl();
		
		// Top FlowLayout
		JPanel topPanel = new JPanel();
		FlowLayout topLayout = new FlowLayout();
		topPanel.setLayout(topLayout);
		
		// With the accept-all filter switched off, the chooser offers only the CubinFileFilter.
		fileChooser = new JFileChooser();
		fileChooser.addChoosableFileFilter(new CubinFileFilter());
		fileChooser.setAcceptAllFileFilterUsed(false);
		openFileButton = new JButton( "Open File...");
    	openFileButton.addActionListener( this );
    	cubinEnableCheckBox = new JCheckBox("Use Cubin Params");
    	cubinEnableCheckBox.setSelected(false);
    	cubinEnableCheckBox.addItemListener(this);
    	
    	topPanel.add(openFileButton);
    	fileText = new JTextField(15);
    	topPanel.add(fileText);
    	topPanel.add(cubinEnableCheckBox);
	
    	JPanel middlePanel = new JPanel();
		GridBagLayout middleLayout = new GridBagLayout();
        GridBagConstraints middleConstraints = new GridBagConstraints();
        middlePanel.setLayout(middleLayout);
        Border loweredetched = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
        TitledBorder constants = BorderFactory.createTitledBorder(loweredetched, "Constants");
        // The same constraints object is passed for all three groups; GridBagLayout copies
        // constraints when a component is added, so changing gridy afterwards affects only the
        // next group, giving rows 0, 1 and 2.
        middleConstraints.fill = GridBagConstraints.HORIZONTAL;
        middleConstraints.gridx = 0;
        middleConstraints.gridy = 0;
        addConstants(constants, TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, middlePanel, middleConstraints);
        
        TitledBorder kernelParams = BorderFactory.createTitledBorder(loweredetched, "Kernel Parameters");
        middleConstraints.gridx = 0;
        middleConstraints.gridy = 1;
        addKernelParams(kernelParams, TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, middlePanel, middleConstraints);
        
        TitledBorder config = BorderFactory.createTitledBorder(loweredetched, "Configuration");
        middleConstraints.gridx = 0;
        middleConstraints.gridy = 2;
        addConfiguration(config, TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, middlePanel, middleConstraints);
        
        JPanel bottomPanel = new JPanel();
        FlowLayout bottomLayout = new FlowLayout();
        bottomLayout.setAlignment(FlowLayout.CENTER);
    	bottomPanel.setLayout(bottomLayout);
    	    
	    calculateButton = new JButton( "Calculate");
	    calculateButton.addActionListener( this );
	        
	    exitButton = new JButton( "Exit");
	    exitButton.addActionListener( this );
	    bottomPanel.add(calculateButton);
	    bottomPanel.add(exitButton);
	    
        add(topPanel,BorderLayout.NORTH);
        add(middlePanel,BorderLayout.CENTER);
        add(bottomPanel,BorderLayout.SOUTH);
	}
	
	/**
	 * Builds a four-column grid of label/field pairs, two pairs per row with the last row holding
	 * only shared memory, prefilled from the static defaults; c is reused for every cell because
	 * each add copies it, and the titled panel goes into the container with the caller's
	 * constraints.
	 */
	void addConstants(TitledBorder border, int justification, int position, Container container, GridBagConstraints constraints) {
		border.setTitleJustification(justification);
		border.setTitlePosition(position);
		JPanel components = new JPanel(new GridBagLayout(), false);
		components.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		GridBagConstraints c = new GridBagConstraints();
		
		c.fill = GridBagConstraints.NONE;
	    c.anchor = GridBagConstraints.FIRST_LINE_START; 
	    c.gridx = 0;
	    c.gridy = 0;
	    c.insets = new Insets(5,5,5,5);
	    JLabel lblMaxWarps = new JLabel("Max. Warps:", JLabel.LEFT);
	    components.add(lblMaxWarps,c);
	    
	    c.gridx = 1; c.gridy = 0;
	    txtMaxWarps = new JTextField(5);
	    txtMaxWarps.setText(MAX_WARPS);
	    components.add(txtMaxWarps,c);
	    
	    c.gridx = 2; c.gridy = 0;
	    JLabel lblWarpSize = new JLabel("Warp Size:", JLabel.LEFT);
	    components.add(lblWarpSize,c);
	    
	    c.gridx = 3; c.gridy = 0;
	    txtWarpSize = new JTextField(5);
	    txtWarpSize.setText(WARP_SIZE);
	    components.add(txtWarpSize,c);
	    
	    c.gridx = 0; c.gridy = 1;
	    JLabel lblMaxRegs = new JLabel("Max. Regs:", JLabel.LEFT);
	    components.add(lblMaxRegs,c);
	    
	    c.gridx = 1; c.gridy = 1;
	    txtMaxRegs = new JTextField(5);
	    txtMaxRegs.setText(MAX_VGPR);
	    components.add(txtMaxRegs,c);
	    
	    c.gridx = 2; c.gridy = 1;
	    JLabel lblMaxCtas = new JLabel("Max. CTAS:", JLabel.LEFT);
	    components.add(lblMaxCtas,c);
	    
	    c.gridx = 3; c.gridy = 1;
	    txtMaxCtas = new JTextField(5);
	    txtMaxCtas.setText(MAX_CTAS);
	    components.add(txtMaxCtas,c);
	    
	    c.gridx = 0; c.gridy = 2;
	    JLabel lblSharedMem = new JLabel("Shared Mem:", JLabel.LEFT);
	    components.add(lblSharedMem,c);
	    
	    c.gridx = 1; c.gridy = 2;
	    txtSharedMem = new JTextField(5);
	    txtSharedMem.setText(SHARED_SIZE);
	    components.add(txtSharedMem, c);
	        
	    components.setBorder(border);
		container.add(Box.createRigidArea(new Dimension(0, 1)));
		container.add(components,constraints);
		
	}
	
	/**
	 * Lays out the seven kernel inputs as label/field pairs: block X, Y and Z on row 0, grid X and
	 * Y on row 1, GPR and shared size on row 2; fill is HORIZONTAL here, so cells stretch to their
	 * column width, unlike the other two groups.
	 */
	void addKernelParams(TitledBorder border, int justification, int position, Container container, GridBagConstraints constraints) {
        
		border.setTitleJustification(justification);
        border.setTitlePosition(position);
        JPanel components = new JPanel(new GridBagLayout(), false);
        GridBagConstraints c = new GridBagConstraints();
        
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.PAGE_START; 
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(5,5,5,5);
        
        JLabel lblBlockX = new JLabel("Block X: ", JLabel.LEFT);
        components.add(lblBlockX,c);
        
        c.gridx = 1; c.gridy = 0;
        txtBlockX = new JTextField(5);
        components.add(txtBlockX,c);
        
        c.gridx = 2; c.gridy = 0;
        JLabel lblBlockY = new JLabel("Block Y:", JLabel.LEFT);
        components.add(lblBlockY,c);
        
        c.gridx = 3; c.gridy = 0;
        txtBlockY = new JTextField(5);
        components.add(txtBlockY,c);
        
        c.gridx = 4; c.gridy = 0;
        JLabel lblBlockZ = new JLabel("Block Z:", JLabel.LEFT);
        components.add(lblBlockZ,c);
        
        c.gridx = 5; c.gridy = 0;
        txtBlockZ = new JTextField(5);
        components.add(txtBlockZ,c);
        
        c.gridx = 0; c.gridy = 1;
        JLabel lblGridX = new JLabel("Grid X:", JLabel.LEFT);
        components.add(lblGridX,c);
        
        c.gridx = 1; c.gridy = 1;
        txtGridX = new JTextField(5);
        components.add(txtGridX,c);
        
        c.gridx = 2; c.gridy = 1;
        JLabel lblGridY = new JLabel("Grid Y:", JLabel.LEFT);
        components.add(lblGridY,c);
        
        c.gridx = 3; c.gridy = 1;
        txtGridY = new JTextField(5);
        components.add(txtGridY,c);

        c.gridx = 0; c.gridy = 2;
        JLabel lblGprs = new JLabel("GPR:", JLabel.LEFT);
        components.add(lblGprs,c);
        
        c.gridx = 1; c.gridy = 2;
        txtGprs = new JTextField(5);
        components.add(txtGprs, c);
        
        c.gridx = 2; c.gridy = 2;
        JLabel lblShmemSize = new JLabel("Shared Size:", JLabel.LEFT);
        components.add(lblShmemSize,c);
	    
        c.gridx = 3; c.gridy = 2;
        txtShmemSize = new JTextField(5);
        components.add(txtShmemSize, c); 
	        
        components.setBorder(border);
        container.add(components,constraints);
			
	}
	
	/**
	 * Builds the six disabled result fields in two rows of three label/field pairs; each field
	 * receives the matching local value computed in doCalculate.
	 */
	void addConfiguration(TitledBorder border, int justification, int position, Container container, GridBagConstraints constraints) {
		
        border.setTitleJustification(justification);
        border.setTitlePosition(position);
        JPanel components = new JPanel(new GridBagLayout(), false);
        components.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        GridBagConstraints c = new GridBagConstraints();
        
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.FIRST_LINE_START; 
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(5,5,5,5);
	       
        JLabel lblThreadsPerBlocks = new JLabel("Threads/Block:", JLabel.LEFT);
	    components.add(lblThreadsPerBlocks,c);
	    c.gridx = 1; c.gridy = 0;
	    txtThreadsPerBlocks = new JTextField(5);
	    txtThreadsPerBlocks.setEnabled(false);
	    components.add(txtThreadsPerBlocks, c);
	    c.gridx = 2; c.gridy = 0;
	    JLabel lblWarpPerBlock = new JLabel("Warps/Block:", JLabel.LEFT);
	    components.add(lblWarpPerBlock,c);
	    c.gridx = 3; c.gridy = 0;
	    txtWarpPerBlock = new JTextField(5);
	    txtWarpPerBlock.setEnabled(false);
	    components.add(txtWarpPerBlock,c);
	    c.gridx = 4; c.gridy = 0;
	    JLabel lblBlocksPerCore = new JLabel("Blocks/Core:", JLabel.LEFT);
	    components.add(lblBlocksPerCore,c);
	    c.gridx = 5; c.gridy = 0;
	    txtBlocksPerCore = new JTextField(5);
	    txtBlocksPerCore.setEnabled(false);
	    components.add(txtBlocksPerCore,c);

	    c.gridx = 0; c.gridy = 1;
	    JLabel lblBlockRegs = new JLabel("Block Regs.:", JLabel.LEFT);
	    components.add(lblBlockRegs,c);
	    c.gridx = 1; c.gridy = 1;
	    txtBlockRegs = new JTextField(5);
	    txtBlockRegs.setEnabled(false);
	    components.add(txtBlockRegs,c);
	    c.gridx = 2; c.gridy = 1;
	    JLabel lblBlockShared = new JLabel("Block Shared:", JLabel.LEFT);
	    components.add(lblBlockShared,c);
	    c.gridx = 3; c.gridy = 1;
	    txtBlockShared = new JTextField(5);
	    txtBlockShared.setEnabled(false);
	    components.add(txtBlockShared,c);
	    c.gridx = 4; c.gridy = 1;
	    JLabel lblBlockWarps = new JLabel("Block Warps:", JLabel.LEFT);
	    components.add(lblBlockWarps,c);
	    c.gridx = 5; c.gridy = 1;
	    txtBlockWarps = new JTextField(5);
	    txtBlockWarps.setEnabled(false);
	    components.add(txtBlockWarps,c);
	    	       
	    components.setBorder(border);
		container.add(Box.createRigidArea(new Dimension(0, 1)));
		container.add(components,constraints);
        
	}
	/**
	 * Reads every Constants and Kernel Parameters field first, so any empty or non-integer text
	 * throws NumberFormatException before any result is written; actionPerformed turns that into
	 * an error dialog.
	 */
	public void doCalculate() {
			
        int maxWarps = Integer.parseInt(txtMaxWarps.getText());
		int warpSize = Integer.parseInt(txtWarpSize.getText());
		int maxRegs = Integer.parseInt(txtMaxRegs.getText());
		int maxCtas = Integer.parseInt(txtMaxCtas.getText());
		int sharedMem = Integer.parseInt(txtSharedMem.getText());

		int kernelBlockX = Integer.parseInt(txtBlockX.getText());
		int kernelBlockY = Integer.parseInt(txtBlockY.getText());
		int kernelBlockZ = Integer.parseInt(txtBlockZ.getText());
		int kernelGridX = Integer.parseInt(txtGridX.getText());
		int kernelGridY = Integer.parseInt(txtGridY.getText());
		int kernelGprs = Integer.parseInt(txtGprs.getText());
		int kernelShmemSize = Integer.parseInt(txtShmemSize.getText());
		
		// Block dimensions must multiply to a positive count: a product of 0 makes warpsPerBlock
		// 0, and the divisions below then throw ArithmeticException, as does a warp size of 0.
		int threadsPerBlock  = kernelBlockX * kernelBlockY * kernelBlockZ;
		// Rounds up to whole warps: 33 threads with warp size 32 gives (33 + 31) / 32 = 2.
		int warpsPerBlock = (threadsPerBlock + (warpSize-1)) / warpSize;
		// A GPR or shared size of 0 yields maxCtas, so that resource never limits the result below
		// the CTA cap; otherwise integer division floors, e.g. 512 / (10 * 8) = 6.
		int blockRegs = kernelGprs == 0 ? maxCtas : maxRegs / (kernelGprs * warpsPerBlock);
		int blockShared = kernelShmemSize == 0 ? maxCtas : sharedMem / kernelShmemSize;
		int blockWarps = maxWarps / warpsPerBlock;
			
		// Example with the default constants, a 16x16x1 block, 10 GPRs and shared size 2048: 256
		// threads, 8 warps, blockRegs 6, blockShared 16384 / 2048 = 8, blockWarps 24 / 8 = 3, so
		// the result is min(6, 8, 8, 3) = 3.
		int blocksPerCore  = Math.min(Math.min(blockRegs, blockShared), Math.min(maxCtas, blockWarps));
			    
		// Set values in UI.
		txtThreadsPerBlocks.setText(String.valueOf(threadsPerBlock));
		txtWarpPerBlock.setText(String.valueOf(warpsPerBlock));
		txtBlocksPerCore.setText(String.valueOf(blocksPerCore));
		
		txtBlockRegs.setText(String.valueOf(blockRegs));
		txtBlockShared.setText(String.valueOf(blockShared));
		txtBlockWarps.setText(String.valueOf(blockWarps));
		
	}
	  
	/**
	 * Dispatches on which component fired, by reference comparison with the buttons built in the
	 * constructor.
	 */
	public void actionPerformed( ActionEvent e ) {
      // Let the user pick a cubin file
      if ( e.getSource() == openFileButton ) {
    	  
    	  int returnVal = fileChooser.showOpenDialog(SettingsTab.this);
    	  if (returnVal == JFileChooser.APPROVE_OPTION) {
    		  
    		  selectedFile = fileChooser.getSelectedFile();
    		  fileText.setText(selectedFile.getPath());
    	  }
      }
      else if (e.getSource() == calculateButton) {
    	  
    	  // The file values are copied into the fields before doCalculate, which reads only
    	  // fields; with no file chosen, the disabled fields keep their current text.
    	  if (useCubin == true && selectedFile != null) {
    		  
    		  cubinParser.parseFile(selectedFile);
    		  txtGprs.setText(cubinParser.getRegisterValue());
    		  txtShmemSize.setText(cubinParser.getSharedMemoryValue());
    		  
    		  
    	  }
    	  // Only NumberFormatException is caught here; the dialog includes its message, which
    	  // names the text that failed to parse.
    	  try {
    		  doCalculate();
    	  } catch (NumberFormatException ex) {
    		  JOptionPane.showMessageDialog(this, "Enter a whole number in each field.\n" + ex.getMessage(), "Calculate", JOptionPane.ERROR_MESSAGE);
    	  }
      }
      else if (e.getSource() == exitButton) {
    	  // Ends the whole JVM at once, not just this panel.
    	  System.exit(0);
      }
    }

	/**
	 * A checkbox fires only SELECTED or DESELECTED, so the else branch handles selection;
	 * disabling the two fields there keeps the user from editing values that Calculate will
	 * overwrite from the file.
	 */
	public void itemStateChanged(ItemEvent e) {
		
		if (e.getStateChange() == ItemEvent.DESELECTED) {
			
			useCubin = false;
			txtGprs.setEnabled(true);
			txtShmemSize.setEnabled(true);
		}
		else {
			useCubin = true;
			txtGprs.setEnabled(false);
			txtShmemSize.setEnabled(false);
		}
		
	}
	
}
