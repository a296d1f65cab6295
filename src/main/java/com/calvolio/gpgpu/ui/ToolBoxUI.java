/*
 * Builds the main window: one tabbed pane holding the settings, instructions, data generation and
 * statistics panels, in that tab order.
 */
package com.calvolio.gpgpu.ui;

import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

public class ToolBoxUI extends JFrame {

	public ToolBoxUI() {

		Container container = this.getContentPane();
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab("Settings", null, new SettingsTab(), "Settings");
		tabbedPane.addTab("Instructions", null, new InstructionsTab(), "Instructions");
		tabbedPane.addTab("Generate Data", null, new GenerateDataTab(), "Generate Data");
		tabbedPane.addTab("Statistics", null, new StatisticsTab(), "Statistics");
		
		container.add(tabbedPane);
		// Tabs stay on one scrollable row rather than wrapping when the frame is narrow.
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		
	}
}
