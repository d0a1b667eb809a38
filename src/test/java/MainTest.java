/*
 * Tests a program that writes k random x,y int pairs to a binary file and reads them back. It
 * checks the help output from a child JVM, file size and contents, argument order, and the
 * read-back range check; in-process calls print through capture.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Restores System.out in finally, so a throwing job leaves later output alone; autoflush puts
	 * printed text in buf at once.
	 */
	private String capture(Runnable job) {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			job.run();
		} finally {
			System.setOut(old);
		}
		return buf.toString();
	}

	@Test
	public void helpPrintsUsageAndExitsZero() throws Exception {
		// Runs Main in a separate JVM with the same class path, so waitFor can read its exit code.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "Main", "-h")
				.redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor());
		assertTrue(out.contains("usage: "));
		assertTrue(out.contains("XYFileGen k=number of coordinates  filename=bin file name"));
	}

	@Test
	public void generatesDistinctPairsInRange() throws Exception {
		File f = new File(tmp.getRoot(), "K5.bin");
		String out = capture(() -> Main.main(new String[] { "k=5", "filename=" + f.getPath() }));
		// Each pair is two 4-byte ints, so 5 pairs give 5 * 8 = 40 bytes.
		assertEquals(40, f.length());
		HashSet<Long> pairs = new HashSet<>();
		try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
			for (int i = 0; i < 5; i++) {
				int x = in.readInt(), y = in.readInt();
				assertTrue(x >= 0 && x < 262144 && y >= 0 && y < 262144);
				// Puts x in the high 32 bits and y in the low; y is non-negative, so equal keys
				// mean equal pairs.
				pairs.add(((long) x << 32) | y);
			}
		}
		assertEquals(5, pairs.size());
		assertTrue(out.trim().endsWith("5  xy pairs read"));
	}

	@Test
	public void acceptsFilenameBeforeK() {
		File f = new File(tmp.getRoot(), "K3.bin");
		capture(() -> Main.main(new String[] { "filename=" + f.getPath(), "k=3" }));
		assertEquals(24, f.length());
	}

	@Test
	public void readBackFlagsOutOfRangePair() throws Exception {
		File f = tmp.newFile("bad.bin");
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
			out.writeInt(1);
			out.writeInt(2);
			out.writeInt(262144);
			out.writeInt(3);
		}
		String out = capture(() -> new Main().echoPrintFile(f.getPath()));
		// Limit -1 keeps trailing empty pieces, so pieces minus one counts matches: only the
		// second pair, x = 262144, is out of range.
		assertEquals(1, out.split("xy out of range", -1).length - 1);
		assertTrue(out.contains("2  xy pairs read"));
	}
}
