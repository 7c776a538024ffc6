/*
 * Runs the bin/web-transform script end to end. Each test copies example/xml and example/xsl into
 * a temporary site folder and runs the script with sh, using that folder as its working directory.
 * The test then checks the script's printed output and the files it leaves in temp/xml, output or
 * dist. Every process must exit with status 0, or the test fails and shows what the process
 * printed.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs bin/web-transform as a user would, on copies of the example site. */
public class WebTransformTest {
	/**
	 * Resolves to the working directory, so the tests must run from the project root for example,
	 * bin and base to be found.
	 */
	static final File HOME = new File("").getAbsoluteFile();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	File site() throws Exception {
		File site = folder.newFolder("site");
		// Copying both folders into site gives site/xml and site/xsl, the layout the script
		// expects in its working directory.
		run(new ProcessBuilder("cp", "-R", "example/xml", "example/xsl", site.getPath()).directory(HOME));
		return site;
	}

	String webTransform(File site, String... args) throws Exception {
		List<String> command = new ArrayList<String>(List.of("sh", HOME + "/bin/web-transform"));
		command.addAll(Arrays.asList(args));
		ProcessBuilder builder = new ProcessBuilder(command).directory(site);
		// Removes the variable so the script runs as if a user had not set it, not with a value
		// inherited from the test runner.
		builder.environment().remove("WEB_TRANSFORM_HOME");
		return run(builder);
	}

	static String run(ProcessBuilder builder) throws Exception {
		// Merging stderr into stdout lets a single readAllBytes collect all output, and error text
		// becomes part of the failure message.
		Process process = builder.redirectErrorStream(true).start();
		String out = new String(process.getInputStream().readAllBytes());
		assertEquals(out, 0, process.waitFor());
		return out;
	}

	static String read(File site, String name) throws Exception {
		return Files.readString(new File(site, name).toPath());
	}

	@Test
	public void refusesAFolderThatIsNoSite() throws Exception {
		File empty = folder.newFolder("empty");
		// The refusal still has to exit with status 0, because run asserts that, and the check
		// below requires that nothing was created.
		assertEquals("The current directory does not contain web-transform website files. Exiting...\n", webTransform(empty));
		assertEquals(0, empty.list().length);
	}

	@Test
	public void mergesTheXMLAndPrintsItsProperties() throws Exception {
		File site = site();
		String out = webTransform(site);
		// Each property must appear as a whole line ending in a newline; the sizes line keeps its
		// hash as written in the XML.
		for (String property : new String[] {"dimensions = lang size", "langs = en de", "sizes = short long#", "doc-ext = .php", "php-features = yes"})
			assertTrue(out, out.contains(property + "\n"));
		String data = read(site, "temp/xml/data.xml");
		assertTrue(data, data.contains("<p lang=\"en\">Hello, world.</p>"));
		assertFalse(data, data.contains("<include"));
	}

	@Test
	public void writesADocumentForEachPoint() throws Exception {
		File site = site();
		webTransform(site);
		// Each document is a lang-and-size pair. The long size, listed with a trailing hash, adds
		// no suffix, so it gives en.php rather than en_long.php.
		assertEquals(Set.of("en_short.php", "en.php", "de_short.php", "de.php", "functions.php"), Set.of(new File(site, "output").list()));
		for (String name : new String[] {"en_short", "en", "de_short", "de"}) {
			String document = read(site, "output/" + name + ".php");
			boolean en = name.startsWith("en");
			assertEquals(document, en, document.contains("Hello, world."));
			assertEquals(document, !en, document.contains("Hallo, Welt."));
			assertEquals(document, !name.endsWith("_short"), document.contains("<p class=\"more\">This paragraph is only in the long version."));
			assertTrue(document, document.startsWith("<?php include 'functions.php'; ?>"));
			assertTrue(document, document.contains("<p><?php echo page_date(); ?></p>"));
			// Dimension attributes must be stripped from every written document.
			assertFalse(document, document.contains("lang=") || document.contains("size="));
		}
	}

	@Test
	public void linksTheBaseLibraryIntoTheOutput() throws Exception {
		File site = site();
		webTransform(site);
		Path functions = new File(site, "output/functions.php").toPath();
		// readSymbolicLink throws if functions.php is a plain file, so this checks both that it is
		// a link and where it points.
		assertEquals(new File(HOME, "base/functions.php").toPath(), Files.readSymbolicLink(functions));
	}

	@Test
	public void distCopiesTheBaseLibraryIntoTheOutpath() throws Exception {
		File site = site();
		webTransform(site, "--dist", "--outpath", "dist");
		Path functions = new File(site, "dist/functions.php").toPath();
		// NOFOLLOW_LINKS makes a symbolic link fail this check, so dist must hold a real copy.
		assertTrue(Files.isRegularFile(functions, LinkOption.NOFOLLOW_LINKS));
		assertEquals(read(HOME, "base/functions.php"), Files.readString(functions));
		assertTrue(new File(site, "dist/en.php").isFile());
		assertFalse(new File(site, "output").exists());
	}

	@Test
	public void withoutPhpFeaturesThereIsNoFunctionsPhp() throws Exception {
		File site = site();
		Path global = new File(site, "xml/global.xml").toPath();
		// The replace only works if global.xml contains this exact text; if it does not, nothing
		// changes and the assertions below fail.
		Files.writeString(global, Files.readString(global).replace("\"php-features\">yes<", "\"php-features\">no<"));
		webTransform(site);
		// Without NOFOLLOW_LINKS, a dangling link would count as absent.
		assertFalse(Files.exists(new File(site, "output/functions.php").toPath(), LinkOption.NOFOLLOW_LINKS));
		assertFalse(read(site, "output/en.php").contains("include"));
	}

	@Test
	public void docsOnlyWritesTheDocumentsAlone() throws Exception {
		File site = site();
		webTransform(site, "--docsonly");
		assertEquals(Set.of("en_short.php", "en.php", "de_short.php", "de.php"), Set.of(new File(site, "output").list()));
	}
}
