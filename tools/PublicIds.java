/*
 * Reads R.java line by line, remembering the latest nested class name so each int constant becomes
 * a "type/name" key mapped to its hex id. It then scans each resource directory: values files
 * contribute each named element, other directories contribute one resource per file, and every
 * file's @+id references are collected. Each collected key gets a public entry with its R.java id,
 * and each id gets an ids.xml item. Keys absent from R.java are reported, and the process exits
 * with status 1 only after both files are written.
 */
import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Build step: writes public.xml (the committed R.java's id for every resource that res/ defines) and
 * ids.xml (every @+id the layouts use), so that aapt packages the resources under R.java's numbers.
 * Usage: java tools/PublicIds.java R.java resDir outValuesDir
 */
public class PublicIds {
	public static void main(String[] args) throws Exception {
		Map<String, String> rIds = new LinkedHashMap<>(); // "type/name" -> 0x7f..
		String type = null;
		for (String line : Files.readAllLines(new File(args[0]).toPath(), StandardCharsets.UTF_8)) {
			Matcher classMatch = Pattern.compile("static final class (\\w+)").matcher(line);
			Matcher fieldMatch = Pattern.compile("static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]{8});").matcher(line);
			if (classMatch.find()) type = classMatch.group(1);
			else if (fieldMatch.find()) rIds.put(type + "/" + fieldMatch.group(1), fieldMatch.group(2));
		}
		TreeSet<String> defined = new TreeSet<>(), ids = new TreeSet<>();
		Pattern plusId = Pattern.compile("@\\+id/(\\w+)");
		Pattern value = Pattern.compile("<(color|style|string|string-array|dimen|integer|array)\\s+name=\"(\\w+)\"");
		for (File dir : new File(args[1]).listFiles()) {
			// Qualifiers after the first dash are dropped, so "layout-land" and "values-v21" give
			// "layout" and "values".
			String dirType = dir.getName().split("-")[0];
			for (File file : dir.listFiles()) {
				String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
				if (dirType.equals("values")) {
					Matcher m = value.matcher(text);
					while (m.find()) {
						// R.java nests string-arrays under its array class, so the key must say
						// "array" to match.
						String valueType = m.group(1).equals("string-array") ? "array" : m.group(1);
						defined.add(valueType + "/" + m.group(2));
					}
				} else {
					// Everything from the first dot goes, so "icon.9.png" becomes "drawable/icon".
					defined.add(dirType + "/" + file.getName().replaceFirst("\\..*$", ""));
				}
				Matcher m = plusId.matcher(text);
				while (m.find()) ids.add(m.group(1));
			}
		}
		// The TreeSet drops an id used in several layouts down to one key.
		for (String id : ids) defined.add("id/" + id);
		new File(args[2]).mkdirs();
		boolean missing = false;
		try (PrintWriter pub = new PrintWriter(new File(args[2], "public.xml"), "UTF-8");
				PrintWriter idx = new PrintWriter(new File(args[2], "ids.xml"), "UTF-8")) {
			pub.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>");
			idx.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>");
			for (String res : defined) {
				String id = rIds.get(res);
				if (id == null) {
					System.err.println("not in R.java: " + res);
					missing = true;
					continue;
				}
				// Both parts come from \w+ captures, so the split always yields exactly two.
				String[] typeAndName = res.split("/");
				pub.println("  <public type=\"" + typeAndName[0] + "\" name=\"" + typeAndName[1] + "\" id=\"" + id + "\"/>");
			}
			for (String id : ids) idx.println("  <item type=\"id\" name=\"" + id + "\"/>");
			pub.println("</resources>");
			idx.println("</resources>");
		}
		if (missing) System.exit(1);
	}
}
