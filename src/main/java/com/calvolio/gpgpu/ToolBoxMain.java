/*
 * Launches the Swing tool window; closing it exits the program.
 */
package com.calvolio.gpgpu;

import com.calvolio.gpgpu.ui.ToolBoxUI;

import javax.swing.JFrame;

public class ToolBoxMain {

	public static void main(String[] args) {
		ToolBoxUI toolBoxUI = new ToolBoxUI();
		toolBoxUI.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		toolBoxUI.setSize(500, 475);
		// pack() resizes to the preferred size, replacing the 500 by 475 set above.
		toolBoxUI.pack();
		toolBoxUI.setVisible(true);		
	}

}
