/*
 * Builds XMLTransformer from small stylesheets written to a temporary folder. Tests cover how
 * parameter strings are parsed and what a stylesheet that cannot be built returns.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLTransformerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	File write(String name, String text) throws Exception {
		return Files.writeString(folder.getRoot().toPath().resolve(name), text).toFile();
	}

	@Test
	public void parametersSplitAtTheFirstArrowAndPartsWithoutOneAreSkipped() throws Exception {
		XMLTransformer transformer = new XMLTransformer(write("params.xsl",
				"<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'><xsl:output method='text'/>"
				+ "<xsl:param name='a'/><xsl:param name='b'/><xsl:template match='/'><xsl:value-of select=\"concat($a, '|', $b)\"/></xsl:template>"
				+ "</xsl:stylesheet>"));
		File in = write("in.xml", "<x/>");
		// "a=>1=>2" splits at its first arrow, so a becomes "1=>2". The part "b" has no arrow and
		// is skipped, so b stays empty.
		assertEquals("1=>2|", transformer.transform(in, "a=>1=>2 b"));
		assertEquals("|3", transformer.transform(in, "b=>3"));
	}

	@Test
	public void aStylesheetThatFailsToBuildGivesNull() throws Exception {
		// The unparsable stylesheet makes neither the constructor nor transform throw; transform
		// returns null instead.
		assertNull(new XMLTransformer(write("broken.xsl", "<xsl:stylesheet")).transform(write("in.xml", "<x/>")));
	}
}
