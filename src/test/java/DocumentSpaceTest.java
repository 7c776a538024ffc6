/*
 * Checks how DocumentSpace reads space-separated words: dimension names, positions where a
 * trailing hash hides a position and is dropped from its name, and display words that pair with
 * positions in order. It also checks that any lookup the space does not know counts as shown.
 */
import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

public class DocumentSpaceTest {
	/**
	 * JUnit 4 makes a new test object for each test method, so every test starts from an empty
	 * space.
	 */
	DocumentSpace space = new DocumentSpace();

	@Test
	public void aTrailingHashHidesAPosition() {
		space.addDimensions("lang size");
		space.setDimensionPositions("size", "short long#");
		assertEquals(List.of("short", "long"), space.getPositions("size"));
		assertTrue(space.getDisplay("size", "short"));
		assertFalse(space.getDisplay("size", "long"));
	}

	@Test
	public void displaysShowOnYesAndHideOnAnyOtherWord() {
		space.addDimensions("lang");
		space.setDimensionPositions("lang", "en de fr#");
		// Words pair with positions by order: en gets no, de gets yes and fr gets maybe, so only
		// de is shown.
		space.setDimensionDisplays("lang", "no yes maybe");
		assertFalse(space.getDisplay("lang", "en"));
		assertTrue(space.getDisplay("lang", "de"));
		assertFalse(space.getDisplay("lang", "fr"));
	}

	@Test
	public void anUnknownDimensionOrPositionIsShown() {
		space.addDimensions("size");
		space.setDimensionPositions("size", "long#");
		assertTrue(space.getDisplay("colour", "long"));
		assertTrue(space.getDisplay("size", "medium"));
	}
}
