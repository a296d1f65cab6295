/*
 * Tests each tab of the tool box by filling its fields, pressing its button with doClick and
 * checking what the tab writes back into its fields or out to a file. Input files are written into
 * a JUnit temporary folder, and two of the tabs also share the same six-instruction listing. Most
 * input comes from setting the tab's fields directly, and chosen files are set through
 * selectedFile rather than through a file chooser.
 */
package com.calvolio.gpgpu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.filechooser.FileFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ToolBoxTabsTest class
 * 
 * Each job of the tool box, through its tab as ToolBoxUI builds it.
 * 
 */
public class ToolBoxTabsTest {

	/**
	 * Six instructions of a listing, one per line, each with its address and its instruction word
	 * in hex; MOV and IADD32 carry 32-bit words and the other four carry 64-bit words.
	 */
	private static final String LISTING = "code for sm_10\n"
			+ "\tFunction : _Z6vecAddPfS_S_\n"
			+ "\t/*0000*/     /*0x1000c805*/ \tMOV R2, R0;\n"
			+ "\t/*0008*/     /*0x60014c0100204780*/ \tIMAD.U16 R0, g [0x6].U16, R0H, R1;\n"
			+ "\t/*0010*/     /*0x20018001*/ \tIADD32 R0, R0, R1;\n"
			+ "\t/*0018*/     /*0x2000020104004780*/ \tIADD R1, R0, R1;\n"
			+ "\t/*0020*/     /*0xd00e0005c0000780*/ \tLOP.AND R1, R1, c [0x1] [0x0];\n"
			+ "\t/*0028*/     /*0xb0000001e0000780*/ \tFADD R0, R0, R1;\n";

	/**
	 * JUnit makes a new folder before each test and deletes it afterwards, so files written by one
	 * test never reach another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Creates or overwrites the named file in the temporary folder with the text in UTF-8 and
	 * returns it, ready to be set as a tab's selected file.
	 */
	private File write(String name, String text) throws Exception {
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private List<String> read(File file) throws Exception {
		return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
	}

	/**
	 * Walks the component tree depth first, in the order getComponents gives; a JComboBox is taken
	 * before the Container check, so the combo's own inner parts are never searched.
	 */
	private static void collectCombos(Container container, List<JComboBox<?>> combos) {
		for (Component component : container.getComponents()) {
			if (component instanceof JComboBox) {
				combos.add((JComboBox<?>) component);
			} else if (component instanceof Container) {
				collectCombos((Container) component, combos);
			}
		}
	}

	/**
	 * Index counts combos in that depth-first order, so 0 and 1 are the first two combos laid out
	 * in the tab; a tab with fewer combos throws IndexOutOfBoundsException.
	 */
	private static JComboBox<?> combo(Container tab, int index) {
		List<JComboBox<?>> combos = new ArrayList<JComboBox<?>>();
		collectCombos(tab, combos);
		return combos.get(index);
	}

	/**
	 * Fills every input of the settings tab with valid numbers; tests blank or change single
	 * fields from this base.
	 */
	private static SettingsTab typedSettings() {
		SettingsTab tab = new SettingsTab();
		tab.txtBlockX.setText("16");
		tab.txtBlockY.setText("16");
		tab.txtBlockZ.setText("1");
		tab.txtGridX.setText("4");
		tab.txtGridY.setText("4");
		tab.txtGprs.setText("10");
		tab.txtShmemSize.setText("2048");
		return tab;
	}

	/**
	 * Joins the six result fields with spaces so one assertEquals checks them all in a fixed
	 * order.
	 */
	private static String results(SettingsTab tab) {
		return tab.txtThreadsPerBlocks.getText() + " " + tab.txtWarpPerBlock.getText() + " "
				+ tab.txtBlocksPerCore.getText() + " " + tab.txtBlockRegs.getText() + " "
				+ tab.txtBlockShared.getText() + " " + tab.txtBlockWarps.getText();
	}

	@Test
	public void settingsCalculatesFromTypedParameters() {
		SettingsTab tab = typedSettings();
		tab.txtBlockX.setText("");
		// Blank block X makes the tab show a message box, which throws HeadlessException when no
		// display exists; the results must stay empty in that case.
		try {
			tab.calculateButton.doClick();
			fail("the message box needs a display here");
		} catch (HeadlessException e) {
			assertEquals("", tab.txtThreadsPerBlocks.getText());
		}
		tab.txtBlockX.setText("16");
		tab.calculateButton.doClick();
		// 16 x 16 x 1 gives 256 threads per block, and 256 / 32 gives 8 warps.
		assertEquals("256 8 3 6 8 3", results(tab));
		// No registers or shared memory: they set no limit
		tab.txtGprs.setText("0");
		tab.txtShmemSize.setText("0");
		tab.calculateButton.doClick();
		assertEquals("256 8 3 8 8 3", results(tab));
	}

	@Test
	public void settingsCalculatesFromCubinParameters() throws Exception {
		// The cubin gives reg = 6 and smem = 44, which are expected to replace the typed 10 and
		// 2048.
		File cubin = write("vecAdd.cubin", "architecture {sm_10}\nabiversion   {1}\nmodname      {cubin}\ncode {\n"
				+ "\tname = _Z6vecAddPfS_S_\n\tlmem = 0\n\tsmem=44\n\treg  = 6\n\tbar  = 0\n"
				+ "\tbincode {\n\t\t0x1000c805 0xa0000005\n\t}\n}\n");
		SettingsTab tab = typedSettings();
		tab.cubinEnableCheckBox.setSelected(true);
		// No file chosen: the typed values stay
		tab.calculateButton.doClick();
		assertEquals("256 8 3 6 8 3", results(tab));

		tab.selectedFile = cubin;
		tab.calculateButton.doClick();
		assertEquals("6", tab.txtGprs.getText());
		assertEquals("44", tab.txtShmemSize.getText());
		// Only the fourth and fifth results move, to 10 and 372, once the cubin values replace the
		// typed ones.
		assertEquals("256 8 3 10 372 3", results(tab));
	}

	@Test
	public void settingsFileChooserShowsOnlyCubinFilesAndFolders() {
		FileFilter filter = new SettingsTab().fileChooser.getFileFilter();
		// Folders pass so the user can browse, the extension check ignores case, and a name
		// without a dot or with another final extension is refused.
		assertTrue(filter.accept(folder.getRoot()));
		assertTrue(filter.accept(new File("kernel.cubin")));
		assertTrue(filter.accept(new File("KERNEL.CUBIN")));
		assertFalse(filter.accept(new File("kernel.cubin.txt")));
		assertFalse(filter.accept(new File("cubin")));
	}

	@Test
	public void instructionsParseWritesMemoryImage() throws Exception {
		InstructionsTab tab = new InstructionsTab();
		File image = new File(folder.getRoot(), "image");
		tab.saveText.setText(image.getPath());
		// No file chosen: nothing is written
		tab.parseButton.doClick();
		assertFalse(new File(image.getPath() + ".txt").exists());

		// Setting selectedFile directly stands in for picking the file in the chooser.
		tab.selectedFile = write("vecAdd.sass", LISTING);
		tab.parseButton.doClick();
		List<String> lines = read(new File(image.getPath() + ".txt"));
		// The six instructions yield 1 + 2 + 1 + 2 + 2 + 2 = 10 words at indices 0 to 9, since
		// each 64-bit word is split into high and low halves; the other 110 lines are zero fill up
		// to 120, and the last line closes with a brace.
		assertEquals(120, lines.size());
		assertEquals(Arrays.asList("0x1000c805,", "0x60014c01,", "0x00204780,", "0x20018001,"), lines.subList(0, 4));
		assertEquals("0xe0000780,", lines.get(9));
		assertEquals("0x00000000,", lines.get(10));
		assertEquals("0x00000000 }", lines.get(119));
	}

	@Test
	public void generateDataWritesCoeForEachAlgorithm() throws Exception {
		GenerateDataTab tab = new GenerateDataTab();
		// The tab writes into the working directory, not the temporary folder, so finally removes
		// the file even when an assertion fails.
		File coe = new File("init_global.coe");
		String[] algorithms = { "Autocorrelation", "Bitonic Sort", "Matrix Multiply", "Reduction", "Transpose" };
		int[] values = { 16, 16, 2 * 16 * 16, 16, 16 * 16 };
		combo(tab, 1).setSelectedItem("16(x16)");
		try {
			for (int i = 0; i < algorithms.length; i++) {
				combo(tab, 0).setSelectedItem(algorithms[i]);
				tab.generateButton.doClick();
				List<String> lines = read(coe);
				// Two header lines plus four lines per value; for Matrix Multiply that is 2 + 4 x
				// 512 = 2050 lines.
				assertEquals(algorithms[i], 2 + 4 * values[i], lines.size());
				assertEquals("memory_initialization_radix = 16;", lines.get(0));
				assertEquals("memory_initialization_vector =", lines.get(1));
				assertEquals("00,", lines.get(lines.size() - 2));
				assertEquals("00;", lines.get(lines.size() - 1));
			}
		} finally {
			coe.delete();
		}
	}

	private Map<String, String> analyze(String dataType, String analysisType) throws Exception {
		StatisticsTab tab = new StatisticsTab();
		File csv = new File(folder.getRoot(), dataType + analysisType + ".csv");
		tab.selectedFile = write("vecAdd.sass", LISTING);
		tab.saveText.setText(csv.getPath());
		combo(tab, 0).setSelectedItem(dataType);
		combo(tab, 1).setSelectedItem(analysisType);
		tab.analyzeButton.doClick();
		List<String> lines = read(csv);
		// First CSV line holds the keys and the second the counts, paired by position.
		String[] keys = lines.get(0).split(",");
		String[] counts = lines.get(1).split(",");
		Map<String, String> histogram = new HashMap<String, String>();
		for (int i = 0; i < keys.length; i++) {
			histogram.put(keys[i], counts[i]);
		}
		return histogram;
	}

	@Test
	public void statisticsCountsIntegerFunctions() throws Exception {
		Map<String, String> histogram = analyze("Integer", "Function");
		// IADD32 and IADD are both counted under IADD, LOP.AND under LOP, and an integer function
		// with no use, such as IMUL, is still listed with 0.
		assertEquals("2", histogram.get("IADD"));
		assertEquals("1", histogram.get("IMAD"));
		assertEquals("1", histogram.get("LOP"));
		assertEquals("0", histogram.get("IMUL"));
		assertFalse(histogram.containsKey("FADD"));
		assertFalse(histogram.containsKey("IADD32"));
	}

	@Test
	public void statisticsCountsAllInstructions() throws Exception {
		Map<String, String> histogram = analyze("All", "Instruction");
		assertEquals("1", histogram.get("IADD"));
		assertEquals("1", histogram.get("IADD32"));
		// Counted by instruction, LOP.AND appears as AND and IADD32 keeps its own key.
		assertEquals("1", histogram.get("AND"));
		assertEquals("1", histogram.get("FADD"));
		assertFalse(histogram.containsKey("LOP"));
	}
}
