/*
 * Generates k distinct random (x, y) integer pairs and writes each as two 4-byte big-endian ints
 * to a binary file, then reads the file back to count the pairs and flag any out of range. main
 * applies the optional k= and filename= arguments, then calls generateFile before echoPrintFile,
 * so the reader sees the finished, closed file.
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.concurrent.ThreadLocalRandom;

public class Main {

	public static void main(String[] args) {

		int k = 10000; // 10.000 locations
		String filename = "K10k.bin";

		if (args.length == 1 && args[0].equals("-h")) {
			System.out.println("\nusage: ");
			System.out.println("XYFileGen k=number of coordinates  filename=bin file name");
			System.out.println("f.e. XYFileGen k=10000  filename=K10k.bin");
			System.out.println("f.e. XYFileGen k=50000  filename=K50k.bin  etc.\n");
			System.exit(0);
		}

		// Only exactly two arguments are parsed; a first argument not named k sets the filename
		// and a second not named filename sets k, so the two may come in either order.
		if (args.length == 2) {
			String[] par1 = args[0].split("=");
			if (par1[0].equals("k")) {
				k = Integer.parseInt(par1[1]);
			} else {
				filename = par1[1];
			}
			String[] par2 = args[1].split("=");
			if (par2[0].equals("filename")) {
				filename = par2[1];
			} else {
				k = Integer.parseInt(par2[1]);
			}
		}
		System.out.println("k=" + k);
		System.out.println("filename=" + filename);

		Main m = new Main();
		m.generateFile(k, filename);
		m.echoPrintFile(filename);
	}

	public void generateFile(int k, String filename) {
		DataOutputStream out = null;
		// 256 * 1024 = 262144, the exclusive upper bound for each coordinate.
		int nmax = 256 * 1024;// [0, nmax[

		HashSet<String> hset = new HashSet<>();

		System.out.println("generate file");
		try {
			out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(filename)));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		while (k > 0) {
			int x = ThreadLocalRandom.current().nextInt(0, nmax);
			int y = ThreadLocalRandom.current().nextInt(0, nmax);

			String str_xy = "x=" + x + "  y=" + y;
			// A repeated pair is drawn again without decrementing k, so exactly k distinct pairs
			// are written; k of zero or less writes an empty file.
			if (hset.contains(str_xy)) {
				System.out.println(str_xy + "  rejected");
			} else {
				try {
					out.writeInt(x);
					out.writeInt(y);
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
				hset.add(str_xy);
				k--;
			}
		}
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void echoPrintFile(String filename) {
		DataInputStream input = null;
		int x, y, n = 0, nmax = 256 * 1024;

		System.out.println("read file");
		try {
			input = new DataInputStream(new BufferedInputStream(new FileInputStream(filename)));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		try {
			// The loop ends when readInt throws EOFException at end of file, which the catch below
			// absorbs.
			while ((x = input.readInt()) != -1) {
				y = input.readInt();
				if (x < 0 || x >= nmax || y < 0 || y >= nmax) {
					System.out.println("xy out of range");
				}
				n++;
			}
		} catch (IOException e1) {
			// end of file ends the reading loop
		}
		// For a file written with k = 10000, n is 10000.
		System.out.println(n + "  xy pairs read");
		try {
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
