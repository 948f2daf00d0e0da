package net.mcreator.evilhunter;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import host.ExampleHost;
import host.Out;

/** One example host a test JVM: the mod loads once, as in the game. */
public final class TestHost {
	private static ExampleHost host;

	private TestHost() {
	}

	public static synchronized ExampleHost get() throws Exception {
		if (host == null) {
			File dir = Files.createTempDirectory("evilhunter-host").toFile();
			host = ExampleHost.start(dir);
		}
		return host;
	}

	/** Types the line into the host and returns what it printed. */
	public static List<String> type(String line) throws Exception {
		ExampleHost h = get();
		int from = Out.lines().size();
		h.input(line);
		List<String> all = Out.lines();
		return all.subList(from, all.size());
	}

	/** Types the lines in turn and returns what they printed, a line each. */
	public static String run(String... lines) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (String l : lines)
			for (String s : type(l))
				sb.append(s).append('\n');
		return sb.toString();
	}
}
