/*
 * Shows a Swing panel where the user picks an algorithm name and a matrix size, then writes test
 * data to init_global.coe in the current working directory. The two combo boxes update
 * selectedAlgorithm and selectedSize through actionPerformed, and generateData later reads both
 * fields. The file has a radix-16 header and then a vector in which each data word is one hex line
 * followed by three "00" lines. Every line ends with "," except the very last "00", which ends
 * with ";". Exit ends the whole process.
 */
package com.calvolio.gpgpu.ui;

import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * GenerateDataTab class
 * 
 * This is the GUI presentation for the Generate Data tab of the resulting
 * window.
 * 
 */
public class GenerateDataTab extends JPanel implements ActionListener {
	private String[] algorithms = { "Autocorrelation", "Bitonic Sort",
			"Matrix Multiply", "Reduction", "Transpose" };
	/**
	 * Parallel to sizes, so the combo index chosen here is used directly as an index into sizes;
	 * both arrays must keep the same length and order.
	 */
	private String[] sizeStrings = { "8(x8)", "16(x16)", "32(x32)", "64(x64)", "128(x128)", "256(x256)" };
	private int[] sizes = { 8, 16, 32, 64, 128, 256 };
	/**
	 * Holds the display label itself, and generateData matches it against string case labels;
	 * renaming an entry in algorithms without its case writes a header-only file because the
	 * switch has no default.
	 */
	private String selectedAlgorithm = algorithms[0];
	/**
	 * An index into sizes, not the size itself; 0 means 8.
	 */
	private int selectedSize = 0;
	private JComboBox<String> algorithmList;
	private JComboBox<String> sizeList;
	JButton generateButton;
	JButton exitButton;

	public GenerateDataTab() {
		setPreferredSize(new Dimension(500, 425));

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());

		GridBagConstraints topConstraints = new GridBagConstraints();
		Border loweredetched = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		TitledBorder parserBorder = BorderFactory.createTitledBorder(loweredetched, "Generate Data");
		topConstraints.fill = GridBagConstraints.HORIZONTAL;
		topConstraints.gridx = 0;
		topConstraints.gridy = 0;
		addGenerateData(parserBorder, TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, mainPanel, topConstraints);

		GridBagConstraints bottomConstraints = new GridBagConstraints();
		bottomConstraints.fill = GridBagConstraints.HORIZONTAL;
		bottomConstraints.gridwidth = 3;
		bottomConstraints.gridx = 0;
		bottomConstraints.gridy = 1;
		addExit(mainPanel, bottomConstraints);

		this.add(mainPanel);
	}

	void addGenerateData(TitledBorder border, int justification, int position, Container container,
			GridBagConstraints constraints) {

		border.setTitleJustification(justification);
		border.setTitlePosition(position);
		JPanel components = new JPanel(new GridBagLayout(), false);
		components.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.insets = new Insets(5, 5, 5, 5);
		c.gridx = 0;
		c.gridy = 0;
		algorithmList = new JComboBox<String>(algorithms);
		// The listener is added only after the default selection is set, so no event fires during
		// construction and the fields keep their initial values, which match index 0.
		algorithmList.setSelectedIndex(0);
		algorithmList.addActionListener(this);
		components.add(algorithmList, c);

		c.gridx = 1;
		c.gridy = 0;
		sizeList = new JComboBox<String>(sizeStrings);
		sizeList.setSelectedIndex(0);
		sizeList.addActionListener(this);
		components.add(sizeList, c);

		c.gridx = 2;
		c.gridy = 0;
		generateButton = new JButton("Generate");
		generateButton.addActionListener(this);
		components.add(generateButton, c);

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

	public void generateData() {
		try {
			// Create file
			FileWriter fstream = new FileWriter("init_global.coe");
			BufferedWriter out = new BufferedWriter(fstream);
			out.write("memory_initialization_radix = 16;\r\n");
			out.write("memory_initialization_vector =\r\n");
			
			// For example, index 2 gives size 32.
			int size = sizes[selectedSize];
			
			switch (selectedAlgorithm) {
			case "Reduction":
				// Writes the values 0..size-1 as lowercase unpadded hex (for example 10 becomes
				// "a"). For size 8 this gives 8 words and 32 lines, and only i == 7, k == 2 writes
				// the closing ";".
				for (int i = 0; i < size; i++) {
					out.write(Integer.toHexString(i) + ",\r\n");
					for (int k = 0; k < 3; k++) {
						if (i == size - 1 && k == 2) {
							out.write("00;\r\n");
						} else {
							out.write("00,\r\n");
						}
					}
				}
				break;
			case "Transpose":
				// Writes size*size words whose value is the column index j, so each row repeats
				// 0..size-1; size 8 gives 64 words (256 lines).
				for (int i = 0; i < size; i++) {
					for (int j = 0; j < size; j++) {
						out.write(Integer.toHexString(j) + ",\r\n");
						for (int k = 0; k < 3; k++) {
							if (i == size - 1 && j == size - 1 && k == 2) {
								out.write("00;\r\n");
							} else {
								out.write("00,\r\n");
							}
						}
					}
				}
				break;
			case "Matrix Multiply":
				// The first of two size*size blocks, each filled with column indices; it always
				// ends with "," so the whole vector is terminated only at the end of the second
				// block.
				for (int i = 0; i < size; i++) {
					for (int j = 0; j < size; j++) {
						out.write(Integer.toHexString(j) + ",\r\n");
						for (int k = 0; k < 3; k++) {
							out.write("00,\r\n");
						}
					}
				}
				for (int i = 0; i < size; i++) {
					for (int j = 0; j < size; j++) {
						out.write(Integer.toHexString(j) + ",\r\n");
						for (int k = 0; k < 3; k++) {
							if (i == size - 1 && j == size - 1 && k == 2) {
								out.write("00;\r\n");
							} else {
								out.write("00,\r\n");
							}
						}
					}
				}
				break;
			case "Bitonic Sort":
				// Unseeded, so each click produces different values; each is drawn from 0..size-1
				// and duplicates are possible.
				Random r = new Random();
				for (int i = 0; i < size; i++) {
					out.write(Integer.toHexString(r.nextInt(size)) + ",\r\n");
					for (int k = 0; k < 3; k++) {
						if (i == size - 1 && k == 2) {
							out.write("00;\r\n");
						} else {
							out.write("00,\r\n");
						}
					}
				}
				break;
			case "Autocorrelation":
				// Produces the same output as the Reduction case, the values 0..size-1.
				for (int i = 0; i < size; i++) {
					out.write(Integer.toHexString(i) + ",\r\n");
					for (int k = 0; k < 3; k++) {
						if (i == size - 1 && k == 2) {
							out.write("00;\r\n");
						} else {
							out.write("00,\r\n");
						}
					}
				}
				break;
			}
			
			// Close the output stream
			out.close();
		} catch (Exception e) {
			// Any failure, including a file that cannot be opened, is only printed to standard
			// error; the user sees no dialog.
			System.err.println("Error: " + e.getMessage());
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Events are dispatched by comparing the source against the stored component references,
		// so each field must hold the exact instance that was registered.
		if (e.getSource() == algorithmList) {
			JComboBox jcmbType = (JComboBox) e.getSource();
			String cmbType = (String) jcmbType.getSelectedItem();
			selectedAlgorithm = cmbType.toString();
			// Falls back to the first algorithm if the selected item is an empty string.
			if (selectedAlgorithm.equals("")) {
				selectedAlgorithm = algorithms[0];
			}
		} else if (e.getSource() == sizeList) {
			JComboBox jcmbType = (JComboBox) e.getSource();
			selectedSize = jcmbType.getSelectedIndex();
			// getSelectedIndex returns -1 when nothing is selected; clamping it to 0 keeps
			// sizes[selectedSize] in range, which gives size 8.
			if (selectedSize < 0) {
				selectedSize = 0;
			}
		} else if (e.getSource() == generateButton) {
			generateData();
		} else if (e.getSource() == exitButton) {
			// Terminates the entire JVM, not just this tab.
			System.exit(0);
		}
	}

}
